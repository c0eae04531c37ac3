/*
 * Keeps the text view permanently treated as focused, which TextView's marquee scrolling needs in
 * order to keep running. isFocused always returns true, and focus losses from the view or its
 * window are not passed on.
 */
package com.evretix.live.mobile.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 自动滚动textview  
 *
 */
public class MarqueeTextView extends TextView {
    
	public MarqueeTextView(Context context) {
		super(context);
	}

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isFocused() {
		return true;
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		// Only focus gains reach TextView; a loss is dropped, so scrolling continues when focus
		// moves elsewhere.
		if (focused) {
			super.onFocusChanged(focused, direction, previouslyFocusedRect);
		}
	}

	/**
	 * 焦点改变的方法
	 */
	@Override
	public void onWindowFocusChanged(boolean focused) {
		if (focused) {
			super.onWindowFocusChanged(focused);
		}
	}
}
