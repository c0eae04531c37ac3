/*
 * Passes each edit of the search box to the fragment's channel list panel: the trimmed text
 * becomes the panel's keyword, and text that trims to nothing clears the panel's data.
 */
package com.evretix.live.mobile.ui.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class ChannelSearchTextWatcher implements TextWatcher {
	final ChannelSearchFragment fragment;

	ChannelSearchTextWatcher(ChannelSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (fragment.lastText == null || !fragment.lastText.equals(s)) {
			// Stored trimmed, so leading and trailing spaces never reach the keyword.
			fragment.lastText = s.toString().trim();

			if (TextUtils.isEmpty(fragment.lastText)) {
				fragment.channelListPanel.clearData();
			} else {
				fragment.channelListPanel.setKeyword(fragment.lastText);
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
