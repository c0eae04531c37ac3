/*
 * Tells an ElasticScrollView's gesture detector whether a scroll is mostly vertical.
 */
package com.evretix.live.mobile.ui.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ElasticGestureListener extends GestureDetector.SimpleOnGestureListener {
	final ElasticScrollView scrollView;

	ElasticGestureListener(ElasticScrollView scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// True when vertical movement is at least the horizontal movement, so a 45-degree drag
		// counts as vertical; 3 down and 5 across gives false.
		return Math.abs(distanceY) >= Math.abs(distanceX);
	}
}
