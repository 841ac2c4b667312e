/*
 * Hosts the main screen inside a sliding menu whose side panels follow BaseConfig.SLIDE_MODE: 1
 * gives a left menu, 2 a right menu, 3 both. Only mode 2 builds the handler, IndexFrameBlf and
 * FragmentFactory and starts loading channels, first from the cache and then from the server. The
 * handler shows the channel at curPos when a list arrives, re-reads the table after BASE_CHANNElS,
 * and swaps in a detail fragment on INFO_DETAIL. Subclasses can override the three init*Fragment
 * hooks to supply their own panels.
 */
package com.eldero.android.product.components.base.indexFrame.slidingMenu;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Window;

import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.widget.slidingMenu.SlidingMenu;
import com.eldero.android.platform.widget.slidingMenu.app.SlidingFragmentActivity;
import com.eldero.android.product.components.FragmentFactory;
import com.eldero.android.product.components.ListIntentMethod;
import com.eldero.android.product.components.base.indexFrame.model.IndexFrameBlf;
import com.eldero.android.product.components.base.indexFrame.model.IndexFrameEntity;
import com.eldero.android.product.components.base.infoList.model.InfoListBlf;
import com.eldero.android.product.components.base.infoList.model.InfoListEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;

public class SlideMenuActivity extends SlidingFragmentActivity
{
	private SlidingMenu slidingMenu;	
	private IndexFrameBlf baseFrameService;
	private Handler handler;
	private FragmentFactory fragmentFactory;
	private Fragment myFragment;
	
	/**
	 * Static, so it is shared by every instance. showCenterView indexes the list with it, so it
	 * must stay below the list size: curPos 5 with three channels would throw
	 * IndexOutOfBoundsException.
	 */
	public static int curPos = 0; //保存当前显示的position，默认为0,保证一开始是第一个
	private ArrayList<IndexFrameEntity> refreshList = new ArrayList<IndexFrameEntity>();
	
	@Override
	public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The activity is stored in BaseActivity's static context before any view is built.
        BaseActivity.context = this;
        initView(savedInstanceState);
    }
	
	public void initView(Bundle savedInstanceState)
	{
		setContentView(R.layout.slidingmenu_frame_center);  
		setBehindContentView(R.layout.slidingmenu_frame_left);
		
		slidingMenu = getSlidingMenu();  
		slidingMenu.setSlidingEnabled(true);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.setBehindScrollScale(0.0f);  
		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);//设置滑动模式
		slidingMenu.setShadowDrawable(R.drawable.slidingmenu_shadow_left);//阴影效果
		// A SLIDE_MODE other than 1, 2 or 3 sets no mode and adds no side panel.
		if(BaseConfig.SLIDE_MODE == 1)
		{
			slidingMenu.setMode(SlidingMenu.LEFT);
			getSupportFragmentManager().beginTransaction().replace(R.id.menu_fram, initLeftFragment()).commit();
		}
		else if(BaseConfig.SLIDE_MODE == 2)
		{		
			slidingMenu.setMode(SlidingMenu.RIGHT);
			slidingMenu.setSecondaryMenu(R.layout.slidingmenu_frame_right);
			slidingMenu.setShadowDrawable(R.drawable.slidingmenu_shadow_right);
			getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame2, initRightFragment()).commit();
			// Only this branch builds the handler, service and factory; in modes 1 and 3 they stay
			// null and no channels are loaded.
			initView();
		}
		else if(BaseConfig.SLIDE_MODE == 3)
		{	
			slidingMenu.setMode(SlidingMenu.LEFT_RIGHT);	
			slidingMenu.setSecondaryMenu(R.layout.slidingmenu_frame_right);  
			slidingMenu.setSecondaryShadowDrawable(R.drawable.slidingmenu_shadow_right);  
			getSupportFragmentManager().beginTransaction().replace(R.id.menu_fram, initLeftFragment()).commit();
			getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame2, initRightFragment()).commit();
		}
		
		// The default center fragment is placed first; switchContent replaces it once a channel
		// list or detail arrives.
		myFragment = initCenterFragment();
		if(myFragment != null)
		{
			getSupportFragmentManager().beginTransaction().replace(R.id.main_fram, myFragment).commit();
		}	
	}
	
	private void initView()
	{
		handler = new Handler()
		{
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg)
			{	
				// Three kinds of message are handled: 123 casts obj to a channel list,
				// BASE_CHANNElS starts a fresh getChannelsList, and INFO_DETAIL opens a detail;
				// REQUEST_FAIL and any other value are ignored.
				if(msg.what == 123)
				{
					refreshList = (ArrayList<IndexFrameEntity>) msg.obj;		
					// A null or empty list, as on a first run with an empty cache, leaves the
					// center unchanged until a later list arrives.
					if(refreshList != null && refreshList.size() > 0)
					{
						showCenterView();
					}
				}	
				else if(msg.what == IndexFrameBlf.BASE_CHANNElS)
				{
					//栏目请求成功
					baseFrameService.getChannelsList();
				}
				else if(msg.what == InfoListBlf.INFO_DETAIL)
				{
					//切换详情页面
					InfoListEntity infoEntity = new InfoListEntity();
					// obj must be an InfoListEntity here, or the cast throws.
					infoEntity = (InfoListEntity) msg.obj;
					Fragment fragment = ListIntentMethod.getFragmentByInfotype(SlideMenuActivity.this,infoEntity,"","");
					// A null fragment leaves the current content in place.
					if(fragment != null)
						switchContent(fragment);
				}
			}
		};
		// The factory is given this same handler.
		fragmentFactory = new FragmentFactory(SlideMenuActivity.this,handler);
		baseFrameService = new IndexFrameBlf(this,handler);	
		// The cached read is started before the network request; both run asynchronously, and a
		// successful refresh triggers a second read and redraw.
		showLeftView();
	}
	
	private void showCenterView()
	{
		// With curPos 0 and channels [A, B], the fragment for A is built and shown.
		Fragment fragment = fragmentFactory.getfromBaseFrame(refreshList.get(curPos));
		if(fragment != null)
			switchContent(fragment); 
	}
	
	private void showLeftView()
	{		
		baseFrameService.getChannelsList();
		baseFrameService.requestChannels();
	}
	
	public Fragment initLeftFragment()
	{
		// The side-panel hooks return null unless a subclass overrides them.
		return null;
	}
	
	public Fragment initRightFragment()
	{
		return null;
	}
	
	public Fragment initCenterFragment()
	{
		// Default center content, shown until the first channel list is handled.
		return new SlideMainFragment();
	}
	
	public void switchContent(Fragment fragment)
	{  
		// Closes any open menu before swapping, so the new content is visible. A reply may come
		// after the activity saved its state in the background; the swap is still made.
		getSlidingMenu().showContent();
		myFragment = fragment;		  
		getSupportFragmentManager().beginTransaction().replace(R.id.main_fram, myFragment).commitAllowingStateLoss();
	}
}
