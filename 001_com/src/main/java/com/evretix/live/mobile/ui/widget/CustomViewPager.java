/*
 * When slide is false, both touch overrides return false without calling ViewPager. The pager then
 * neither steals touches from its children nor drags its pages.
 */
package com.evretix.live.mobile.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off with setSlide(false); setCurrentItem still works.
 */
public class CustomViewPager extends ViewPager {

	private boolean slide = true;

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSlide(boolean slide) {
		this.slide = slide;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return slide && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return slide && super.onTouchEvent(ev);
	}
}
