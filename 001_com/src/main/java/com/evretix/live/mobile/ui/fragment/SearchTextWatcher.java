/*
 * Passes typed search text to SearchFragment's search panel.
 */
package com.evretix.live.mobile.ui.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {

	final SearchFragment searchFragment;
	
	SearchTextWatcher(SearchFragment searchFragment) {
		this.searchFragment = searchFragment;
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (searchFragment.keyword == null || !searchFragment.keyword.equals(s)) {
			// The text is trimmed, so "  abc " becomes "abc" and input of only spaces counts as
			// empty.
			searchFragment.keyword = s.toString().trim();
			// Empty text clears the panel's results, and any other text becomes the panel's
			// keyword. searchManager must be non-null when the text changes.
			if (TextUtils.isEmpty(searchFragment.keyword)) {
				searchFragment.searchManager.clearData();
			} else {
				searchFragment.searchManager.setKeyword(searchFragment.keyword);
			}
		}
	}
}
