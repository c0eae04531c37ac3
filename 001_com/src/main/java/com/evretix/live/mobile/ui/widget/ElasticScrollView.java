package com.evretix.live.mobile.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

/**
 * ScrollView that lets its content be pulled past the top or bottom edge and springs it back on
 * release. Only mostly vertical moves are intercepted, so horizontal children keep their swipes.
 */
public class ElasticScrollView extends ScrollView {

	View contentView;
	/** Normal place of the content while it is pulled; empty otherwise. */
	Rect contentRect = new Rect();
	/** False while the rebound animation runs. */
	boolean pullEnabled = true;

	private GestureDetector gestureDetector;
	private float lastY;

	public ElasticScrollView(Context context) {
		this(context, null);
	}

	public ElasticScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new ElasticGestureListener(this));
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (getChildCount() > 0) {
			contentView = getChildAt(0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (contentView == null && getChildCount() > 0) {
			contentView = getChildAt(0);
		}
		if (contentView != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				float y = ev.getY();
				int deltaY = (int) (lastY - y);
				lastY = y;
				if (pullEnabled && atEdge()) {
					if (contentRect.isEmpty()) {
						contentRect.set(contentView.getLeft(), contentView.getTop(),
								contentView.getRight(), contentView.getBottom());
					}
					// Half the finger's move, so the pull feels stiff.
					int top = contentView.getTop() - deltaY / 2;
					contentView.layout(contentView.getLeft(), top, contentView.getRight(),
							top + contentView.getHeight());
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (!contentRect.isEmpty()) {
					TranslateAnimation rebound = new TranslateAnimation(0, 0, 0,
							contentRect.top - contentView.getTop());
					rebound.setDuration(200);
					rebound.setAnimationListener(new ElasticAnimationListener(this));
					contentView.startAnimation(rebound);
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	private boolean atEdge() {
		int scrollY = getScrollY();
		return scrollY == 0 || contentView.getMeasuredHeight() <= getHeight() + scrollY;
	}
}
