/*
 * Shows a list of recommended apps and sends a chosen app's APK URL and title through the shared
 * ServerClient. onCreate shows the spinner, registers with a RecommendController and dispatches
 * request 1000. When onUpdate later reports type 1000, the spinner is hidden and the adapter is
 * filled from the loader. Button taps install this activity's callback on the ServerClient
 * singleton before sending, and onDestroy detaches the listener, releases the loader and clears
 * that callback.
 */
package com.evretix.live.mobile.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evretix.live.mobile.R;
import com.evretix.live.mobile.adapter.OnItemClickListener;
import com.evretix.live.mobile.adapter.RecommendAppAdapter;
import com.evretix.live.mobile.bean.RecommendApp;
import com.evretix.live.mobile.client.ServerClient;
import com.evretix.live.mobile.listener.ModelListener;
import com.evretix.live.mobile.model.RecommendController;
import com.evretix.live.mobile.util.ToastText;

import java.util.List;

public class AppRecommendActivity extends SwipeBackBaseActivity implements AdapterView.OnItemClickListener, OnItemClickListener, ModelListener {

	private ListView listView;
	private RecommendAppAdapter adapter;
	private RecommendController dataLoader;
	private ProgressBar progressBar;

	Handler handler = new PushSuccessHandler(this);
	
	
	ServerClient.callSendMsgBack callBack = new PushResultCallback(this);

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
	}
	

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onUpdate(int msgType, int status, Object data) {
		// Any update that carries a status hides the spinner, whatever the message type or status
		// is.
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onUpdate(int msgType, Object data) {
		// 1000: recommended app list loaded
		if (msgType == 1000) {
			List<RecommendApp> recommendAppList = 
					(List<RecommendApp>) this.dataLoader.getData(msgType);
			progressBar.setVisibility(View.GONE);
			adapter.setItems(recommendAppList);
			
		}
	}


	@Override
	public void onItemButtonClick(View v, final int pos) {
		RecommendApp recommendApp = adapter.getItem(pos);
		if (ServerClient.getInstance().isConnected()) {
			// The callback is set on the process-wide singleton just before sending, so the push
			// result reaches this screen. onDestroy later resets it to null.
			ServerClient.getInstance().setCallBack(callBack);
			ServerClient.getInstance().sendApk(recommendApp.getApkUrl(), recommendApp.getTitle());
		} else {
			// When no device is connected, nothing is sent and only a toast is shown.
			ToastText.toastBlack(this, "设备未连接",false);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBarTint(true);
		setContentView(R.layout.activity_app_recommend);
		
		TextView titleTv = (TextView)this.findViewById(R.id.title);
		titleTv.setText(R.string.app_recommendation);
		
		setTitleWithBack(R.string.app_recommendation);
		
		listView = (ListView) this.findViewById(R.id.app_recommend_list);
		progressBar = (ProgressBar) this.findViewById(R.id.loading);
		
		adapter = new RecommendAppAdapter(this);
		adapter.setOnItemClickListener(this);
		listView.setAdapter(adapter);

		progressBar.setVisibility(View.VISIBLE);
		this.dataLoader = new RecommendController();
		// The listener is added before dispatch, so the reply for 1000 cannot arrive unheard.
		this.dataLoader.addListener(this);
		this.dataLoader.dispatch(1000);

	}
	

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// dataLoader is assigned late in onCreate, so the null check covers teardown before that
		// point.
		if (this.dataLoader != null) {
			this.dataLoader.removeListener(this);
			this.dataLoader.release();
		}
		// Any exception from the singleton is printed and swallowed, so teardown still finishes.
		try {
			ServerClient.getInstance().setCallBack(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
