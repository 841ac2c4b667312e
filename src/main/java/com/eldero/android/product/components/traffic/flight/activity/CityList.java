/*
 * Lists cities from CityService, sorted by the pinyin of their names, with a side letter bar and a
 * group header pinned to the top. The reply reaches the handler built in initView, and fillData
 * copies each city into lists with a sort letter. Only after lists is sorted are the adapter,
 * scroll listener and side-bar listener attached. A tapped row goes back to the caller as result
 * 11 or 12, or opens AirportContent, depending on the "from" extra.
 */
package com.eldero.android.product.components.traffic.flight.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.eldero.android.platform.utils.CharacterParser;
import com.eldero.android.platform.view.SideBar;
import com.eldero.android.product.components.traffic.flight.adapter.CityListAdapter;
import com.eldero.android.product.components.traffic.flight.model.CityEntity;
import com.eldero.android.product.components.traffic.flight.model.CityService;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * @Description 选择城市
 */
public class CityList extends Activity implements SectionIndexer {

	/**
	 * list holds the raw service reply. lists holds the copies with sort letters and backs the
	 * adapter, so click and scroll positions index into lists.
	 */
	private ArrayList<CityEntity> list = new ArrayList<CityEntity>();
	private ArrayList<CityEntity> lists = new ArrayList<CityEntity>();

	private Button back;

	private TextView top_text;

	private ListView AirList;

	private SideBar sideBar;
	private TextView dialog;
	private CityListAdapter cityListAdapter;

	private Handler handler;
	private CityService cityService;
	private ProgressBar progress;

	private String from;
	private String title;

	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;
	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flight_airportlist);
		findViewById();
		initView();
	}

	// 滚动条
	private int lastFirstVisibleItem = -1;
	/**
	 * The pinned group header and its letter. onScroll changes its top margin so that it slides up
	 * as the next group arrives.
	 */
	private TextView titles;
	private RelativeLayout titleLayout;

	private void findViewById() {
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);

		back = (Button) findViewById(R.id.top_back_btn);

		top_text = (TextView) findViewById(R.id.top_title_txt);

		AirList = (ListView) findViewById(R.id.flight_airlist);

		titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
		titles = (TextView) findViewById(R.id.title_layout_catalog);

		progress = (ProgressBar) findViewById(R.id.content_progressbarloading);
		progress.setVisibility(View.VISIBLE);

		from = getIntent().getStringExtra("from");
		title = getIntent().getStringExtra("title");
		top_text.setText(title);

	}

	@SuppressLint("HandlerLeak")
	private void initView() {

		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();

		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// Sorting and adapter setup run even for an empty reply. The scroll listener is
				// only attached here, so onScroll always sees a filled lists.
				if (msg.what == CityService.CITY_LIST) {
					progress.setVisibility(View.GONE);
					list = (ArrayList<CityEntity>) msg.obj;
					if (list.size() > 0) {
						fillData();
					}
					// 根据a-z进行排序源数据
					Collections.sort(lists, pinyinComparator);
					cityListAdapter = new CityListAdapter(lists, CityList.this);
					AirList.setAdapter(cityListAdapter);
					AirList.setOnScrollListener(onScrollListener);

					// 设置右侧触摸监听
					sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

						@Override
						public void onTouchingLetterChanged(String s) {
							// 该字母首次出现的位置
							int position = cityListAdapter
									.getPositionForSection(s.charAt(0));
							// -1 means no city has the touched letter, so the list stays where it
							// is.
							if (position != -1) {
								AirList.setSelection(position);
							}

						}
					});
				} else if (msg.what == BaseConfig.REQUEST_FAIL) {
					progress.setVisibility(View.GONE);
				}

			}

		};
		cityService = new CityService(CityList.this, handler);
		cityService.requestCityList();

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CityList.this.finish();
			}
		});

		AirList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// Result codes 11 and 12 tell the caller which end of the route was picked, and
				// the spell value is passed as its code. For Airport, spell becomes the "number"
				// extra that AirportContent requests. Any other from value ignores the tap.
				if ("RouteSearchStart".equals(from)) {
					intent.putExtra("StartName", lists.get(position).getCity());
					intent.putExtra("StartNo", lists.get(position).getSpell());
					setResult(11, intent);
					CityList.this.finish();
				} else if ("RouteSearchEnd".equals(from)) {
					intent.putExtra("EndName", lists.get(position).getCity());
					intent.putExtra("EndNo", lists.get(position).getSpell());
					setResult(12, intent);
					CityList.this.finish();
				} else if ("Airport".equals(from)) {
					intent.putExtra("number", lists.get(position).getSpell());
					intent.putExtra("title", lists.get(position).getCity()
							+ "机场");
					intent.setClass(CityList.this, AirportContent.class);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Appends one copy to lists for each city in list, and lists is not cleared here.
	 */
	public void fillData() {

		for (int i = 0; i < list.size(); i++) {
			CityEntity city = new CityEntity();
			city.setCity(list.get(i).getCity());
			city.setSpell(list.get(i).getSpell());
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(list.get(i).getCity());
			// getSelling must return at least one character for substring(0, 1). A pinyin starting
			// with b gives B, and any first character outside A-Z files the city under #.
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				city.setSortLetters(sortString.toUpperCase());
			} else {
				city.setSortLetters("#");
			}

			lists.add(city);
		}
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Past the last city (the row after it, when it is on top) there is no section.
		if (lists == null || position >= lists.size())
			return 0;
		CityEntity city = lists.get(position);
		String letters = city.getSortLetters();
		// Returns the sort letter as a character code: B gives 66 and # gives 35.
		return letters.charAt(0);
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// Scans for the first row with that letter code, which starts its group because lists is
		// sorted. Returns -1 if no row matches, including for the 0 returned past the end.
		for (int i = 0; i < lists.size(); i++) {
			String sortStr = lists.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == sectionIndex) {
				return i;
			}
		}
		return -1;
	}

	private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}
	
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// section is the top row's letter, nextSection the following row's, and
			// nextSecPosition is where that following group starts. nextSecPosition equals
			// firstVisibleItem + 1 only when the next row opens a new group.
			int section = getSectionForPosition(firstVisibleItem);
			int nextSection = getSectionForPosition(firstVisibleItem + 1);
			int nextSecPosition = getPositionForSection(nextSection);
			// When the top row changes, the header snaps back to margin 0 and shows that row's
			// group letter. Since lastFirstVisibleItem starts at -1, the first call always does
			// this.
			if (firstVisibleItem != lastFirstVisibleItem) {
				ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout
						.getLayoutParams();
				params.topMargin = 0;
				titleLayout.setLayoutParams(params);
				int poi = getPositionForSection(section);
				if (poi != -1)
					titles.setText(lists.get(poi).getSortLetters());
			}
			if (nextSecPosition == firstVisibleItem + 1) {
				View childView = view.getChildAt(0);
				if (childView != null) {
					int titleHeight = titleLayout.getHeight();
					int bottom = childView.getBottom();
					ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout
							.getLayoutParams();
					// While the top row's bottom is above the header height, the header shifts up
					// by the difference: a 60 px header with bottom 25 gets topMargin -35.
					if (bottom < titleHeight) {
						float pushedDistance = bottom - titleHeight;
						params.topMargin = (int) pushedDistance;
						titleLayout.setLayoutParams(params);
					} else {
						if (params.topMargin != 0) {
							params.topMargin = 0;
							titleLayout.setLayoutParams(params);
						}
					}
				}
			}
			lastFirstVisibleItem = firstVisibleItem;
	
		}
	};
}
