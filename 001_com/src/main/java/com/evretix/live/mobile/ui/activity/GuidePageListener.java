/*
 * Keeps a radio-button indicator in step with a ViewPager. When a page is selected, the button
 * tagged with that position is checked; scroll callbacks do nothing.
 */
package com.evretix.live.mobile.ui.activity;

import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

class GuidePageListener implements ViewPager.OnPageChangeListener {
	final RadioGroup indicatorGroup;

	GuidePageListener(RadioGroup indicatorGroup) {
		this.indicatorGroup = indicatorGroup;
	}
	@Override
	public void onPageScrollStateChanged(int state) {		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// The boxed int position is matched against tags with equals, so the buttons must carry
		// Integer tags.
		int id = indicatorGroup.findViewWithTag(position).getId(); // 获取对应id的控件
		indicatorGroup.check(id); // 手动选中该控件
	}

}
