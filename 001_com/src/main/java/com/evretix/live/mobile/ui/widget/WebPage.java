/*
 * Activity that shows one web page in a WebView. onCreate reads the url and title extras from the
 * intent. initViews then shows the loading view, hides the WebView and sets the title.
 * setupWebSettings turns on JavaScript, wide viewport, zoom, DOM storage and file access, and
 * installs a PageWebViewClient. Only after that is the url loaded. showWebView reverses the swap,
 * hiding the loading view and showing the page.
 */
package com.evretix.live.mobile.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.evretix.live.mobile.R;
import com.evretix.live.mobile.ui.activity.BackClickListener;
import com.evretix.live.mobile.ui.activity.BaseActivity;

public class WebPage extends BaseActivity implements View.OnClickListener{
	WebView webView = null;
	Context context = null;
	String url = "";
	String title = "";
	View loadingView = null;
	
	void initViews() {
		webView = (WebView) findViewById(R.id.wbview);
		loadingView = findViewById(R.id.loadPro);
		loadingView.setVisibility(View.VISIBLE);
		webView.setVisibility(View.GONE);
		setTitleRes(R.string.user_find_pwd);
		// A caller's title replaces the fixed one.
		if (!TextUtils.isEmpty(title)) {
			((TextView) findViewById(R.id.title)).setText(title);
		}
		// The back button gets a BackClickListener here, so onClick in this class is not the one
		// attached to it.
		findViewById(R.id.title_btn_left).setOnClickListener(new BackClickListener(this));
	}
	
	protected void setupWebSettings() {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(true);
		settings.setDomStorageEnabled(true);
		settings.setAllowFileAccess(true);
		webView.setWebViewClient(new PageWebViewClient(this));
	}
	
	void showWebView() {
		loadingView.setVisibility(View.GONE);
		webView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_left:
			onBackPressed();
			break;

		default:
			break;
		}	
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.web_page);
		
		context = this;
		// getStringExtra gives null when the extra is absent; initViews treats a null title like
		// an empty one and keeps the fixed heading.
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		
		// The order matters: initViews reads title, which is set just above, and setupWebSettings
		// uses the webView that initViews looks up.
		initViews();
		setupWebSettings();
		
		webView.loadUrl(url);
	}
}
