/*
 * Builds each interaction screen by adding the fragment from FragmentFactory.getByHudongtype to a
 * bare WrapFragmentActivity, then drives it as a user would. The screens are the leader mailbox,
 * surveys, suggestion topics, the report list and report sending, and the blog list and post. open
 * makes the screen, rows and tap find and click list entries by object, and next takes the
 * following started intent and checks its class. reportScreen, attach, file and submit build a
 * report, answer its file pickers through the shadow's result mechanism and read what
 * ReportPaths.uploads gained. TestSupport.server() runs once for the class, so uploads pile up
 * across tests and submit counts only the new ones.
 */
package com.eldero.android.product.components.interaction;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.eldero.android.product.TestSupport;
import com.eldero.android.product.components.FragmentFactory;
import com.eldero.android.product.components.WrapFragmentActivity;
import com.eldero.android.product.components.base.user.model.UserBlf;
import com.eldero.android.product.components.base.user.model.UserInfoEntity;
import com.eldero.android.product.components.interaction.blog.activity.BlogDetailActivity;
import com.eldero.android.product.components.interaction.blog.model.BlogEntity;
import com.eldero.android.product.components.interaction.leaderMail.activity.LeaderMailList;
import com.eldero.android.product.components.interaction.leaderMail.activity.LeaderMailXuanzebumen;
import com.eldero.android.product.components.interaction.onlineSurvey.activity.OnlineSurveyDetail;
import com.eldero.android.product.components.interaction.onlineSurvey.activity.OnlineSurveyResult;
import com.eldero.android.product.components.interaction.onlineSurvey.model.OnlineSurveyListEntity;
import com.eldero.android.product.components.interaction.report.activity.ReportDetailActivity;
import com.eldero.android.product.components.interaction.report.activity.ReportSendActivity;
import com.eldero.android.product.components.interaction.report.model.ReportEntity;
import com.eldero.android.product.components.interaction.report.model.ReportSortsEntity;
import com.eldero.android.product.components.interaction.suggestion.activity.SuggestionDetailActivity;
import com.eldero.android.product.components.interaction.suggestion.model.SuggestionListEntity;
import com.eldero.sdgzt.jmportal.activity.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.ReportPaths;

/** The interaction screens of the home frame, each made by FragmentFactory for its type as a column opens it. */
@RunWith(RobolectricTestRunner.class)
public class InteractionScreensTest {

	@BeforeClass
	public static void server() {
		TestSupport.server();
	}

	@Test
	public void leaderMailboxOffersItsDepartmentsAndItsLetters() throws Exception {
		// The url "1" given to open comes back as the sysid extra of the letters intent checked
		// below.
		WrapFragmentActivity host = open(1, "1", 0, "", "市长信箱").get();
		assertEquals("市长信箱", text(host, R.id.top_title_txt));
		host.findViewById(R.id.leadermailbox_write).performClick();
		// The write button's intent carries buMenEntities, so the test waits until that intent is
		// queued, then expects three departments in it.
		TestSupport.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
		Intent choose = shadowOf(host).getNextStartedActivity();
		assertEquals(LeaderMailXuanzebumen.class.getName(), choose.getComponent().getClassName());
		assertEquals(3, ((ArrayList<?>) choose.getSerializableExtra("buMenEntities")).size());
		// This click is not waited on; the intent is read at once and must carry the sysid passed
		// to open.
		host.findViewById(R.id.leadermailbox_list).performClick();
		Intent letters = shadowOf(host).getNextStartedActivity();
		assertEquals(LeaderMailList.class.getName(), letters.getComponent().getClassName());
		assertEquals("1", letters.getStringExtra("sysid"));
	}

	@Test
	public void surveyListOpensAnOpenSurveyToAnswerAndAClosedOneToItsResult() throws Exception {
		WrapFragmentActivity host = open(3, "", 0, "", "").get();
		ListView list = host.findViewById(R.id.online_listview);
		// The rows are read again after the wait, so taps use the exact entry objects that the
		// adapter holds.
		TestSupport.waitFor(() -> rows(list, OnlineSurveyListEntity.class).size() == 2);
		List<OnlineSurveyListEntity> surveys = rows(list, OnlineSurveyListEntity.class);
		assertEquals("市民出行方式调查", surveys.get(0).getTitleStr());
		tap(list, surveys.get(0));
		assertEquals("1002", next(host, OnlineSurveyDetail.class).getStringExtra("surveyid"));
		// The first survey opens OnlineSurveyDetail with id 1002 and the second opens
		// OnlineSurveyResult with id 1001; the screen started depends on the survey.
		tap(list, surveys.get(1));
		assertEquals("1001", next(host, OnlineSurveyResult.class).getStringExtra("surveyid"));
	}

	@Test
	public void suggestionTopicsOpenTheOneTapped() throws Exception {
		WrapFragmentActivity host = open(2, "", 0, "", "").get();
		ListView list = host.findViewById(R.id.idealevy_listview);
		TestSupport.waitFor(() -> rows(list, SuggestionListEntity.class).size() == 3);
		List<SuggestionListEntity> topics = rows(list, SuggestionListEntity.class);
		assertEquals("关于城市公共自行车服务点布局的意见征集", topics.get(0).getTitleStr());
		tap(list, topics.get(1));
		Intent detail = next(host, SuggestionDetailActivity.class);
		// The detail receives the tapped position, 1, together with the full list of three topics.
		assertEquals(1, detail.getIntExtra("position", -1));
		assertEquals(3, ((ArrayList<?>) detail.getSerializableExtra("ideaLevyList")).size());
	}

	@Test
	public void reportListOpensAReportAndAReportSentWithAPhotoTopsItOnReturn() throws Exception {
		// A user is stored through UserBlf on the application context before the screen opens, so
		// one exists when the report is sent.
		UserInfoEntity user = new UserInfoEntity();
		user.setUserId("xiaozhao");
		user.setType("0");
		new UserBlf(RuntimeEnvironment.getApplication(), null).saveUserInfo(user);
		ActivityController<WrapFragmentActivity> controller = open(6, "", 0, "", "大家的报料");
		WrapFragmentActivity host = controller.get();
		assertEquals("大家的报料", text(host, R.id.top_title_txt));
		ListView list = host.findViewById(R.id.revelation_infolist);
		TestSupport.waitFor(() -> rows(list, ReportEntity.class).size() > 0);
		List<String> ids = new ArrayList<String>();
		for (ReportEntity report : rows(list, ReportEntity.class)) {
			ids.add(report.getId());
		}
		// The rows must include reports 1 and 2 and must not include report 3.
		assertTrue(ids.contains("1") && ids.contains("2") && !ids.contains("3"));
		tap(list, rows(list, ReportEntity.class).get(0));
		Intent detail = next(host, ReportDetailActivity.class);
		// The detail receives the whole list and a position, and the entry at that position must
		// be the first row tapped.
		assertEquals(ids.get(0), ((ArrayList<ReportEntity>) detail.getSerializableExtra("revelationList"))
				.get(detail.getIntExtra("position", -1)).getId());

		// 报料类别到了之后，"我要问"带着它们打开发送页
		Intent[] asked = new Intent[1];
		// The click is repeated inside the wait. Each try takes one started intent, and the wait
		// ends on the first one whose bundle holds all three sorts.
		TestSupport.waitFor(() -> {
			host.findViewById(R.id.wantask).performClick();
			asked[0] = next(host, ReportSendActivity.class);
			return ((ArrayList<?>) asked[0].getBundleExtra("tragetBundle").getSerializable("sortList")).size() == 3;
		});
		Activity send = Robolectric.buildActivity(ReportSendActivity.class, asked[0]).setup().get();
		EditText text = send.findViewById(R.id.revelation_text);
		text.setText("小区门口井盖松动，请尽快处理");
		assertEquals("小区门口井盖松动，请尽快处理", text.getText().toString());
		((RadioGroup) send.findViewById(R.id.rg_tab)).check(2);
		// RadioGroup.check(2) selects the button whose id is 2, which the last assertion reads
		// back as classify "2". The picture button opens a popup, and its pic_open_location entry
		// starts a picker for a result.
		send.findViewById(R.id.revelation_up_img).performClick();
		send.findViewById(R.id.pic_open_location).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(send).getNextStartedActivityForResult();
		File photo = File.createTempFile("photo", ".jpg");
		photo.deleteOnExit();
		Files.write(photo.toPath(), new byte[] { 1, 2, 3 });
		// The picker is answered with the three-byte temp file, which makes the img preview
		// visible.
		shadowOf(send).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		assertEquals(View.VISIBLE, send.findViewById(R.id.img).getVisibility());
		// Moves past the double-click interval so the submit click is handled.
		TestSupport.pastDoubleClick();
		send.findViewById(R.id.top_submit_btn).performClick();
		TestSupport.waitFor(send::isFinishing);
		assertEquals("报料成功，感谢您的参与", ShadowToast.getTextOfLatestToast());

		// After pause and resume, the newest row must start with the typed text followed by
		// "<br/><img", so the photo was joined into the content.
		controller.pause().resume();
		TestSupport.waitFor(() -> rows(list, ReportEntity.class).get(0).getContent().startsWith("小区门口井盖松动，请尽快处理<br/><img"));
		assertEquals("2", rows(list, ReportEntity.class).get(0).getClassify());
	}

	@Test
	public void reportPageLoadedAfterAFailedRefreshIsAdded() throws Exception {
		ListView list = open(6, "", 0, "", "大家的报料").get().findViewById(R.id.revelation_infolist);
		TestSupport.waitFor(() -> rows(list, ReportEntity.class).size() > 0);
		// The count taken before the extra load lets the final check show that the list gained no
		// rows once there was nothing more to load.
		int shown = rows(list, ReportEntity.class).size();
		TestSupport.loadMoreAfterAFailedRefresh(list);// 最早的一条已经显示
		TestSupport.waitFor(() -> "没有更多项了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(shown, rows(list, ReportEntity.class).size());
	}

	@Test
	public void reportSendsEveryFileAttached() throws Exception {
		Activity send = reportScreen("路边的大树倒了");
		attach(send, R.id.revelation_up_img, R.id.pic_open_location, file(".jpg", 1));
		attach(send, R.id.revelation_up_img, R.id.pic_open_location, file(".jpg", 2));
		attach(send, R.id.revelation_up_audio, R.id.audio_open_system, file(".amr", 3));
		// Two pictures and one audio attached to a single report give three stored uploads.
		assertEquals(3, submit(send).size());
	}

	@Test
	public void reportAudioPickedFromAnyFolderIsSent() throws Exception {
		Activity send = reportScreen("楼下工地夜间施工");
		attach(send, R.id.revelation_up_audio, R.id.audio_open_system, file(".amr", 1));
		List<byte[]> sent = submit(send);
		assertEquals(1, sent.size());
		// The one upload matches the file's content exactly: a single byte, 1.
		assertArrayEquals(new byte[] { 1 }, sent.get(0));
	}

	@Test
	public void reportLongPressOnTheAudioRemovesTheAudioOnly() throws Exception {
		Activity send = reportScreen("公交站牌被撞歪了");
		attach(send, R.id.revelation_up_audio, R.id.audio_open_system, file(".amr", 1));
		attach(send, R.id.revelation_up_img, R.id.pic_open_location, file(".jpg", 2));
		// A long press on the audio view drops only the audio, leaving the picture with byte 2 as
		// the sole upload.
		send.findViewById(R.id.audio).performLongClick();
		List<byte[]> sent = submit(send);
		assertEquals(1, sent.size());
		assertArrayEquals(new byte[] { 2 }, sent.get(0));
	}

	@Test
	public void reportLongPressOnAnAudioThatGaveNoFileHidesIt() throws Exception {
		Activity send = reportScreen("公交站牌被撞歪了");
		// The uri is a content uri, not a file uri; a long press on the audio it gave hides
		// upfile.
		attach(send, R.id.revelation_up_audio, R.id.audio_open_system, Uri.parse("content://media/external/audio/media/7"));
		send.findViewById(R.id.audio).performLongClick();
		assertEquals(View.GONE, send.findViewById(R.id.upfile).getVisibility());
	}

	@Test
	public void reportTextReplacedByShorterTextIsKept() throws Exception {
		EditText text = reportScreen("人民路的路灯坏了").findViewById(R.id.revelation_text);
		text.setSelection(0, text.length());
		// The field is filled, fully selected and replaced with a shorter string, and must then
		// hold exactly that string.
		text.getText().replace(0, text.length(), "路灯");
		assertEquals("路灯", text.getText().toString());
	}

	/** The report send screen with one sort to choose, its text written. */
	private static Activity reportScreen(String content) {
		ReportSortsEntity sort = new ReportSortsEntity();
		sort.setClassid("1");
		sort.setClassname("城市管理");
		ArrayList<ReportSortsEntity> sorts = new ArrayList<ReportSortsEntity>();
		sorts.add(sort);
		Bundle bundle = new Bundle();
		bundle.putSerializable("sortList", sorts);
		// The intent puts the single sort list in tragetBundle, the same shape the wantask button
		// sends.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportSendActivity.class).putExtra("tragetBundle", bundle);
		Activity send = Robolectric.buildActivity(ReportSendActivity.class, intent).setup().get();
		((EditText) send.findViewById(R.id.revelation_text)).setText(content);
		return send;
	}

	/** A file of a few bytes, as a file uri. */
	private static Uri file(String suffix, int... bytes) throws Exception {
		File file = File.createTempFile("report", suffix);
		file.deleteOnExit();
		// Each int is cast to a byte and keeps only its low 8 bits; for example, 3 becomes 0x03.
		byte[] b = new byte[bytes.length];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) bytes[i];
		}
		Files.write(file.toPath(), b);
		return Uri.fromFile(file);
	}

	/** Picks uri with the picker that the button and then its popup's entry start. */
	private static void attach(Activity send, int button, int entry, Uri uri) {
		send.findViewById(button).performClick();
		send.findViewById(entry).performClick();
		// The request is taken from the shadow, and receiveResult returns RESULT_OK with the uri
		// as data for that same intent.
		ShadowActivity.IntentForResult pick = shadowOf(send).getNextStartedActivityForResult();
		shadowOf(send).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
	}

	/** Sends the report and answers the files that the server kept of it. */
	private static List<byte[]> submit(Activity send) throws Exception {
		// ReportPaths.uploads keeps entries from earlier tests in this class, so its size is taken
		// before the click.
		int before = ReportPaths.uploads.size();
		TestSupport.pastDoubleClick();
		send.findViewById(R.id.top_submit_btn).performClick();
		TestSupport.waitFor(send::isFinishing);
		List<byte[]> kept = new ArrayList<byte[]>(ReportPaths.uploads.values());
		// subList from the earlier size keeps only the entries added by this submit, in the order
		// values() gives them.
		return kept.subList(before, kept.size());
	}

	@Test
	public void blogListPagesOnAndOpensAPost() throws Exception {
		WrapFragmentActivity host = open(7, "", 1, "706", "城市发布").get();
		ListView list = host.findViewById(R.id.micro_listview);
		// The first page holds ten posts; clicking the first child of the last row's view asks for
		// more.
		TestSupport.waitFor(() -> rows(list, BlogEntity.class).size() == 10);
		assertEquals("城市发布", text(host, R.id.top_title_txt));
		// 列表末尾的"点击加载更多"
		((ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0).performClick();
		// The second request adds two posts, giving twelve. The twelfth is the one tapped, and the
		// detail intent must carry it.
		TestSupport.waitFor(() -> rows(list, BlogEntity.class).size() == 12);
		BlogEntity last = rows(list, BlogEntity.class).get(11);
		assertEquals("37600001", last.getWeiboid());
		tap(list, last);
		BlogEntity shown = (BlogEntity) next(host, BlogDetailActivity.class).getSerializableExtra("microBlogEntity");
		assertEquals("37600001", shown.getWeiboid());
	}

	@Test
	public void blogPostShowsInTheFontSizeChosen() throws Exception {
		BlogEntity post = new BlogEntity();
		post.setUsername("城市发布");
		post.setWeibotime(1412150400000L);
		post.setWeibofrom("新浪微博");
		post.setWeibosubtext("国庆假期首日请错峰出行");
		Intent intent = new Intent().putExtra("microBlogEntity", post);
		BlogDetailActivity detail = Robolectric.buildActivity(BlogDetailActivity.class, intent).setup().get();
		WebView web = detail.findViewById(R.id.content_webview);
		// The first load uses 16px. Picking item 0 in the font dialog and pressing the positive
		// button must reload the page at 20px with no 16px left.
		assertTrue(page(web).contains("font-size: 16px;'><p>国庆假期首日请错峰出行"));
		detail.findViewById(R.id.font_set).performClick();
		AlertDialog fonts = ShadowAlertDialog.getLatestAlertDialog();
		fonts.getListView().performItemClick(null, 0, 0);
		fonts.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work queued by the dialog before the page is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(page(web).contains("font-size: 20px;'><p>国庆假期首日请错峰出行"));
		assertFalse(page(web).contains("16px"));
	}

	@Test
	public void blogPostWithoutTextIsShared() throws Exception {
		BlogEntity post = new BlogEntity();
		post.setWeibosubtext(null);
		BlogDetailActivity detail = Robolectric.buildActivity(BlogDetailActivity.class,
				new Intent().putExtra("microBlogEntity", post)).setup().get();
		// performClick returns true only when a click listener ran, so the share button still
		// handles a post whose text is null.
		assertTrue(detail.findViewById(R.id.content_share).performClick());
	}

	/** The screen FragmentFactory makes for an interaction type, in the app's wrapping activity. */
	public static ActivityController<WrapFragmentActivity> open(int type, String url, int weibotype, String id, String title) {
		// setup() creates, starts and resumes an empty wrapper, and the fragment is then added to
		// main_fram.
		ActivityController<WrapFragmentActivity> controller = Robolectric.buildActivity(WrapFragmentActivity.class).setup();
		WrapFragmentActivity host = controller.get();
		host.getSupportFragmentManager().beginTransaction()
				.add(R.id.main_fram, new FragmentFactory(host, null).getByHudongtype(type, url, weibotype, id, title)).commit();
		// executePendingTransactions applies the commit at once, so the fragment's views can be
		// found as soon as open returns.
		host.getSupportFragmentManager().executePendingTransactions();
		return controller;
	}

	/** The rows of a list that hold entries of a kind (headers and footers hold none). */
	public static <T> List<T> rows(ListView list, Class<T> kind) {
		// getItemAtPosition counts header and footer positions too; isInstance skips their items,
		// including null ones, leaving only entries of the kind asked for.
		List<T> rows = new ArrayList<T>();
		for (int i = 0; i < list.getCount(); i++) {
			if (kind.isInstance(list.getItemAtPosition(i))) {
				rows.add(kind.cast(list.getItemAtPosition(i)));
			}
		}
		return rows;
	}

	public static void tap(ListView list, Object row) {
		for (int i = 0; i < list.getCount(); i++) {
			// Rows are matched by identity, so the object must come from this list's adapter. The
			// click uses the list position, including any header offset, and is made for each
			// position that matches.
			if (list.getItemAtPosition(i) == row) {
				list.performItemClick(null, i, i);
			}
		}
	}

	/** The next activity started from host, which must be of the kind expected. */
	private static Intent next(Activity host, Class<?> expected) {
		// getNextStartedActivity takes the intent off the queue, so each call reads the next one
		// started.
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String page(WebView web) {
		// Returns the HTML given to the last loadDataWithBaseURL call, which is the page the
		// detail screen last rendered.
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}
}
