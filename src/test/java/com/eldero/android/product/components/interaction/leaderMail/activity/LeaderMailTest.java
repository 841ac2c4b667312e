/*
 * Exercises the leader mailbox screens against the local test server. It covers the public list, a
 * letter with its reply, search, login, choosing a department, writing with picture and recording
 * attachments, phone code verification, query and evaluation, and the parser's handling of error
 * answers. State is shared through the "user" preferences, which login writes and the write tests
 * preset, and through the app database that holds letters saved after sending. Tests also read the
 * server's records (LeaderMailPaths.letters and texts, ReportPaths.uploads) to see what was
 * actually sent. Helpers build a filled-in write screen, open the recorder, reach the code screen
 * once a code is texted, and read list titles.
 */
package com.eldero.android.product.components.interaction.leaderMail.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.eldero.android.product.TestSupport;
import com.eldero.android.product.components.interaction.leaderMail.model.LeaderMailBlf;
import com.eldero.android.product.components.interaction.leaderMail.model.LeaderMailBuMenEntity;
import com.eldero.android.product.components.interaction.leaderMail.model.LeaderMailFileEntity;
import com.eldero.android.product.components.interaction.leaderMail.model.ParserHuDongPlatform;
import com.eldero.android.product.view.SubmitChooseDialog;
import com.eldero.sdgzt.jmportal.activity.R;
import com.lidroid.xutils.DbUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.LeaderMailPaths;
import server.PortalServer;
import server.ReportPaths;

@RunWith(RobolectricTestRunner.class)
public class LeaderMailTest {

	@BeforeClass
	public static void server() {
		TestSupport.server();
	}

	@Test
	public void listShowsPublicLettersAndOpensOne() throws Exception {
		LeaderMailList list = Robolectric.buildActivity(LeaderMailList.class).setup().get();
		ListView view = list.findViewById(R.id.leadermailbox_infolist);
		TestSupport.waitFor(() -> view.getAdapter() != null);
		ArrayList<String> titles = titles(view);
		// One seeded title must be listed and another must not, so the list is filtered rather
		// than showing every letter.
		assertTrue(titles.contains("幸福小区路灯损坏"));
		assertFalse(titles.contains("孩子入学学区咨询"));
		// Position 1 is the first letter because row 0 is the header, which is why the extra is
		// compared with titles.get(0).
		view.performItemClick(null, 1, 1);
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(LeaderMailContent.class.getName(), next.getComponent().getClassName());
		assertEquals(titles.get(0), ((LeaderMailFileEntity) next.getSerializableExtra("entity")).getFileTitle());
	}

	@Test
	public void contentShowsLetterAndReply() throws Exception {
		LeaderMailContent content = Robolectric.buildActivity(LeaderMailContent.class, entity("1001")).setup().get();
		// The letter's page arrives as HTML through loadDataWithBaseURL, and the reply text must
		// be part of it.
		assertTrue(waitForPage(content).contains("已于3月4日更换"));
		content.findViewById(R.id.btn_evaluate).performClick();
		// The evaluate button passes the letter's id on as transactid.
		assertEquals("1001", shadowOf(content).getNextStartedActivity().getStringExtra("transactid"));
	}

	@Test
	public void searchFindsByTitle() throws Exception {
		LeaderMailSearch search = Robolectric.buildActivity(LeaderMailSearch.class).setup().get();
		((EditText) search.findViewById(R.id.et_searchcontent)).setText("公交");
		search.findViewById(R.id.chaxun).performClick();
		ListView view = search.findViewById(R.id.leadermailbox_list);
		TestSupport.waitFor(() -> titles(view).size() > 0);
		// Only the one title containing the search word comes back.
		assertEquals("[建议增开夜间公交线路]", titles(view).toString());
	}

	@Test
	public void loginKeepsTheUser() throws Exception {
		LeaderMailLogin login = Robolectric.buildActivity(LeaderMailLogin.class).setup().get();
		((EditText) login.findViewById(R.id.login_id_input)).setText("zhangsan");
		((EditText) login.findViewById(R.id.login_password_input)).setText("123456");
		login.findViewById(R.id.login_btn).performClick();
		// The screen closes itself after a successful login, and by then the user id must be
		// stored in the "user" preferences.
		TestSupport.waitFor(login::isFinishing);
		assertEquals("u1", user().getString("userId", ""));
	}

	@Test
	public void choosingADepartmentOpensTheLetter() throws Exception {
		final ArrayList<LeaderMailBuMenEntity> departments = new ArrayList<LeaderMailBuMenEntity>();
		Activity host = Robolectric.setupActivity(Activity.class);
		// The callback returns addAll's result, so the message counts as handled once departments
		// were added.
		new LeaderMailBlf(host, new Handler(Looper.getMainLooper(), msg -> departments.addAll((ArrayList) msg.obj))).getBuMenList();
		TestSupport.waitFor(() -> departments.size() > 0);
		Intent intent = new Intent().putExtra("buMenEntities", departments);
		LeaderMailXuanzebumen choose = Robolectric.buildActivity(LeaderMailXuanzebumen.class, intent).setup().get();
		ListView view = choose.findViewById(R.id.consult_list);
		assertEquals(3, view.getCount());
		view.performItemClick(null, 1, 1);
		// The row at position 1 carries group id 12, which the next screen receives as groupId.
		assertEquals("12", shadowOf(choose).getNextStartedActivity().getStringExtra("groupId"));
	}

	@Test
	public void userWritesAPrivateLetterAndSeesItInTheList() throws Exception {
		// Presetting a logged-in user lets the letter be sent without the phone code screen; the
		// next test's write screen submits directly too.
		user().edit().putString("userId", "u1").putString("loginId", "zhangsan").commit();
		LeaderMailWrite write = write("11", "路口红绿灯时间太短&无左转灯");
		// Taps gongkai_btn2 before sending.
		write.findViewById(R.id.gongkai_btn2).performClick();
		write.findViewById(R.id.top_submit_btn).performClick();
		// Only the prefix is matched, so whatever the success toast adds after it does not matter.
		TestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("提交成功"));
		Intent intent = new Intent().putExtra("logpwd", "123456");
		ListView view = Robolectric.buildActivity(LeaderMailList.class, intent).setup().get().findViewById(R.id.leadermailbox_infolist);
		TestSupport.waitFor(() -> view.getAdapter() != null);
		// The new letter is first in the list opened with the password, and the & in its title
		// must come back exactly as typed.
		assertEquals("路口红绿灯时间太短&无左转灯", titles(view).get(0));
	}

	@Test
	public void pictureFromTheAlbumIsUploadedAndSentWithTheLetter() throws Exception {
		user().edit().putString("userId", "u1").putString("loginId", "zhangsan").commit();
		LeaderMailWrite write = write("11", "附图");
		write.findViewById(R.id.image_up_rl).performClick();
		// The attachment dialog's second choice opens the album, answered below with a three-byte
		// temp file.
		ShadowDialog.getLatestDialog().findViewById(R.id.choose_second).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(write).getNextStartedActivityForResult();
		assertEquals(SubmitChooseDialog.IMAGE_CODE, pick.requestCode);
		File picture = File.createTempFile("pic", ".png");
		picture.deleteOnExit();
		Files.write(picture.toPath(), new byte[] { 1, 2, 3 });
		shadowOf(write).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		// The picture view shows as soon as the result arrives, while the upload runs on until its
		// toast.
		assertEquals(View.VISIBLE, write.findViewById(R.id.picture).getVisibility());
		TestSupport.waitFor(() -> "附件上传成功".equals(ShadowToast.getTextOfLatestToast()));
		write.findViewById(R.id.top_submit_btn).performClick();
		TestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("提交成功"));
		JSONArray letters = LeaderMailPaths.letters();
		// The letter the server stored last is this one; its filepath is split on commas, and
		// exactly one path must point at the uploaded bytes.
		String[] paths = letters.getJSONObject(letters.length() - 1).getString("filepath").split(",");
		assertEquals(1, paths.length);
		assertArrayEquals(new byte[] { 1, 2, 3 }, ReportPaths.uploads.get(paths[0]));
	}

	@Test
	public void recordingFromAnyFolderIsUploaded() throws Exception {
		LeaderMailWrite write = write("11", "录音");
		ShadowActivity.IntentForResult record = record(write);
		// The recording comes from the system temp folder, not from any folder the app creates.
		File recording = File.createTempFile("rec", ".mp3");
		recording.deleteOnExit();
		Files.write(recording.toPath(), new byte[] { 4, 5, 6 });
		shadowOf(write).receiveResult(record.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(recording)));
		TestSupport.waitFor(() -> "附件上传成功".equals(ShadowToast.getTextOfLatestToast()));
		ArrayList<byte[]> uploads = new ArrayList<byte[]>(ReportPaths.uploads.values());
		assertArrayEquals(new byte[] { 4, 5, 6 }, uploads.get(uploads.size() - 1));
	}

	@Test
	public void recorderWithoutAnswerLeavesTheLetter() throws Exception {
		LeaderMailWrite write = write("11", "录音");
		// The recorder answers OK but with no data, so no recording is attached and the audio view
		// stays hidden.
		shadowOf(write).receiveResult(record(write).intent, Activity.RESULT_OK, new Intent());
		assertEquals(View.GONE, write.findViewById(R.id.audio).getVisibility());
	}

	@Test
	public void numberBeginningWith17GoesOnToTheCode() throws Exception {
		LeaderMailWrite write = write("12", "新号段");
		((EditText) write.findViewById(R.id.et_phone)).setText("17712345678");
		write.findViewById(R.id.top_submit_btn).performClick();
		Activity verify = Robolectric.buildActivity(LeaderMailyanzheng.class, shadowOf(write).getNextStartedActivity()).setup().get();
		verify.findViewById(R.id.start_yanzheng).performClick();
		// The verification screen hands the phone number on to the code screen.
		assertEquals("17712345678", shadowOf(verify).getNextStartedActivity().getStringExtra("phone"));
	}

	@Test
	public void verifiedLetterIsFoundByItsCode() throws Exception {
		LeaderMailWrite write = write("12", "楼道堆放杂物");
		write.findViewById(R.id.top_submit_btn).performClick();
		Activity verify = Robolectric.buildActivity(LeaderMailyanzheng.class, shadowOf(write).getNextStartedActivity()).setup().get();
		verify.findViewById(R.id.start_yanzheng).performClick();
		Activity code = codeScreen(shadowOf(verify).getNextStartedActivity());
		// The server keeps the code it texted per number. The toast must not show it, so the code
		// reaches the user only by text.
		String sent = LeaderMailPaths.texts.get("13912345678");
		assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()).contains(sent));
		((EditText) code.findViewById(R.id.my_phonecode)).setText(sent);
		code.findViewById(R.id.start_yanzheng).performClick();
		TestSupport.waitFor(code::isFinishing);
		// A correct code closes the code screen, and the write screen is expected to be finishing
		// as well.
		assertTrue(write.isFinishing());

		LeaderMailChaxun chaxun = Robolectric.buildActivity(LeaderMailChaxun.class).setup().get();
		ListView saved = chaxun.findViewById(R.id.leadermailbox_chaxunlist);
		// The verified letter was saved locally, so the query screen lists exactly one entry.
		// Tapping it fills in its number and code for the query.
		assertEquals(1, saved.getCount());
		saved.performItemClick(null, 0, 0);
		chaxun.findViewById(R.id.chaxun).performClick();
		TestSupport.waitFor(() -> shadowOf(chaxun).peekNextStartedActivity() != null);
		assertTrue(shadowOf(chaxun).getNextStartedActivity().getStringExtra("content").contains("楼道堆放杂物"));
	}

	@Test
	public void queryEvaluateAndReadTheEvaluationBack() throws Exception {
		Intent intent = new Intent().putExtra("from", "chaxun").putExtra("mailnumber", "LD20240003").putExtra("querycode", "5190");
		LeaderMailEvaluate evaluate = Robolectric.buildActivity(LeaderMailEvaluate.class, intent).setup().get();
		evaluate.findViewById(R.id.tijiao).performClick();
		// Submitting before any choice is refused with this toast.
		assertEquals("您还没有评价，无法提交", ShadowToast.getTextOfLatestToast());
		evaluate.findViewById(R.id.radiobutton1).performClick();
		evaluate.findViewById(R.id.tijiao).performClick();
		TestSupport.waitFor(evaluate::isFinishing);

		LeaderMailChaxun chaxun = Robolectric.buildActivity(LeaderMailChaxun.class).setup().get();
		((EditText) chaxun.findViewById(R.id.et_searchnum1)).setText("LD20240003");
		((EditText) chaxun.findViewById(R.id.et_searchnum2)).setText("5190");
		chaxun.findViewById(R.id.chaxun).performClick();
		TestSupport.waitFor(() -> shadowOf(chaxun).peekNextStartedActivity() != null);
		String content = shadowOf(chaxun).getNextStartedActivity().getStringExtra("content");
		// The query reply must hold the letter's content and the evaluation just given, which the
		// first radio button's choice reads back as 满意.
		assertTrue(content.contains("实验小学学区") && content.contains("评价：满意"));
	}

	@Test
	public void writeNeedsTitleAndContent() throws Exception {
		LeaderMailWrite write = write("11", "");
		write.findViewById(R.id.top_submit_btn).performClick();
		// Checks run in order: the empty title is refused first, then the empty content once a
		// title is set, and neither starts another screen.
		assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
		((EditText) write.findViewById(R.id.et_biaoti)).setText("标题");
		((EditText) write.findViewById(R.id.et_content)).setText("");
		write.findViewById(R.id.top_submit_btn).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(write).getNextStartedActivity());
	}

	@Test
	public void wrongCodeIsRefused() throws Exception {
		Bundle bundle = new Bundle();
		bundle.putString("groupid", "11");
		Intent intent = new Intent().putExtra("phone", "13912345678").putExtra("bundle", bundle);
		Activity code = codeScreen(intent);
		int kept = LeaderMailPaths.letters().length();
		((EditText) code.findViewById(R.id.my_phonecode)).setText("000000");
		code.findViewById(R.id.start_yanzheng).performClick();
		TestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(code.isFinishing());
		// A refused code must leave the server's letter count unchanged and save nothing locally.
		assertEquals(kept, LeaderMailPaths.letters().length());
		ListView saved = Robolectric.buildActivity(LeaderMailChaxun.class).setup().get().findViewById(R.id.leadermailbox_chaxunlist);
		// The zero count holds only if no saved letter from an earlier test remains in the app
		// database.
		assertEquals(0, saved.getCount());
	}

	@Test
	public void lostServerWhileSendingIsShown() throws Exception {
		Bundle bundle = new Bundle();
		bundle.putString("groupid", "11");
		Activity code = codeScreen(new Intent().putExtra("phone", "13912345678").putExtra("bundle", bundle));
		((EditText) code.findViewById(R.id.my_phonecode)).setText(LeaderMailPaths.texts.get("13912345678"));
		// The server is stopped after the code was texted but before the tap, so only the send
		// itself fails.
		PortalServer.stop();
		try {
			code.findViewById(R.id.start_yanzheng).performClick();
			String badNet = code.getString(R.string.bad_net);
			TestSupport.waitFor(() -> badNet.equals(ShadowToast.getTextOfLatestToast()));
			// The network failure must show its toast and close the latest dialog rather than
			// leave it open.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			TestSupport.server();
		}
	}

	@Test
	public void departmentsAfterAnErrorAnswerAreTaken() throws Exception {
		ParserHuDongPlatform parser = parser();
		// An error answer comes first; the later well-formed list must still be parsed rather than
		// lost.
		parser.getBuMenList("{\"errorCode\":\"1\",\"errorMsg\":\"该信箱未设受理部门\"}");
		ArrayList<LeaderMailBuMenEntity> departments = parser.getBuMenList("{\"group\":[{\"groupid\":\"12\",\"groupname\":\"城管局\"}]}");
		assertEquals("12", departments.get(0).getGroupId());
	}

	@Test
	public void sentLetterAfterAnErrorAnswerIsKept() throws Exception {
		ParserHuDongPlatform parser = parser();
		parser.parserSubmitFile("{\"errorCode\":\"1\",\"errorMsg\":\"系统繁忙\"}");
		// After an error answer, a success answer carrying a number and query code must still be
		// saved to the database the query screen reads.
		parser.parserSubmitFile("{\"result\":\"success\",\"message\":\"提交成功\",\"transactno\":\"LD20260099\",\"querycode\":\"1234\"}");
		ListView saved = Robolectric.buildActivity(LeaderMailChaxun.class).setup().get().findViewById(R.id.leadermailbox_chaxunlist);
		assertEquals(1, saved.getCount());
	}

	@Test
	public void letterWithoutDepartmentIsRefused() throws Exception {
		user().edit().putString("userId", "u1").commit();
		// A user is set so that the missing department, a null groupId, is the only reason for the
		// refusal.
		write(null, "没有选部门").findViewById(R.id.top_submit_btn).performClick();
		TestSupport.waitFor(() -> "请选择受理部门".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The write screen for a department, filled in with a title and the rest of the form. */
	private static LeaderMailWrite write(String groupId, String title) {
		// groupId may be null, which puts no department on the screen. The phone number set here
		// is the one whose texted code the verification tests look up.
		LeaderMailWrite write = Robolectric.buildActivity(LeaderMailWrite.class, new Intent().putExtra("groupId", groupId)).setup().get();
		((EditText) write.findViewById(R.id.et_biaoti)).setText(title);
		((EditText) write.findViewById(R.id.et_name)).setText("赵六");
		((EditText) write.findViewById(R.id.et_phone)).setText("13912345678");
		((EditText) write.findViewById(R.id.et_content)).setText("请有关部门处理");
		return write;
	}

	/** Opens the recorder from the write screen: the request it answers. */
	private static ShadowActivity.IntentForResult record(LeaderMailWrite write) {
		write.findViewById(R.id.voice_up_rl).performClick();
		// The attachment dialog's first choice opens the recorder; the request returned is the one
		// a result must answer.
		ShadowDialog.getLatestDialog().findViewById(R.id.choose_first).performClick();
		return shadowOf(write).getNextStartedActivityForResult();
	}

	/** The parser the write screen's requests use, on the app's database. */
	private static ParserHuDongPlatform parser() {
		// Uses the same database name the screens read, so rows the parser saves show up in the
		// query screen's list.
		return new ParserHuDongPlatform(DbUtils.create(RuntimeEnvironment.getApplication(), "jmportal.db", 1, null));
	}

	/** The code screen once the server has texted the code (the app shows the server's message). */
	private static Activity codeScreen(Intent intent) throws Exception {
		Activity code = Robolectric.buildActivity(LeaderMialyanzhengtwo.class, intent).setup().get();
		// Only the toast prefix is matched; the rest of the server's message is not checked.
		TestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("验证码已发送至"));
		return code;
	}

	private static String waitForPage(Activity activity) throws Exception {
		WebView web = activity.findViewById(R.id.file_content);
		TestSupport.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		// Returns the HTML last given to the web view, once there is any.
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	private static Intent entity(String id) {
		LeaderMailFileEntity entity = new LeaderMailFileEntity();
		// Only the id is set, and it travels under the same "entity" key the list passes to the
		// content screen.
		entity.setFileId(id);
		return new Intent().putExtra("entity", entity);
	}

	/** Titles shown by a letter list (its first row is the list's header). */
	private static ArrayList<String> titles(ListView view) {
		ArrayList<String> titles = new ArrayList<String>();
		for (int i = 0; i < view.getCount(); i++) {
			Object item = view.getItemAtPosition(i);
			// Rows that are not letters, such as the header, are skipped: on a list of header plus
			// two letters this returns two titles.
			if (item instanceof LeaderMailFileEntity) {
				titles.add(((LeaderMailFileEntity) item).getFileTitle());
			}
		}
		return titles;
	}

	private static SharedPreferences user() {
		// The same preferences file that login writes and the write screen reads.
		return RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
	}
}
