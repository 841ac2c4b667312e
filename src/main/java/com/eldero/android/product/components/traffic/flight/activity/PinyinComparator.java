/*
 * Orders cities by their sort-letter strings and puts "#" after every other value. Equal strings
 * return 0 before the "#" checks, so two "#" entries are equal. For example, "B" against "#" gives
 * -1, so B comes first, and "A" against "C" uses compareTo. A null sort-letter string throws.
 */
package com.eldero.android.product.components.traffic.flight.activity;

import com.eldero.android.product.components.traffic.flight.model.CityEntity;

import java.util.Comparator;

/**
 * 按拼音首字母排列城市，首字母不是字母的（#）排在最后
 */
public class PinyinComparator implements Comparator<CityEntity> {

	@Override
	public int compare(CityEntity o1, CityEntity o2) {
		if (o1.getSortLetters().equals(o2.getSortLetters())) {
			return 0;
		} else if ("#".equals(o1.getSortLetters())) {
			return 1;
		} else if ("#".equals(o2.getSortLetters())) {
			return -1;
		}
		return o1.getSortLetters().compareTo(o2.getSortLetters());
	}
}
