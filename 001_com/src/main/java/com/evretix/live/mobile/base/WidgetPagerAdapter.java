/*
 * Base ViewPager adapter whose pages are objects that are both Views and OnPopupActionListeners;
 * subclasses fill the protected pages list. instantiateItem adds a page to the container and
 * returns the page itself, so isViewFromObject can match by identity and destroyItem can remove
 * the same object. The index-based helpers pass toggle, action and cancel calls to the page at
 * that position.
 */
package com.evretix.live.mobile.base;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.evretix.live.mobile.ui.widget.ClickAction;
import com.evretix.live.mobile.ui.widget.OnPopupActionListener;

import java.util.List;

public abstract class WidgetPagerAdapter extends PagerAdapter {
	protected List<OnPopupActionListener> pages;

	public OnPopupActionListener getPage(int index) {
		return (pages == null) ? null : pages.get(index);
	}
	
	public void refreshAll(){
		if(pages != null){
			for (OnPopupActionListener page : pages) {
				page.onCancel();
			}
		}
	}
	
	public void setItemEnabled(int index, boolean enable) {
		OnPopupActionListener listener = getPage(index);
		if(listener != null){
			listener.onToggle(enable);
		}
	}

	/**
	 * Unlike getPage, this reads pages directly, so pages must already be set; a null entry yields
	 * false.
	 */
	public boolean dispatchEvent(int index, ClickAction event) {
		OnPopupActionListener listener = pages.get(index);
		return (listener != null) ? listener.onAction(event) : false;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) pages.get(position));
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	/**
	 * The cast requires every page to be a View; an entry that is not a View throws
	 * ClassCastException here.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView((View) pages.get(position));
		return pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
