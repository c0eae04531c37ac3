/*
 * Stand-in for SlidingMenu's SlidingMenu view (the library is not served by Maven Central).
 * A frame that holds the content ("above") and the menu ("behind") view. The menu sits at the
 * chosen edge with the width the caller sets and stays hidden: the app turns the drag off
 * (touch mode 2) and never opens it. Only the members the app calls.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;

	private final FrameLayout behind;
	private final FrameLayout above;
	private float fadeDegree;
	private int touchModeAbove;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		behind.setVisibility(View.GONE);
		above = new FrameLayout(context);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.LEFT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View view) {
		fill(behind, view);
	}

	public void setContent(View view) {
		fill(above, view);
	}

	private static void fill(FrameLayout frame, View view) {
		frame.removeAllViews();
		if (view.getLayoutParams() == null) {
			frame.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		} else {
			frame.addView(view);
		}
	}

	public void setMode(int mode) {
		((LayoutParams) behind.getLayoutParams()).gravity = mode == LEFT ? Gravity.LEFT : Gravity.RIGHT;
		behind.requestLayout();
	}

	/** The part of the content that stays visible beside the open menu. */
	public void setBehindOffsetRes(int resId) {
		int offset = getResources().getDimensionPixelSize(resId);
		setBehindWidth(getResources().getDisplayMetrics().widthPixels - offset);
	}

	public void setBehindWidth(int width) {
		behind.getLayoutParams().width = width;
		behind.requestLayout();
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public void setTouchModeAbove(int mode) {
		touchModeAbove = mode;
	}
}
