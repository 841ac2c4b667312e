/*
 * Shows a street view at coordinates passed in the fragment arguments and decides where the back
 * action leads. onActivityCreated reads the arguments, wires the back button and, when the network
 * is up, marks the entity as read and asks the StreetViewShow singleton to build the view. The SDK
 * then calls back onViewReturn, which adds the view to the container, and onLoaded, which makes it
 * visible. Back, from the button or from the hosting activity, opens the slide menu, launches a
 * named activity, or returns the entity as the activity result. onDestroyView releases the SDK
 * singleton.
 */
package com.eldero.android.product.components.traffic.lbsStreet;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.eldero.android.platform.utils.httpRequest.NetStateUtil;
import com.eldero.android.product.components.WrapFragmentActivity;
import com.eldero.android.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.product.components.base.infoList.model.InfoListEntity;
import com.eldero.sdgzt.jmportal.activity.R;
import com.tencent.tencentmap.streetviewsdk.StreetViewListener;
import com.tencent.tencentmap.streetviewsdk.StreetViewShow;
import com.tencent.tencentmap.streetviewsdk.map.basemap.GeoPoint;
import com.tencent.tencentmap.streetviewsdk.overlay.ItemizedOverlay;

/**
 * 功能：街景
 */
public class LBSStreetFragment extends Fragment implements StreetViewListener, WrapFragmentActivity.OnBackLinstener{
	
	/**父view*/
	private View root;
	
	/**
	 * Receives the street view that the SDK hands back in onViewReturn.
	 */
	private ViewGroup mContainer;
    
	/**街景view*/
    private View mStreetView;
    
    private Button back;
    /**
     * Class name of the activity to open on back, resolved inside this app's package; null or
     * empty means the result is returned to the caller instead.
     */
    protected String tragetName;
    
    /**缩略图*/
    private ImageView mThumbImage;
    
    /**街景图层*/
    CustomerOverlay overlay;
    
    /**街景图片handler*/
    private Handler mHandler;
    
    /**街景图片的经纬度*/
    int latitude, longitude;
    
    /**新闻对象*/
    protected InfoListEntity listEntity = new InfoListEntity();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.lbs_street_main, container, false);
		return root;
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The layout's container must be a LinearLayout for this cast to succeed.
		mContainer = (LinearLayout) root.findViewById(R.id.layout);
        mThumbImage = (ImageView) root.findViewById(R.id.image);
        back = (Button) root.findViewById(R.id.back);
        
        // Must run before the GeoPoint is built below, or latitude and longitude would still be
        // their default 0.
        parpareParams();
        
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
        // Sets the thumbnail from a Bitmap carried in the message, on the thread that created the
        // handler.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                mThumbImage.setImageBitmap((Bitmap) msg.obj);
            }
        };
        
        // Integer coordinates taken from the arguments; a missing key leaves 0.
        GeoPoint center = new GeoPoint(latitude, longitude);
        
        // With no network only a toast is shown, so no street view is requested, onViewReturn
        // never fires and the container stays empty.
        if(!NetStateUtil.NetworkIsAvailable(getActivity())){
			Toast.makeText(getActivity(), getResources().getString(R.string.bad_net), Toast.LENGTH_SHORT).show();
		}else{
			// Set before the request so that the back result carries the read flag.
			listEntity.setRead(true);
			StreetViewShow.getInstance().showStreetView(getActivity(), center, 300, this, -170, 0);
		}
	}
	
    
	/**
	 * 接收界面的信息
	 */
	private void parpareParams(){
		Bundle bundle = getArguments();
		if(bundle != null){
			latitude = bundle.getInt("latitude", 0);
			longitude = bundle.getInt("longitude", 0);
			// Replaces the default entity only when one is given.
			if (bundle.getSerializable("listEntity") != null) {
				listEntity = (InfoListEntity) bundle.getSerializable("listEntity");
			}
			tragetName = bundle.getString("tragetName");
			
		}
	}
	
	/**
     * 返回：侧滑菜单中显示菜单，有目标则跳转目标界面，否则回传阅读结果并关闭
     */
    public void onBackPressed() {
        if(getActivity() instanceof SlideMenuActivity){
        	SlideMenuActivity slideMenuActivity = (SlideMenuActivity) getActivity();
            slideMenuActivity.showMenu();
        }
        else if(tragetName!=null && !"".equals(tragetName)){//如果返回的目标不为空则返回目标容器
			Intent intent = new Intent();
			// tragetName must be a fully qualified class name; the current activity is finished
			// after the new one starts.
			intent.setComponent(new ComponentName(getActivity().getPackageName(), new String(tragetName)));  
			startActivity(intent);
			getActivity().finish();
		}else{	
			// Reuses the launching intent so the caller gets "readok" and the updated entity back.
			Intent intent = getActivity().getIntent();
			intent.putExtra("result", "readok");
			intent.putExtra("listEntity", listEntity);
			getActivity().setResult(33, intent);
			getActivity().finish();
		}
    }
    
    @Override
    public void onDestroyView() {
		super.onDestroyView();
		StreetViewShow.getInstance().destory();
    }
	
	@Override
	public void onViewReturn(View v) {
		// Must arrive before onLoaded, which reads mStreetView.
		mStreetView = v;
        mContainer.addView(mStreetView);
	}

	@Override
	public void onNetError() {

	}

	@Override
	public void onDataError() {
	}

	@Override
	public ItemizedOverlay getOverlay() {
        return overlay;
    }

	/**
	 * Decodes a resource at its stored size (inScaled is false) in 32-bit ARGB.
	 */
	private Bitmap getBm(int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inScaled = false;
        return BitmapFactory.decodeResource(getResources(), resId, options);
    }

	@Override
	public void onLoaded() {
		mStreetView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAuthFail() {
		
	}

	@Override
	public void onBackPress() {
		// Routes the host activity's back key through the same logic as the on-screen button.
		onBackPressed();
	}
}
