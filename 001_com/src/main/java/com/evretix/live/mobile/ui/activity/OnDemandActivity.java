/*
 * Shows three on-demand categories, fetches each category's list on a background thread, and opens
 * a list screen when a category is tapped. initViews creates the three lists and requests only
 * category 0. OnDemandLoader threads receive the activity and the target list. onClick uses the
 * list sizes and categoryLoaded to choose between opening OnDemandListActivity, an empty-category
 * toast and a still-loading toast. The chosen list goes to the next screen through the AppState
 * singleton, not as an intent extra. onResume can forward to PlayMediaActivity, and when that
 * returns under request 201 the user is asked whether to continue playing.
 */
package com.evretix.live.mobile.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.evretix.live.mobile.R;
import com.evretix.live.mobile.adapter.OnDemandAdapter;
import com.evretix.live.mobile.base.AppState;
import com.evretix.live.mobile.bean.OnDemand;
import com.evretix.live.mobile.ui.widget.MeasureGridView;
import com.evretix.live.mobile.util.LogHdp;
import com.evretix.live.mobile.util.ToastText;

import java.util.ArrayList;

public class OnDemandActivity extends SwipeBackBaseActivity implements View.OnClickListener {
	
	MeasureGridView playGrid, movieGrid, televGrid;
	OnDemandAdapter playAdapter, movieAdapter, televAdapter;
	//标记是否已完成加载的数组
	boolean[] categoryLoaded=new boolean[3];
	ArrayList<OnDemand> playList, movieList, televList;
	private Intent playIntent;

	@SuppressLint("HandlerLeak")
	Handler handler = new OnDemandHandler(this);

	com.nostra13.universalimageloader.core.listener.ImageLoadingListener displayListener = new ImageLoadStateListener(this);

	/**
	 * Starts a new unpooled thread per call; keepList is the activity's own field for that
	 * category.
	 */
	private void loadData(final int dataType, final ArrayList<OnDemand> keepList) {
		new Thread(new OnDemandLoader(this,dataType, keepList)).start();
	}

	private void confirmResume(final Intent intent) {
		// The name is added in brackets only when the extra is non-empty; otherwise the question
		// has no title in it.
		String msg = "";
		String name = intent.getStringExtra("name");
		if (!TextUtils.isEmpty(name))
			msg = "[" + name + "]";
		msg = "是否继续播放 " + msg + " ?";
		// The positive button carries the cancel label and the negative button carries the
		// continue label, and only the negative one receives the intent to start.
		AlertDialog dialog = new AlertDialog.Builder(this)
			.setTitle("提示")
			.setMessage(msg)
			.setPositiveButton("取消", new EmptyDialogListener(this))
			.setNegativeButton("继续", new StartActivityListener(this, intent))
			.create();
		dialog.show();
	}
	/**
	 * A category is fetched only while its list is empty, so an empty result may be fetched again
	 * on a later call. Categories outside 0..2 do nothing.
	 */
	void loadCategory(int category) {
		// 若子频道未加载同时，请求通知
		if(category==0){
			if(playList.size()==0){
				loadData(category, playList);
			}
		}else if(category==1){
			if(movieList.size()==0){
				loadData(category, movieList);
			}
		}else if(category==2){
			if(televList.size()==0){
				loadData(category, televList);
			}
		}
		
		}

	/**
	 * The lists must exist before loadCategory(0) runs, because it calls size() on them;
	 * categories 1 and 2 are not requested here.
	 */
	private void initViews() {

		playGrid= (MeasureGridView) findViewById(R.id.grid_play);
		movieGrid= (MeasureGridView) findViewById(R.id.grid_movie);
		televGrid= (MeasureGridView) findViewById(R.id.grid_telev);
		findViewById(R.id.linear_play).setOnClickListener(this);
		findViewById(R.id.linear_movie).setOnClickListener(this);
		findViewById(R.id.linear_telev).setOnClickListener(this);
		playList = new ArrayList<OnDemand>();
		movieList = new ArrayList<OnDemand>();
		televList = new ArrayList<OnDemand>();
		// One Intent is reused for all three categories; each branch overwrites both the title and
		// index extras, so no value from an earlier tap carries over.
		playIntent=new Intent();
		loadCategory(0);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 201 is the request code used in onResume; only an OK result with data shows the continue
		// prompt.
		if (requestCode == 201 && resultCode == RESULT_OK && data != null)
			confirmResume(data);
		super.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	public void onClick(View view) {
		
		switch (view.getId()) {
		case R.id.linear_play:
			//如果数据以加载
			if(playList.size()>0){
				playIntent.setClass(this, OnDemandListActivity.class);
				playIntent.putExtra("title","玩机指南");
				playIntent.putExtra("index",0);
				// The list reaches OnDemandListActivity through AppState, and that activity sets
				// the shared list back to null in onDestroy.
				AppState.getInstance().setOnDemandList(playList);
				startActivity(playIntent);
			}else if(categoryLoaded[0]){//没有分类数据
				ToastText.toastBlack(this, "没有找到玩机指南类节目", true);
			}else{//没有加载完数据
				ToastText.toastBlack(this, "数据正在加载,请稍候", true);
			}
			break;
		case R.id.linear_movie:
			if(movieList.size()>0){
				playIntent.setClass(this, OnDemandListActivity.class);
				playIntent.putExtra("title","热门电影");
				playIntent.putExtra("index",1);
				AppState.getInstance().setOnDemandList(movieList);
				startActivity(playIntent);
			}else if(categoryLoaded[1]){
				ToastText.toastBlack(this, "没有找到热门电影类节目", true);
			}else{
				ToastText.toastBlack(this, "数据正在加载,请稍候", true);
			}
			break;
		case R.id.linear_telev:
			if(televList.size()>0){
				playIntent.setClass(this, OnDemandListActivity.class);
				playIntent.putExtra("title","热门电视剧");
				playIntent.putExtra("index",2);
				AppState.getInstance().setOnDemandList(televList);
				startActivity(playIntent);
			}else{
				// The "loaded but empty" versus "still loading" choice for TV depends on
				// categoryLoaded[2].
				LogHdp.v("loadresult", categoryLoaded[2] + "...");
				if(categoryLoaded[2]){
					ToastText.toastBlack(this, "没有找到热门电视剧类节目", true);
				}else{//没有加载完数据
					ToastText.toastBlack(this, "数据正在加载,请稍候", true);
				}
				
			}
			
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ondemand);
		setBackEnabled(true);
		setTitleWithBack(-1);
		setTitleText(getResources().getString(R.string.on_demand));
		initViews();
	}

	@Override
	protected void onResume() {
		
		// Playback is forwarded only when path, title and the AppState source URL are all
		// non-empty. index defaults to 0.
		String location=getIntent().getStringExtra("path");
		String name=getIntent().getStringExtra("title");
		int index=getIntent().getIntExtra("index", 0);
		LogHdp.v("````", location + "-------" + name + "--------" + index + "---------" + AppState.getInstance().getSourceUrl());
		if(!TextUtils.isEmpty(location)&&!TextUtils.isEmpty(name)&&!TextUtils.isEmpty(AppState.getInstance().getSourceUrl())){
			Intent intent=new Intent();
			intent.setClass(this, PlayMediaActivity.class);
			intent.putExtra("path", location);
			intent.putExtra("title",name);
			intent.putExtra("index", index);
			startActivityForResult(intent, 201);
		}
		// Clearing the source URL after the check means a later onResume with the same intent
		// extras does not start playback again unless the URL is set anew.
		AppState.getInstance().setSourceUrl("");
		super.onResume();
	}

}
