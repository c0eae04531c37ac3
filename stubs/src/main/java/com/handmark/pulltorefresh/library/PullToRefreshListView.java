/*
 * Stand-in for Android-PullToRefresh's PullToRefreshListView: PullToRefreshBase around a
 * ListView.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		ListView listView = new ListView(context);
		// The list's first row is the refresh header, so item positions start at 1, as the
		// callers' click listeners expect.
		listView.addHeaderView(new View(context), null, false);
		return listView;
	}
}
