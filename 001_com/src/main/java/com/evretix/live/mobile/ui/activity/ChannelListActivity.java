/*
 * Shows a row of channel-type tabs over a ViewPager for the ChannelType passed in the launching
 * intent. onCreate reads that type, binds the views, registers a receiver for replay broadcasts
 * and asks ChannelTypeModel for the list of types, whose result comes back through
 * ChannelTypeCallback. addTabs builds one tab per type and records which one is highlighted in
 * selectedIndex. When onResume finds both listChanged set and a replayIntent stored, it shows the
 * loading layout and schedules StartActivityTask half a second later; onStop hides that layout
 * again.
 */
package com.evretix.live.mobile.ui.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evretix.live.mobile.R;
import com.evretix.live.mobile.bean.ChannelType;
import com.evretix.live.mobile.model.ChannelTypeModel;
import com.evretix.live.mobile.ui.widget.TabTextView;
import com.evretix.live.mobile.util.DensityUtil;

import java.util.ArrayList;
import java.util.Timer;

public class ChannelListActivity extends SwipeBackBaseActivity {
	
	/**
	 * The launching intent must carry a ChannelType under this key, because onCreate calls getName
	 * on it straight away.
	 */
	public static String KEY_CHANNEL_TYPE = "key_channel_type";
	LinearLayout channelTypeLayout;
	HorizontalScrollView scrollView;
	ViewPager viewPager;
	ChannelType channelType;
	ChannelTypeModel channelTypeModel;
	int requestType;
	ArrayList<ChannelType> channelTypes;
	ArrayList<TabTextView> tabViews = new ArrayList<TabTextView>();
	/**
	 * Index of the highlighted tab, written by addTabs; it stays 0 when no tab matches.
	 */
	private int selectedIndex= 0;
	View.OnClickListener tabClickListener = new TabClickListener(this);
	private BroadcastReceiver receiver;
	private IntentFilter filter;
	private RelativeLayout loadLayout;
	Intent replayIntent;
	/**
	 * onResume schedules a relaunch only when this is true and replayIntent is non-null.
	 */
	boolean listChanged = false;
	/**
	 * One Timer per activity; its tasks run on the timer's own thread, not the UI thread.
	 */
	Timer timer = new Timer();
	/**
	 * A non-empty name is wrapped in brackets, so "X" becomes "[X]", and an empty or missing name
	 * adds nothing. The positive slot carries the cancel label and listener, and the negative slot
	 * carries the continue label, so only DialogContinueListener receives the intent.
	 */
	void showContinueDialog(final Intent actionIntent) {
		String name = actionIntent.getStringExtra("name");
		if (TextUtils.isEmpty(name))
			name = "";
		else
			name = "[" + name + "]";
		new AlertDialog.Builder(this).setTitle("提示").setMessage("是否继续播放 " + name+" ?")
			.setPositiveButton("取消", new DialogCancelListener(this))
			.setNegativeButton("继续", new DialogContinueListener(this, actionIntent))
			.create().show();
	}

	/**
	 * Each tab is a third of the screen wide, so three fit at once. A tab is highlighted (blue,
	 * 18sp) when it is first and the current type is named "地方台", or when its name equals the
	 * current type's name. A later match overwrites selectedIndex because the loop keeps going.
	 */
	final void addTabs(LinearLayout parent, ArrayList<ChannelType> channelTypes) {
		
		int width = DensityUtil.ScreenWidth(this);

		for (int i = 0; i < channelTypes.size(); i++) {
			String tag = channelTypes.get(i).getName();
			TabTextView tv = new TabTextView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width / 3, LinearLayout.LayoutParams.WRAP_CONTENT);
			tv.setLayoutParams(params);
			if (i == 0 && channelType.getName().equals("地方台")) {
				tv.setTextColor(0xff0492f8);
				tv.setTextSize(18);
				selectedIndex = i;
			} else if (channelType.getName().equals(tag)) {
				tv.setTextColor(0xff0492f8);
				tv.setTextSize(18);
				selectedIndex = i;
			} else {
				tv.setTextColor(0xff5f5f5f);
				tv.setTextSize(15.4f);
			}
			tv.setIsHorizontaline(false);
			tv.setSingleLine(true);
			// The tag holds the type name as well as the text, so the shared click listener can
			// tell the tabs apart.
			tv.setTag(tag);
			tv.setText(tag);
			parent.addView(tv);

			tv.setOnClickListener(tabClickListener);
			tabViews.add(tv);
		}
		
		// Tabs 0 and 1 are visible from the start, so scrolling only happens from index 2 on; for
		// types [A,B,C,D] with D current, selectedIndex is 3 and the row scrolls.
		if (selectedIndex > 1) scrollToTab(selectedIndex);
		
	}
	
	void scrollToTab(int index) {

		// Posting defers the scroll until after the pending layout pass, when the tabs have
		// positions to scroll to.
		scrollView.post(new ScrollToTabRunnable(this, index));
	}
	
	private void loadChannelTypes() {
		channelTypeModel = new ChannelTypeModel();
		// The listener is added before dispatch, so a result delivered during dispatch still
		// reaches the callback.
		channelTypeModel.addListener(new ChannelTypeCallback(this));
		
		// Ids -101 and -100 select request type 100; every other id selects 102.
		if (-101 == channelType.getId() || -100 == channelType.getId()) {
			requestType = 100;
		} else {
			requestType = 102;
		}
		channelTypeModel.dispatch(requestType);
	}
	
	/**
	 * replay注册广播接收器
	 */
	private void registerReplayReceiver() {
		// The receiver is registered here in onCreate and unregistered in onDestroy, so it lives
		// as long as the activity.
		receiver = new ReplayBroadcastReceiver(this);

		filter = new IntentFilter();
		filter.addAction("READYREPLAY_LIST");
		filter.addAction("changeList");
		filter.addAction("changeChannel");
		filter.addAction("changeToFalse");
		filter.addAction("replay_history");
		this.registerReceiver(receiver, filter);
	}   
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_channel_list);
		
		channelType = (ChannelType)getIntent().getSerializableExtra(KEY_CHANNEL_TYPE);
		setTitleWithBack(-1);
		setTitleText(channelType.getName());
		
		channelTypeLayout = (LinearLayout)findViewById(R.id.channeltype_linear);
		loadLayout = (RelativeLayout)findViewById(R.id.loadlay);
		
		scrollView = (HorizontalScrollView)findViewById(R.id.hscroll);
		viewPager = (ViewPager)findViewById(R.id.list_vp);
		
		registerReplayReceiver();
		
		loadChannelTypes();
		
		// The page listener is attached after loading starts; it is not needed to build the tabs.
		viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
		
	}

	@Override
	protected void onDestroy() {
		// Unregistering matches the registration in onCreate; leaving it out would leak the
		// receiver.
		unregisterReceiver(receiver);
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (listChanged && replayIntent != null) {
			loadLayout.setVisibility(View.VISIBLE);
			// Delay of 500 ms; the task runs on the Timer thread.
			timer.schedule(new StartActivityTask(this), 500);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Hides the loading layout so it is not still showing when the user comes back.
		loadLayout.setVisibility(View.GONE);
	}
	
}
