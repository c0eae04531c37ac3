/*
 * Supplies the three pages of the favorites pager and routes click actions to the page being
 * shown. The constructor fills the inherited pages list in a fixed order: a ChannelListPanel for
 * MainTab.COLLECTION, one for MainTab.HISTORY, then a ChannelListView. That order decides which
 * page each pager index reaches in dispatchEvent.
 */
package com.evretix.live.mobile.ui.fragment;

import android.os.Bundle;

import com.evretix.live.mobile.base.MainTab;
import com.evretix.live.mobile.base.WidgetPagerAdapter;
import com.evretix.live.mobile.ui.widget.ChannelListPanel;
import com.evretix.live.mobile.ui.widget.ChannelListView;
import com.evretix.live.mobile.ui.widget.ClickAction;
import com.evretix.live.mobile.ui.widget.OnPopupActionListener;

import java.util.ArrayList;

class FavPagerAdapter extends WidgetPagerAdapter
{
    final FavoriteFragment fragment;

    public FavPagerAdapter(FavoriteFragment fragment)
    {
	super();
	this.fragment = fragment;
	pages = new ArrayList<OnPopupActionListener>();
	pages.add(createChannelFragment(MainTab.COLLECTION));
	pages.add(createChannelFragment(MainTab.HISTORY));
	pages.add(new ChannelListView(fragment.getActivity()));
    }

    private OnPopupActionListener createChannelFragment(MainTab mainTab)
    {
	Bundle bundle = new Bundle();
	bundle.putInt("channel_list_type", mainTab.ordinal());
	return ChannelListPanel.newInstance(fragment.getActivity(), bundle);
    }
    
    @Override
    public boolean dispatchEvent(int pos, ClickAction action)
    {
	if (null != pages)
	{
	    // pos is not range-checked, so it must be a valid page index, such as the value of
	    // ViewPager.getCurrentItem().
	    return pages.get(pos).onAction(action);
	}
	return false;
    }

   
}
