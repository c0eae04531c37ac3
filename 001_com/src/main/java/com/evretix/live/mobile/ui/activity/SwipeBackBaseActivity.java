/*
 * Base activity built on the swipe-back library. It registers each instance with the exit manager,
 * tracks network state through a connectivity receiver, and tints the status bar from Android 4.4.
 * onCreate registers the receiver and onDestroy removes it. The receiver updates netState and
 * calls onNetStateChanged, which subclasses override. setContentView inflates the layout and, when
 * statusBarTint is true, sizes an optional fix_status_bar_height view to the status bar height, so
 * setStatusBarTint has to run before it.
 */
package com.evretix.live.mobile.ui.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evretix.live.mobile.R;
import com.evretix.live.mobile.base.AppExitManager;
import com.evretix.live.mobile.base.NetworkState;
import com.evretix.live.mobile.util.ToastText;
import com.evretix.live.mobile.util.Util;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public  abstract class  SwipeBackBaseActivity extends me.imid.swipebacklayout.lib.app.SwipeBackActivity {

	/**
	 * Simple class name, set in onCreate and used by the network receiver as its log tag.
	 */
	protected String logTag;
	/**
	 * Last known network state; the receiver compares against it so onNetStateChanged fires only
	 * on an actual change.
	 */
	protected NetworkState netState;
	private BroadcastReceiver networkReceiver;
    protected boolean initialized = true;
	
	protected boolean statusBarTint = true;//需要的activity设置为false
	
	/**
	 * 监听网络状态改变的监听
	 */
	protected void registerNetworkReceiver(){
		if (networkReceiver == null) {
			// The receiver is created once and reused on later registrations until
			// unregisterNetworkReceiver clears it.
			networkReceiver = new SwipeBackNetChangeReceiver(this);
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(networkReceiver, filter);
	}
	
	/**
	 * 当网络发生改变时调用
	 * 子类需要覆盖父类的实现
	 * @param netState 当前改变后的网络状态
	 */
	protected void onNetStateChanged(NetworkState netState){
		
	}
	
	/**
	 * 设置标题，并设置左侧返回按钮
	 */
	protected void setTitleWithBack(int res){
		TextView title = (TextView) findViewById(R.id.title);
		// A res of 0 or less leaves the title text alone but still sets up the back button.
		if (title != null && res > 0) {
			title.setText(res);
		}
		Button leftButton = (Button) findViewById(R.id.title_btn_left);
		if (leftButton != null) {
			leftButton.setBackgroundResource(R.drawable.sel_title_back);
			leftButton.setOnClickListener(new BackClickListener(this));
		}
	}
	
	/**
	 * 设置标题title
	 */
	protected void setTitleText(String text){
		TextView title = (TextView) findViewById(R.id.title);
		if (title != null && !TextUtils.isEmpty(text)) {
			title.setText(text);
		}
	}
	
	public void unregisterNetworkReceiver(){
		if (networkReceiver != null) {
			// Nulling the field makes a second call do nothing, and lets registerNetworkReceiver
			// build a new receiver.
			unregisterReceiver(networkReceiver);
			networkReceiver = null;
		}
	}

	protected void showLongToast(String content){
		ToastText.toastBlack(this, content, true);
	}
	
	protected void showShortToast(String content){
		ToastText.toastBlack(this, content, false);
	}

	/**
	 * 显示或隐藏标题栏左侧返回按钮，点击时关闭当前activity
	 */
	protected void setBackEnabled(boolean enabled){
		BackClickListener.setBackEnabled(this, enabled);
	}

	/**
	 * 是否为标题栏设置状态栏着色，需在setContentView之前调用
	 */
	protected void setStatusBarTint(boolean tint){
		statusBarTint = tint;
	}

	/**
	 * 立即设置窗口状态栏着色（4.4及以上）
	 */
	protected void setupWindow(boolean tint){
		// Below KITKAT nothing happens.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			com.readystatesoftware.systembartint.SystemBarTintManager tintManager = new com.readystatesoftware.systembartint.SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(tint);
			tintManager.setStatusBarTintColor(getResources().getColor(R.color.title_bar_bg));
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppExitManager.getInstance().pushActivity(this);
		// Swipe-back starts disabled; the right edge is still set as the tracking edge for
		// subclasses that enable it.
		this.setSwipeBackEnable(false);
		this.initialized = true;
		logTag = this.getClass().getSimpleName();
		this.getSwipeBackLayout().setEdgeTrackingEnabled(SwipeBackLayout.EDGE_RIGHT);
		// The starting state is read before the receiver is registered, so a broadcast only
		// reaches onNetStateChanged when the state differs from this value.
		netState = Util.getNetState(this);
		registerNetworkReceiver();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate, so the receiver does not outlive the activity.
		unregisterNetworkReceiver();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		try {
			// Failures of this call, and of its counterpart in onResume, are printed and not
			// rethrown.
			com.b.a.e.b(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		try {
			com.b.a.e.a(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void setContentView(int layoutResID) {
		// Inflating with a null parent means no parent applies the root's layout attributes.
		View rootView = this.getLayoutInflater().inflate(layoutResID, null);
		this.setContentView(rootView);
		// The fix view is looked up after the content is set, so only a view in this layout is
		// found.
		View fixView = findViewById(R.id.fix_status_bar_height);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && statusBarTint) {//4.4版本及以上设置状态栏
			com.readystatesoftware.systembartint.SystemBarTintManager tintManager = new com.readystatesoftware.systembartint.SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintColor(getResources().getColor(R.color.title_bar_bg));
			if (fixView != null) {//有自定义固定view,则设置其高度为状态栏高度
				com.readystatesoftware.systembartint.SystemBarTintManager.SystemBarConfig config = tintManager.getConfig();
				ViewGroup.LayoutParams params = fixView.getLayoutParams();
				if (params == null) {
					// Example: with a 24 px status bar, the fix view gets MATCH_PARENT width and
					// 24 px height.
					params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, config.getStatusBarHeight());
				}else {
					params.height = config.getStatusBarHeight();
				}
				fixView.setLayoutParams(params);
			}
		} else {
			if (fixView != null) {
				// Without tinting the spacer is hidden so it takes no space.
				fixView.setVisibility(View.GONE);
			}
		}
		
	}
};
