/*
 * Checks three parts of the settings screen. The font-size choice is stored in the "jmport"
 * preferences and shown by label colour. The cache size is measured from a file and then cleared.
 * Three entries each start another screen.
 */
package com.eldero.android.product.application.control.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.widget.TextView;

import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.FileUtil;
import com.eldero.android.product.TestSupport;
import com.eldero.sdgzt.jmportal.activity.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	@Test
	public void chosenFontSizeIsKeptAndMarked() {
		SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
		TextView zhong = a.findViewById(R.id.zhong);
		TextView da = a.findViewById(R.id.da);
		// The middle size starts out marked: the marked label is white and the others use the blue
		// #1E6FD9.
		assertEquals(Color.WHITE, zhong.getCurrentTextColor());
		da.performClick();
		// The getInt default of 1 means this passes only if tapping the large size actually wrote
		// 0.
		assertEquals(0, a.getSharedPreferences("jmport", 0).getInt("font_pos", 1));
		assertEquals(Color.WHITE, da.getCurrentTextColor());
		assertEquals(Color.parseColor("#1E6FD9"), zhong.getCurrentTextColor());
	}

	@Test
	public void cacheIsMeasuredThenCleared() throws Exception {
		// Writes 2048 'x' characters, one byte each, which the screen must show as 2048 / 1024 =
		// 2.00KB with two decimals.
		FileUtil.saveTxtFile(new String(new char[2048]).replace('\0', 'x'), Constant.SYSTEM_INFOPICPATH, "pic.txt");
		SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
		final TextView size = a.findViewById(R.id.cache_size);
		TestSupport.waitFor(() -> "2.00KB".equals(size.getText().toString()));
		a.findViewById(R.id.clear_btn).performClick();
		// An empty size label marks a finished clear, and the file must be gone by then.
		TestSupport.waitFor(() -> size.getText().length() == 0);
		assertFalse(new File(Constant.SYSTEM_INFOPICPATH, "pic.txt").exists());
		// A second tap, with nothing left to clear, only shows the cache-cleared toast.
		a.findViewById(R.id.clear_btn).performClick();
		assertEquals("缓存已清空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void entriesOpenAboutHelpAndBinding() {
		SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
		a.findViewById(R.id.version_btn).performClick();
		// getNextStartedActivity removes the intent it returns, so each assertion sees only the
		// screen the tap just before started.
		assertEquals(AboutUs.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.helpguid_btn).performClick();
		assertEquals(HelpGuidActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.bind_btn).performClick();
		assertEquals(SocialAccountBindActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
