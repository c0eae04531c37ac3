/*
 * Marks the tapped row as the watched position in the guide adapter, ignoring taps once onDestroy
 * has cleared the adapter.
 */
package com.evretix.live.mobile.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final EpgFragment fragment;
	ItemClickListener(EpgFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (fragment.adapter != null) {
			fragment.adapter.setWatchingPosition(position);
		}
	}
}
