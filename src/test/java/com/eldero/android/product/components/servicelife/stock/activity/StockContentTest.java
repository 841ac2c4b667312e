/*
 * Opens each stock quote screen directly with a `code` extra, as the search does. Each test then
 * checks what the quote shows and what `StockService` keeps. A quote that loads is stored in the
 * kept list. An unknown code shows only a toast and leaves the list empty.
 */
package com.eldero.android.product.components.servicelife.stock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.eldero.android.product.TestSupport;
import com.eldero.android.product.components.servicelife.stock.model.StockEntity;
import com.eldero.android.product.components.servicelife.stock.model.StockService;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StockContentTest {

	@BeforeClass
	public static void server() {
		TestSupport.server();
	}

	/** The quote screen as the search opens it, once its answer is shown under the given title. */
	private static <T extends Activity> T quote(Class<T> screen, String code, final String title) throws Exception {
		// The `code` extra is the only input the quote screen needs.
		final T activity = Robolectric.buildActivity(screen, new Intent().putExtra("code", code)).setup().get();
		// The title changes to the stock's name only after the server's answer is shown. Waiting
		// on it makes the later checks see loaded data.
		TestSupport.waitFor(() -> title.equals(text(activity, R.id.top_title_txt)));
		return activity;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void shanghaiQuoteShowsChangeAndLevelsAndIsKept() throws Exception {
		StockHsContent hs = quote(StockHsContent.class, "sh601009", "南京银行");
		// These three fields hold the price, the change and the change as a percentage.
		assertEquals("9.12", text(hs, R.id.textno1));
		assertEquals("0.10", text(hs, R.id.textno2));
		assertEquals("1.11%", text(hs, R.id.textno3));
		// The first radio button swaps the chart image for the level panel, whose text lists the
		// bid and ask levels.
		hs.findViewById(R.id.radio_button1).performClick();
		assertEquals(View.VISIBLE, hs.findViewById(R.id.linear2).getVisibility());
		assertEquals(View.GONE, hs.findViewById(R.id.stock_img).getVisibility());
		assertTrue(text(hs, R.id.stock_levels).contains("买一  9.12  1200"));
		// Passing `null` as the second argument is enough here, because the kept list is only
		// read.
		ArrayList<StockEntity> kept = new StockService(hs, null).getStockList();
		assertEquals(1, kept.size());
		assertEquals("sh601009", kept.get(0).getStockcode());
		// The Shanghai code is kept whole with its "sh" prefix, and with stock type "0".
		assertEquals("0", kept.get(0).getStocktype());
	}

	@Test
	public void hongKongAndUsQuotesShowAndAreKept() throws Exception {
		StockHkContent hk = quote(StockHkContent.class, "00700", "腾讯控股");
		assertEquals("374.800", text(hk, R.id.textno1));
		StockUsaContent usa = quote(StockUsaContent.class, "aapl", "苹果");
		assertEquals("1.28", text(usa, R.id.text6));
		// Each quote opened in this test is kept, so the Hong Kong and the US quote make two
		// records.
		assertEquals(2, new StockService(usa, null).getStockList().size());
	}

	@Test
	public void unknownCodeShowsNoQuoteAndIsNotKept() throws Exception {
		StockHsContent hs = Robolectric.buildActivity(StockHsContent.class, new Intent().putExtra("code", "sh000000"))
				.setup().get();
		// The failure toast is shown only after the server answers, so the test waits for it.
		TestSupport.waitFor(() -> "没有股票信息！".equals(ShadowToast.getTextOfLatestToast()));
		// With no quote, the radio bar that switches views stays hidden.
		assertEquals(View.GONE, hs.findViewById(R.id.main_radio).getVisibility());
		assertTrue(new StockService(hs, null).getStockList().isEmpty());
	}
}
