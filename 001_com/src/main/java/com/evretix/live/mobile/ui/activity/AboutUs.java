/*
 * Shows the about page: a title bar with a back button, the title 关于我们, and a version line built
 * from the app name, a space and the current version name.
 */
package com.evretix.live.mobile.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.evretix.live.mobile.R;
import com.evretix.live.mobile.base.AppState;

/**
 * 关于我们：应用名称和版本
 */
public class AboutUs extends SwipeBackBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		// A res of -1 leaves the layout's title text untouched and only wires the back button;
		// setTitleText then sets the text.
		setTitleWithBack(-1);
		setTitleText("关于我们");
		TextView versionText = (TextView) findViewById(R.id.tv_version);
		versionText.setText(getString(R.string.app_name) + " " + AppState.getInstance().getVersionName());
	}
}
