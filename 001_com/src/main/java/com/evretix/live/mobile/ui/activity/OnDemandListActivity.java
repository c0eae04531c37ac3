/*
 * Shows one category's list, taken from AppState, in a pull-to-refresh grid paged 18 entries at a
 * time. onCreate sets the title and schedules ListRefreshTask on a Timer 200 ms later instead of
 * building the grid immediately. initGrid reads the category index and shared list, fills the
 * first page and attaches the adapter and refresh listener. The page counter, handler and the two
 * runnables are package-visible and built with this activity, and pulling from the end triggers
 * the refresh listener. onDestroy clears the shared list so AppState holds no reference after the
 * screen closes.
 */
package com.evretix.live.mobile.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.evretix.live.mobile.R;
import com.evretix.live.mobile.adapter.OnDemandAdapter;
import com.evretix.live.mobile.base.AppState;
import com.evretix.live.mobile.bean.OnDemand;

import java.util.ArrayList;
import java.util.Timer;

@SuppressLint("HandlerLeak")
public class OnDemandListActivity extends SwipeBackBaseActivity {
	OnDemandAdapter adapter;
	PullToRefreshGridView gridView;
	ArrayList<OnDemand> pageItems,dataList;
	private int category;
	/**
	 * Number of pages already put into pageItems; initGrid moves it from 0 to 1.
	 */
	int page = 0;
	
	
	Handler handler = new ListHandler(this);
	Runnable pageLoader = new ListRefreshRunnable(this);
	Runnable scrollTask = new ListScrollRunnable(this);


	private void confirmResume(final Intent intent) {
		String msg = "";
		String name = intent.getStringExtra("name");
		if (!TextUtils.isEmpty(name))
			msg = "[" + name + "]";
		msg = "是否继续播放 " + msg + " ?";
		// Same button layout as in OnDemandActivity: the positive button has the cancel label, and
		// the negative continue button gets the intent.
		AlertDialog dialog = new AlertDialog.Builder(this)
			.setTitle("提示")
			.setMessage(msg)
			.setPositiveButton("取消", new OnDemandListEmptyClickListener(this))
			.setNegativeButton("继续", new OnDemandListIntentDialogListener(this, intent))
			.create();
		dialog.show();
	}

	
	
	/**
	 * Builds the first page. At page 0, i + page*pageSize equals i, so the first 18 entries are
	 * checked. Null entries are skipped, so the page can hold fewer than 18. A null list gives an
	 * empty page. page becomes 1, so the next load starts at the second page.
	 */
	final void initGrid() {
		category=getIntent().getIntExtra("index", 0);
		//取出子频道的列表
		dataList=AppState.getInstance().getOnDemandList();
		//创建临时节目列表
		pageItems=new ArrayList<OnDemand>();
		//每页显示的条目数(子频道的分类) 
		int pageSize=18;
		for (int i = 0; i < pageSize; i++) {
			if(dataList!=null&&dataList.size()>i+page*pageSize){
				if(dataList.get(i)!=null){
					pageItems.add(dataList.get(i));
				}
			}
		}
		page++;
		gridView = (PullToRefreshGridView) findViewById(R.id.grid_play);
		// Category 0 uses two columns; every other index, including unexpected ones, uses three.
		if(category==0){
			gridView.getRefreshableView().setNumColumns(2);// 两列
		}else if(category==1){
			gridView.getRefreshableView().setNumColumns(3);
		}else{
			gridView.getRefreshableView().setNumColumns(3);
		}
		adapter = new OnDemandAdapter(this, this, pageItems, category, true);
		gridView.setAdapter(adapter);

		// Only a pull at the bottom of the grid starts a refresh, as fits loading further pages.
		gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		gridView.setOnRefreshListener(new OnDemandListRefreshListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 201 && resultCode == RESULT_OK && data != null)
			confirmResume(data);
		super.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ondemandlist);
		setBackEnabled(true);
		setTitleWithBack(-1);
		setTitleText(getIntent().getStringExtra("title"));
		// The task runs on a Timer thread after a 200 ms delay; this Timer is not kept in a field.
		new Timer().schedule(new ListRefreshTask(OnDemandListActivity.this), 200);
	}

	@Override
	protected void onDestroy() {
		// OnDemandActivity puts a fresh list into AppState before each start, so clearing it here
		// does not affect the next opening.
		AppState.getInstance().setOnDemandList(null);
		super.onDestroy();
	}

}
