/*
 * A pull-to-refresh list of the entries returned by BookProgRecordSmartUtil, shown through an
 * EpgBookAdapter. The first onToggle loads the data synchronously, then attaches the adapter and
 * then the listeners. Later toggles to visible post a refresh 500 ms later. A refresh reads the
 * database on a background thread into pendingItems, and the handler copies them into items on its
 * own thread.
 */
package com.evretix.live.mobile.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanmetra.live.database.BookProgRecordSmartUtil;
import com.evretix.live.mobile.R;
import com.evretix.live.mobile.bean.EPGInfo;
import com.evretix.live.mobile.adapter.EpgBookAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChannelListView extends RelativeLayout implements OnPopupActionListener {
    /**
     * Created along with the view, so it runs on the looper of the thread that built the view.
     */
    Handler handler = new ChannelListHandler(this);
    EpgBookAdapter adapter = null;
    /**
     * The list handed to the adapter at setup; later loads clear and refill this same object
     * rather than assigning a new one.
     */
    List<Object> items = new ArrayList();
    PullToRefreshListView listView;
    private Bundle arguments = new Bundle();
    private boolean loaded = false;
    /**
     * Filled by the background load and drained into items by the handler.
     */
    List<Object> pendingItems = new ArrayList();
    private String tag = "CommonChannelListView";

    public ChannelListView(Context context) {
        super(context);
        initView(context, null);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.common_channel_list_layout, this);
        this.listView = (PullToRefreshListView) findViewById(R.id.lv_channel_list);
    }

    private void initListeners() {
        this.listView.setOnRefreshListener(new ChannelListRefreshListener(this));
        this.listView.setOnItemClickListener(new ChannelListItemClickListener(this));
        this.listView.setRefreshing();
    }

    /**
     * Reads the entries on the calling thread and replaces the shown items. It is used for the
     * first load, before the adapter exists, so the redraw is skipped then.
     */
    public void refreshData() {
        List<EPGInfo> books = BookProgRecordSmartUtil.getInstance().getAll();
        this.items.clear();
        if (books != null) {
            this.items.addAll(books);
        }
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onToggle(boolean visible) {
        // On the first call: load, then create the adapter, then attach the listeners, whose
        // setRefreshing starts an immediate background reload.
        if (!this.loaded) {
            refreshData();
            setupAdapter();
            initListeners();
            this.loaded = true;
            return;
        }
        // Later calls refresh only when becoming visible and not yet cancelled; the delay is
        // posted on the list, and the runnable checks again that the list still exists.
        if (visible && this.listView != null) {
            this.listView.postDelayed(new ChannelListRefreshRunnable(this), 500);
        }
    }

    @Override
    public boolean onAction(ClickAction action) {
        return false;
    }

    /**
     * Creates the adapter over items only once; later calls just redraw and end the spinner.
     */
    protected void setupAdapter() {
        if (this.adapter == null) {
            this.adapter = new EpgBookAdapter(getContext());
            this.adapter.setBooks(this.items);
            this.listView.setAdapter(this.adapter);
            this.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        this.adapter.notifyDataSetChanged();
        this.listView.onRefreshComplete();
    }

    /**
     * Drops the list and adapter, so a refresh runnable still queued finds no list and does
     * nothing.
     */
    @Override
    public void onCancel() {
        this.listView = null;
        this.adapter = null;
    }

    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }
}
