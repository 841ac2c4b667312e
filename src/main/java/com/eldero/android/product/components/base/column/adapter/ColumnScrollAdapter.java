/*
 * Pager adapter that gives one page per ColumnEntity, building each page's fragment through
 * FragmentFactory.getfromClassify and titling it with the entity's resource name.
 */
package com.eldero.android.product.components.base.column.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.eldero.android.product.components.FragmentFactory;
import com.eldero.android.product.components.base.column.model.ColumnEntity;

import java.util.ArrayList;

/**
 * 分类适配器
 **/  
public class ColumnScrollAdapter extends FragmentPagerAdapter  {
	private ArrayList<ColumnEntity> classifyList;
	/**
	 * Holds only the fragment most recently returned by getItem; the initial empty Fragment is
	 * replaced on the first call.
	 */
	private Fragment fragment = new Fragment();
	private FragmentFactory fragmentFactory;
	
	@SuppressLint("HandlerLeak")
	public ColumnScrollAdapter(FragmentManager fm, ArrayList<ColumnEntity> datalist, Activity activity ) {
		super(fm);
		classifyList = new ArrayList<ColumnEntity>();
		// Keeps the caller's list itself, discarding the empty list made just before, so the page
		// count follows that list.
		this.classifyList = datalist;
		fragmentFactory = new FragmentFactory(activity,null);

	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls getItem only when it has no fragment for this position yet.
		ColumnEntity entity = classifyList.get(position);
			fragment = fragmentFactory.getfromClassify(entity);
		return fragment;
	}

	@Override
	public int getCount() {
		return classifyList.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return classifyList.get(position).getResourceName();
	}

	
}
