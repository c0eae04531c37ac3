/*
 * Implements HdpGet with nothing to stop and one fixed source address.
 */
package com.lanmetra;

import android.content.Context;

public class Http90 implements HdpGet
{

	@Override
	public void StopGet() 
	{
		
	}

	@Override
	public String GetliveSources(Context context, String liveSwfUrl,
			String liveUrl) 
	{
		// Context and both URL arguments are ignored; every call returns this constant.
		return "http://www.iqiyi.com/common/flashplayer/20151015/vip_loading_mxdy.swf";
	}

}
