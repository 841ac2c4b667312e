/*
 * Robolectric tests of the vehicle violation flow. CarInfomation picks a city and a car type, and
 * CarBreakSearch takes the plate and engine number and starts CarBreakResult. CarBreakResult lists
 * the violations, records the plate and count in the "carbreak" preferences, and opens
 * CarBreakContent for a clicked item. Each activity is built from the intent its predecessor
 * started, so the tests run in the order the user would. A city's requirements reach
 * CarBreakSearch as the string extras engine, engineno, classa and classano.
 */
package com.eldero.android.product.components.traffic.vehicleViolation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import com.eldero.android.product.TestSupport;
import com.eldero.sdgzt.jmportal.activity.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CarBreakTest {

	@BeforeClass
	public static void server() {
		TestSupport.server();
	}

	@Test
	public void addingACarChoosesCityAndTypeThenAsksForItsNumbers() throws Exception {
		CarInfomation info = Robolectric.buildActivity(CarInfomation.class).setup().get();
		info.findViewById(R.id.btn_next).performClick();
		// Clicking next with no city chosen only shows a toast, so the city and type have to be
		// picked before the second click can start CarBreakSearch.
		assertEquals("请选择查询城市", ShadowToast.getTextOfLatestToast());

		choose(info, R.id.car_city, 0); // 江苏
		// The city choice takes two dialogs: choose() picks the province, and the dialog that
		// opens after it lists that province's cities.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 南京
		choose(info, R.id.car_type, 1);
		assertEquals("南京", text(info, R.id.car_city));
		assertEquals("小型汽车", text(info, R.id.car_type));
		// This click only records a started intent, which the next line turns into the
		// CarBreakSearch activity.
		info.findViewById(R.id.btn_next).performClick();

		CarBreakSearch search = Robolectric.buildActivity(CarBreakSearch.class, shadowOf(info).getNextStartedActivity()).setup().get();
		assertEquals("苏", text(search, R.id.car_land));
		assertEquals(View.GONE, search.findViewById(R.id.relativeLayout_02).getVisibility());
		assertEquals("请输入发动机号后6位", ((EditText) search.findViewById(R.id.edit_fadongji)).getHint().toString());
	}

	@Test
	public void searchListsTheViolationsAndOpensOne() throws Exception {
		CarBreakSearch search = nanjing();
		type(search, "A12345", "123456");
		search.findViewById(R.id.btn_search).performClick();

		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The stream autoflushes and is swapped in only while CarBreakResult is built, so the
		// printed query text can be inspected afterwards.
		System.setOut(new PrintStream(printed, true));
		CarBreakResult result;
		try {
			result = Robolectric.buildActivity(CarBreakResult.class, shadowOf(search).getNextStartedActivity()).setup().get();
		} finally {
			// stdout is restored in finally, so a failing build does not leave later output going
			// to the buffer.
			System.setOut(out);
		}
		// 南京不要车架号，查询地址里就没有这一项
		assertFalse(printed.toString(), printed.toString().contains("classano"));
		final ListView list = (ListView) result.findViewById(R.id.car_result_list);
		// The adapter is set only once the results have arrived, so the count checks wait for it
		// rather than reading it straight after setup.
		TestSupport.waitFor(() -> list.getAdapter() != null);
		assertEquals("苏A12345", text(result, R.id.title_name));
		assertEquals(2, list.getAdapter().getCount());
		SharedPreferences saved = result.getSharedPreferences("carbreak", 0);
		assertEquals("A12345", saved.getString("chepaihao", ""));
		assertEquals(2, saved.getInt("number", 0));
		// Position 1 is the second of the two listed violations; its details are what the next
		// asserts read.
		list.performItemClick(null, 1, 1);

		CarBreakContent content = Robolectric.buildActivity(CarBreakContent.class, shadowOf(result).getNextStartedActivity()).setup().get();
		assertEquals("150元", text(content, R.id.text_044));
		assertEquals("已处理", text(content, R.id.text_066));
		// 没有违章代码时不显示该行
		assertEquals(View.GONE, content.findViewById(R.id.relativeLayout01).getVisibility());
	}

	@Test
	public void plateAndEngineNumberAreRequired() throws Exception {
		CarBreakSearch search = nanjing();
		type(search, "", "123456");
		search.findViewById(R.id.btn_search).performClick();
		assertEquals("请输入车牌号", ShadowToast.getTextOfLatestToast());
		type(search, "A12345", "");
		search.findViewById(R.id.btn_search).performClick();
		assertEquals("请输入发动机号", ShadowToast.getTextOfLatestToast());
		// "23456" has 5 characters, while nanjing() asks for 6 through engineno, so this third
		// click fails on the length check.
		type(search, "A12345", "23456");
		search.findViewById(R.id.btn_search).performClick();
		assertEquals("请输入发动机号后6位", ShadowToast.getTextOfLatestToast());
		// None of the three rejected clicks may have started the result activity.
		assertNull(shadowOf(search).getNextStartedActivity());
	}

	@Test
	public void wrongEngineNumberEndsTheWait() throws Exception {
		CarBreakSearch search = nanjing();
		type(search, "A12345", "654321");
		search.findViewById(R.id.btn_search).performClick();
		final CarBreakResult result = Robolectric.buildActivity(CarBreakResult.class, shadowOf(search).getNextStartedActivity())
				.setup().get();
		// The test passes only when CarBreakResult finishes itself after the search with this
		// engine number fails; otherwise waitFor keeps polling.
		TestSupport.waitFor(() -> result.isFinishing());
	}

	@Test
	public void cityWithoutEngineOrFrameNumberSearchesByThePlate() throws Exception {
		// With engine and classa both "0", neither an engine nor a frame number is asked for. An
		// empty engine field is then accepted, and the title is the abbreviation plus the plate,
		// here "苏" + "B12345".
		Intent intent = new Intent().putExtra("city_code", "JS_WX").putExtra("abbr", "苏")
				.putExtra("engine", "0").putExtra("engineno", "0").putExtra("classa", "0").putExtra("classano", "0");
		CarBreakSearch search = Robolectric.buildActivity(CarBreakSearch.class, intent).setup().get();
		type(search, "B12345", "");
		search.findViewById(R.id.btn_search).performClick();
		assertEquals("苏B12345", shadowOf(search).getNextStartedActivity().getStringExtra("title"));
	}

	/** 南京的查询条件：要发动机号后6位，不要车架号 */
	private static CarBreakSearch nanjing() {
		Intent intent = new Intent().putExtra("city_code", "JS_NJ").putExtra("abbr", "苏")
				.putExtra("engine", "1").putExtra("engineno", "6").putExtra("classa", "0").putExtra("classano", "0");
		return Robolectric.buildActivity(CarBreakSearch.class, intent).setup().get();
	}

	private static void type(Activity search, String plate, String engine) {
		((EditText) search.findViewById(R.id.edit_chepai)).setText(plate);
		((EditText) search.findViewById(R.id.edit_fadongji)).setText(engine);
	}

	/** 点开选择框（列表到了才有选项）并选第 item 项 */
	private static void choose(final Activity activity, final int view, final int item) throws Exception {
		// Each attempt opens a fresh dialog. A list still shorter than item + 1 entries is
		// dismissed, so the next attempt's dialog becomes the latest one that getLatestAlertDialog
		// returns.
		TestSupport.waitFor(() -> {
			activity.findViewById(view).performClick();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (dialog.getListView().getCount() > item) {
				return true;
			}
			dialog.dismiss();
			return false;
		});
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	private static String text(Activity activity, int view) {
		// Assumes the view with this id is a TextView (or a subclass such as EditText); any other
		// type fails the cast.
		return ((TextView) activity.findViewById(view)).getText().toString();
	}
}
