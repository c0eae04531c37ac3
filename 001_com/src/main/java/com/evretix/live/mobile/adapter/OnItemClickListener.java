/*
 * Callback for a button inside a list row, given the clicked view and the row position.
 */
package com.evretix.live.mobile.adapter;

import android.view.View;

public interface OnItemClickListener {

	void onItemButtonClick(View view, int position);

}
