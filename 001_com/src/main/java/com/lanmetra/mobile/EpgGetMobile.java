/*
 * Contract for getting a channel's EPGInfo list by type, with TODAY and TOMORROW string constants
 * declared alongside it.
 */
package com.lanmetra.mobile;

import android.content.Context;

import com.evretix.live.mobile.bean.EPGInfo;

import java.util.ArrayList;

public interface EpgGetMobile {
	
	public static final String TODAY = "today";
	public static final String TOMORROW = "tomorrow";
	
	public ArrayList<EPGInfo> getEgp(Context context,String channelId,String type);

}
