/*
 * Checks the suggestion screens against the test server. SuggestionDetailActivity shows topics in
 * a pager and starts SuggestionListActivity. SuggestionCommitActivity sends a suggestion that the
 * list then shows first, and it refuses a suggestion with empty content. Each activity is built
 * straight from an intent carrying the extras it reads: the topic list and a position, or a
 * solicitation id.
 */
package com.eldero.android.product.components.interaction.suggestion.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.eldero.android.product.TestSupport;
import com.eldero.android.product.components.interaction.suggestion.model.SuggestionListEntity;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SuggestionActivitiesTest {

	@BeforeClass
	public static void server() {
		TestSupport.server();
	}

	/**
	 * Builds a topic with only an id and a state; the topic text checked later must come from the
	 * server, and state "2" is what the ended-topic check relies on.
	 */
	private static SuggestionListEntity topic(String id, String state) {
		SuggestionListEntity entity = new SuggestionListEntity();
		entity.setSolicitationID(id);
		entity.setState(state);
		return entity;
	}

	/** The text of the first page of the pager whose content has arrived, or null. */
	private static String shownContent(ViewGroup pager) {
		// Pager children are treated as WebViews, and pages not yet loaded have no last load and
		// are skipped, so the first loaded page is returned, which need not be the current one.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (shadowOf((WebView) pager.getChildAt(i)).getLastLoadDataWithBaseURL() != null) {
				return shadowOf((WebView) pager.getChildAt(i)).getLastLoadDataWithBaseURL().data;
			}
		}
		return null;
	}

	@Test
	public void detailShowsTheTopicAndOpensItsSuggestions() throws Exception {
		ArrayList<SuggestionListEntity> topics = new ArrayList<SuggestionListEntity>();
		topics.add(topic("10563", "1"));
		topics.add(topic("10561", "2"));
		// The detail screen reads the topics under "ideaLevyList" and starts at the index under
		// "position".
		Intent intent = new Intent().putExtra("ideaLevyList", topics).putExtra("position", 0);
		SuggestionDetailActivity detail = Robolectric.buildActivity(SuggestionDetailActivity.class, intent).setup().get();
		final ViewGroup pager = (ViewGroup) detail.findViewById(R.id.content_viewpager);
		// Both checks are needed because the content stays null until some page has loaded.
		TestSupport.waitFor(() -> shownContent(pager) != null && shownContent(pager).contains("公共自行车服务点布局"));

		detail.findViewById(R.id.idealevy_idealist).performClick();
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals(SuggestionListActivity.class.getName(), next.getComponent().getClassName());
		// The suggestions screen receives the id of the topic at position 0, the one being shown.
		assertEquals("10563", next.getStringExtra("solicitationId"));

		// a topic whose collecting has ended takes no more suggestions
		((android.support.v4.view.ViewPager) pager).setCurrentItem(1);
		assertEquals(View.GONE, detail.findViewById(R.id.idealevy_commit).getVisibility());
	}

	@Test
	public void committedSuggestionIsListedFirst() throws Exception {
		// The same intent later opens the list, so the list shows the topic the suggestion was
		// sent to.
		Intent intent = new Intent().putExtra("solicitationId", "10562");
		SuggestionCommitActivity commit = Robolectric.buildActivity(SuggestionCommitActivity.class, intent).setup().get();
		((EditText) commit.findViewById(R.id.commit_title)).setText("增设景区公共厕所");
		((EditText) commit.findViewById(R.id.commit_name)).setText("赵六");
		((EditText) commit.findViewById(R.id.commit_email)).setText("zhao@example.com");
		((EditText) commit.findViewById(R.id.commit_content)).setText("节假日游客多，厕所排队时间长。");
		commit.findViewById(R.id.top_submit_btn).performClick();
		// Waits for the success toast before opening the list, so the new suggestion is already on
		// the server when the list loads.
		TestSupport.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));

		SuggestionListActivity list = Robolectric.buildActivity(SuggestionListActivity.class, intent).setup().get();
		ListView listView = (ListView) list.findViewById(R.id.idealevy_listview);
		// The list view's adapter wraps the real rows together with header and footer views, so
		// counts and items are read from the wrapped adapter.
		final HeaderViewListAdapter rows = (HeaderViewListAdapter) listView.getAdapter();
		// Three rows: the new suggestion plus the two the topic already had.
		TestSupport.waitFor(() -> rows.getWrappedAdapter().getCount() == 3);
		SuggestionListEntity newest = (SuggestionListEntity) rows.getWrappedAdapter().getItem(0);
		assertEquals("增设景区公共厕所", newest.getTitleName());
		assertEquals("赵六", newest.getPersonName());
		assertEquals("加强旅游基础设施建设", ((SuggestionListEntity) rows.getWrappedAdapter().getItem(1)).getTitleName());
	}

	@Test
	public void emptySuggestionIsNotSent() throws Exception {
		Intent intent = new Intent().putExtra("solicitationId", "10563");
		SuggestionCommitActivity commit = Robolectric.buildActivity(SuggestionCommitActivity.class, intent).setup().get();
		((EditText) commit.findViewById(R.id.commit_title)).setText("标题");
		((EditText) commit.findViewById(R.id.commit_name)).setText("钱七");
		((EditText) commit.findViewById(R.id.commit_email)).setText("qian@example.com");
		commit.findViewById(R.id.top_submit_btn).performClick();
		// The toast is checked right after the click with no wait, so the empty-content refusal
		// happens without a server round trip.
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
	}
}
