/*
 * Base class for fragments in which each subclass supplies four view hooks. onCreateView delegates
 * to createView, and onViewCreated then calls bindViews, initData and loadData in that order. Each
 * lifecycle callback is logged under the class name. handleAction and onFragmentVisible are empty
 * defaults that subclasses may override.
 */
package com.evretix.live.mobile.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evretix.live.mobile.ui.widget.ClickAction;
import com.evretix.live.mobile.util.LogHdp;
import com.evretix.live.mobile.util.ToastText;

public abstract class BaseFragment extends Fragment {
	/**
	 * Null until onCreate runs, then the simple class name (for example "CtrlPanelFragment"); it
	 * is the tag for every lifecycle log line.
	 */
	protected String tag;
	/**
	 * init view
	 */
	protected abstract void bindViews(View view);

	/**
	 * create view
	 */
	protected abstract View createView(LayoutInflater inflater);

	/**
	 * init data
	 */
	protected abstract void initData();

	/**
	 * load data after view created
	 */
	protected abstract void loadData();

	public boolean handleAction(ClickAction action) {
		return false;
	}

	public void onFragmentVisible(boolean isVisible) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tag = this.getClass().getSimpleName();
		LogHdp.i(tag, "onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogHdp.i(tag, "onCreateView");
		// Neither container nor savedInstanceState reaches createView, so subclasses inflate their
		// layouts without a parent.
		return createView(inflater);
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		LogHdp.i(tag, "onDestroy");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LogHdp.i(tag, "onDestroyView");
	}

	@Override
	public void onPause() {
		super.onPause();
		LogHdp.i(tag, "onPause");
	}

	@Override
	public void onResume() {
		super.onResume();
		LogHdp.i(tag, "onResume");
	}

	@Override
	public void onStop() {
		super.onStop();
		LogHdp.i(tag, "onStop");
	}
	
	@Override
	public void onViewCreated(View view,Bundle savedInstanceState){
		super.onViewCreated(view, savedInstanceState);
		LogHdp.i(tag, "onViewCreated");
		// Views are bound first, so initData and loadData can already use the fields that
		// bindViews set.
		bindViews(view);
		initData();
		loadData();
	}
	
	protected void showToast(String msg){
		// The two toast helpers differ only in the boolean passed to ToastText.toastBlack: true
		// here and false in showLongToast.
		ToastText.toastBlack(getActivity(), msg, true);
	}
	protected void showLongToast(String msg){
		ToastText.toastBlack(getActivity(), msg, false);
	}


}
