/*
 * Side menu with a user header and rows that open other screens: search, subscriptions, messages,
 * favourites, feedback and settings. initUserInfo reads the stored user from UserBlf and fills the
 * name and avatar. It also rebuilds the handler, and it runs again after any activity result.
 * onResume loads a first-time flag from the "SubFirst" preferences into the static subscribeFirst.
 * While that flag is true, tapping the subscription row registers a device user first. The
 * USER_REGISTER reply on the handler then clears the stored flag and opens the subscription list.
 * findViewById must run before initUserInfo, because it binds the views and creates userService.
 */
package com.eldero.android.product.application.control.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.utils.OtherUtil;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.application.control.activity.Opinion;
import com.eldero.android.product.application.control.activity.SettingActivity;
import com.eldero.android.product.components.WrapFragmentActivity;
import com.eldero.android.product.components.base.favorite.activity.FavoriteListActivity;
import com.eldero.android.product.components.base.subscribe.activity.SubscribeMyListActivity;
import com.eldero.android.product.components.base.subscribe.model.SubscribeBlf;
import com.eldero.android.product.components.base.user.activity.UserCommonLogin;
import com.eldero.android.product.components.base.user.activity.UserPhoneLogin;
import com.eldero.android.product.components.base.user.activity.UserSocialLogin;
import com.eldero.android.product.components.base.user.model.UserBlf;
import com.eldero.android.product.components.base.user.model.UserInfoEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.sdgzt.jmportal.activity.R;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ProductRightFragment extends Fragment implements View.OnClickListener{

    private View root;
    
    /**
     * Holds the stored user, or null when nobody is logged in. The subscription branch of onClick
     * overwrites it with a device user entity.
     */
    private UserInfoEntity userInfoEntity;
    
    /**
     * Starts without a handler. The subscription branch replaces it with one bound to handler, and
     * later calls use whichever instance is current.
     */
    private UserBlf userService;
    
    /**
     * Decides whether the account row offers logout or opens a login screen.
     */
    private boolean isLogin;
    // 用户头像
    private ImageView user_avatar;
    // 用于加载网络头像的隐藏图片
    private ImageView goneImg;
    // 用户名
    private TextView user_name;
    
    /**
     * Assigned in onResume, which runs before any click can start a registration, so the handler
     * finds it set.
     */
    private SharedPreferences SharedPrefer;
    
    private Handler handler;
    
    // 我的账户
    private RelativeLayout userRl;
    // 搜索
    private RelativeLayout searchRl;
    // 我的订阅
    private RelativeLayout subscribeRl;
    // 消息中心
    private RelativeLayout messageRl;
    // 我的个人收藏
    private RelativeLayout myfavorRl;
    // 意见反馈
    private RelativeLayout feedbackRl;
    //系统设置
    private RelativeLayout settingsRl;

    /**
     * The preference defaults to true when the key is absent, so on a fresh install the first
     * subscription tap registers before listing.
     */
    public static boolean subscribeFirst;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.product_right_fragment, null);
        
        findViewById();
        initUserInfo();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPrefer = getActivity().getSharedPreferences("SubFirst", Context.MODE_PRIVATE);
        subscribeFirst = SharedPrefer.getBoolean("subFirst", true);
    }
    private void findViewById(){
    	goneImg = (ImageView) root.findViewById(R.id.user_avatar_gone);
        user_avatar = (ImageView) root.findViewById(R.id.home_right_user_avatar);
        user_name = (TextView) root.findViewById(R.id.home_right_user_name);
        
        userRl = (RelativeLayout) root.findViewById(R.id.home_right_account);
        searchRl = (RelativeLayout) root.findViewById(R.id.home_right_search);
        subscribeRl = (RelativeLayout) root.findViewById(R.id.home_right_subscribe);
        messageRl = (RelativeLayout) root.findViewById(R.id.home_right_message);
        myfavorRl = (RelativeLayout) root.findViewById(R.id.home_right_myfavor);
        feedbackRl = (RelativeLayout) root.findViewById(R.id.home_right_feedback);
        settingsRl = (RelativeLayout) root.findViewById(R.id.home_right_settings);
        
        userRl.setOnClickListener(ProductRightFragment.this);
        searchRl.setOnClickListener(ProductRightFragment.this);
        subscribeRl.setOnClickListener(ProductRightFragment.this);
        messageRl.setOnClickListener(ProductRightFragment.this);
        myfavorRl.setOnClickListener(ProductRightFragment.this);
        feedbackRl.setOnClickListener(ProductRightFragment.this);
        settingsRl.setOnClickListener(ProductRightFragment.this);
        // Created with a null handler, so this instance serves only the getUserInfo and loginout
        // calls.
        userService = new UserBlf(getActivity(), null);
    }
    
    @SuppressLint("HandlerLeak")
    public void initUserInfo(){
        // Only USER_REGISTER messages are acted on; any other what is ignored.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == UserBlf.USER_REGISTER) {
                	// Every USER_REGISTER reply, whatever its result, writes false to the stored
                	// flag. The static subscribeFirst stays true until the next onResume reads the
                	// preference again.
                	SharedPrefer.edit().putBoolean("subFirst",
							false).commit();
                    Bundle bundle = (Bundle) msg.obj;
                    // A reply that comes after the menu has left its activity only keeps the flag.
                    if (bundle != null && isAdded()) {
                        String results = bundle.getString("result");
                        String messages = bundle.getString("message");
                        // A null or empty message shows no toast.
                        if (messages != null && !"".equals(messages)) {
                            MyToast.getInstance().showToast(messages, getActivity());
                        }
                        // Only the exact string "true" opens the subscription list. Any other
                        // result, or a missing one, shows at most the toast.
                        if ("true".equals(results)) {
                            Intent intent = new Intent();
                            intent.putExtra("loginid", BaseConfig.UUID);
                            intent.setClass(getActivity(),
                                    SubscribeMyListActivity.class);
                            startActivity(intent);
                        }
                    }
                }
            }
        };
        // A null result is treated as logged out.
        userInfoEntity = userService.getUserInfo();
        if(userInfoEntity != null){
            isLogin = true;
            user_name.setText(userInfoEntity.getUserName());
            // The default avatar shows at once; the downloaded image replaces it only if the load
            // completes with a non-null bitmap.
            user_avatar.setImageResource(R.drawable.product_right_user_avatar);
            // The download goes into the hidden goneImg. This listener then copies the bitmap into
            // the visible avatar.
            ImageLoadUtil.loadNetImage(userInfoEntity.getHeadUrl(), goneImg, new SimpleImageLoadingListener(){
                @Override
                public void onLoadingComplete(String imageUri, View view,
                        Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    if(loadedImage != null){
                    	user_avatar.setImageBitmap(loadedImage);
                    }
                }
            });
        }else{
            isLogin = false;
            user_avatar.setImageResource(R.drawable.product_right_user_avatar);
            user_name.setText("立即登录");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every request code and result, including a cancelled login, so the header
        // always matches the currently stored user.
        initUserInfo();
    }

    @Override
    public void onClick(View v) {
        // A click that OtherUtil reports as a fast double click does nothing at all.
        if (!OtherUtil.isFastDoubleClick()) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.home_right_account: 
                    if(isLogin){//需要登录退出
                        new AlertDialog.Builder(getActivity()).setTitle("退出登录")
                                .setMessage("是否退出登录？")
                                .setNegativeButton("取消", null)
                                .setPositiveButton("确定",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface arg0,
                                                    int arg1) {
                                                // After the user confirms, subscriptions are deleted
                                                // through a new SubscribeBlf, logout uses the
                                                // current entity's type, and the header goes back to
                                                // the logged-out look.
                                                SubscribeBlf subscribeBlf = new SubscribeBlf(getActivity(), null);
                                                subscribeBlf.deleteAll();
                                                userService.loginout(userInfoEntity.getType());
                                                user_avatar.setImageResource(R.drawable.product_right_user_avatar);
                                                user_name.setText("立即登录");
                                                isLogin = false;
                                            }
                                        }).show();
                    }else{
                        // BaseConfig.LOGIN_TYPE picks the login screen: 0 for common, 1 for phone,
                        // 2 for social.
                        if (BaseConfig.LOGIN_TYPE == 0) {
                            intent.setClass(getActivity(), UserCommonLogin.class);
                        }else if (BaseConfig.LOGIN_TYPE == 1) {
                            intent.setClass(getActivity(), UserPhoneLogin.class);
                        }else if (BaseConfig.LOGIN_TYPE == 2) {
                            intent.setClass(getActivity(), UserSocialLogin.class);
                        }
                        // Request code 3. onActivityResult runs initUserInfo again, so the header
                        // shows the user once the login screen closes.
                        startActivityForResult(intent, 3);
                    }
                    break;
                case R.id.home_right_search: 
                	// Search and messages both open WrapFragmentActivity with a "bundle" carrying
                	// backType 2. Only the "type" extra differs: 8 here, 7 for messages.
                	intent.setClass(getActivity(), WrapFragmentActivity.class);
                    intent.putExtra("type", 8);
                    Bundle bundle2 = new Bundle();
                    bundle2.putInt("backType", 2);
                    intent.putExtra("bundle", bundle2);
                    startActivity(intent);
                    break;
                case R.id.home_right_subscribe: 
                    // On the first use, a user whose id and name are both BaseConfig.UUID is
                    // registered with fixed password and type values. The list opens later from
                    // the handler, not here.
                    if (subscribeFirst) {
                        userService = new UserBlf(getActivity(), handler);
                        userInfoEntity = new UserInfoEntity();
                        userInfoEntity.setUserId(BaseConfig.UUID);
                        userInfoEntity.setUserName(BaseConfig.UUID);
                        userInfoEntity.setPassword("123456");
                        userInfoEntity.setType("6");
                        userService.requestRegister(userInfoEntity);
                    } else {
                        // On later taps the list opens directly, with the same loginid extra the
                        // handler uses.
                        intent.putExtra("loginid", BaseConfig.UUID);
                        intent.setClass(getActivity(), SubscribeMyListActivity.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.home_right_message: 
                	intent.setClass(getActivity(), WrapFragmentActivity.class);
                	Bundle bundle = new Bundle();
                    bundle.putInt("backType", 2);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("type", 7);
                    startActivity(intent);
                    break;
                case R.id.home_right_myfavor: 
                    intent.setClass(getActivity(), FavoriteListActivity.class);
                    startActivity(intent);
                    break;
                case R.id.home_right_feedback: 
                    intent.setClass(getActivity(), Opinion.class);
                    startActivity(intent);
                    break;
                case R.id.home_right_settings:
                        intent.setClass(getActivity(), SettingActivity.class);
                        startActivity(intent);
                        // The settings screen slides in with activity_in. The 0 exit animation
                        // means the outgoing screen gets none.
                        getActivity().overridePendingTransition(R.anim.activity_in,0);
                    break;
            }
        }
    }
    
}
