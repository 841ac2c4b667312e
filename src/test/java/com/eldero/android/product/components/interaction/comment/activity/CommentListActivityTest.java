/*
 * Opens the comment list of a seeded article against the local test server. The tests check that
 * comments load, that a posted comment shows at the top, and that the write dialog refuses blank
 * and emoji input. Helpers build the screen, read its first data row, open the write dialog and
 * tap its send button. They rely on the dialog just opened being the latest AlertDialog that
 * Robolectric tracks.
 */
package com.eldero.android.product.components.interaction.comment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.eldero.android.platform.widget.pullToRefresh.SingleLayoutListView;
import com.eldero.android.product.TestSupport;
import com.eldero.android.product.components.interaction.comment.model.CommentListEntity;
import com.eldero.sdgzt.jmportal.activity.R;


import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommentListActivityTest {

	/**
	 * Set by open(), which every test calls first.
	 */
	private CommentListActivity activity;
	private SingleLayoutListView list;

	@BeforeClass
	public static void server() {
		TestSupport.server();
	}

	/** The comment list of the seeded article, as the article screen opens it. */
	private void open() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class);
		intent.putExtra("titleid", "10101").putExtra("resourceid", "101").putExtra("ctype", "1");
		activity = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
		list = (SingleLayoutListView) activity.findViewById(R.id.comment_list);
		// Header and footer views count as items, so the wait ends only once at least one comment
		// row has arrived.
		TestSupport.waitFor(() -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
	}

	private String newest() {
		// Reads the first row after the headers, which the tests take as the newest comment.
		return ((CommentListEntity) list.getItemAtPosition(list.getHeaderViewsCount())).getContext();
	}

	private EditText writeDialog() {
		activity.findViewById(R.id.comment_write_linear).performClick();
		// Tapping the write area opens the dialog, and the edit field is looked up in the latest
		// dialog.
		return (EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.comment_edit);
	}

	/**
	 * Taps send once a tap counts again: the app ignores a tap within 500 ms of the last one, and
	 * the last one may be another test's, on a clock each test restarts.
	 */
	private AlertDialog send() {
		TestSupport.pastDoubleClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.findViewById(R.id.submit).performClick();
		return dialog;
	}

	@Test
	public void listsTheCommentsAndAPostedOneReadsBack() throws Exception {
		open();
		assertEquals("这条新闻很有用。", newest());
		writeDialog().setText("城市越来越好了");
		AlertDialog dialog = send();
		// The wait ends once the list has reloaded with the posted comment on top. After a
		// successful post the dialog is expected to be closed.
		TestSupport.waitFor(() -> "城市越来越好了".equals(newest()));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void emptyCommentIsNotSent() throws Exception {
		open();
		EditText edit = writeDialog();
		send();
		assertEquals(activity.getString(R.string.comment_toast_one), ShadowToast.getTextOfLatestToast());
		// Two spaces make the text non-empty but blank, which gets a different toast than the
		// empty field, and the dialog must still be open.
		edit.append(" ");
		edit.append(" ");
		// send() waits out the double-tap window again, so this second tap is not ignored.
		AlertDialog dialog = send();
		assertEquals(activity.getString(R.string.comment_toast_two), ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
	}

	@Test
	public void emojiIsRefused() throws Exception {
		open();
		EditText edit = writeDialog();
		edit.setText("你好");
		// This surrogate pair is one character outside the Basic Multilingual Plane. The field
		// must drop it and keep the earlier text.
		edit.append("\uD83D\uDE00");
		assertEquals("你好", edit.getText().toString());
		assertEquals(activity.getString(R.string.comment_nosupport_emoji), ShadowToast.getTextOfLatestToast());
	}
}
