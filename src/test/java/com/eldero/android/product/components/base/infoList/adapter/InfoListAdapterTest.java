/*
 * Builds one entry per list style from 1 to 9 and asks InfoListAdapter for each row without a
 * recycled view, checking that every row shows its own title. Each entry is info type "5" with a
 * timestamp and two picture URLs.
 */
package com.eldero.android.product.components.base.infoList.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.eldero.android.product.components.base.infoList.model.InfoListEntity;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoListAdapterTest {

	@Test
	public void everyListStyleShowsItsRow() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ArrayList<InfoListEntity> list = new ArrayList<InfoListEntity>();
		// listType is a string, so the loop counter is appended to "" to convert it.
		for (int style = 1; style <= 9; style++) {
			InfoListEntity entry = new InfoListEntity();
			entry.setInfotitle("style " + style);
			entry.setListType(style + "");
			entry.setInfoType("5");
			entry.setTime("1717200000000");
			// Two picture URLs separated by a comma, for the styles that show more than one
			// picture.
			entry.setImageurl("http://api.portal.example/pic/a.png,http://api.portal.example/pic/b.png");
			list.add(entry);
		}
		InfoListAdapter adapter = new InfoListAdapter(list, activity);
		FrameLayout parent = new FrameLayout(activity);
		for (int i = 0; i < list.size(); i++) {
			// A null convertView makes the adapter build a fresh row for each position.
			View row = adapter.getView(i, null, parent);
			// Index 6, style 7, puts its title in infolist_item_first_text instead of
			// infolist_item_title.
			int title = i == 6 ? R.id.infolist_item_first_text : R.id.infolist_item_title;
			assertEquals("style " + (i + 1), ((TextView) row.findViewById(title)).getText().toString());
			// Index 1 is style 2, checked for how it shows info type "5".
			if (i == 1) {
				// a link shows its type icon in place of the time
				assertEquals(View.VISIBLE, row.findViewById(R.id.infotype_icon).getVisibility());
				assertEquals(View.GONE, row.findViewById(R.id.infolist_item_time).getVisibility());
			}
		}
	}
}
