package com.evretix.live.mobile.ui.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Searches on every text change. A keyword that is empty after trimming clears the panel instead.
 */
class SearchTextWatcher implements TextWatcher {

	final SearchFragment searchFragment;
	
	SearchTextWatcher(SearchFragment searchFragment) {
		this.searchFragment = searchFragment;
	}

	@Override
	public void afterTextChanged(Editable str) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {

	}

	@Override
	public void onTextChanged(CharSequence str, int arg1, int arg2, int arg3) {
		if (searchFragment.keyword == null || !searchFragment.keyword.equals(str)) {
			// The keyword is trimmed first, so input of only spaces clears the results instead of
			// searching.
			searchFragment.keyword = str.toString().trim();
			if (TextUtils.isEmpty(searchFragment.keyword)) {
				searchFragment.searchManager.clearData();
			} else {
				searchFragment.searchManager.setKeyword(searchFragment.keyword);
			}
		}
	}
}
