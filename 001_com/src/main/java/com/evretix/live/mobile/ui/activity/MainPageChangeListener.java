/*
 * Keeps MainActivity's bottom navigation, menu title and pager adapter in step with the page the
 * user selects; scroll callbacks are ignored.
 */
package com.evretix.live.mobile.ui.activity;

import android.support.v4.view.ViewPager;

import com.evretix.live.mobile.ui.widget.PanelType;

class MainPageChangeListener implements ViewPager.OnPageChangeListener {

    final MainActivity activity;

    MainPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int index) {
        // The page index is also used as an index into PanelType.values(), so the pager's page
        // order must match the enum order, and an index past the last constant throws.
        this.activity.currentPageIndex = index;
        this.activity.bottomNavigation.setSelectedItem(PanelType.values()[index]);
        this.activity.setMenuTitle(this.activity.bottomNavigation.getMenuInfo());
        this.activity.pagerAdapter.selectPage(index);
    }
}
