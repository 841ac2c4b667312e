/*
 * Maps column descriptions from the home frame or from the column classification to the Fragment
 * that shows them. getfromBaseFrame and getfromClassify turn their entities' numeric strings into
 * ints and pass them to getByResourcetype. That method picks a multi-column, info-list or
 * interaction page and hands interaction types on to getByHudongtype. Detail-type info lists build
 * no fragment at all: they start a detail request whose reply goes to the Handler given to the
 * constructor, and null is returned.
 */
package com.eldero.android.product.components;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.eldero.android.product.components.base.article.fragment.ArticleLinkWebView;
import com.eldero.android.product.components.base.cardInfoList.fragment.CardInfolistFragment;
import com.eldero.android.product.components.base.column.fragment.ColumnMultiFragment;
import com.eldero.android.product.components.base.column.fragment.ColumnScrollFragment;
import com.eldero.android.product.components.base.column.model.ColumnEntity;
import com.eldero.android.product.components.base.indexFrame.model.IndexFrameEntity;
import com.eldero.android.product.components.base.indexFrame.slidingMenu.SlideMainFragment;
import com.eldero.android.product.components.base.infoList.fragment.InfoListBannerFragment;
import com.eldero.android.product.components.base.infoList.fragment.InfoListFragment;
import com.eldero.android.product.components.base.infoList.model.InfoListBlf;
import com.eldero.android.product.components.interaction.blog.fragment.BlogFragment;
import com.eldero.android.product.components.interaction.leaderMail.activity.LeaderMailFragment;
import com.eldero.android.product.components.interaction.onlineSurvey.activity.OnlineSurveyFragment;
import com.eldero.android.product.components.interaction.report.fragment.ReportListFragment;
import com.eldero.android.product.components.interaction.suggestion.activity.SuggestionMainFragment;
import com.eldero.android.product.components.servicelife.phoneNum.activity.PhoneMainGrid;
import com.eldero.android.product.components.servicelife.stock.activity.StockSearchFragment;
import com.eldero.android.product.components.servicelife.weather.fragment.WeatherHome;
import com.eldero.android.product.components.traffic.flight.activity.FlightFragment;
import com.eldero.android.product.components.traffic.vehicleViolation.fragment.CarBreakFragment;

/**
 * 
 * 栏目Fragment分配工厂
 *
 */
public class FragmentFactory {
	private Activity activity;
	private Handler handler;
	@SuppressLint("HandlerLeak")
	public FragmentFactory(Activity activity,Handler handler){
		this.activity = activity;
		this.handler = handler;
	}
	
	/**
	 * 首页Fragment分类
	 * @param indexEntity
	 * @return
	 */
	public Fragment getfromBaseFrame(IndexFrameEntity indexEntity){
		// A plain Fragment is returned when type is neither "0" nor "1".
		Fragment fragment = new Fragment();
		Bundle bl2 = new Bundle();
		String type = indexEntity.getType();// 资源类型 
		
		int colType = 0;
		// A null or empty numeric field counts as 0; any other text that is not a number makes
		// Integer.parseInt throw NumberFormatException.
		if(indexEntity.getColtype() == null || "".equals(indexEntity.getColtype())){
			colType = 0;
		}else {
			colType = Integer.parseInt(indexEntity.getColtype());
		}
		
		int hudongType = 0;
		if(indexEntity.getHudongType() == null || "".equals(indexEntity.getHudongType())){
			hudongType = 0;
		}else {
			hudongType = Integer.parseInt(indexEntity.getHudongType());
		}
		String resourceId = indexEntity.getId();//资源id
		String title = indexEntity.getName();
		
		
		int weibotype =0;
		if(indexEntity.getWeibotype() == null || "".equals(indexEntity.getWeibotype())){
			weibotype = 0;
		}else {
			weibotype = Integer.parseInt(indexEntity.getWeibotype());
		}
		
		// A scrolling column passes its id under "channelId" rather than "resourceid".
		if("0".equals(type)){//滑动栏目
			fragment= new ColumnScrollFragment();
			bl2.putString("channelId", resourceId);
			bl2.putString("title", title);
			fragment.setArguments(bl2);
		}else if("1".equals(type)){//快捷栏目
			// This can return null when the column opens a detail directly.
			fragment = getByResourcetype(colType, hudongType, resourceId,
					title, weibotype,indexEntity.getCommontype(),indexEntity.getBannerid(),indexEntity.getHudongUrl());
		}
		return fragment;
	}
	/**
	 * 栏目分类进来的Fragment分类
	 * @param columnEntity
	 * @return
	 */
	public Fragment getfromClassify(ColumnEntity columnEntity){
		Fragment fragment = new Fragment();
		int resourceType = 0;
		// Uses the same rule as getfromBaseFrame: a null or empty value counts as 0.
		if(columnEntity.getResourceType() == null || "".equals(columnEntity.getResourceType())){
			resourceType = 0;
		}else {
			resourceType = Integer.parseInt(columnEntity.getResourceType());
		}
		
		int hudongType = 0;
		if(columnEntity.getHudongType() == null || "".equals(columnEntity.getHudongType())){
			hudongType = 0;
		}else {
			hudongType = Integer.parseInt(columnEntity.getHudongType());
		}
		
		String resourceId = columnEntity.getResourceId();
		String title = columnEntity.getResourceName();
		
		int weibotype =0;
		if(columnEntity.getWeibotype() == null || "".equals(columnEntity.getWeibotype())){
			weibotype = 0;
		}else {
			weibotype = Integer.parseInt(columnEntity.getWeibotype());
		}
		
		
		// Every classified column goes through getByResourcetype, so a resource type of 0 ends in
		// the default SlideMainFragment.
		fragment = getByResourcetype(resourceType, hudongType, resourceId,
				title, weibotype,columnEntity.getCommonType(),columnEntity.getBannerid(),columnEntity.getHudongUrl());
		return fragment;
	}
	
	/**
	 * 根据资源类型加载栏目
	 * @param resourceType
	 * @param hudongType
	 * @param resourceId
	 * @param title
	 * @param weibotype
	 * @param commontype
	 * @param bannerid
	 * @param hudongurl
	 * @return 对应的Fragment，直接打开详情时为null
	 */
	public Fragment getByResourcetype(int resourceType,int hudongType,String resourceId,String title,int weibotype,
			String commontype,String bannerid,String hudongurl){
		Fragment fragment = new Fragment();
		Bundle bl2 = new Bundle();
		// Type 1 is a multi-column page, 2 an info list and 3 an interaction page; any other
		// value, including the 0 used for missing values, gives SlideMainFragment.
		switch (resourceType) {
		case 1://多栏目
			fragment = new ColumnMultiFragment();
			bl2.putString("cateId", resourceId);
			bl2.putString("title", title);
			fragment.setArguments(bl2);
			break;
		case 2://信息列表（2、焦点图列表，3、卡片列表，4、直接请求详情）
			
			// commontype "2" gives a banner list that also gets bannerid, "3" a card list, and any
			// other value except "4" a plain list; each of these receives resourceid and title.
			if ("2".equals(commontype)) {
				fragment = new InfoListBannerFragment();
				bl2.putString("bannerid", bannerid);
			}else if("3".equals(commontype)){
				fragment = new CardInfolistFragment();
			}else if("4".equals(commontype)){
				// Requests the detail by resource id in the second argument and breaks early, so
				// no arguments are set on the null result; callers must handle null.
				InfoListBlf infoDetail = new InfoListBlf(activity, handler);
				infoDetail.requestInfodetail("", resourceId);
				fragment = null;
				break;
			}else{
				fragment = new InfoListFragment();
			}
			bl2.putString("resourceid", resourceId);
			bl2.putString("title", title);
			fragment.setArguments(bl2);
			break;
		case 3://互动
			fragment = getByHudongtype(hudongType, hudongurl, weibotype, resourceId,title);
			break;
		default:
			fragment = new SlideMainFragment();
			break;
		}
		return fragment;
	}
	
	/**
	 * Picks an interaction page by hudongType and always returns a non-null fragment with bl2 as
	 * its arguments, even when bl2 is empty.
	 */
	public Fragment getByHudongtype(int hudongType,String hudongUrl,int weibotype,String id,String title){
		Fragment fragment = null;
		Bundle bl2 = new Bundle();
		switch (hudongType) {
		// Type 0 leaves fragment null, so it ends up with SlideMainFragment through the null check
		// below.
		case 0:
			break;
		case 1://领导信箱
			// For the leader mailbox, the hudongUrl value is passed under "sysid".
			bl2.putString("sysid", hudongUrl);
			bl2.putString("title",title);
			fragment = new LeaderMailFragment();
			break;
		case 2://网络问政
			fragment = new SuggestionMainFragment();
			break;
		case 3://在线调查
			fragment = new OnlineSurveyFragment();
			break;
		case 4://链接
			bl2.putString("hudongurl", hudongUrl);
			bl2.putString("title", title);
			fragment = new ArticleLinkWebView();
			break;
		case 5://天气
			bl2.putString("resourceid", id);
			fragment = new WeatherHome();
			break;
		case 6://报料
			bl2.putString("title", title);
			fragment = new ReportListFragment();
			break;
		case 7://微博
			bl2.putString("resourceid", id);
			bl2.putString("title", title);
			// The weibo type is passed as an int, for example 0 when the entity had no value.
			bl2.putInt("type", weibotype);
			fragment = new BlogFragment();
			break;
		// Codes from 1001 to 1004 open service and traffic pages that receive no arguments.
		case 1001://便民电话
			fragment = new PhoneMainGrid();
			break;
		case 1002://航班显示
			fragment = new FlightFragment();
			break;
		case 1003://实时股市
			fragment = new StockSearchFragment();
			break;
		case 1004://违章查询
			fragment=new CarBreakFragment();
			break;
		default:
			fragment = new SlideMainFragment();
			break;	
		}
		if(fragment == null){
			fragment = new SlideMainFragment();
		}
		// Every branch shares this one call, so pages such as SuggestionMainFragment get an empty
		// Bundle rather than no arguments at all.
		fragment.setArguments(bl2);
		return fragment;
	}
}
