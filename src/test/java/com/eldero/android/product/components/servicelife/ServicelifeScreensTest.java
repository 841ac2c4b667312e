/*
 * Drives the home frame's service columns end to end inside Robolectric. `column` builds the
 * intent a column-grid tap sends and `open` launches `WrapFragmentActivity` with it. Each test
 * then taps through the screen, catches the activity it starts with `getNextStartedActivity`,
 * builds that activity by hand and waits on `TestSupport.waitFor` for data from the server that
 * `TestSupport.server()` starts. `column` and `text` are public static so `TrafficScreensTest` can
 * reuse them.
 */
package com.eldero.android.product.components.servicelife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.eldero.android.product.TestSupport;
import com.eldero.android.product.components.WrapFragmentActivity;
import com.eldero.android.product.components.base.column.model.ColumnEntity;
import com.eldero.android.product.components.servicelife.phoneNum.activity.PhoneMainGrid;
import com.eldero.android.product.components.servicelife.phoneNum.activity.PhoneNumList;
import com.eldero.android.product.components.servicelife.stock.activity.StockHkContent;
import com.eldero.android.product.components.servicelife.stock.activity.StockHsContent;
import com.eldero.android.product.components.servicelife.stock.activity.StockUsaContent;
import com.eldero.android.product.components.servicelife.stock.model.StockService;
import com.eldero.android.product.components.servicelife.weather.activity.WeatherAddCity;
import com.eldero.sdgzt.jmportal.activity.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The service screens of the home frame, opened as a column of interaction type (hudongtype) opens them. */
@RunWith(RobolectricTestRunner.class)
public class ServicelifeScreensTest {

	/**
	 * Runs once for the class, so every test here talks to the same server that
	 * `TestSupport.server()` starts.
	 */
	@BeforeClass
	public static void server() {
		TestSupport.server();
	}

	/** A column grid's tap: WrapFragmentActivity showing what FragmentFactory makes for the column. */
	public static Intent column(String hudongType, String id) {
		// Only resource type, interaction type and resource id are filled in. The host picks the
		// screen from these three values alone.
		ColumnEntity column = new ColumnEntity();
		column.setResourceType("3");
		column.setHudongType(hudongType);
		column.setResourceId(id);
		return new Intent().putExtra("from", "classify").putExtra("classifyEntity", column);
	}

	/**
	 * `setup()` runs create, start and resume, so the fragment's views can be found as soon as
	 * this returns.
	 */
	private static WrapFragmentActivity open(String hudongType, String id) {
		return Robolectric.buildActivity(WrapFragmentActivity.class, column(hudongType, id)).setup().get();
	}

	/**
	 * Throws `ClassCastException` if the id is not a `TextView`, and `NullPointerException` if the
	 * id is not on screen.
	 */
	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void stockSearchOpensTheMarketsQuoteAndKeepsItUntilCleared() throws Exception {
		// Interaction type 1003 opens the stock search, as the stock view ids used below show.
		WrapFragmentActivity host = open("1003", "");
		host.findViewById(R.id.stock_search).performClick();
		// Searching with the code box still empty only raises this toast, and no activity is
		// started.
		assertEquals("股票代码不能为空！", ShadowToast.getTextOfLatestToast());
		((EditText) host.findViewById(R.id.stock_codes)).setText("00700");
		// Each row pairs a spinner position with the code and screen it must produce. For example,
		// position 0 with "00700" gives "sh00700" on `StockHsContent`, and position 2 sends the
		// plain code to `StockHkContent`.
		Object[][] markets = { { "sh00700", StockHsContent.class }, { "sz00700", StockHsContent.class },
				{ "00700", StockHkContent.class }, { "00700", StockUsaContent.class } };
		Intent[] searches = new Intent[markets.length];
		for (int i = 0; i < markets.length; i++) {
			((Spinner) host.findViewById(R.id.stock_spinner)).setSelection(i);
			host.findViewById(R.id.stock_search).performClick();
			// Each search is kept so that one of them can later be replayed and its result fed
			// back to the host.
			searches[i] = shadowOf(host).getNextStartedActivity();
			assertEquals(markets[i][0], searches[i].getStringExtra("code"));
			assertEquals(((Class<?>) markets[i][1]).getName(), searches[i].getComponent().getClassName());
		}
		Intent search = searches[2]; // 香港股市
		final StockHkContent quote = Robolectric.buildActivity(StockHkContent.class, search).setup().get();
		// The quote arrives from the server asynchronously. The wait ends once the title shows the
		// stock's name.
		TestSupport.waitFor(() -> "腾讯控股".equals(text(quote, R.id.top_title_txt)));
		// Robolectric does not return results on its own. Handing the finished quote back is what
		// makes the host clear the code box and list the viewed stock in its history.
		shadowOf(host).receiveResult(search, 0, null);

		ListView history = host.findViewById(R.id.stock_searchlist);
		assertEquals("", text(host, R.id.stock_codes));
		// Row 0 is the single kept record. The row after it is the clear-history row.
		View row = history.getAdapter().getView(0, null, history);
		assertEquals("腾讯控股", ((TextView) row.findViewById(R.id.stock_item_name)).getText().toString());
		// Tapping a history record repeats its search with the kept code and market, without the
		// code box.
		history.performItemClick(row, 0, 0);
		Intent again = shadowOf(host).getNextStartedActivity();
		assertEquals(StockHkContent.class.getName(), again.getComponent().getClassName());
		assertEquals("00700", again.getStringExtra("code"));

		history.getAdapter().getView(1, null, history).performClick(); // 清除搜索记录
		assertEquals(0, history.getAdapter().getCount());
		// Clearing empties both the list and the records `StockService` keeps, so the history is
		// read from that store.
		assertTrue(new StockService(host, null).getStockList().isEmpty());

		// Viewing a quote again stores it afresh, so the cleared history gains one record plus the
		// clear row.
		final StockHkContent later = Robolectric.buildActivity(StockHkContent.class, search).setup().get();
		TestSupport.waitFor(() -> "腾讯控股".equals(text(later, R.id.top_title_txt)));
		shadowOf(host).receiveResult(search, 0, null);
		assertEquals(2, history.getAdapter().getCount()); // the new record and 清除搜索记录
	}

	@Test
	public void phoneGridShowsTheCategoriesAndOpensTheDirectory() throws Exception {
		// Interaction type 1001 puts `PhoneMainGrid` into the host's `main_fram`.
		WrapFragmentActivity host = open("1001", "");
		assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.main_fram) instanceof PhoneMainGrid);
		// addChild puts the grid last in the pull-to-refresh view's content
		ViewGroup content = (ViewGroup) ((ViewGroup) host.findViewById(R.id.scrollview1)).getChildAt(0);
		final GridView grid = (GridView) content.getChildAt(content.getChildCount() - 1);
		// The grid's adapter is only set once the categories arrive from the server.
		TestSupport.waitFor(() -> grid.getAdapter() != null);
		assertEquals(4, grid.getAdapter().getCount());
		View cell = grid.getAdapter().getView(2, null, grid);
		assertEquals("医疗急救", ((TextView) cell.findViewById(R.id.phone_grid_name)).getText().toString());
		// The category at position 2 opens `PhoneNumList`, whose list must reach five adapter rows
		// once loaded.
		grid.performItemClick(cell, 2, 2);
		Intent directory = shadowOf(host).getNextStartedActivity();
		assertEquals(PhoneNumList.class.getName(), directory.getComponent().getClassName());
		final ListView numbers = Robolectric.buildActivity(PhoneNumList.class, directory).setup().get().findViewById(R.id.phonenum_listview);
		TestSupport.waitFor(() -> numbers.getAdapter() != null && numbers.getAdapter().getCount() == 5);
	}

	@Test
	public void weatherColumnOffersItsOwnCities() throws Exception {
		// Resource id 60 is handed on to the weather column. Before any city is added, it shows
		// its empty view.
		final WrapFragmentActivity host = open("5", "60");
		assertEquals(View.VISIBLE, host.findViewById(R.id.weather_empty).getVisibility());
		host.findViewById(R.id.weather_addcity).performClick();
		WeatherAddCity addCity = Robolectric.buildActivity(WeatherAddCity.class, shadowOf(host).getNextStartedActivity())
				.setup().get();
		final EditText search = addCity.findViewById(R.id.search_et);
		final ListView cities = addCity.findViewById(R.id.city_list);
		// Retyping on every poll starts the search again until the city data has loaded and
		// exactly one city matches "qd".
		TestSupport.waitFor(() -> {
			search.setText("qd");
			return cities.getAdapter() != null && cities.getAdapter().getCount() == 1;
		});
		// Picking the city returns it to the home, which then loads its weather asynchronously.
		// Hence the wait on the temperature before the city name is checked.
		cities.performItemClick(null, 0, 0);
		TestSupport.waitFor(() -> "15~21℃".equals(text(host, R.id.weather_today_temp)));
		assertEquals("青岛", text(host, R.id.weather_city));
	}
}
