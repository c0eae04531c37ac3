/*
 * Digit-pad page of the control panel. It inflates modu_digital, gives its buttons 0 to 9 and its
 * cancel button the listener passed to the constructor, and loads no data.
 */
package com.evretix.live.mobile.ui.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;

import com.evretix.live.mobile.R;

/**
 * The lint suppression covers the constructor that takes a listener. A fragment re-created through
 * the no-argument constructor has a null listener, so its buttons do nothing.
 */
@SuppressLint("ValidFragment")
public class DigitalPadFragment extends AbstractFragment {
	private View.OnClickListener clickListener;

	public DigitalPadFragment() {

	}

	public DigitalPadFragment(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	protected View createView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.modu_digital, null);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void bindViews(View v) {
		v.findViewById(R.id.iv_rc_1).setOnClickListener(clickListener);
		v.findViewById(R.id.iv_rc_2).setOnClickListener(clickListener);
		v.findViewById(R.id.iv_rc_3).setOnClickListener(clickListener);
		v.findViewById(R.id.iv_rc_4).setOnClickListener(clickListener);
		v.findViewById(R.id.iv_rc_5).setOnClickListener(clickListener);
		v.findViewById(R.id.iv_rc_6).setOnClickListener(clickListener);
		v.findViewById(R.id.iv_rc_7).setOnClickListener(clickListener);
		v.findViewById(R.id.iv_rc_8).setOnClickListener(clickListener);
		v.findViewById(R.id.iv_rc_9).setOnClickListener(clickListener);
		v.findViewById(R.id.iv_rc_0).setOnClickListener(clickListener);
		v.findViewById(R.id.iv_rc_cancel).setOnClickListener(clickListener);
	}

	@Override
	protected void loadData() {

	}

}
