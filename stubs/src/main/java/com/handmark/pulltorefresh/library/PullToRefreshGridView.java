/*
 * Stand-in for Android-PullToRefresh's PullToRefreshGridView: PullToRefreshBase around a
 * GridView.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Unlike the library, layout XML attributes never reach this GridView.
	 */
	@Override
	protected GridView createRefreshableView(Context context) {
		return new GridView(context);
	}
}
