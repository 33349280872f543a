package com.viewpagerindicator;

import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for ViewPagerIndicator's PageIndicator, whose published build is for the old support
 * ViewPager and not androidx's: a view that follows the pages of a ViewPager.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    /**
     * Lacks the library's setCurrentItem and notifyDataSetChanged.
     */
    void setViewPager(ViewPager view);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
