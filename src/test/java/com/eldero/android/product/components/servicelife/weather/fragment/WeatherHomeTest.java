/*
 * Tests the weather home fragment hosted in a bare `FragmentActivity`. `open` shows the fragment
 * for resource 60 and starts its add-city screen, and `add` searches and picks a city there. The
 * fields `host` and `addCity` carry these two screens between the helpers and the test body, so
 * `open` must run before `add` or `text`.
 */
package com.eldero.android.product.components.servicelife.weather.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.product.TestSupport;
import com.eldero.android.product.components.servicelife.weather.activity.WeatherAddCity;
import com.eldero.sdgzt.jmportal.activity.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeatherHomeTest {

	/**
	 * Holds `WeatherHome`. The helper `text` reads the home's weather from it.
	 */
	private FragmentActivity host;
	/**
	 * The add-city screen built from the intent the home starts. `add` and the assertions on its
	 * grid both use this one instance.
	 */
	private WeatherAddCity addCity;

	@BeforeClass
	public static void server() {
		TestSupport.server();
	}

	/** The weather column (resource 60) as the channel opens it, then its add-city screen. */
	private void open() {
		// A plain host is enough, because the fragment only needs its arguments, not the column
		// intent.
		host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		WeatherHome home = new WeatherHome();
		Bundle args = new Bundle();
		args.putString("resourceid", "60");
		home.setArguments(args);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commit();
		// Runs the commit now, so the fragment's views exist before the next line looks them up.
		host.getSupportFragmentManager().executePendingTransactions();
		assertEquals(View.VISIBLE, host.findViewById(R.id.weather_empty).getVisibility());
		host.findViewById(R.id.weather_addcity).performClick();
		// The add-city screen is built by hand from the intent the home's add button started.
		addCity = Robolectric.buildActivity(WeatherAddCity.class, shadowOf(host).getNextStartedActivity()).setup().get();
	}

	/** Types the search words until the server's cities match one, and picks it. */
	private void add(final String words) throws Exception {
		final EditText search = addCity.findViewById(R.id.search_et);
		final ListView list = addCity.findViewById(R.id.city_list);
		// Each poll types the words again, which restarts the search until the server's cities
		// have arrived and filter to exactly one.
		TestSupport.waitFor(() -> {
			search.setText(words);
			return list.getAdapter() != null && list.getAdapter().getCount() == 1;
		});
		// A `null` view is enough, because the pick is made by position.
		list.performItemClick(null, 0, 0);
	}

	private String text(int id) {
		return ((TextView) host.findViewById(id)).getText().toString();
	}

	@Test
	public void addedCitiesShowTheirWeatherOnTheHome() throws Exception {
		open();
		add("jn");
		// Picking a city switches the home to it, with its weather loaded from the server.
		TestSupport.waitFor(() -> "17~29℃".equals(text(R.id.weather_today_temp)));
		assertEquals("济南", text(R.id.weather_city));
		add("qingdao");
		// The add-city screen's grid lists every city added so far, in order of adding.
		final GridView grid = addCity.findViewById(R.id.city_grid);
		TestSupport.waitFor(() -> grid.getAdapter().getCount() == 2);
		// Position 1 is the second city added. Tapping it switches the home back to that city and
		// finishes the add-city screen.
		grid.performItemClick(null, 1, 1);
		TestSupport.waitFor(() -> "15~21℃".equals(text(R.id.weather_today_temp)));
		assertEquals("青岛", text(R.id.weather_city));
		assertTrue(addCity.isFinishing());
	}

	@Test
	public void cityAddedTwiceIsKeptOnce() throws Exception {
		open();
		add("shanghai");
		add("shanghai");
		// A second add of the same city only raises this toast.
		TestSupport.waitFor(() -> "此城市已添加过".equals(ShadowToast.getTextOfLatestToast()));
		// The grid still holds one city, so the duplicate was not stored.
		assertEquals(1, ((GridView) addCity.findViewById(R.id.city_grid)).getAdapter().getCount());
	}
}
