/*
 * A clickable text span that opens the in-app WebPage with the sharing tutorial address and the
 * title 共享文件方法. The address is a static field, so every span opens the same page.
 */
package com.evretix.live.mobile.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.evretix.live.mobile.ui.widget.WebPage;

/**
 * Link "网页教程---共享文件": opens the web tutorial on sharing a folder with Everyone.
 */
class SharedFileSpan extends ClickableSpan {
	static String tutorialUrl = "http://www.livebox.example/help/share_folder.html";
	final Context context;

	SharedFileSpan(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(View widget) {
		Intent intent = new Intent(context, WebPage.class);
		intent.putExtra("url", tutorialUrl);
		intent.putExtra("title", "共享文件方法");
		context.startActivity(intent);
	}
}
