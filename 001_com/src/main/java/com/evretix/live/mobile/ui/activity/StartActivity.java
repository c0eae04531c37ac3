/*
 * Entry screen that either moves straight to InitActivity or shows the welcome pages. When
 * AppPreferences reports that this is not the first run, onCreate writes the isupsql marker to the
 * shared preferences if it is missing, starts InitActivity and finishes without setting a layout.
 * On the first run it inflates the welcome layout and builds one indicator radio button per
 * welcome image. It then gives the pager a GuidePagerAdapter over the same images and a
 * GuidePageListener holding the indicator group.
 */
package com.evretix.live.mobile.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evretix.live.mobile.R;
import com.evretix.live.mobile.base.AppPreferences;
import com.evretix.live.mobile.ui.widget.CustomViewPager;

public class StartActivity extends BaseActivity{

	// images for user welcome
	int welcomeImages[] = { R.drawable.welcome1, R.drawable.welcome2};
	private CustomViewPager viewPager;
	RadioGroup indicatorGroup;

	final void startInitActivity() {
		Intent mainIntent = new Intent(StartActivity.this, InitActivity.class);
		startActivity(mainIntent);
		finish();
	}

	private void initIndicators() {
		int count = welcomeImages.length;		
		RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.weight = 1;
		for (int i=0; i<count; i++) {
			RadioButton radio = new RadioButton(StartActivity.this);
			radio.setBackgroundResource(android.R.color.transparent);
			radio.setTag(i);
			// The id is the hash of the index as a string, for example "0" gives 48 and "1" gives
			// 49.
			radio.setId(String.valueOf(i).hashCode());
			radio.setGravity(Gravity.CENTER);
			radio.setButtonDrawable(R.drawable.welcome_page_indicator_selector);
			// The buttons cannot be clicked, so only page changes reported to GuidePageListener
			// can move the checked dot.
			radio.setClickable(false);
			if (i == 0) {
				radio.setChecked(true);
			} else {
				lp.leftMargin = 12;
			}
			indicatorGroup.addView(radio, lp);
		}
	}

	private void initPager() {
		viewPager.setSlide(true);
		viewPager.setAdapter(new GuidePagerAdapter(this, welcomeImages));
		viewPager.setOnPageChangeListener(new GuidePageListener(indicatorGroup));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both branches below start InitActivity and finish; they differ only in whether the
		// marker still has to be committed.
		if (!AppPreferences.getInstance().isAppFirstRun()) {
			SharedPreferences sp = getSharedPreferences(AppPreferences.prefsName, MODE_PRIVATE);
			if (!TextUtils.isEmpty(sp.getString("isupsql", ""))) {
				startInitActivity();
			} else {
				sp.edit().putString("isupsql", "alreadyup").commit();
				startInitActivity();
			}

			return;
		}
		setContentView(R.layout.activity_welcome);

		viewPager = (CustomViewPager)findViewById(R.id.welcome_pager);
		indicatorGroup = (RadioGroup)findViewById(R.id.page_indicator_group);
		initIndicators();
		initPager();
		// Page 0 matches the first indicator, which initIndicators left checked.
		viewPager.setCurrentItem(0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The view references are cleared once the activity is destroyed.
		viewPager = null;
		indicatorGroup = null;
	}
}
