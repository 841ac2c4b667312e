/*
 * Contract for an indicator bound to a ViewPager: it receives page-change callbacks itself, can
 * pass them on to another listener, and refreshes when data changes.
 */
package com.eldero.android.platform.widget.viewPagerIndicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void setCurrentItem(int item);
    
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
    
    void notifyDataSetChanged();
}
