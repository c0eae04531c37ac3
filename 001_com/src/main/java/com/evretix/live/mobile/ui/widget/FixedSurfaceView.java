package com.evretix.live.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * Video surface; its size is set by the players through its FrameLayout.LayoutParams.
 */
public class FixedSurfaceView extends SurfaceView {

	public FixedSurfaceView(Context context) {
		super(context);
	}

	public FixedSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FixedSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
