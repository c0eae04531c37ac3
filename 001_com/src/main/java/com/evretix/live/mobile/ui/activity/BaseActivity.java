/*
 * Base activity for the app's screens, built on the sliding-menu fragment activity. In onCreate it
 * tints the status bar on KitKat and later, registers itself with AppExitManager and records its
 * simple class name as a log tag. It then reads the current network state and registers a
 * NetChangeReceiver. That receiver updates netState and calls onNetStateChanged only when the
 * state really changes, so subclasses react by overriding that hook. onDestroy unregisters the
 * receiver again.
 */
package com.evretix.live.mobile.ui.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import com.evretix.live.mobile.R;
import com.evretix.live.mobile.base.AppExitManager;
import com.evretix.live.mobile.base.NetworkState;
import com.evretix.live.mobile.util.ToastText;
import com.evretix.live.mobile.util.Util;

public abstract class BaseActivity extends com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity {

    /**
     * Set to getClass().getSimpleName() in onCreate; NetChangeReceiver logs state changes under
     * this tag.
     */
    protected String activityTag;
    private BroadcastReceiver netReceiver;
    protected boolean initialized = true;

    /**
     * Last known network state; NetChangeReceiver compares each new reading against it and
     * overwrites it on change.
     */
    protected NetworkState netState;

    /**
     * Empty hook called by NetChangeReceiver after netState already holds the new value, so an
     * override can read either the argument or the field.
     */
    protected void onNetStateChanged(NetworkState state) {

    }
    protected void showLongToast(String text) {
        ToastText.toastBlack(this, text, true);
    }

    protected void showShortToast(String text) {
        ToastText.toastBlack(this, text, false);
    }

    protected void showToast(String text) {
        showShortToast(text);
    }

    /**
     * Shows the title bar's back button, which finishes this activity, or hides it.
     */
    protected void setBackEnabled(boolean enabled) {
        BackClickListener.setBackEnabled(this, enabled);
    }

    /**
     * A res of 0 or below keeps the layout's title text.
     */
    protected void setTitleRes(int res) {
        TextView title = (TextView) findViewById(R.id.title);
        if (title != null && res > 0) {
            title.setText(res);
        }
    }

    /**
     * The receiver is created lazily, so onCreate and any later re-registration share one
     * instance.
     */
    protected void registerNetReceiver() {
        if (netReceiver == null) {
            netReceiver = new NetChangeReceiver(this);
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netReceiver, filter);
    }

    /**
     * Clearing the field makes a second call do nothing, instead of unregistering a receiver
     * Android no longer knows, which throws IllegalArgumentException.
     */
    public void unregisterNetReceiver() {
        if (netReceiver != null) {
            unregisterReceiver(netReceiver);
            netReceiver = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar tinting is applied only from API 19, the level that added translucent status
        // bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Tint the system status bar with the title bar color
            com.readystatesoftware.systembartint.SystemBarTintManager tintManager = new com.readystatesoftware.systembartint.SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(getResources().getColor(R.color.title_bar_bg));
        }

        AppExitManager.getInstance().pushActivity(this);
        this.initialized = true;
        this.activityTag = getClass().getSimpleName();

        // The state is read before registering, so the sticky connectivity broadcast delivered on
        // registration matches it and does not fire onNetStateChanged.
        this.netState = Util.getNetState(this);
        registerNetReceiver();
    }

    @Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this step the registered receiver would outlive the destroyed activity and leak
		// it.
		unregisterNetReceiver();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
