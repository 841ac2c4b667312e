/*
 * Drives the home screen, the fragment factory and list-entry routing against the test server. The
 * server is started before each test, and the static ProductLeftFragment.curPos is set back to 0.
 * The channel list comes from the server, and choosing a channel swaps the fragment in main_fram.
 * FragmentFactory turns resource and interaction type codes into fragments, and ListIntentMethod
 * turns list entries into intents that WrapFragmentActivity opens. Taps on the right menu are
 * preceded by TestSupport.pastDoubleClick, and a push click is handed straight to MessageReceiver.
 */
package com.eldero.android.product.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.product.TestSupport;
import com.eldero.android.product.application.control.activity.HomeSlideActivity;
import com.eldero.android.product.application.control.activity.SettingActivity;
import com.eldero.android.product.application.control.fragment.ProductLeftFragment;
import com.eldero.android.product.application.control.receiver.MessageReceiver;
import com.eldero.android.product.components.base.article.fragment.ArticleLinkWebView;
import com.eldero.android.product.components.base.article.fragment.ArticleSingleFragment;
import com.eldero.android.product.components.base.cardInfoList.fragment.CardInfolistFragment;
import com.eldero.android.product.components.base.column.fragment.ColumnMultiFragment;
import com.eldero.android.product.components.base.column.fragment.ColumnScrollFragment;
import com.eldero.android.product.components.base.indexFrame.model.IndexFrameEntity;
import com.eldero.android.product.components.base.indexFrame.slidingMenu.SlideMainFragment;
import com.eldero.android.product.components.base.infoList.fragment.InfoListBannerFragment;
import com.eldero.android.product.components.base.infoList.fragment.InfoListFragment;
import com.eldero.android.product.components.base.infoList.model.InfoListBlf;
import com.eldero.android.product.components.base.infoList.model.InfoListEntity;
import com.eldero.android.product.components.base.photoBrowse.PhotoFragment;
import com.eldero.android.product.components.base.user.activity.UserCommonLogin;
import com.eldero.android.product.components.interaction.blog.fragment.BlogFragment;
import com.eldero.android.product.components.interaction.leaderMail.activity.LeaderMailFragment;
import com.eldero.android.product.components.interaction.onlineSurvey.activity.OnlineSurveyFragment;
import com.eldero.android.product.components.interaction.report.fragment.ReportListFragment;
import com.eldero.android.product.components.interaction.suggestion.activity.SuggestionMainFragment;
import com.eldero.android.product.components.servicelife.phoneNum.activity.PhoneMainGrid;
import com.eldero.android.product.components.servicelife.stock.activity.StockSearchFragment;
import com.eldero.android.product.components.servicelife.weather.fragment.WeatherHome;
import com.eldero.android.product.components.traffic.flight.activity.FlightFragment;
import com.eldero.android.product.components.traffic.lbsStreet.LBSStreetFragment;
import com.eldero.android.product.components.traffic.vehicleViolation.fragment.CarBreakFragment;
import com.eldero.sdgzt.jmportal.activity.R;
import com.tencent.android.tpush.XGPushClickedResult;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The home frame: channels, the fragment each channel or column opens, list items and push. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Before
	public void server() {
		TestSupport.server();
		// The chosen channel position is static and survives a header tap, as the first test
		// shows, so without this reset a channel chosen in one test would open first in the next.
		ProductLeftFragment.curPos = 0;
	}

	/**
	 * Returns whichever fragment currently fills main_fram; tests check only its class.
	 */
	private static Fragment center(FragmentActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.main_fram);
	}

	@Test
	public void homeShowsTheServersChannelsAndOpensTheChosenOne() throws Exception {
		final HomeSlideActivity home = Robolectric.buildActivity(HomeSlideActivity.class).setup().get();
		final ListView channels = (ListView) home.findViewById(R.id.gridview);
		// The list counts its header rows, so seven server channels appear as the header count
		// plus seven. With one header row, position 1 holds the first channel.
		TestSupport.waitFor(() -> channels.getCount() == channels.getHeaderViewsCount() + 7);
		assertEquals("要闻", ((IndexFrameEntity) channels.getItemAtPosition(1)).getName());
		// When the home opens it shows the first channel, a scrolling column, once the reply is
		// in.
		TestSupport.waitFor(() -> center(home) instanceof ColumnScrollFragment);

		home.showMenu();
		// Item positions include the header: position 6 is the sixth channel, which opens weather,
		// and position 4 opens suggestions.
		channels.performItemClick(null, 6, 6);
		// The click commits a fragment transaction; idling runs it, so main_fram holds the new
		// fragment when it is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(center(home) instanceof WeatherHome);
		channels.performItemClick(null, 4, 4);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(center(home) instanceof SuggestionMainFragment);
		// a tap on the header row keeps the chosen channel, which the next home opens
		channels.performItemClick(null, 0, 0);
		// A new home must open the suggestion channel kept by the header tap, not the first
		// channel.
		final HomeSlideActivity again = Robolectric.buildActivity(HomeSlideActivity.class).setup().get();
		TestSupport.waitFor(() -> center(again) instanceof SuggestionMainFragment);
	}

	@Test
	public void aChannelArrivingAfterTheHomeWasLeftIsShownWhenBack() throws Exception {
		ActivityController<HomeSlideActivity> controller = Robolectric.buildActivity(HomeSlideActivity.class).setup();
		// After saveInstanceState a plain support-fragment commit throws IllegalStateException.
		// The test expects switchContent to cope with this and to show the fragment once the
		// activity is resumed.
		controller.pause().saveInstanceState(new Bundle()).stop();
		// as the channel reply does
		controller.get().switchContent(new WeatherHome());
		controller.restart().resume();
		assertTrue(center(controller.get()) instanceof WeatherHome);
	}

	@Test
	public void theFactoryOpensEachKindOfChannel() throws Exception {
		// Set from the handler when the factory reports an info detail, the one case here that
		// answers by message instead of by return value.
		final Fragment[] detail = { null };
		// WrapFragmentActivity hosts each made fragment so its view can be built.
		FragmentActivity host = Robolectric.buildActivity(WrapFragmentActivity.class).setup().get();
		FragmentFactory factory = new FragmentFactory(host, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == InfoListBlf.INFO_DETAIL) {
					detail[0] = ListIntentMethod.getFragmentByInfotype(host, (InfoListEntity) msg.obj, "", "");
				}
			}
		});
		// A base-frame entry of type "0" gives a scrolling column.
		IndexFrameEntity scroll = new IndexFrameEntity();
		scroll.setId("10");
		scroll.setType("0");
		// Each row pairs a factory result with the class it must have. For getByResourcetype the
		// first argument chooses the kind: 1 a multi column, 9 the slide frame, and 2 an info list
		// whose sixth argument, the commontype, chooses plain, banner or card for "1", "2" and
		// "3". For getByHudongtype the first argument chooses the interaction or service screen.
		Object[][] expected = {
				{ factory.getfromBaseFrame(scroll), ColumnScrollFragment.class },
				{ factory.getByResourcetype(1, 0, "30", "部门", 0, "", "", ""), ColumnMultiFragment.class },
				{ factory.getByResourcetype(2, 0, "101", "新闻", 0, "1", "", ""), InfoListFragment.class },
				{ factory.getByResourcetype(2, 0, "102", "图片", 0, "2", "102", ""), InfoListBannerFragment.class },
				{ factory.getByResourcetype(2, 0, "103", "卡片", 0, "3", "", ""), CardInfolistFragment.class },
				{ factory.getByResourcetype(9, 0, "", "", 0, "", "", ""), SlideMainFragment.class },
				{ factory.getByHudongtype(0, "", 0, "", ""), SlideMainFragment.class },
				{ factory.getByHudongtype(1, "1", 0, "", "领导信箱"), LeaderMailFragment.class },
				{ factory.getByHudongtype(2, "", 0, "", ""), SuggestionMainFragment.class },
				{ factory.getByHudongtype(3, "", 0, "", ""), OnlineSurveyFragment.class },
				{ factory.getByHudongtype(4, "http://api.portal.example/pic/a.png", 0, "", "链接"), ArticleLinkWebView.class },
				{ factory.getByHudongtype(5, "", 0, "60", ""), WeatherHome.class },
				{ factory.getByHudongtype(6, "", 0, "", "报料"), ReportListFragment.class },
				{ factory.getByHudongtype(7, "", 1, "706", "微博"), BlogFragment.class },
				{ factory.getByHudongtype(1001, "", 0, "", ""), PhoneMainGrid.class },
				{ factory.getByHudongtype(1002, "", 0, "", ""), FlightFragment.class },
				{ factory.getByHudongtype(1003, "", 0, "", ""), StockSearchFragment.class },
				{ factory.getByHudongtype(1004, "", 0, "", ""), CarBreakFragment.class } };
		for (Object[] row : expected) {
			Fragment fragment = (Fragment) row[0];
			assertEquals(row[1], fragment.getClass());
			// Each fragment replaces the previous one, and idling runs the commit so its view gets
			// built.
			host.getSupportFragmentManager().beginTransaction().replace(R.id.main_fram, fragment).commit();
			shadowOf(Looper.getMainLooper()).idle();
			// A null view means the fragment did not build its layout; the simple class name
			// becomes the failure message.
			assertTrue(fragment.getClass().getSimpleName(), fragment.getView() != null);
		}
		// commontype 4 opens the column's own article straight away
		assertNull(factory.getByResourcetype(2, 0, "101", "", 0, "4", "", ""));
		TestSupport.waitFor(() -> detail[0] != null);
		assertTrue(detail[0] instanceof ArticleSingleFragment);
	}

	@Test
	public void listItemsOpenTheirScreenAndBackCloses() throws Exception {
		// A picture entry, info type "4" with info and resource ids, must open the photo browser.
		InfoListEntity photos = new InfoListEntity();
		photos.setInfoType("4");
		photos.setInfoId("10104");
		photos.setResourceId("102");
		// A street entry, info type "7" with poi type "3" and a location pair, must open the
		// street fragment.
		InfoListEntity street = new InfoListEntity();
		street.setInfoType("7");
		street.setPoitype("3");
		street.setPoiLocation("32.0603,118.7969");
		Object[][] expected = { { photos, PhotoFragment.class }, { street, LBSStreetFragment.class } };
		for (Object[] row : expected) {
			Intent intent = ListIntentMethod.intentActivity(RuntimeEnvironment.getApplication(), (InfoListEntity) row[0], "", "");
			// WrapFragmentActivity reads the intent and puts the matching fragment in main_fram.
			WrapFragmentActivity screen = Robolectric.buildActivity(WrapFragmentActivity.class, intent).setup().get();
			assertEquals(row[1], center(screen).getClass());
		}
		// turned, the screen shows its one restored fragment
		WrapFragmentActivity turned = Robolectric.buildActivity(WrapFragmentActivity.class,
				ListIntentMethod.intentActivity(RuntimeEnvironment.getApplication(), photos, "", "")).setup().recreate().get();
		// recreate() restores the saved fragment, and a single child shows that no second copy is
		// stacked on it.
		assertEquals(1, ((ViewGroup) turned.findViewById(R.id.main_fram)).getChildCount());
		InfoListEntity noVideo = new InfoListEntity();
		noVideo.setInfoType("6");
		// Type "6" with no other fields gives null instead of an intent, and so does type "7" with
		// no place, so callers must handle a null intent.
		assertNull(ListIntentMethod.intentActivity(RuntimeEnvironment.getApplication(), noVideo, "", ""));
		InfoListEntity noPlace = new InfoListEntity();
		noPlace.setInfoType("7");
		assertNull(ListIntentMethod.intentActivity(RuntimeEnvironment.getApplication(), noPlace, "", ""));

		// Started without an intent, the screen holds no fragment, and back must then close it.
		WrapFragmentActivity empty = Robolectric.buildActivity(WrapFragmentActivity.class).setup().get();
		empty.onBackPressed();
		assertTrue(empty.isFinishing());
	}

	@Test
	public void theRightMenuOpensLoginAndSettings() throws Exception {
		HomeSlideActivity home = Robolectric.buildActivity(HomeSlideActivity.class).setup().get();
		home.showSecondaryMenu();
		// a second tap within half a second is taken for a double tap and dropped
		TestSupport.pastDoubleClick();
		// With no one logged in, the account entry starts the login screen.
		home.findViewById(R.id.home_right_account).performClick();
		Intent login = shadowOf(home).getNextStartedActivity();
		assertEquals(UserCommonLogin.class.getName(), login.getComponent().getClassName());
		UserCommonLogin screen = Robolectric.buildActivity(UserCommonLogin.class, login).setup().get();
		((TextView) screen.findViewById(R.id.user_login_account)).setText("zhangsan@mail.cn");
		((TextView) screen.findViewById(R.id.user_login_password)).setText("abc123");
		// The clock moves on a second so the login tap is not taken for a double tap of the
		// account tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		screen.findViewById(R.id.user_login_btn).performClick();
		// The login screen closes itself once the server accepts the login.
		TestSupport.waitFor(screen::isFinishing);
		// The result is fed back as canceled with null data, so the name shown must come from the
		// login itself. It is the account text before the "@".
		shadowOf(home).receiveResult(login, Activity.RESULT_CANCELED, null);
		assertEquals("zhangsan", ((TextView) home.findViewById(R.id.home_right_user_name)).getText().toString());
		TestSupport.pastDoubleClick();
		home.findViewById(R.id.home_right_settings).performClick();
		assertEquals(SettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aSubscriptionAnswerAfterTheHomeClosedOnlyKeepsTheFlag() throws Exception {
		ActivityController<HomeSlideActivity> controller = Robolectric.buildActivity(HomeSlideActivity.class).setup();
		HomeSlideActivity home = controller.get();
		home.showSecondaryMenu();
		TestSupport.pastDoubleClick();
		// The subscription tap sends a request, and the home is destroyed before the answer
		// arrives.
		home.findViewById(R.id.home_right_subscribe).performClick();
		controller.pause().stop().destroy();
		SharedPreferences first = home.getSharedPreferences("SubFirst", 0);
		// The late answer must still set subFirst to false in the "SubFirst" preferences, but must
		// start no screen from the destroyed home.
		TestSupport.waitFor(() -> !first.getBoolean("subFirst", true));
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void aClickedPushOpensItsArticle() throws Exception {
		// Hands the receiver a clicked push whose JSON carries an article id, as the push library
		// would.
		new MessageReceiver().onNotifactionClickedResult(RuntimeEnvironment.getApplication(),
				new XGPushClickedResult(0, "{\"id\":\"10101\"}"));
		final Intent[] started = { null };
		// The screen starts only after the receiver's work is done, so the application's started
		// activities are polled, and the assignment keeps the intent that was found.
		TestSupport.waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertEquals(WrapFragmentActivity.class.getName(), started[0].getComponent().getClassName());
		// The started screen must be WrapFragmentActivity with type 5 for the pushed article.
		assertEquals(5, started[0].getIntExtra("type", 0));
	}
}
