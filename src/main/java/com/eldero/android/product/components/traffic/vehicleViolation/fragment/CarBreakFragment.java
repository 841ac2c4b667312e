/*
 * Shows the stored vehicle for violation lookup. On every resume it reloads the plate parts, query
 * fields and violation count from the "carbreak" preferences, shows plate and count, and hides the
 * vehicle row when no plate is stored. Tapping the add row opens the vehicle info screen, and
 * tapping the vehicle row forwards the stored query fields in a Bundle to the result screen. Back
 * and setting open the sliding menus when the host is a SlideMenuActivity; otherwise back finishes
 * the activity. The top bar shows only when the fragment is not nested in another fragment.
 */
package com.eldero.android.product.components.traffic.vehicleViolation.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.product.components.traffic.vehicleViolation.activity.CarBreakResult;
import com.eldero.android.product.components.traffic.vehicleViolation.activity.CarInfomation;
import com.eldero.sdgzt.jmportal.activity.R;

public class CarBreakFragment extends Fragment implements View.OnClickListener{
	/**view*/
	private Button back_btn;
	private View root;
	private RelativeLayout relativeLayout;
	private LinearLayout linearLayout_add;
	/**车牌号码*/
	private TextView chepaihao_text,weizhang_number,top_title;
	/**公用数据*/
	private String city_code,abbr,infoname,chepaihao1,chejiahao,fadongji,engine,classa;
	/**保存违章次数*/
	private int number;
	public RelativeLayout top_rl;
	public Button settingBtn;
	
	/**是否作为子页面打开、
	 * 控制顶部top_rl和menuBtn的显示
	 * 默认显示*/
	protected boolean isShowTop=true;
	protected boolean isShowMenu=true;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
 
		root = inflater.inflate(R.layout.car_break, container, false);
		// Both flags must be set before findViewById runs, because findViewById reads them to
		// choose the back button style, hide the setting button and show or hide the top bar.
		if(getActivity() instanceof SlideMenuActivity){
			isShowMenu=true;
		}else{
			isShowMenu=false;
		}
		if(getParentFragment()==null){
			isShowTop=true;
		}else{
			isShowTop=false;
		}
		
		findViewById();
		initView();
		return root;
	}
	
	@Override
	public void onResume() {
		// Reading on each resume, not once at creation, picks up any values written to the
		// "carbreak" preferences while the fragment was not in front.
		preparePrams();
		weizhang_number.setText("违章次数: "+number+" 次");
		chepaihao_text.setText(abbr+chepaihao1);
		// The text is abbr plus plate, and both default to "", so the row is hidden only when both
		// are empty or unset. For example, abbr "" and plate "" give "" and the row is GONE.
		infoname=chepaihao_text.getText().toString();
		if("".equals(infoname)){
			relativeLayout.setVisibility(View.GONE);
		}else{
			relativeLayout.setVisibility(View.VISIBLE);
		}
		super.onResume();
	}

	private void findViewById() {
		top_title=(TextView) root.findViewById(R.id.top_title_txt);
		top_rl=(RelativeLayout)root.findViewById(com.eldero.platform.R.id.top_rl);
		relativeLayout=(RelativeLayout) root.findViewById(R.id.linearLayout);
		linearLayout_add=(LinearLayout) root.findViewById(R.id.linearLayout_add);
		chepaihao_text=(TextView) root.findViewById(R.id.chepaihao);
		back_btn=(Button) root.findViewById(R.id.top_back_btn);
		settingBtn=(Button) root.findViewById(R.id.top_setting_btn);
		weizhang_number=(TextView) root.findViewById(R.id.weizhang_number);
		if(isShowMenu){
			back_btn.setBackgroundResource(R.drawable.top_backbtn_selector);
		}else{
			back_btn.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);
			settingBtn.setVisibility(View.GONE);
		}
		
		if (isShowTop) {
			top_rl.setVisibility(View.VISIBLE);
		}else{
			top_rl.setVisibility(View.GONE);
		}
	}

	private void preparePrams() {
		//应用的用户配置信息
		SharedPreferences mSharedPreferences = getActivity().getSharedPreferences("carbreak",Context.MODE_PRIVATE);
		city_code=mSharedPreferences.getString("city_code", "");
		abbr=mSharedPreferences.getString("abbr", "");
		chepaihao1=mSharedPreferences.getString("chepaihao", "");
		// The key is "chejiaohao"; onClick forwards the value under that same key.
		chejiahao=mSharedPreferences.getString("chejiaohao", "");
		fadongji=mSharedPreferences.getString("fadongji", "");
		classa=mSharedPreferences.getString("classa", "");
		engine=mSharedPreferences.getString("engine", "");
		// The default is the MODE_PRIVATE constant, whose value is 0, so a missing count is shown
		// as "违章次数: 0 次".
		number=mSharedPreferences.getInt("number",getActivity().MODE_PRIVATE);
	}

	private void initView() {
		linearLayout_add.setOnClickListener(this);
		relativeLayout.setOnClickListener(this);
		back_btn.setOnClickListener(this);
		settingBtn.setOnClickListener(this);
		top_title.setText("违章查询");
	}

	@Override
	public void onClick(View v) {
		// One Intent per click; only the add-row and vehicle-row branches start an activity with
		// it.
		Intent intent=new Intent();
		if (v.getId() == R.id.linearLayout_add) { //添加车辆信息
			intent.setClass(getActivity(), CarInfomation.class);
			startActivity(intent);
		} else if (v.getId()==R.id.top_back_btn) {
			if(isShowMenu){
				// isShowMenu is true only when onCreateView found the host to be a
				// SlideMenuActivity, and this cast relies on that.
				SlideMenuActivity slideMenuActivity=(SlideMenuActivity) getActivity();
				slideMenuActivity.showMenu();
			}else{
				getActivity().finish();
			}
		}else if (v.getId()==R.id.top_setting_btn) {
			// The host type is checked again at click time, so setting does nothing outside a
			// SlideMenuActivity.
			if (getActivity() instanceof SlideMenuActivity) {
				SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
				homeActivity.showSecondaryMenu();
			}
		} else if (v.getId() == R.id.linearLayout) {  //设置参数，传递数据
			// The Bundle uses the same keys as the preferences, plus "title" built as abbr plus
			// plate, matching the displayed plate text.
			Bundle bundle=new Bundle();
			bundle.putString("city_code", city_code);
			bundle.putString("abbr", abbr);
			bundle.putString("chepaihao", chepaihao1);
			bundle.putString("chejiaohao", chejiahao);
			bundle.putString("fadongji", fadongji);
			bundle.putString("engine", engine);
			bundle.putString("classa", classa);
			bundle.putString("title", abbr+chepaihao1);
			intent.putExtras(bundle);
			intent.setClass(getActivity(), CarBreakResult.class);
			startActivity(intent);
		}
	}
	
}
