/*
 * Stand-in for the ad SDK's banner factory that the app names com.c.b.a_2 (an ad service, not
 * rebuilt): a(type, activity, container) puts a banner view (b_2) into the container and
 * returns it.
 */
package com.c.b;

import android.app.Activity;
import android.view.ViewGroup;

public class a_2 {

	public static b_2 a(int type, Activity activity, ViewGroup container) {
		b_2 banner = new b_2(activity);
		container.addView(banner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return banner;
	}
}
