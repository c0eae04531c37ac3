/*
 * Shows a three-page ViewPager under three tab labels and keeps the highlighted label, the shown
 * page and currentTab in step, with index 0 for collectTab, 1 for markTab and 2 for favTab.
 * bindViews must run before initData and loadData, because both dereference the views it finds,
 * and setCurrentTab must come before initData to choose the starting page. Tab clicks move the
 * pager, and the listener set in loadData updates currentTab and the colors. Page changes and
 * visibility changes call refreshPage, and handleAction forwards click actions to the shown page.
 */
package com.evretix.live.mobile.ui.fragment;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.evretix.live.mobile.R;
import com.evretix.live.mobile.ui.widget.ClickAction;
import com.evretix.live.mobile.ui.widget.TabTextView;

public class FavoriteFragment extends BaseFragment implements View.OnClickListener
{
    private ViewPager pager;
    private FavPagerAdapter adapter;
    TabTextView collectTab;
    TabTextView markTab;
    TabTextView favTab;
    /**
     * Index of the selected tab and page, 0 to 2; it is set by setCurrentTab before initData and
     * then updated by onPageSelected.
     */
    int currentTab;
    
    // ARGB colors for the tab line/background, unselected text and selected text
    private int lineColor = 0xFFFFFFFF;
    int normalColor = 0xFF5F5F5F;
    int selectedColor = 0xFF0492F8;
    
    /**
     * Passes the flag for the shown page to adapter.setItemEnabled; page changes send false, while
     * initData and onFragmentVisible send true. It does nothing before initData or after
     * onDestroy.
     */
    private void refreshPage(boolean refresh)
    {
	if (pager == null || adapter == null)
	{
	    return;
	}
	adapter.setItemEnabled(pager.getCurrentItem(), refresh);
    }

   
    @Override
    @SuppressLint("InflateParams")
    protected View createView(LayoutInflater inflater)
    {
	return inflater.inflate(R.layout.fragment_fav, null);
    }

    @Override
    protected void initData()
    {
	adapter = new FavPagerAdapter(this);
	pager.setAdapter(adapter);
	
	// Only the selected label gets selectedColor here; a currentTab outside 0 to 2 matches no
	// branch and leaves every text color unchanged.
	if(currentTab==0){
	    
	    collectTab.setTextColor(selectedColor);
	    collectTab.setHorizontalineColor(lineColor);
	    markTab.setTextColor(normalColor);
	    favTab.setTextColor(normalColor);
	 

	}else if(currentTab==1){
	    
	    markTab.setTextColor(selectedColor);;
	    
	    markTab.setHorizontalineColor(lineColor);

	    collectTab.setTextColor(normalColor);
	    favTab.setTextColor(normalColor);

	    
	}else if(currentTab==2){
	    
	    favTab.setTextColor(selectedColor);
	    
	    favTab.setHorizontalineColor(lineColor);
	    collectTab.setTextColor(normalColor);;
	    markTab.setTextColor(normalColor);;

	}
	
	collectTab.setOnClickListener(this);
	markTab.setOnClickListener(this);
	favTab.setOnClickListener(this);
	
	
	pager.setCurrentItem(currentTab);
	// Runs after setCurrentItem so refreshPage reads the starting page as the current item, not
	// page 0.
	refreshPage(true);

    }

    public void setCurrentTab(int currentTab) {
	this.currentTab = currentTab;
    }

    @Override
    protected void bindViews(View view)
    {
	pager = (ViewPager) view.findViewById(R.id.viewPager);
	collectTab = (TabTextView) view.findViewById(R.id.collece_collect);
	markTab = (TabTextView) view.findViewById(R.id.collece_mark);
	favTab =(TabTextView) view.findViewById(R.id.collece_fav);
	
	collectTab.setHorizontalineColor(lineColor);
	markTab.setHorizontalineColor(lineColor);
	favTab.setHorizontalineColor(lineColor);
	
	collectTab.setBackgroundColor(lineColor);
	markTab.setBackgroundColor(lineColor);
	favTab.setBackgroundColor(lineColor);
	
	collectTab.setTextSize(18);
	favTab.setTextSize(18);
	markTab.setTextSize(18);
    }

    @Override
    public void onFragmentVisible(boolean refresh)
    {
	// The refresh argument is not passed on; becoming visible always sends true for the shown
	// page.
	refreshPage(true);
    }

    @Override
    public boolean handleAction(ClickAction action)
    {
	// With both fields set, the shown page's onAction result is returned; before initData or after
	// onDestroy, BaseFragment's handling applies instead.
	if (adapter != null && pager != null)
	{
	    return adapter.dispatchEvent(pager.getCurrentItem(), action);
	}
	return super.handleAction(action);
    }

    @Override
    protected void loadData()
    {
	  pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position)
		{  
		    currentTab = position;
		   
		    if(position==0){
			collectTab.setTextColor(selectedColor);
			markTab.setTextColor(normalColor);
			favTab.setTextColor(normalColor);
		    }else if(position==1){
			markTab.setTextColor(selectedColor);
			 collectTab.setTextColor(normalColor);
			 favTab.setTextColor(normalColor);
		    }else{
			markTab.setTextColor(normalColor);
			collectTab.setTextColor(normalColor);
			favTab.setTextColor(selectedColor);
		    }
		    
		    refreshPage(false);
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
		{}
		
		@Override
		public void onPageScrollStateChanged(int state)
		{}
	    });
    }

    @Override
    public void onClick(View v)
    {
	switch (v.getId())
	{
	
	case R.id.collece_collect:
	    
	    // A click on the tab already selected does nothing; otherwise setCurrentItem also fires
	    // onPageSelected, which updates currentTab and sets these colors again.
	    if(currentTab != 0){
		pager.setCurrentItem(0);
		collectTab.setTextColor(selectedColor);
		markTab.setTextColor(normalColor);;
		favTab.setTextColor(normalColor);;

	    }
	    break;

	case R.id.collece_mark:
	    if(currentTab != 1){
		pager.setCurrentItem(1);
		markTab.setTextColor(selectedColor);;
		collectTab.setTextColor(normalColor);;
		favTab.setTextColor(normalColor);;

	    }
	    break;

	case R.id.collece_fav:
	    
	    if(currentTab != 2){
		pager.setCurrentItem(2);
		markTab.setTextColor(normalColor);;
		collectTab.setTextColor(normalColor);;
		favTab.setTextColor(selectedColor);;
		
	    }
	    
	    break;
	}
    }
    
    @Override
    public void onDestroy()
    {
	pager = null;
	// The adapter is dereferenced without a check, so onDestroy expects initData to have run. Once
	// both fields are null, refreshPage does nothing and handleAction falls back to super.
	adapter.refreshAll();
	adapter = null;
	super.onDestroy();
    }
}
