/*
 * Stand-in for the ad SDK's banner view that the app names com.c.b.b_2 (an ad service, not
 * rebuilt): an empty view that keeps its app id; no ad is fetched, so it shows nothing.
 */
package com.c.b;

import android.content.Context;
import android.view.View;

public class b_2 extends View {

	private String appId;

	public b_2(Context context) {
		super(context);
		setVisibility(GONE);
	}

	/** Sets the ad app id. */
	public void a(String appId) {
		this.appId = appId;
	}

	/** Called when the page resumes. */
	public void b() {
	}
}
