package com.evretix.live.mobile.ui.widget;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Swaps the loading view for the page once the WebView has finished loading it.
 */
class PageWebViewClient extends WebViewClient {
	final WebPage page;

	PageWebViewClient(WebPage page) {
		this.page = page;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		page.showWebView();
	}
}
