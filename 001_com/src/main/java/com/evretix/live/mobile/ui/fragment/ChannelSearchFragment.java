/*
 * Hosts a channel search page: createView puts a ChannelListPanel, set to the search list type,
 * into the layout's container, and bindViews finds the clear button and the search box. loadData
 * then wires all three together. Typed text reaches the panel through ChannelSearchTextWatcher,
 * and the clear button empties the box. When the panel reports a chosen channel, its name goes
 * into a ten-slot history in AppPreferences and the target SearchHistoryFragment reloads its
 * history.
 */
package com.evretix.live.mobile.ui.fragment;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.evretix.live.mobile.R;
import com.evretix.live.mobile.base.AppPreferences;
import com.evretix.live.mobile.base.MainTab;
import com.evretix.live.mobile.bean.ChannelInfo;
import com.evretix.live.mobile.ui.widget.ChannelListPanel;
import com.evretix.live.mobile.ui.widget.OnSearchClickListener;

public class ChannelSearchFragment extends BaseFragment implements
		OnSearchClickListener {

	private ImageButton clearButton;
	EditText searchEdit;
	ChannelListPanel channelListPanel;
	private TextWatcher textWatcher;
	String lastText;
	/**
	 * Next history slot, read from AppPreferences once when the fragment object is built;
	 * saveSearch writes to slot historyIndex % 10.
	 */
	private int historyIndex = AppPreferences.getInstance().getPoint();

	/**
	 * The host is asked to reload its history after each search. It is kept as the target
	 * fragment, so a page that the system recreates finds its host again.
	 */
	public ChannelSearchFragment(SearchHistoryFragment searchHistoryFragment) {
		setTargetFragment(searchHistoryFragment, 0);
	}

	public ChannelSearchFragment() {

	}

	@Override
	protected View createView(LayoutInflater inflater) {
		View ret = inflater.inflate(R.layout.fragment_search, null);
		FrameLayout container = (FrameLayout) ret.findViewById(R.id.fl_container);
		Bundle args = new Bundle();
		args.putInt("channel_list_type", MainTab.SEARCH.ordinal());
		channelListPanel = ChannelListPanel.newInstance(
				getActivity(), args);
		container.addView(channelListPanel);
		return ret;
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void bindViews(View view) {
		clearButton = (ImageButton) view.findViewById(R.id.btn_clear);
		searchEdit = (EditText) view.findViewById(R.id.edt_search);
	}

	@Override
	public void onChannelSearched(ChannelInfo channel) {
		saveSearch(channel.getName());
		((SearchHistoryFragment) getTargetFragment()).loadHistory();
	}
	
	@Override
	protected void loadData() {
		// Needs channelListPanel from createView and the views from bindViews to be set already.
		channelListPanel.setOnsearchClickListener(this);

		textWatcher = new ChannelSearchTextWatcher(this);
		searchEdit.addTextChangedListener(textWatcher);
		clearButton.setOnClickListener(new ClearClickListener(this));

		channelListPanel.onToggle(false);
	}

	public void saveSearch(String name) {
		// The history is a ring of ten keys, "0" to "9". With a stored point of 9, the name goes
		// to key "9", the saved point becomes 0, and the next save writes key "0".
		AppPreferences.getInstance().replaceString(historyIndex % 10 + "", name);
		AppPreferences.getInstance().setPoint(
				historyIndex % 10 + 1 == 10 ? 0 : historyIndex % 10 + 1);
		historyIndex++;
	}
}
