/*
 * Empties the search box on a tap, and the registered text watcher is notified of the empty text.
 */
package com.evretix.live.mobile.ui.fragment;

import android.view.View;

class ClearClickListener implements View.OnClickListener {
	final ChannelSearchFragment fragment;
	ClearClickListener(ChannelSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.searchEdit.setText("");
	}
}
