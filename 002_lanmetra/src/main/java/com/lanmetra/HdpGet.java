package com.lanmetra;

import android.content.Context;

/**
 * Contract of the URL-resolver plug-ins com.lanmetra.HttpNN, which the app loads from
 * files/httpNN.jar by name.
 */
public interface HdpGet
{
	/**
	 * Resolves a live source to a playable address; "" or a result containing "lb_error" means
	 * none.
	 */
	public String GetliveSources(Context context, String liveSwfUrl, String liveUrl);

	/**
	 * Stops any resolving still running.
	 */
	public void StopGet();
}
