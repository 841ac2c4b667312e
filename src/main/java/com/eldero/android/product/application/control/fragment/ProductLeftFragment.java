/*
 * Shows a side list of channels and opens the chosen one as the main content of the host
 * SlideMenuActivity. onCreateView inflates the layout, binds the views and then wires one Handler
 * into FragmentFactory and IndexFrameBlf, so their replies come back through it. A message with
 * what 123 and a non-empty list replaces the rows and reopens the channel at the static curPos.
 * Taps on rows move curPos and open that channel. InfoListBlf.INFO_DETAIL messages are shown
 * through the same switchContent call.
 */
package com.eldero.android.product.application.control.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.eldero.android.product.application.control.adapter.ProductLeftAdapter;
import com.eldero.android.product.components.FragmentFactory;
import com.eldero.android.product.components.ListIntentMethod;
import com.eldero.android.product.components.base.indexFrame.model.IndexFrameBlf;
import com.eldero.android.product.components.base.indexFrame.model.IndexFrameEntity;
import com.eldero.android.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.product.components.base.infoList.model.InfoListBlf;
import com.eldero.android.product.components.base.infoList.model.InfoListEntity;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;

public class ProductLeftFragment extends Fragment implements AdapterView.OnItemClickListener{

    private ListView gridview;
    
    private ProgressDialog pDialog;
    
    private ProductLeftAdapter productLeftAdapter;
    
    private Handler handler;
    
    private FragmentFactory fragmentFactory;
    
    private IndexFrameBlf baseFrameService;

    private View root;
    
    /**
     * refreshView clears and refills this same object rather than assigning a new list, then
     * notifies the adapter that was given it in initView.
     */
    private ArrayList<IndexFrameEntity> list = new ArrayList<IndexFrameEntity>();
    
    private ArrayList<IndexFrameEntity> refreshList = new ArrayList<IndexFrameEntity>(); 
    
    protected  View headView;
    
    /**
     * Index into list, not a ListView position, because the header takes position 0. Being static,
     * it is shared by every instance of this fragment and outlives a recreated view.
     */
    public static int curPos = 0;
    
    
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.product_left_fragment, null);
        // Must come first, because initView uses gridview and pDialog.
        findViewById();
        initView();
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
    
    private void findViewById(){
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage(getString(R.string.please_wait));
        gridview = (ListView) root.findViewById(com.eldero.platform.R.id.gridview);
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.infolist_item_headview, null);
        // The header shifts every row down by one, which onItemClick undoes by subtracting 1.
        gridview.addHeaderView(headView);
        
    }

    @SuppressLint("HandlerLeak")
    private void initView(){
        // Created on the UI thread in onCreateView, so handleMessage runs there and may touch the
        // views and the dialog.
        handler = new Handler() {
    
            @Override
            public void handleMessage(Message msg) {
                // A null or empty list leaves the dialog showing and the rows as they were.
                if (msg.what ==123) {
                    refreshList = (ArrayList<IndexFrameEntity>) msg.obj;    
                    if (refreshList != null && refreshList.size() > 0) {
                        pDialog.dismiss();
                        refreshView();
                    }   
                }else if (msg.what ==IndexFrameBlf.BASE_CHANNElS) {
                    pDialog.dismiss();
                    baseFrameService.getChannelsList();
                }else if(msg.what == InfoListBlf.INFO_DETAIL){
                	InfoListEntity infoEntity = new InfoListEntity();
    				infoEntity = (InfoListEntity)msg.obj;
    				
    				// The two empty strings are passed through unchanged. A null fragment, or a
    				// host that is not a SlideMenuActivity, means nothing is shown.
    				Fragment fragment = ListIntentMethod.getFragmentByInfotype(getActivity(), infoEntity,"","");
					if (getActivity() != null && getActivity() instanceof SlideMenuActivity && fragment != null) {
						SlideMenuActivity fca = (SlideMenuActivity) getActivity();
						fca.switchContent(fragment);
					}
                } else {
                    pDialog.dismiss();
                }
            }
        };
        // Both services get the same handler, so every reply goes through the branches above.
        fragmentFactory = new FragmentFactory(getActivity(), handler);
        baseFrameService = new IndexFrameBlf(getActivity(), handler);
        
        productLeftAdapter = new ProductLeftAdapter(list,getActivity());
        gridview.setAdapter(productLeftAdapter);
        showLeftView();
        gridview.setOnItemClickListener(this);
    }

    /**
     * 显示左侧内容
     */
    private void showLeftView(){
        // Shown before the requests; only a later handler message dismisses it.
        pDialog.show();
        baseFrameService.getChannelsList();
        baseFrameService.requestChannels();
    }
    
    /**
     * 刷新数据
     */
    private void refreshView(){
        list.clear();
        list.addAll(refreshList);
        productLeftAdapter.notifyDataSetChanged();
        if (list.size() > 0) {
            // After each refresh the current channel is reopened at curPos; when the server's list
            // has become shorter than that, the first channel opens.
            if (curPos >= list.size()) {
                curPos = 0;
            }
            showCenterView();
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
            long arg3) {
        // Position 0 is the header view. Clicking it is ignored and leaves curPos as it was.
        if (position - 1 >= 0) {
            // For example, tapping the third channel gives position 3, so curPos becomes 2 and
            // list.get(2) opens.
            curPos = position - 1;
            productLeftAdapter.notifyDataSetChanged();
            showCenterView();
        }
    }

    /**
     * 显示内容中心页
     */
    private void showCenterView(){
    	// curPos must be below list.size(). refreshView resets it to 0 when it is too large, and
    	// clicks only produce positions of existing rows.
    	Fragment fragment = fragmentFactory.getfromBaseFrame(list.get(curPos));
		if (getActivity() != null && getActivity() instanceof SlideMenuActivity && fragment != null) {
			SlideMenuActivity fca = (SlideMenuActivity) getActivity();
			fca.switchContent(fragment);
		}
    }
    
    
}
