/*
 * Forwards a row button click, with its row position, to the adapter's item listener, and does
 * nothing when none is set.
 */
package com.evretix.live.mobile.adapter;

import android.view.View;

class RecommendClickListener implements View.OnClickListener {

	final RecommendAppAdapter owner;

	private int position;

	RecommendClickListener(RecommendAppAdapter adapter,int position) {
		owner = adapter;
		this.position=position;
	}

	@Override
	public void onClick(View v) {
		if(owner.itemClickListener!=null)
		{
			owner.itemClickListener.onItemButtonClick(v, position);
		}
	}

}
