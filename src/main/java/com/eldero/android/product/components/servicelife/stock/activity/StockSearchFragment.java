/*
 * Runs a stock search screen with a market spinner, a code field, and a history list read from
 * StockService whose footer clears that history. A search, or a tap on a history row, builds an
 * Intent with a "code" extra and opens StockHsContent, StockHkContent or StockUsaContent for
 * result with request code 11. When that screen returns, onActivityResult empties the field and
 * reruns initView, which rebuilds the list and every listener. onCreateView sets the two display
 * flags that findViewById and the back button read, and findViewById must run before initView.
 */
package com.eldero.android.product.components.servicelife.stock.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.product.components.servicelife.stock.adapter.StockSearchAdapter;
import com.eldero.android.product.components.servicelife.stock.model.StockEntity;
import com.eldero.android.product.components.servicelife.stock.model.StockService;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;

public class StockSearchFragment extends Fragment {

	private EditText stockcode;// 输入的股票代码
	private Spinner spinner;
	/**
	 * The order here is the spinner order: the search click indexes this array by the selected
	 * position and compares the text with these same literals, so a label changed here must be
	 * changed there too.
	 */
	private String[] stocklist = { "上海股市", "深圳股市", "香港股市", "美国股市" };
	private ArrayAdapter<String> adapter;
	private TextView search;
	private String codeno;
	private ListView searchlist;// 搜索记录的List
	/**
	 * This same list object is handed to StockSearchAdapter, so the footer's clear() empties what
	 * the adapter was given, while initView replaces the reference with the service's list.
	 */
	private ArrayList<StockEntity> List = new ArrayList<StockEntity>();
	private StockSearchAdapter searchAdapter;
	private StockService stockService;
	protected View root;
	private Button back;
	public Button settingBtn;
	private TextView top_text;
	public RelativeLayout top_rl;
	protected boolean isShowTop = true;
	protected boolean isShowMenu = true;
	private View footView;
	private TextView clear;// 清除历史记录
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.stock_search, container, false);
		if (getActivity() instanceof SlideMenuActivity) {
			isShowMenu = true;
		} else {
			isShowMenu = false;
		}
		if (getParentFragment() == null) {
			isShowTop = true;
		} else {
			isShowTop = false;
		}
		return root;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById();
		initView();
	}
	
	private void findViewById() {
		// The footer is inflated with no parent so it can be attached to and detached from the
		// list later; it is added below, before any adapter is set.
		footView = LayoutInflater.from(getActivity()).inflate(R.layout.stock_searchlist_footview, null);
		clear = (TextView) footView.findViewById(R.id.stock_clear);
		clear.setText("清除搜索记录");
		top_rl = (RelativeLayout) root.findViewById(com.eldero.platform.R.id.top_rl);
		back = (Button) root.findViewById(R.id.top_back_btn);
		settingBtn = (Button) root.findViewById(R.id.top_setting_btn);
		top_text = (TextView) root.findViewById(R.id.top_title_txt);
		spinner = (Spinner) root.findViewById(R.id.stock_spinner);
		stockcode = (EditText) root.findViewById(R.id.stock_codes);
		search = (TextView) root.findViewById(R.id.stock_search);
		searchlist = (ListView) root.findViewById(R.id.stock_searchlist);
		searchlist.addFooterView(footView);
		top_text.setText("股票搜索");
		if(isShowMenu){
			back.setBackgroundResource(R.drawable.top_backbtn_selector);
		}else{
			back.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);
			settingBtn.setVisibility(View.GONE);
		}
		settingBtn.setVisibility(View.GONE);
		if(isShowTop){
			top_rl.setVisibility(View.VISIBLE);
		}else{
			top_rl.setVisibility(View.GONE);
		}
	}
	
	@SuppressLint("HandlerLeak")
	private void initView() {
		// No handler is passed here; the history is taken from the return value of getStockList.
		stockService = new StockService(getActivity(), null);
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, stocklist);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		List = stockService.getStockList();
		// With no history no adapter is set; because onActivityResult reruns this method, a later
		// pass with history attaches a new adapter over the fresh list.
		if (List.size() > 0) {
			// The footer is taken off when the history is cleared; new history brings it back.
			if (searchlist.getFooterViewsCount() == 0) {
				searchlist.addFooterView(footView);
			}
			searchAdapter = new StockSearchAdapter(List, getActivity());
			searchlist.setAdapter(searchAdapter);
		}
		
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(isShowMenu){
					SlideMenuActivity slideMenuActivity = (SlideMenuActivity) getActivity();
					slideMenuActivity.showMenu();
				}else{
					getActivity().finish();
				}
			}
		});
		settingBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (getActivity() instanceof SlideMenuActivity) {
					SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
					homeActivity.showSecondaryMenu();
				}
			}
		});
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The code is trimmed first, so input of only spaces counts as empty and shows the
				// toast instead of opening a screen.
				codeno = stockcode.getText().toString().trim();
				if ("".equals(codeno)) {
					MyToast.getInstance().showToast("股票代码不能为空！", getActivity());
				} else {
					// The Shanghai and Shenzhen choices prefix the code, so input 600000 under the
					// first choice sends "sh600000" to StockHsContent, while Hong Kong and US
					// codes are sent unchanged.
					String choice = stocklist[spinner.getSelectedItemPosition()];
					Intent it = new Intent();
					if ("上海股市".equals(choice)) {
						it.putExtra("code", "sh" + codeno);
						it.setClass(getActivity(), StockHsContent.class);
						startActivityForResult(it, 11);
					} else if ("深圳股市".equals(choice)) {
						it.putExtra("code", "sz" + codeno);
						it.setClass(getActivity(), StockHsContent.class);
						startActivityForResult(it, 11);
					} else if ("香港股市".equals(choice)) {
						it.putExtra("code", codeno);
						it.setClass(getActivity(), StockHkContent.class);
						startActivityForResult(it, 11);
					} else if ("美国股市".equals(choice)) {
						it.putExtra("code", codeno);
						it.setClass(getActivity(), StockUsaContent.class);
						startActivityForResult(it, 11);
					}
				}
			}
		});
		footView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The history is deleted in storage, the in-memory list is emptied and the footer
				// removed; notifying the adapter then redraws it with no rows.
				stockService.deleteStockAll("");
				List.clear();
				searchlist.removeFooterView(footView);
				searchAdapter.notifyDataSetChanged();
			}
		});
		searchlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions match List indices because no header view is added and the footer
				// comes after every row.
				String type = List.get(position).getStocktype();
				String codes = List.get(position).getStockcode();
				Intent it = new Intent();
				// Stored type "0" opens StockHsContent, "1" StockHkContent and "2"
				// StockUsaContent; the stored code is passed as saved with no prefix added, and
				// any other type opens nothing.
				if ("0".equals(type)) {
					it.putExtra("code", codes);
					it.setClass(getActivity(), StockHsContent.class);
					startActivityForResult(it, 11);
				} else if ("1".equals(type)) {
					it.putExtra("code", codes);
					it.setClass(getActivity(), StockHkContent.class);
					startActivityForResult(it, 11);
				} else if ("2".equals(type)) {
					it.putExtra("code", codes);
					it.setClass(getActivity(), StockUsaContent.class);
					startActivityForResult(it, 11);
				}
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent datas) {
		stockcode.setText("");
		initView();
	}
}
