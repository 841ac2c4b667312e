/*
 * Drives the article, link and photo screens through Robolectric. Each test builds an
 * InfoListEntity with entry(), turns it into an Intent through ListIntentMethod.intentActivity and
 * starts WrapFragmentActivity with it through open(). Article tests wait in article() until the
 * WebView has received its page through loadDataWithBaseURL, then read that HTML with page().
 * Button clicks are checked through what Robolectric's shadows record: the next started activity,
 * the latest toast, the latest alert dialog and the last loaded URL. The font-size and favourite
 * tests depend on what the screens store across activities.
 */
package com.eldero.android.product.components.base.article.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.FileUtil;
import com.eldero.android.product.TestSupport;
import com.eldero.android.product.components.ListIntentMethod;
import com.eldero.android.product.components.WrapFragmentActivity;
import com.eldero.android.product.components.base.article.WebViewInterfaceMethods;
import com.eldero.android.product.components.base.favorite.model.FavoriteBlf;
import com.eldero.android.product.components.base.infoList.model.InfoListEntity;
import com.eldero.android.product.components.interaction.comment.activity.CommentListActivity;
import com.eldero.sdgzt.jmportal.activity.R;

import java.io.File;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The article, link and photo screens, opened from a list entry as ListIntentMethod sends them. */
@RunWith(RobolectricTestRunner.class)
public class ArticleScreensTest {

	/**
	 * Runs once for the whole class, so every test shares the one setup that TestSupport.server()
	 * makes.
	 */
	@BeforeClass
	public static void server() {
		TestSupport.server();
	}

	/**
	 * The resource id is fixed at "101", and the share test's expected path depends on it through
	 * its res101 folder. infotype picks the screen: "1" gives an article here and "4" a photo set.
	 */
	private static InfoListEntity entry(String infoid, String infotype) {
		InfoListEntity entry = new InfoListEntity();
		entry.setInfoId(infoid);
		entry.setResourceId("101");
		entry.setInfoType(infotype);
		return entry;
	}

	private static WrapFragmentActivity open(Intent intent) {
		// setup() runs the activity through create, start, resume and visible, so fragment views
		// can be found as soon as this returns.
		return Robolectric.buildActivity(WrapFragmentActivity.class, intent).setup().get();
	}

	private static WrapFragmentActivity open(InfoListEntity entry) {
		return open(ListIntentMethod.intentActivity(RuntimeEnvironment.getApplication(), entry, "", ""));
	}

	/** Opens the article and waits for its page. */
	private static WebView article(WrapFragmentActivity a) throws Exception {
		final WebView web = a.findViewById(R.id.content_webview);
		// The page arrives asynchronously, so this polls until the shadow has recorded a
		// loadDataWithBaseURL call. A null value means nothing has been loaded yet.
		TestSupport.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		return web;
	}

	private static String page(WebView web) {
		// Returns only the data of the latest loadDataWithBaseURL call, so a reload would replace
		// what the assertions see.
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	private static String text(WrapFragmentActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void articleShowsItsPageAndCommentsOpenForIt() throws Exception {
		WrapFragmentActivity a = open(entry("10106", "1"));
		String page = page(article(a));
		assertTrue(page.contains("气象台发布暴雨蓝色预警</div>"));
		assertTrue(page.contains("市气象台发布暴雨蓝色预警信号。"));
		// 16px is the font size an article is built with when no size has been chosen. The next
		// test shows 20px after a choice.
		assertTrue(page.contains("size: 16px"));
		a.findViewById(R.id.content_comment).performClick();
		Intent comments = shadowOf(a).getNextStartedActivity();
		assertEquals(CommentListActivity.class.getName(), comments.getComponent().getClassName());
		// The comment button passes the article's info id under the titleid extra.
		assertEquals("10106", comments.getStringExtra("titleid"));
	}

	@Test
	public void chosenFontSizeZoomsThePageAndLaterArticles() throws Exception {
		WrapFragmentActivity a = open(entry("10106", "1"));
		WebView web = article(a);
		a.findViewById(R.id.font_set).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Item 0 is the size that gives 20px, as the zoom call below shows. The choice takes
		// effect only when the positive button is pressed.
		shadowOf(dialog).clickOnItem(0);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the posted work, so the WebView's last loaded URL is the
		// zoom script.
		shadowOf(getMainLooper()).idle();
		assertEquals("javascript:doZoom('20px')", shadowOf(web).getLastLoadedUrl());
		// A different article opened afterwards is built at 20px instead of 16px, so the chosen
		// size outlives the screen it was chosen on.
		String next = page(article(open(entry("10107", "1"))));
		assertFalse(next.contains("size: 16px"));
		assertTrue(next.contains("size: 20px; padding"));
	}

	@Test
	public void favouriteIsSetAndTakenBack() throws Exception {
		WrapFragmentActivity a = open(entry("10106", "1"));
		article(a);
		// A second FavoriteBlf on the same activity reads the favourites that the collect button
		// writes. Only isCollection is called on it.
		FavoriteBlf favourites = new FavoriteBlf(a, null);
		// The collect button toggles. The first click adds the favourite and shows the success
		// toast; the second removes it and shows the cancel toast.
		a.findViewById(R.id.content_collect).performClick();
		assertTrue(favourites.isCollection("10106"));
		assertEquals(a.getString(R.string.favorite_success), ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.content_collect).performClick();
		assertFalse(favourites.isCollection("10106"));
		assertEquals(a.getString(R.string.favorite_cancle), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareKeepsTheArticlesPictureForTheShare() throws Exception {
		InfoListEntity entry = entry("10103", "1");
		String picture = "http://api.portal.example/pic/info10103.png";
		entry.setImageurl(picture);
		WrapFragmentActivity a = open(entry);
		article(a);
		a.findViewById(R.id.content_share).performClick();
		// The path is built from resource 101, info 10103 and the picture URL turned into a path
		// by FileUtil.changeUrltoPath, followed by .png.
		final File saved = new File(Constant.SYSTEM_INFOPICPATH + "res101/info10103/" + FileUtil.changeUrltoPath(picture) + ".png");
		// The picture is saved in the background, so the test waits for a non-zero length.
		// length() is 0 while the file does not exist.
		TestSupport.waitFor(() -> saved.length() > 0);
	}

	@Test
	public void tappedPictureOpensThePictureBrowserAtIt() throws Exception {
		WrapFragmentActivity a = open(entry("10106", "1"));
		WebView web = article(a);
		// as the page's script calls it when a picture is tapped (the separator line is no picture)
		WebViewInterfaceMethods methods = (WebViewInterfaceMethods) shadowOf(web).getJavascriptInterface("methods");
		// The arguments are the page's pictures joined by semicolons, the tapped picture, and the
		// titles joined by semicolons. The separator image is dropped, which leaves two pictures
		// with the tapped one second.
		methods.getUrl("http://p/a.png;file:///android_asset/images/line.png;http://p/b.png;", "http://p/b.png", "航拍;新城区");
		Intent browse = shadowOf(a).getNextStartedActivity();
		assertEquals(Arrays.asList("http://p/a.png", "http://p/b.png"),
				browse.getBundleExtra("bundle").getStringArrayList("pic_imgs"));
		WrapFragmentActivity photos = open(browse);
		// "2/2" means the tapped picture is 1-based position 2 of the 2 pictures left. The title
		// shown is the second of the semicolon-separated titles.
		assertEquals("2/2", text(photos, R.id.picture_count));
		assertEquals("新城区", text(photos, R.id.picture_title));
		assertEquals(View.GONE, photos.findViewById(R.id.picture_comment).getVisibility());
		// a later tap, on a page without the separator
		methods.getUrl("http://p/c.png;http://p/d.png;", "http://p/d.png", "航拍;新城区");
		// curPos is zero-based: d.png is at index 1 of c.png and d.png.
		assertEquals(1, shadowOf(a).getNextStartedActivity().getBundleExtra("bundle").getInt("curPos"));
	}

	@Test
	public void articleWithALongLinkIsShared() throws Exception {
		WrapFragmentActivity a = open(entry("10101", "1"));
		article(a);
		a.findViewById(R.id.content_share).performClick();
	}

	@Test
	public void linkThatNoAppOpensShowsAMessage() throws Exception {
		WrapFragmentActivity a = open(entry("10106", "1"));
		WebView web = article(a);
		// checkActivities(true) makes Robolectric throw when no activity resolves a started
		// intent. The screen turns that case into its toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// The screen's WebViewClient is called directly with a custom-scheme URL that nothing in
		// the test environment handles.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://dl/officialaccounts");
		assertEquals("没有可以打开此链接的应用", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void linkEntryLoadsItsAddressUnderItsTitle() throws Exception {
		// Info type "5" opens the link screen. It loads the entry's url as it is and shows the
		// entry's title.
		InfoListEntity entry = entry("10105", "5");
		entry.setInfotitle("政务服务网上办事指南");
		entry.setUrl("http://api.portal.example/guide/index.html");
		WrapFragmentActivity a = open(entry);
		assertEquals("政务服务网上办事指南", text(a, R.id.title_txt));
		assertEquals(entry.getUrl(), shadowOf((WebView) a.findViewById(R.id.content_webview)).getLastLoadedUrl());
		a.findViewById(R.id.back_btn).performClick();
		// The back button finishes the activity.
		assertTrue(a.isFinishing());
	}

	@Test
	public void photoSetIsBrowsedPictureByPicture() throws Exception {
		final WrapFragmentActivity a = open(entry("10104", "4"));
		// The photo set loads in the background, and "1/3" shows once its three pictures are in
		// with the first one displayed.
		TestSupport.waitFor(() -> "1/3".equals(text(a, R.id.picture_count)));
		assertEquals("新城区全景", text(a, R.id.picture_title));
		((ViewPager) a.findViewById(R.id.picture_viewPager)).setCurrentItem(1);
		// Moving the pager to index 1 switches the counter, title and text to the second picture.
		TestSupport.waitFor(() -> "2/3".equals(text(a, R.id.picture_count)));
		assertEquals("市民中心", text(a, R.id.picture_title));
		assertEquals("市民中心已投入使用。", text(a, R.id.picture_text));
		a.findViewById(R.id.picture_oritext).performClick();
		// The original-text button only toasts when the set has no original to open.
		assertEquals(a.getString(R.string.article_no_original), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void photoSetWithoutPicturesIsShared() {
		WrapFragmentActivity a = open(entry("10103", "4"));
		// Like the long-link test, this only checks that sharing a photo set with no pictures does
		// not throw.
		a.findViewById(R.id.picture_share).performClick();
	}
}
