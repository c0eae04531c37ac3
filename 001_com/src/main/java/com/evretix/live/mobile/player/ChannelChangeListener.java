/*
 * Callback interface that reports a selected channel together with its ChannelType to a listener.
 */
package com.evretix.live.mobile.player;

import com.evretix.live.mobile.bean.ChannelInfo;
import com.evretix.live.mobile.bean.ChannelType;

/**
 * 频道变化监听接口
 */
public interface ChannelChangeListener {
	
	public void onChannelSelected(ChannelInfo channel, ChannelType type);

}
