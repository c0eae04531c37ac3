/*
 * Callback told which channel a ChannelListPanel row click picked.
 */
package com.evretix.live.mobile.ui.widget;

import com.evretix.live.mobile.bean.ChannelInfo;

public interface OnSearchClickListener {
    void onChannelSearched(ChannelInfo channelInfo);
}
