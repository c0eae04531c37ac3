/*
 * Builds a menu screen whose eight rows each open another activity or, for the cache row, a
 * confirmation dialog. bindViews wires every row to onClick and creates the single Intent that
 * onClick reuses for each launch. Confirming the dialog reaches clearCache through
 * ClearCacheDialogListener. clearCache stops the scan client and the server, clears stored
 * preferences and ORMLite's cache, deletes the app's data directory and then ends the process.
 */
package com.evretix.live.mobile.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.evretix.live.mobile.HDPApplication;
import com.evretix.live.mobile.R;
import com.evretix.live.mobile.base.AppExitManager;
import com.evretix.live.mobile.base.AppPreferences;
import com.evretix.live.mobile.client.ServerClient;
import com.evretix.live.mobile.service.ServerManager;
import com.evretix.live.mobile.ui.activity.AboutUs;
import com.evretix.live.mobile.ui.activity.AppRecommendActivity;
import com.evretix.live.mobile.ui.activity.CollectActivity;
import com.evretix.live.mobile.ui.activity.MoreSettingActivity;
import com.evretix.live.mobile.ui.activity.WifiTransActivity;
import com.evretix.live.mobile.util.DialogUtil;
import com.evretix.live.mobile.util.FileUtils;
import com.evretix.live.mobile.util.LogHdp;
import com.j256.ormlite.dao.DaoManager;

import java.io.File;

public class CenterFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Created once in bindViews and reused by every click, so onClick must not run before
	 * bindViews. An extra such as "type" stays on this Intent for later launches.
	 */
	private Intent intent;
	/**
	 * Built on the first request and kept, so repeated taps reuse one dialog.
	 */
	private Dialog clearCacheDialog;

	private void showClearCacheDialog() {
		if (clearCacheDialog == null)
			clearCacheDialog = DialogUtil.getDialog(getActivity(), R.string.def_dialog_title,
					R.string.msg_clear_cache, R.string.ok, R.string.cancel,
					new ClearCacheDialogListener(this));
		// Stops a second show when the row is tapped while the dialog is already open.
		if (!clearCacheDialog.isShowing())
			clearCacheDialog.show();
	}
	
	/**
	 * Runs only after the user confirms. Exceptions from the cleanup steps are swallowed, so the
	 * finally block still deletes the data and exits.
	 */
	final void clearCache() {
		Context hdpApplication = HDPApplication.getInstance();
		// 清除缓存
		LogHdp.v(tag + "清除缓存－－－", "清除缓存－－－");
		// Parent of the files directory, which is the app's private data directory that the
		// finally block deletes.
		String path = hdpApplication.getFilesDir().getParentFile()
				.getAbsolutePath();
		
		// The client is stopped and destroyed before its files are removed.
		ServerClient.getInstance().stopScan();
		ServerClient.destroy();
		try {
			new File(HDPApplication.getInstance().getDir("libs", Context.MODE_PRIVATE)
					.getAbsolutePath()).delete();
			ServerManager.getInstance().stopServer();
			AppPreferences.getInstance().clearAll();
			LogHdp.v(tag, "path==>" + path);
			// 清除ormlite内部缓存
			DaoManager.clearCache();
		} catch (Exception e) {
		} finally {
			// Runs whether or not the earlier steps threw.
			FileUtils.deleteFolderFile(path, true);
			// 关闭所有activity后退出进程
			AppExitManager.getInstance().exitApp(
					HDPApplication.getInstance());
			// Ends the process after the activities are closed, so no caller of clearCache regains
			// control.
			System.exit(0);
		}

	}

	@SuppressLint({ "InflateParams" })
	@Override
	protected View createView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_center, null);
	}

	@Override
	protected void initData() {

	}

	@SuppressLint("HandlerLeak")
	@Override
	protected void bindViews(final View view) {
		view.findViewById(R.id.rl_my_sellect).setOnClickListener(this);
		view.findViewById(R.id.rl_my_mark).setOnClickListener(this);
		view.findViewById(R.id.rl_my_order).setOnClickListener(this);
		view.findViewById(R.id.rl_app).setOnClickListener(this);
		view.findViewById(R.id.rl_wifi_trans).setOnClickListener(this);
		view.findViewById(R.id.rl_about_us).setOnClickListener(this);
		view.findViewById(R.id.rl_clear_cache).setOnClickListener(this);
		view.findViewById(R.id.rl_more_setting).setOnClickListener(this);

		intent = new Intent();
	}

	@Override
	protected void loadData() {
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Three rows open CollectActivity, and the "type" extra 0, 1 or 2 tells them apart.
		case R.id.rl_my_sellect:
			// 我的收藏
			intent.setClass(getActivity(), CollectActivity.class);
			intent.putExtra("type", 0);
			startActivity(intent);
			break;
		case R.id.rl_my_mark:
			intent.setClass(getActivity(), CollectActivity.class);
			intent.putExtra("type", 1);
			startActivity(intent);
			break;
		case R.id.rl_my_order:
			// 我的预定
			intent.setClass(getActivity(), CollectActivity.class);
			intent.putExtra("type", 2);
			startActivity(intent);
			break;
		case R.id.rl_app:
			// 应用推荐
			intent.setClass(getActivity(), AppRecommendActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_wifi_trans:
			// 无线传屏
			intent.setClass(getActivity(), WifiTransActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_about_us:
			// 关于我们
			intent.setClass(getActivity(), AboutUs.class);
			startActivity(intent);
			break;
		case R.id.rl_clear_cache:
			// 清除缓存
			showClearCacheDialog();
			break;
		case R.id.rl_more_setting:
			intent.setClass(getActivity(), MoreSettingActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
