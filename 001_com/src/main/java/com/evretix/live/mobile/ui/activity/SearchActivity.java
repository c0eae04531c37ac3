/*
 * Search screen that places a SearchFragment in its container and listens for four custom
 * broadcast actions through SearchActionReceiver. On resume, when pendingSearch is set and
 * pendingIntent is non-null, it shows a loading layout and runs SearchStartTask after 500 ms.
 * onStop hides the loading layout again.
 */
package com.evretix.live.mobile.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.evretix.live.mobile.R;
import com.evretix.live.mobile.ui.fragment.SearchFragment;

import java.util.Timer;

public class SearchActivity extends SwipeBackBaseActivity {
    private BroadcastReceiver receiver;
    private IntentFilter filter;
    private RelativeLayout loadingLayout;
    Intent pendingIntent;
    boolean pendingSearch = false;
    Timer timer = new Timer();

    private void addSearchFragment() {
        SearchFragment searchFragment = new SearchFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.search_frag_container, searchFragment).commit();
    }

    private void registerSearchReceiver() {
        receiver = new SearchActionReceiver(this);
        filter = new IntentFilter();

        // These are plain action strings, so they must match the strings used by whoever sends the
        // broadcasts.
        filter.addAction("READYREPLAY_SEARCH");
        filter.addAction("changeSearch");
        filter.addAction("changeChannelSearch");
        filter.addAction("changeToFalseSearch");
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        loadingLayout = (RelativeLayout) findViewById(R.id.loadlay);

        // 开启返回键
        setBackEnabled(true);
        // 标题

        setTitleWithBack(R.string.app_recommendation);

        setTitleText("频道搜索");

        addSearchFragment();

        registerSearchReceiver();
    }

    @Override
    protected void onDestroy() {
        // This pairs with the registration in onCreate, so the receiver is dropped when the
        // activity is destroyed.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pendingSearch && pendingIntent != null) {
            loadingLayout.setVisibility(View.VISIBLE);

            // SearchStartTask runs on the Timer's background thread, not the UI thread.
            timer.schedule(new SearchStartTask(this), 500);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hiding the layout here means a later resume shows it again only if a search is still
        // pending.
        loadingLayout.setVisibility(View.GONE);
    }
}
