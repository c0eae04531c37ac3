/*
 * Hosts a two-page search screen: a ViewPager holding ChannelSearchFragment and
 * SearchHistoryFragment, with two text tabs above it. bindViews creates the tabs and initData
 * builds the pages. loadData installs SearchPageChangeListener, which recolours the tabs and
 * tracks currentIndex, and TabClickListener moves the pager when a tab is tapped. keyword and
 * searchManager are shared with SearchTextWatcher. onDestroy takes the search panel and input from
 * the channel page so it can cancel and detach them.
 */
package com.evretix.live.mobile.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evretix.live.mobile.R;
import com.evretix.live.mobile.adapter.FragmentListPagerAdapter;
import com.evretix.live.mobile.ui.widget.ChannelListPanel;
import com.evretix.live.mobile.ui.widget.TabTextView;
import com.evretix.live.mobile.util.DensityUtil;

import java.util.ArrayList;

/**
 * 本地搜索，fragment
 */
public class SearchFragment extends BaseFragment {

	private LinearLayout tabLayout;
	TabTextView searchTab;
	TabTextView historyTab;
	/**
	 * Opaque white, used as the underline colour of both tabs.
	 */
	private int lineColor = 0xffffffff;
	int unselectedColor = 0xFF5F5F5F;
	int selectedColor = 0xFF0492F8;
	/**
	 * Index of the visible page. SearchPageChangeListener keeps it current and TabClickListener
	 * reads it. It starts on the search page, which matches the initial tab colours.
	 */
	int currentIndex = 0;
	ViewPager viewPager;
	ArrayList<Fragment> fragments;
	View.OnClickListener tabClickListener = new TabClickListener(this);

	String keyword;
	ChannelListPanel searchManager;
	private EditText searchInput;
	private TextWatcher searchWatcher;

	@Override
	protected View createView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_search_new, null);
	}

	@Override
	protected void initData() {
		// Page order matters: index 0 is channel search and 1 is history. TabClickListener and
		// SearchPageChangeListener rely on these positions.
		fragments = new ArrayList<Fragment>();

		SearchHistoryFragment historyFragment = new SearchHistoryFragment();

		// The channel page is given the history page.
		ChannelSearchFragment channelSearchFragment = new ChannelSearchFragment(
				historyFragment);

		fragments.add(channelSearchFragment);
		fragments.add(historyFragment);

		viewPager.setAdapter(new FragmentListPagerAdapter(
				getFragmentManager(), fragments));
	}

	@Override
	protected void bindViews(View view) {
		viewPager = (ViewPager) view.findViewById(R.id.viewPager_search);
		tabLayout = (LinearLayout) view.findViewById(R.id.tab_lay);

		searchTab = new TabTextView(getActivity());
		historyTab = new TabTextView(getActivity());

		// Zero width with weight 1 gives each tab half of the row.
		LinearLayout.LayoutParams tabLayoutParams = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);

		searchTab.setText("搜索频道");
		historyTab.setText("搜索历史");

		searchTab.setHorizontalineColor(lineColor);
		historyTab.setHorizontalineColor(lineColor);

		searchTab.setTextSize(18);
		historyTab.setTextSize(18);

		historyTab.setTextColor(unselectedColor);
		searchTab.setTextColor(selectedColor);

		tabLayout.addView(searchTab, 0, tabLayoutParams);
		tabLayout.addView(historyTab, 1, tabLayoutParams);

		// On a 1080 px wide screen this is 16 px above and below the text.
		int topPadding = DensityUtil.ScreenWidth(getActivity()) / 64;
		searchTab.setPadding(0, topPadding, 0, topPadding);
		historyTab.setPadding(0, topPadding, 0, topPadding);

		// TabClickListener tells the two tabs apart by these tags.
		searchTab.setTag("S");
		historyTab.setTag("H");

		searchTab.setOnClickListener(tabClickListener);
		historyTab.setOnClickListener(tabClickListener);
	}

	@Override
	protected void loadData() {
		viewPager.setOnPageChangeListener(new SearchPageChangeListener(this));

		// Kept in a field so onDestroy can remove this same instance from the input.
		searchWatcher = new SearchTextWatcher(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The search panel and input live on the channel search page.
		ChannelSearchFragment searchPage = (ChannelSearchFragment) fragments.get(0);
		searchManager = searchPage.channelListPanel;
		searchInput = searchPage.searchEdit;
		if (searchManager != null) {
			searchManager.onCancel();
			searchManager = null;
		}

		if (searchInput != null) {
			searchInput.removeTextChangedListener(searchWatcher);
			searchWatcher = null;
		}

	}
}
