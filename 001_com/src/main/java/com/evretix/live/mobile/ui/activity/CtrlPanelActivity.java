/*
 * Turns raw touches on this screen into gestures and logs them. onTouchEvent hands each
 * MotionEvent to the GestureDetector that onCreate builds with this activity as its listener. The
 * detector then calls back the listener methods, and each of them only writes a line through
 * logEvent. onFling also names the swipe direction. Every listener callback returns false.
 */
package com.evretix.live.mobile.ui.activity;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.evretix.live.mobile.util.LogHdp;

public class CtrlPanelActivity extends BaseActivity implements
		GestureDetector.OnGestureListener {

	private GestureDetector gestureDetector;

	private void logEvent(String eventMsg) {
		LogHdp.i(activityTag, eventMsg);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 手势的检测器

		gestureDetector = new GestureDetector(this, this);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		logEvent("on down");
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		logEvent("onFling");
		// 当手指在屏幕上拉动的时候,触发该方法

		float deltaX = e2.getX() - e1.getX();
		float deltaY = e2.getY() - e1.getY();

		// A fling counts as a direction only if it moves more than 30 pixels on one axis and less
		// than 30 on the other. For example, deltaX 50 and deltaY 10 logs right, while deltaX 50
		// and deltaY 40 matches no branch and logs nothing.
		if (deltaX > 30 && Math.abs(deltaY) < 30) {
			logEvent("right");
		}

		else if (deltaX < -30 && Math.abs(deltaY) < 30) {
			logEvent("left");
		}

		else if (deltaY > 30 && Math.abs(deltaX) < 30) {
			logEvent("down");
		}

		else if (deltaY < -30 && Math.abs(deltaX) < 30) {
			logEvent("up");
		}

		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		logEvent("onLongPress");
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		logEvent("onScroll");

		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		logEvent("onshow press");

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		logEvent("onSingleTapUp");
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// gestureDetector is assigned in onCreate, which the activity lifecycle runs before any
		// touch arrives.
		return gestureDetector.onTouchEvent(event);
	}
}
