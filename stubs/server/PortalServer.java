// Stand-in for the portal's server (api.portal.example) and the third-party web APIs the app calls
// (v.juhe.cn, apis.juhe.cn, web.juhe.cn:8080, api.map.baidu.com): one plain JDK HTTP server on
// 127.0.0.1 ports 80 and 8080, routing by path only. Each area registers its paths in its own
// <Area>Paths class and reads its seed data from stubs/server/<area>.json.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import org.json.JSONObject;

public class PortalServer {

	/** Answers one request with the response body; null answers 404. */
	public interface Handler {
		String handle(Request r) throws Exception;
	}

	private static PortalServer instance;

	private final Map<String, Handler> routes = new HashMap<String, Handler>();
	private final HttpServer[] servers = new HttpServer[2];

	/** Starts the server once per JVM (later calls return the running one). */
	public static synchronized PortalServer start() {
		if (instance == null) {
			PortalServer s = new PortalServer();
			// One line per area.
			StartPaths.register(s);
			UserPaths.register(s);
			PaymentPaths.register(s);
			TrafficPaths.register(s);
			SuggestionPaths.register(s);
			ContentPaths.register(s);
			LeaderMailPaths.register(s);
			ServicelifePaths.register(s);
			BlogPaths.register(s);
			ReportPaths.register(s);
			SettingsPaths.register(s);
			int[] ports = { 80, 8080 };
			try {
				for (int i = 0; i < ports.length; i++) {
					s.servers[i] = HttpServer.create(new InetSocketAddress("127.0.0.1", ports[i]), 0);
					s.servers[i].createContext("/", s::serve);
					s.servers[i].start();
				}
			} catch (IOException e) {
				if (s.servers[0] != null) {
					s.servers[0].stop(0);
				}
				throw new UncheckedIOException(e);
			}
			instance = s;
		}
		return instance;
	}

	public static synchronized void stop() {
		if (instance != null) {
			for (HttpServer server : instance.servers) {
				server.stop(0);
			}
			instance = null;
		}
	}

	public void on(String path, Handler h) {
		routes.put(path, h);
	}

	/** The seed data of one area: stubs/server/<area>.json under the working directory. */
	public static JSONObject seed(String area) throws Exception {
		byte[] b = Files.readAllBytes(new File("stubs/server/" + area + ".json").toPath());
		return new JSONObject(new String(b, StandardCharsets.UTF_8));
	}

	private synchronized void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getRawPath();
		int code = 200;
		String type;
		byte[] body;
		try {
			if (path.startsWith("/pic/")) {
				// Any picture the seeds name under /pic/: a small solid square, its colour taken
				// from the name so different pictures look different.
				type = "image/png";
				body = png(0x404040 | (path.hashCode() & 0xBFBFBF));
			} else {
				Handler h = routes.get(path);
				String text = h == null ? null : h.handle(new Request(ex));
				if (text == null) {
					code = 404;
					text = "not found: " + path;
				}
				type = text.startsWith("{") || text.startsWith("[") ? "application/json" : "text/plain";
				type += "; charset=UTF-8";
				body = text.getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = 500;
			type = "text/plain; charset=UTF-8";
			body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** A 32x32 PNG of one colour. */
	private static byte[] png(int rgb) throws IOException {
		int size = 32;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		DeflaterOutputStream z = new DeflaterOutputStream(raw);
		for (int y = 0; y < size; y++) {
			z.write(0);
			for (int x = 0; x < size; x++) {
				z.write(rgb >> 16);
				z.write(rgb >> 8);
				z.write(rgb);
			}
		}
		z.close();
		ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(ihdr);
		d.writeInt(size);
		d.writeInt(size);
		d.write(new byte[] { 8, 2, 0, 0, 0 });
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n' });
		chunk(png, "IHDR", ihdr.toByteArray());
		chunk(png, "IDAT", raw.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream png, String name, byte[] data) throws IOException {
		DataOutputStream d = new DataOutputStream(png);
		byte[] n = name.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(n);
		crc.update(data);
		d.writeInt(data.length);
		d.write(n);
		d.write(data);
		d.writeInt((int) crc.getValue());
	}
}
