/*
 * Clickable span that starts WebPage with the tutorial address under the "url" extra and a fixed
 * page title under "title".
 */
package com.evretix.live.mobile.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.evretix.live.mobile.ui.widget.WebPage;

/**
 * Link "网页教程---关闭局域网": opens the web tutorial on turning off password-protected sharing.
 */
class WebTutorialSpan extends ClickableSpan {
	static String tutorialUrl = "http://www.livebox.example/help/close_password_sharing.html";
	final Context context;

	WebTutorialSpan(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(View widget) {
		Intent intent = new Intent(context, WebPage.class);
		// WebPage reads these two extra keys, so their names must match what it expects.
		intent.putExtra("url", tutorialUrl);
		intent.putExtra("title", "关闭密码保护共享");
		context.startActivity(intent);
	}
}
