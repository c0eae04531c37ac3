/*
 * A pull-to-refresh channel list whose rows come from a ChannelInfoModel under request code 100,
 * with the list kind set by a MainTab read from the arguments Bundle. Setup is lazy: onToggle
 * posts a ChannelListPanelLoadRunnable that, on its first run, calls initFromArguments,
 * initAdapter and initListeners in that order, because the listeners need both the model and the
 * adapter. Every refresh, whether a user pull or setRefreshing, goes through
 * ChannelListPanelRefreshListener to requestData. The panel registers itself as the model's
 * listener and receives results through the two onUpdate overloads. On the HISTORY tab, a long
 * click starts a select mode, and the checked rows are deleted on a background thread.
 */
package com.evretix.live.mobile.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evretix.live.mobile.R;
import com.evretix.live.mobile.bean.ChannelInfo;
import com.evretix.live.mobile.bean.ChannelType;
import com.evretix.live.mobile.adapter.ChannelListAdapter;
import com.evretix.live.mobile.base.MainTab;
import com.evretix.live.mobile.listener.ModelListener;
import com.evretix.live.mobile.model.ChannelInfoModel;
import com.evretix.live.mobile.ui.activity.CollectActivity;
import com.evretix.live.mobile.util.LogHdp;

import java.util.ArrayList;
import java.util.List;

public class ChannelListPanel extends RelativeLayout implements ModelListener, OnPopupActionListener {
    /**
     * Null until initFromArguments and again after onCancel; requestData and setKeyword do nothing
     * while it is null.
     */
    private ChannelInfoModel controller;
    /**
     * Which tab this list serves; stays null if the Bundle has no valid channel_list_type, and
     * then requestData only logs an error.
     */
    MainTab channelListType;
    /**
     * On the TYPE tab its id becomes the refresh request argument; item clicks also send it along
     * as key_type.
     */
    ChannelType channelType;
    ChannelListAdapter adapter;
    private Bundle arguments = new Bundle();
    private boolean loaded = false;
    /**
     * Set by ChannelListPanelLoadRunnable once the one-time setup is done, so later toggles only
     * restart the refresh.
     */
    boolean initialized = false;
    /**
     * Search text for the SEARCH tab, read by the refresh listener on each refresh.
     */
    String keyword;
    public PullToRefreshListView listView;
    OnSearchClickListener searchListener;
    private String tag = "CommonChannelListView";

    /**
     * Builds the view and stores the arguments; nothing is read from them until the first onToggle
     * runs the deferred setup.
     */
    public static ChannelListPanel newInstance(Context context, Bundle arguments) {
        ChannelListPanel view = new ChannelListPanel(context);
        view.setArguments(arguments);
        return view;
    }

    public ChannelListPanel(Context context) {
        super(context);
        initView(context, null);
    }

    /**
     * Inflates the shared list layout into this view, so the list widget exists from construction,
     * before any adapter or data.
     */
    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.common_channel_list_layout, this);
        this.listView = (PullToRefreshListView) findViewById(R.id.lv_channel_list);
    }

    /**
     * Asks the model for request 100 unless the cache can be used: a forced refresh or a cache
     * miss dispatches, otherwise the cached list goes straight to the adapter. A keyword is passed
     * after the tab ordinal; for example, a refresh on the SEARCH tab with keyword "news"
     * dispatches (100, SEARCH.ordinal(), "news").
     */
    void requestData(boolean forceRefresh, Object keyword) {
        if (this.controller != null) {
            if (forceRefresh || !this.controller.hasCache(100)) {
                if (this.channelListType == null) {
                    LogHdp.e(this.tag, "create fragment. request data channelListType is null");
                } else if (keyword != null) {
                    this.controller.dispatch(100, this.channelListType.ordinal(), keyword);
                } else {
                    this.controller.dispatch(100, this.channelListType.ordinal());
                }
            } else {
                updateAdapter();
            }
        }
    }

    /**
     * Copies the model's cached result for request 100 into the adapter; a null cache leaves the
     * current rows in place, but the spinner is ended in both cases.
     */
    private void updateAdapter() {
        List<ChannelInfo> items = (List) this.controller.getCached(100);
        if (items != null) {
            this.adapter.setItems(items);
        }
        this.listView.onRefreshComplete();
    }

    private void deleteHistory(List<ChannelInfo> channels) {
        // Deletion runs on a new thread. HistoryDeleteRunnable posts back to this view to leave
        // select mode.
        new Thread(new HistoryDeleteRunnable(this, channels)).start();
    }

    /**
     * Needs controller and adapter, so it runs after initFromArguments and initAdapter. The
     * setRefreshing call at the end starts the first load through the refresh listener.
     */
    final void initListeners() {
        this.controller.addListener(this);
        this.listView.setOnRefreshListener(new ChannelListPanelRefreshListener(this));
        this.listView.setOnItemClickListener(new ChannelListPanelItemClickListener(this));
        this.listView.setRefreshing();
        // Only the HISTORY tab gets a long click, so select mode exists only there.
        if (this.channelListType != null && this.channelListType == MainTab.HISTORY) {
            this.listView.setOnItemLongClickListener(new ChannelListPanelItemLongClickListener(this));
        }
    }

    /**
     * Success callback from the model: event and param are ignored and the list is reloaded from
     * the model's cache.
     */
    @Override
    public void onUpdate(int event, Object param) {
        updateAdapter();
    }

    /**
     * Error callback: the list is emptied and the spinner ended, whatever the error code.
     */
    @Override
    public void onUpdate(int event, int errcode, Object param) {
        this.adapter.setItems(new ArrayList());
        this.listView.onRefreshComplete();
    }

    /**
     * Reads the tab and the channel type from the arguments Bundle and creates the model. An
     * out-of-range channel_list_type, such as -1, is ignored and leaves channelListType null.
     */
    public void initFromArguments() {
        int value;
        Bundle arguments = this.arguments;
        if (arguments.containsKey("channel_list_type")) {
            value = arguments.getInt("channel_list_type");
            if (value >= 0 && value < MainTab.values().length) {
                this.channelListType = MainTab.values()[value];
            }
        }
        if (arguments.containsKey("channel_type")) {
            this.channelType = (ChannelType) arguments.getSerializable("channel_type");
        }
        // Runs even when the type is null, which gives a tag ending in "-null".
        this.tag = this.tag + "-" + this.channelListType;
        this.controller = ChannelInfoModel.newInstance();
    }

    /**
     * Stores the search text. Once the panel is set up, it also resets the model and restarts the
     * refresh, so the refresh listener reads the new keyword. Before setup only the field changes,
     * and the first refresh uses it.
     */
    public void setKeyword(String words) {
        this.keyword = words;
        if (this.controller != null && this.listView != null) {
            this.controller.reset();
            // Ends any refresh in progress, because setRefreshing does nothing while one is
            // running; without this the new keyword would not be requested.
            this.listView.onRefreshComplete();
            this.listView.setRefreshing();
        }
    }

    /**
     * Defers the work by 400 ms; the runnable does the one-time setup on its first run and
     * afterwards only refreshes when visible is true.
     */
    @Override
    public void onToggle(boolean visible) {
        postDelayed(new ChannelListPanelLoadRunnable(this, visible), 400);
    }

    /**
     * Acts only on the HISTORY tab. Back while in select mode leaves that mode and returns true to
     * consume the press; the right title button deletes the checked rows but still returns false,
     * as does every other case.
     */
    @Override
    public boolean onAction(ClickAction action) {
        if (this.channelListType != null && this.channelListType == MainTab.HISTORY) {
            if (action == ClickAction.BACK_PRESSED) {
                if (this.adapter.isSelectMode()) {
                    this.adapter.setSelectModeAndCheck(false, -1);
                    resetRightButton();
                    return true;
                }
            } else if (action == ClickAction.RIGHT_BTN_CLICKED) {
                deleteHistory(this.adapter.getCheckedItems());
            }
        }
        return false;
    }

    /**
     * Resets the model and shows an empty list; each half is skipped when its objects are not yet
     * created or have already been released.
     */
    public void clearData() {
        if (this.controller != null) {
            this.controller.reset();
        }
        if (this.adapter != null && this.listView != null) {
            List<ChannelInfo> emptyData = new ArrayList();
            this.adapter.setItems(emptyData);
            this.listView.onRefreshComplete();
        }
    }

    /**
     * Detaches from and releases the model, then drops the list and adapter; afterwards
     * requestData, setKeyword and clearData do nothing.
     */
    @Override
    public void onCancel() {
        LogHdp.d(this.tag, "onDestroy...");
        if (this.controller != null) {
            this.controller.removeListener(this);
            this.controller.release();
            this.controller = null;
        }
        this.listView = null;
        this.adapter = null;
    }

    /**
     * Pull from the start only, so the list refreshes from the top and has no pull-to-load at the
     * bottom.
     */
    protected void initAdapter() {
        this.adapter = new ChannelListAdapter(getContext());
        this.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        this.listView.setAdapter(this.adapter);
        if (this.channelType != null) {
            this.channelType.getId();
        }
    }

    public void setOnsearchClickListener(OnSearchClickListener listener) {
        this.searchListener = listener;
    }

    final void resetRightButton() {
        // Only the history tab has a select mode, and it lives in CollectActivity.
        CollectActivity activity = (CollectActivity) getContext();
        if (activity != null) {
            activity.hideTitleRightButton();
        }
    }

    /**
     * Shows the delete icon in the CollectActivity title bar while select mode is on; like
     * resetRightButton, it casts the view's context to that activity.
     */
    final void showRightButtonIcon() {
        CollectActivity activity = (CollectActivity) getContext();
        if (activity != null) {
            activity.showTitleRightButton(R.drawable.icon_delete);
        }
    }

    /**
     * Takes effect only if called before the first onToggle's deferred setup, since the Bundle is
     * read just once there.
     */
    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }
}
