/*
 * Opens the traffic screens the way the app reaches them and follows each to the activity it
 * starts. Flights and violations come from column intents built by
 * `ServicelifeScreensTest.column`. The map and street view come from a list item passed through
 * `ListIntentMethod`. The map test also drives `GetLocation` so that a saved position is there for
 * the route. Map and street view both answer with result code 33.
 */
package com.eldero.android.product.components.traffic;

import static com.eldero.android.product.components.servicelife.ServicelifeScreensTest.column;
import static com.eldero.android.product.components.servicelife.ServicelifeScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.eldero.android.product.TestSupport;
import com.eldero.android.product.components.ListIntentMethod;
import com.eldero.android.product.components.WrapFragmentActivity;
import com.eldero.android.product.components.base.infoList.model.InfoListEntity;
import com.eldero.android.product.components.traffic.flight.activity.CityList;
import com.eldero.android.product.components.traffic.flight.activity.FlightSearch;
import com.eldero.android.product.components.traffic.flight.activity.RouteSearch;
import com.eldero.android.product.components.traffic.lbsMap.GetLocation;
import com.eldero.android.product.components.traffic.vehicleViolation.activity.CarBreakResult;
import com.eldero.android.product.components.traffic.vehicleViolation.activity.CarInfomation;
import com.eldero.sdgzt.jmportal.activity.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The traffic screens of the home frame: flights and violations as columns, map and street view of a list item. */
@RunWith(RobolectricTestRunner.class)
public class TrafficScreensTest {

	@BeforeClass
	public static void server() {
		TestSupport.server();
	}

	@Test
	public void flightHomeOpensTheRouteFlightAndAirportSearches() {
		// Interaction type 1002 opens the flight home, a three-row menu.
		WrapFragmentActivity host = Robolectric.buildActivity(WrapFragmentActivity.class, column("1002", "")).setup().get();
		assertEquals("航班动态", text(host, R.id.top_title_txt));
		ListView list = host.findViewById(R.id.flight_listview);
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("机场简介", ((TextView) row.findViewById(R.id.flight_item_title)).getText().toString());
		// The two arrays are read in step: row i must start `screens[i]` with `titles[i]`.
		Class<?>[] screens = { RouteSearch.class, FlightSearch.class, CityList.class };
		String[] titles = { "航线查询", "航班查询", "机场列表" };
		Intent next = null;
		for (int i = 0; i < screens.length; i++) {
			list.performItemClick(null, i, i);
			next = shadowOf(host).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			assertEquals(titles[i], next.getStringExtra("title"));
		}
		// After the loop, `next` is the airport-list intent. Only it carries `from=Airport`.
		assertEquals("Airport", next.getStringExtra("from"));
		// 视图重建（如从返回栈回来）后仍是三项
		FragmentManager fm = host.getSupportFragmentManager();
		Fragment flights = fm.findFragmentById(R.id.main_fram);
		// Detaching and attaching the fragment rebuilds its view. The count check shows the rows
		// are not added a second time.
		fm.beginTransaction().detach(flights).commit();
		fm.executePendingTransactions();
		fm.beginTransaction().attach(flights).commit();
		fm.executePendingTransactions();
		assertEquals(3, ((ListView) host.findViewById(R.id.flight_listview)).getAdapter().getCount());
		// The title bar's back button finishes the host.
		host.findViewById(R.id.top_back_btn).performClick();
		assertTrue(host.isFinishing());
	}

	@Test
	public void violationsShowTheSavedCarAndQueryIt() throws Exception {
		// The controller is kept so the activity can be paused and resumed after the saved car is
		// written.
		ActivityController<WrapFragmentActivity> controller = Robolectric.buildActivity(WrapFragmentActivity.class,
				column("1004", "")).setup();
		WrapFragmentActivity host = controller.get();
		// With no saved car, the car row stays hidden and only the add button works.
		assertEquals(View.GONE, host.findViewById(R.id.linearLayout).getVisibility());
		host.findViewById(R.id.linearLayout_add).performClick();
		assertEquals(CarInfomation.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

		// the car as the result screen keeps it (see CarBreakResult)
		host.getSharedPreferences("carbreak", 0).edit().putString("city_code", "JS_NJ").putString("abbr", "苏")
				.putString("chepaihao", "A12345").putString("fadongji", "123456").putString("engine", "1")
				.putString("classa", "0").putInt("number", 2).commit();
		// The car row is only filled when the screen resumes, so the preferences written above
		// show up only after this cycle.
		controller.pause().resume();
		// The plate shown is `abbr` followed by `chepaihao`: "苏" + "A12345".
		assertEquals("苏A12345", text(host, R.id.chepaihao));
		assertEquals("违章次数: 2 次", text(host, R.id.weizhang_number));
		host.findViewById(R.id.linearLayout).performClick();
		CarBreakResult result = Robolectric.buildActivity(CarBreakResult.class, shadowOf(host).getNextStartedActivity())
				.setup().get();
		final ListView list = result.findViewById(R.id.car_result_list);
		// The result screen fills its list only once the server's answer arrives.
		TestSupport.waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
	}

	/** A list item of info type 7 (a place) as ListIntentMethod opens it. */
	private static WrapFragmentActivity place(String poitype, String location, String address) {
		// Only info type, place type, location and address are set. `ListIntentMethod` picks the
		// screen from these.
		InfoListEntity item = new InfoListEntity();
		item.setInfoType("7");
		item.setPoitype(poitype);
		item.setPoiLocation(location);
		item.setAddress(address);
		Intent intent = ListIntentMethod.intentActivity(RuntimeEnvironment.getApplication(), item, "", "");
		return Robolectric.buildActivity(WrapFragmentActivity.class, intent).setup().get();
	}

	@Test
	public void mapRoutesFromTheLocatedPlaceToTheItem() throws Exception {
		// No location has been saved yet, so the map cannot route and only shows this toast.
		place("1", "32.0415,118.7845", "新街口");
		assertEquals("对不起，系统不能获取到您所在位置的经纬度。", ShadowToast.getTextOfLatestToast());

		Application app = RuntimeEnvironment.getApplication();
		// Sets the position that `LocationClient` reports. The `finally` clears it so that other
		// tests see no location.
		LocationClient.setLocation(new BDLocation(32.0603, 118.7969, "鼓楼区中山路1号", "南京市"));
		try {
			new GetLocation(app).locate();
		} finally {
			LocationClient.setLocation(null);
		}
		final SharedPreferences pre = app.getSharedPreferences("mapinfo", 0);
		// The saved latitude is not the one given: 32.0603 is stored as 32.0643. The wait compares
		// against the stored value, which the route below uses too.
		TestSupport.waitFor(() -> "32.0643".equals(pre.getString("latitude", "")));
		WrapFragmentActivity map = place("1", "32.0415,118.7845", "新街口");
		String url = shadowOf((WebView) map.findViewById(R.id.webview)).getLastLoadedUrl();
		// The origin is the saved position with its address, and the destination is the item's
		// "lat,lng" location with its address.
		assertTrue(url, url.startsWith("http://api.map.baidu.com/direction?origin=latlng:32.0643,118.8079|name:鼓楼区中山路1号"
				+ "&destination=latlng:32.0415,118.7845|name:新街口&mode=driving"));
		// 路线页里的安装包链接交给系统打开
		WebView web = map.findViewById(R.id.webview);
		// The route page's `WebViewClient` passes the package link on to another activity instead
		// of loading it.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://api.map.baidu.com/app/BaiduMap.apk");
		assertEquals(Uri.parse("http://api.map.baidu.com/app/BaiduMap.apk"), shadowOf(map).getNextStartedActivity().getData());
		map.findViewById(R.id.back_btn).performClick();
		// Leaving the map answers with code 33 and "readok", which marks the item as read.
		assertEquals(33, shadowOf(map).getResultCode());
		assertEquals("readok", shadowOf(map).getResultIntent().getStringExtra("result"));
	}

	@Test
	public void streetViewShowsThePlaceAndMarksTheItemRead() {
		WrapFragmentActivity street = place("3", "31.2304,121.4737", null);
		// Runs the work the street view posted to the main looper, so its view is in the layout
		// before it is checked.
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup view = street.findViewById(R.id.layout);
		assertEquals(1, view.getChildCount());
		assertEquals(View.VISIBLE, view.getChildAt(0).getVisibility());
		street.onBackPressed();
		assertEquals(33, shadowOf(street).getResultCode());
		// The street view hands back the item itself, flagged as read.
		assertTrue(((InfoListEntity) shadowOf(street).getResultIntent().getSerializableExtra("listEntity")).isRead());
	}

	@Test
	public void streetViewOfAPlaceWithoutItsItemShowsThePlace() {
		Bundle bundle = new Bundle();
		// Coordinates here are integers in millionths of a degree: 31230400 is 31.2304.
		bundle.putInt("latitude", 31230400);
		bundle.putInt("longitude", 121473700);
		WrapFragmentActivity street = Robolectric.buildActivity(WrapFragmentActivity.class,
				new Intent().putExtra("type", 11).putExtra("bundle", bundle)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ((ViewGroup) street.findViewById(R.id.layout)).getChildCount());
	}
}
