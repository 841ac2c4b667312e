/*
 * Hosts one fragment in R.id.main_fram, chosen from the launching Intent. A non-empty "from" extra
 * routes through FragmentFactory; otherwise the integer "type" extra picks a fragment class and
 * the "bundle" extra becomes its arguments. A Handler created in onCreate takes
 * InfoListBlf.INFO_DETAIL messages carrying an InfoListEntity and adds the fragment that
 * ListIntentMethod.getFragmentByInfotype builds for it. That handler is given to FragmentFactory
 * along with the activity. Back presses go to the last attached fragment that implements
 * OnBackLinstener, or finish the activity with an exit animation when there is none.
 */
package com.eldero.android.product.components;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.eldero.android.platform.BaseActivity;
import com.eldero.android.product.components.base.article.fragment.ArticleLinkWebView;
import com.eldero.android.product.components.base.article.fragment.ArticleSingleFragment;
import com.eldero.android.product.components.base.column.fragment.ColumnLevelFragment;
import com.eldero.android.product.components.base.column.fragment.ColumnMultiFragment;
import com.eldero.android.product.components.base.column.fragment.ColumnScrollFragment;
import com.eldero.android.product.components.base.column.model.ColumnEntity;
import com.eldero.android.product.components.base.indexFrame.model.IndexFrameEntity;
import com.eldero.android.product.components.base.indexFrame.slidingMenu.SlideMainFragment;
import com.eldero.android.product.components.base.infoList.fragment.InfoListFragment;
import com.eldero.android.product.components.base.infoList.model.InfoListBlf;
import com.eldero.android.product.components.base.infoList.model.InfoListEntity;
import com.eldero.android.product.components.base.message.fragment.MessageFragment;
import com.eldero.android.product.components.base.photoBrowse.PhotoFragment;
import com.eldero.android.product.components.base.search.fragment.SearchInfoFragment;
import com.eldero.android.product.components.interaction.report.fragment.ReportListFragment;
import com.eldero.android.product.components.servicelife.weather.fragment.WeatherHome;
import com.eldero.android.product.components.traffic.lbsMap.LBSMapFragment;
import com.eldero.android.product.components.traffic.lbsStreet.LBSStreetFragment;
import com.eldero.sdgzt.jmportal.activity.R;

public class WrapFragmentActivity extends FragmentActivity{

	private Handler handler;
	private FragmentFactory fragmentFactory;

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slidingmenu_frame_center);
		// BaseActivity.context is static, so each WrapFragmentActivity replaces it with itself
		// when created.
		BaseActivity.context = this;
		// The handler is created on the main thread in onCreate, so handleMessage runs on the UI
		// thread and can commit fragment transactions directly.
		handler = new Handler(){
			public void handleMessage(Message msg) {
				if(msg.what == InfoListBlf.INFO_DETAIL) {
					InfoListEntity infoEntity = new InfoListEntity();
					infoEntity = (InfoListEntity) msg.obj;
					
					// Empty strings are passed as "from" and "tragetName". A null result (video,
					// missing location or unhandled type) adds nothing.
					Fragment fragment = ListIntentMethod.getFragmentByInfotype(WrapFragmentActivity.this, infoEntity, "", "");
					if(fragment != null){
						getSupportFragmentManager().beginTransaction().add(R.id.main_fram, fragment).commit();
					}
				}
			};
		};
		// The factory must exist before addFragmentByFrom uses it below.
		fragmentFactory = new FragmentFactory(this,handler);
		String from = getIntent().getStringExtra("from");
		int type = getIntent().getIntExtra("type", 0);
		Bundle bundle = getIntent().getBundleExtra("bundle");
		// A non-empty "from" overrides "type"; when neither is set, nothing is added and the frame
		// stays empty. A recreated activity (e.g. after rotation) already has its fragment back.
		if(savedInstanceState != null){
			return;
		}
		if(from != null && !"".equals(from)){
			addFragmentByFrom( from);
		}else{
			if(type != 0){
				addFragmentByType(type, bundle);
			}
		}
	}
	
	/**
	 * 根据请求来源添加fragment
	 */
	private void addFragmentByFrom(String from) {
		Fragment target = null;
		// Only "home" and "classify" are recognised, and each reads its own serializable extra
		// from the Intent. Any other value adds no fragment.
		if("home".equals(from)){
			IndexFrameEntity baseFrameEntity = (IndexFrameEntity) getIntent().getSerializableExtra("baseFrameEntity");
			target = fragmentFactory.getfromBaseFrame(baseFrameEntity);
		}else if("classify".equals(from)){
			ColumnEntity classifyEntity = (ColumnEntity) getIntent().getSerializableExtra("classifyEntity");
			target = fragmentFactory.getfromClassify(classifyEntity);
		}
		if(target != null){
			getSupportFragmentManager().beginTransaction().add(R.id.main_fram, target).commit();
		}
	}
	
	/**
	 * 根据类型添加fragment
	 */
	private void addFragmentByType(int type,Bundle bundle) {
		Fragment target = null;
		// Cases 1, 4, 5, 9, 10, 11 and 13 are the "type" values that
		// ListIntentMethod.intentActivity sends; 2, 3, 6, 7, 8 and 12 are not sent by it.
		switch (type) {
		case 1:
			target = new ColumnScrollFragment();
			break;
		case 2:
			target = new ColumnMultiFragment();
			break;
		case 3:
			target = new ColumnLevelFragment();
			break;
		case 4:
			target = new InfoListFragment();
			break;
		case 5:
			target = new ArticleSingleFragment();
			break;
		case 6:
			target = new WeatherHome();
			break;
		case 7:
			target = new MessageFragment();
			break;
		case 8:
			target = new SearchInfoFragment();
			break;
		case 9:
			target = new ArticleLinkWebView();
			break;
		case 10:
			target = new LBSMapFragment();
			break;
		case 11:
			target = new LBSStreetFragment();
			break;
		case 12:
			target = new ReportListFragment();
			break;
		case 13:
			target = new PhotoFragment();
			break;

		default:
			break;
		}
		// Any unlisted type, such as 14, falls back to SlideMainFragment, so this method always
		// adds exactly one fragment. A null bundle is passed through as null arguments.
		if(target == null){
			target = new SlideMainFragment();
		}
		target.setArguments(bundle);
		getSupportFragmentManager().beginTransaction().add(R.id.main_fram, target).commit();
	}
	/**
	 * Set only in onAttachFragment and never reset to null in this class.
	 */
	private OnBackLinstener mListener;
	
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		// A fragment that does not implement the interface throws ClassCastException here. The
		// exception is swallowed, leaving any earlier listener in place.
		try {
			mListener =  (OnBackLinstener)fragment;
		} catch (Exception e) {
		}
	}
	public interface OnBackLinstener{
		public void onBackPress();
		
	}
	@Override
	public void onBackPressed() {
		// With a listener set, the press is handed over entirely and this activity neither
		// finishes nor pops anything itself.
		if(mListener != null){
			mListener.onBackPress();
		}else{
			// overridePendingTransition follows finish so that the exit plays R.anim.activity_out
			// with no enter animation.
			finish();
			overridePendingTransition(0, R.anim.activity_out);
		}
	}
}
