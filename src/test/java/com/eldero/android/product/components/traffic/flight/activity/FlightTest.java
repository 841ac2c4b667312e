/*
 * Walks the flight screens against the test server: search by flight number, search by route, the
 * city and airport list, and the pages each one opens. `pickDate` fills a date field through its
 * `DatePickerDialog`. `waitForCities` and `page` wait for data that arrives asynchronously. Every
 * search here is for 2014-03-02.
 */
package com.eldero.android.product.components.traffic.flight.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.product.TestSupport;
import com.eldero.android.product.components.traffic.flight.model.CityEntity;
import com.eldero.sdgzt.jmportal.activity.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FlightTest {

	@BeforeClass
	public static void server() {
		TestSupport.server();
	}

	@Test
	public void flightNumberSearchShowsTheFlight() throws Exception {
		// The title extra is optional. The empty-number test starts the screen without it.
		FlightSearch search = Robolectric.buildActivity(FlightSearch.class,
				new Intent().putExtra("title", "航班查询")).setup().get();
		((EditText) search.findViewById(R.id.flight_numbers)).setText("ca1502");
		pickDate(search, R.id.flight_date);
		search.findViewById(R.id.flight_search).performClick();
		Intent next = shadowOf(search).getNextStartedActivity();
		assertEquals(FlightContent.class.getName(), next.getComponent().getClassName());

		FlightContent content = Robolectric.buildActivity(FlightContent.class, next).setup().get();
		// The flight page is loaded as HTML data into the `WebView`, and `page` returns that HTML.
		String page = page(content, R.id.content_webview);
		assertTrue(page.contains("CA1502") && page.contains("2014-03-02") && page.contains("是否提供餐食：是"));
	}

	@Test
	public void emptyFlightNumberIsRefused() throws Exception {
		FlightSearch search = Robolectric.buildActivity(FlightSearch.class).setup().get();
		pickDate(search, R.id.flight_date);
		search.findViewById(R.id.flight_search).performClick();
		assertEquals("航班号不能为空！", ShadowToast.getTextOfLatestToast());
		// A refused search starts no activity.
		assertNull(shadowOf(search).getNextStartedActivity());
	}

	@Test
	public void routeSearchListsTheFlightsAndOpensOne() throws Exception {
		RouteSearch search = Robolectric.buildActivity(RouteSearch.class).setup().get();
		// Searching before a date is chosen only raises this toast.
		search.findViewById(R.id.flight_route_search).performClick();
		assertEquals("出发时间不能为空！", ShadowToast.getTextOfLatestToast());
		pickDate(search, R.id.flight_route_date);
		search.findViewById(R.id.flight_route_search).performClick();

		RouteList routes = Robolectric.buildActivity(RouteList.class, shadowOf(search).getNextStartedActivity()).setup().get();
		final ListView list = (ListView) routes.findViewById(R.id.flight_routeslist);
		TestSupport.waitFor(() -> list.getAdapter() != null);
		// With no city picked, the route search uses its preset start and end, and the title shows
		// them as "start-end".
		assertEquals("南京-北京", ((TextView) routes.findViewById(R.id.top_title_txt)).getText().toString());
		assertEquals(2, list.getAdapter().getCount());
		// Position 1 is the second flight of the two listed. It opens `RouteContent`.
		list.performItemClick(null, 1, 1);

		RouteContent content = Robolectric.buildActivity(RouteContent.class, shadowOf(routes).getNextStartedActivity()).setup().get();
		assertTrue(page(content, R.id.content_webview).contains("MU2801"));
	}

	@Test
	public void sameStartAndEndCityFindsNoFlight() throws Exception {
		RouteSearch search = Robolectric.buildActivity(RouteSearch.class).setup().get();
		// The end-city field starts `CityList`, which picks a city and returns it as a result.
		search.findViewById(R.id.flight_route_end).performClick();
		Intent choose = shadowOf(search).getNextStartedActivity();

		CityList cities = Robolectric.buildActivity(CityList.class, choose).setup().get();
		ListView list = waitForCities(cities);
		// Picking position 4 ends the city list with result code 12 and the city in the result
		// intent.
		list.performItemClick(null, 4, 4);
		assertEquals(12, shadowOf(cities).getResultCode());
		// The result is handed back by hand. After this the end city is the same as the preset
		// start, so the search finds no flight.
		shadowOf(search).receiveResult(choose, 12, shadowOf(cities).getResultIntent());
		assertEquals("南京", ((TextView) search.findViewById(R.id.flight_route_end)).getText().toString());

		pickDate(search, R.id.flight_route_date);
		search.findViewById(R.id.flight_route_search).performClick();
		Intent next = shadowOf(search).getNextStartedActivity();
		assertEquals("NKG", next.getStringExtra("endno"));
		final RouteList routes = Robolectric.buildActivity(RouteList.class, next).setup().get();
		// The loading bar is hidden once the empty answer is handled, and that is when the toast
		// has been shown.
		TestSupport.waitFor(() -> routes.findViewById(R.id.content_progressbarloading).getVisibility() == View.GONE);
		assertEquals("没有航班信息！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void airportListIsSortedByLetterAndOpensTheAirport() throws Exception {
		CityList cities = Robolectric.buildActivity(CityList.class,
				new Intent().putExtra("from", "Airport").putExtra("title", "机场列表")).setup().get();
		ListView list = waitForCities(cities);
		// The cities are in pinyin-letter order: B, C, C, G, N. 长春 at index 2 shares C with 成都
		// before it, so only its letter header is hidden.
		String[] names = { "北京", "成都", "长春", "广州", "南京" };
		for (int i = 0; i < names.length; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(names[i], ((TextView) row.findViewById(R.id.flight_city_name)).getText().toString());
			// 每组字母只在该组第一行显示
			assertEquals(i == 2 ? View.GONE : View.VISIBLE, row.findViewById(R.id.flight_city_catalog).getVisibility());
		}
		list.performItemClick(null, 4, 4);
		Intent next = shadowOf(cities).getNextStartedActivity();
		// The airport's code travels as `number`, and the airport screen loads its page from it.
		assertEquals("NKG", next.getStringExtra("number"));

		AirportContent airport = Robolectric.buildActivity(AirportContent.class, next).setup().get();
		assertEquals("南京机场", ((TextView) airport.findViewById(R.id.top_title_txt)).getText().toString());
		assertTrue(page(airport, R.id.flight_airport_content).contains("禄口"));
	}

	@Test
	public void scrollingToTheLastCityShowsItsLetter() throws Exception {
		CityList cities = Robolectric.buildActivity(CityList.class,
				new Intent().putExtra("from", "Airport").putExtra("title", "机场列表")).setup().get();
		ListView list = waitForCities(cities);
		int last = list.getAdapter().getCount() - 1;
		// `ListView` offers no getter for its scroll listener, so the private field is read
		// directly.
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
		// Reports a scroll with the last row as the first visible one. The floating letter header
		// must then show that row's letter.
		scroll.onScroll(list, last, 1, last + 1);
		assertEquals(((CityEntity) list.getAdapter().getItem(last)).getSortLetters(),
				((TextView) cities.findViewById(R.id.title_layout_catalog)).getText().toString());
	}

	/** 在日期框弹出的日期选择里选 2014-03-02 */
	private static void pickDate(Activity activity, int view) {
		activity.findViewById(view).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months are zero-based, so 2 is March and the field must read "2014-03-02".
		picker.updateDate(2014, 2, 2);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the picker's date callback run before the field is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2014-03-02", ((TextView) activity.findViewById(view)).getText().toString());
	}

	private static ListView waitForCities(Activity cities) throws Exception {
		final ListView list = (ListView) cities.findViewById(R.id.flight_airlist);
		TestSupport.waitFor(() -> list.getAdapter() != null);
		return list;
	}

	private static String page(Activity activity, int webView) throws Exception {
		final WebView web = (WebView) activity.findViewById(webView);
		// Returns once content has been loaded with `loadDataWithBaseURL`. A page opened by URL
		// would never end this wait.
		TestSupport.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}
}
