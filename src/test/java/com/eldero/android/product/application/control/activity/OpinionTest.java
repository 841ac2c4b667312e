/*
 * Drives the feedback screen against the test server, started once for the class, whose
 * SettingsPaths.opinions list records each posted feedback. One test posts text and a contact and
 * expects the new entry at the top with the input cleared. One sends blank text and expects a
 * toast and no new server entry. One types an emoji and expects it to be removed. The list adds
 * header views around its adapter, so rows are read from the wrapped adapter.
 */
package com.eldero.android.product.application.control.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.product.TestSupport;
import com.eldero.sdgzt.jmportal.activity.R;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.SettingsPaths;

@RunWith(RobolectricTestRunner.class)
public class OpinionTest {

	@BeforeClass
	public static void server() {
		TestSupport.server();
	}

	private static ListAdapter rows(Opinion a) {
		return ((HeaderViewListAdapter) ((ListView) a.findViewById(R.id.infolist)).getAdapter()).getWrappedAdapter();
	}

	/**
	 * Builds a new view for the given row each time, so the text reflects the adapter's current
	 * data.
	 */
	private static String content(Opinion a, int row) {
		View view = rows(a).getView(row, null, null);
		return ((TextView) view.findViewById(R.id.opinionlist_item_content)).getText().toString();
	}

	@Test
	public void postedFeedbackIsListedFirst() throws Exception {
		final Opinion a = Robolectric.buildActivity(Opinion.class).setup().get();
		// Waits for the first load, so the count taken next is a real baseline; otherwise the
		// posted row could be counted as part of the load.
		TestSupport.waitFor(() -> rows(a).getCount() > 0);
		int before = rows(a).getCount();
		((EditText) a.findViewById(R.id.et_opinion)).setText("希望开通夜间公交查询");
		((EditText) a.findViewById(R.id.et_contact)).setText("13900001111");
		a.findViewById(R.id.btn_submit).performClick();
		TestSupport.waitFor(() -> rows(a).getCount() == before + 1);
		// The listed content starts with two full-width spaces that the screen adds before the
		// text, and the new entry is at position 0.
		assertEquals("　　希望开通夜间公交查询", content(a, 0));
		assertEquals("", ((EditText) a.findViewById(R.id.et_opinion)).getText().toString());
		// The server keeps submissions in arrival order, so the last one is this test's, and it
		// must carry the contact field as well.
		JSONObject kept = SettingsPaths.opinions.get(SettingsPaths.opinions.size() - 1);
		assertEquals("13900001111", kept.getString("contact"));
	}

	@Test
	public void emptyFeedbackIsNotSent() {
		// Counted before the screen opens; blank input must leave this number unchanged.
		int kept = SettingsPaths.opinions.size();
		Opinion a = Robolectric.buildActivity(Opinion.class).setup().get();
		((EditText) a.findViewById(R.id.et_opinion)).setText("   ");
		a.findViewById(R.id.btn_submit).performClick();
		// Text of only spaces counts as empty and gets the "no content entered" toast.
		assertEquals("您还没有输入内容", ShadowToast.getTextOfLatestToast());
		assertEquals(kept, SettingsPaths.opinions.size());
	}

	@Test
	public void emojiIsRefused() {
		Opinion a = Robolectric.buildActivity(Opinion.class).setup().get();
		EditText et = a.findViewById(R.id.et_opinion);
		et.setText("好");
		et.setSelection(1);
		et.append("\uD83D\uDE00");
		assertEquals("好", et.getText().toString());
		assertEquals("不支持表情输入", ShadowToast.getTextOfLatestToast());
		// a pasted word over a longer selection is checked by itself
		et.setText("好好学习天天向上");
		et.setSelection(2, 8);
		// Replacing six selected characters with a two-character word leaves "好好工作", so plain text
		// that replaces a selection is still let through.
		et.getText().replace(2, 8, "工作");
		assertEquals("好好工作", et.getText().toString());
	}
}
