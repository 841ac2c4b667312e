/*
 * Drives ReportBif directly against the test server, with every job reporting through a shared
 * Replies queue read in order by next(). The tests cover turning report sorts into a RadioGroup,
 * paging the public list by a max id, sending a report with a photo and reading it back from the
 * sender's own list, keeping a non-public report off the public list, and refusing a report with
 * no sort or no text.
 */
package com.eldero.android.product.components.interaction.report.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Message;
import android.widget.RadioGroup;

import com.eldero.android.product.TestSupport;
import com.eldero.android.product.components.base.Replies;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ReportPaths;

/**
 * The list of everyone's reports and the send screen are joined with the home frame later; their
 * jobs run here through ReportBif as those screens call it.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportBifTest {

	private final Replies replies = new Replies();
	/**
	 * Created on the application context with replies as its handler, so every job's messages can
	 * be taken from the same queue.
	 */
	private final ReportBif bif = new ReportBif(RuntimeEnvironment.getApplication(), replies);

	@BeforeClass
	public static void server() {
		TestSupport.server();
	}

	/**
	 * Collects the ids from a list reply, whose obj holds an ArrayList of ReportEntity, keeping
	 * their order.
	 */
	private List<String> ids(Message list) {
		List<String> ids = new ArrayList<String>();
		for (ReportEntity report : (ArrayList<ReportEntity>) list.obj) {
			ids.add(report.getId());
		}
		return ids;
	}

	private Message send(String loginid, String content, File[] files, String classid, String ispublic) throws Exception {
		// SubmitRevelation is an inner class, so it is created through bif and reports to the same
		// replies; send takes exactly one reply per submission and uses a fixed phone number.
		bif.new SubmitRevelation(loginid, content, files, classid, ispublic, "13800000000").execute();
		return replies.next();
	}

	@Test
	public void sortsBecomeChoicesAndThePublicListPagesBelowMaxid() throws Exception {
		bif.GetSOrtList();
		Message sorts = replies.next();
		assertEquals(123, sorts.what);
		RadioGroup group = new RadioGroup(RuntimeEnvironment.getApplication());
		bif.initRadioGroup(group, RuntimeEnvironment.getApplication(), (ArrayList<ReportSortsEntity>) sorts.obj);
		// Three sorts become three radio buttons, and the button with id 1 starts checked.
		assertEquals(3, group.getChildCount());
		assertEquals(1, group.getCheckedRadioButtonId());

		// With maxid 0 the first page holds reports 1 and 2 but not report 3.
		bif.GetPublicFactList("10", 0, "");
		List<String> first = ids(replies.next());
		assertTrue(first.contains("1") && first.contains("2"));
		assertFalse(first.contains("3"));
		// With maxid 2 only reports below id 2 come back, which leaves just id 1.
		bif.GetPublicFactList("10", 2, "");
		assertEquals("[1]", ids(replies.next()).toString());
	}

	@Test
	public void aReportWithAPhotoIsKeptAndReadsBack() throws Exception {
		File photo = File.createTempFile("photo", ".jpg");
		byte[] bytes = { 1, 2, 3, 4 };
		Files.write(photo.toPath(), bytes);
		// The photo's bytes are kept so they can be compared with the upload the server stored.
		Message sent = send("reporter", "公园的长椅坏了", new File[] { photo }, "1", "1");
		assertEquals(456, sent.what);
		assertEquals("报料成功，感谢您的参与", sent.obj);

		bif.GetMySelfFactList("10", 0, "reporter");
		String content = ((ArrayList<ReportEntity>) replies.next().obj).get(0).getContent();
		String pic = "<br/><img src='http://api.portal.example/pic/";
		assertTrue(content, content.startsWith("公园的长椅坏了" + pic));
		// Cuts out the stored path between the picture prefix and the quote before width; the
		// server keeps each upload's bytes in ReportPaths.uploads under that path.
		String path = content.substring(content.indexOf(pic) + pic.length(), content.indexOf("' width"));
		assertArrayEquals(bytes, ReportPaths.uploads.get(path));
	}

	@Test
	public void aReportNotPublicStaysOffThePublicList() throws Exception {
		assertEquals(222, send("quiet", "小区晚上很吵", null, "3", "0").what);
		bif.GetMySelfFactList("10", 0, "quiet");
		// The sender's own list includes the non-public report, so its id can be taken from there
		// and then looked for in the public list.
		String id = ids(replies.next()).get(0);
		bif.GetPublicFactList("10", 0, "");
		assertFalse(ids(replies.next()).contains(id));
	}

	@Test
	public void aReportWithoutSortOrTextIsRefused() throws Exception {
		// Sort "0" counts as no sort chosen.
		Message noSort = send("reporter", "没有选类别", null, "0", "1");
		assertEquals(111, noSort.what);
		assertEquals("请选择报料类别", noSort.obj);
		Message noText = send("reporter", "", null, "1", "1");
		// Both refusals use code 111 and differ only in the message text.
		assertEquals(111, noText.what);
		assertEquals("请输入报料内容", noText.obj);
	}
}
