/*
 * Settings screen that turns button taps into dialogs and writes each switch toggle straight into
 * AppPreferences. onCreate wires five buttons and three SwitchButtons to this activity, and
 * onResume reloads the switch states from AppPreferences every time the screen comes back. Dialog
 * results go to small listener classes that are built with this activity, and startDownload,
 * clearCache, installApk and updateDir are not private, so code in the same package can reach
 * them. The decode and clear-cache dialogs are built once and then reused. The timeout dialog is
 * rebuilt on each open because its content depends on the mode.
 */
package com.evretix.live.mobile.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.evretix.live.mobile.HDPApplication;
import com.evretix.live.mobile.R;
import com.evretix.live.mobile.base.AppExitManager;
import com.evretix.live.mobile.base.AppPreferences;
import com.evretix.live.mobile.player.DecodeType;
import com.evretix.live.mobile.ui.widget.OnViewCheckedListener;
import com.evretix.live.mobile.ui.widget.SwitchButton;
import com.evretix.live.mobile.util.DialogUtil;
import com.evretix.live.mobile.util.FileUtils;

import java.io.File;

public class MoreSettingActivity extends SwipeBackBaseActivity  implements View.OnClickListener, OnViewCheckedListener {
	
	/**
	 * Built lazily on the first request and kept, so later taps show the same dialog instance.
	 */
	private Dialog clearCacheDialog;
	private AlertDialog decodeDialog;
	private AlertDialog timeoutDialog;
	/**
	 * Directory where installApk looks for update.apk; no code in this class assigns it.
	 */
	String updateDir;
	
	private SwitchButton notificationSwitch, mobileNetSwitch, historyRecordSwitch;

	/**
	 * Runs the download as an async task; both values go to the task as strings, so the version
	 * code is converted first.
	 */
	void startDownload(String url, int versionCode) {
		new SettingApkDownloadTask(this).execute(url, String.valueOf(versionCode));
	}
	
	
	/**
	 * 程序更新时的对话框
	 */
	private void showUpdateDialog(String msg, String apkUrl, int versionCode) {
		// Only msg is shown as the body; the listener holds apkUrl and versionCode for the confirm
		// action.
		DialogUtil.getDialog(this, "更新提示", msg, "更新", "忽略", new MoreSettingUpdateListener(this, apkUrl, versionCode)).show();
	}
	
	/**
	 * Rebuilt on every call because the title, the stored timeout and the option values all depend
	 * on isP2PMode.
	 */
	private void showTimeoutDialog(boolean isP2PMode) {
		AlertDialog.Builder builder = DialogUtil.createDialog(this, isP2PMode ? getString(R.string.setting_play_time_out_p2p) : getString(R.string.setting_play_time_out_def), null, null, getString(R.string.cancel), null);
		int timeout = AppPreferences.getInstance().getPlayTimeout(isP2PMode);
		int[] timeoutValues = isP2PMode ? getResources().getIntArray(R.array.p2p_timeout) : getResources().getIntArray(R.array.def_timeout);
		// Stays 0 when the stored timeout matches no option, so the first entry is preselected; if
		// a value repeats, the last match wins.
		int defIndex = 0;// 默认选择
		String[] timeStrs = new String[timeoutValues.length];
		for (int i = 0; i < timeoutValues.length; i++) {
			if (timeoutValues[i] == timeout)
				defIndex = i;
			// Labels follow the array order with a seconds suffix, so with values {10, 20, 30} and
			// a stored 20, item 1 is checked.
			timeStrs[i] = timeoutValues[i] + "秒";
		}
		builder.setSingleChoiceItems(timeStrs, defIndex, new TimeoutChoiceListener(this,timeoutValues, isP2PMode));
		
		timeoutDialog = builder.create();
		timeoutDialog.setCanceledOnTouchOutside(false);
		if (!timeoutDialog.isShowing()) {
			timeoutDialog.show();
		}
	}
	
	private void showDecodeDialog() {
		// The checked item is read from the stored decode type only when the dialog is first
		// built.
		if (decodeDialog == null) {
			AlertDialog.Builder builder = DialogUtil.createDialog(this, getString(R.string.decode_dialog_title), null, null, getString(R.string.cancel), null);
			DecodeType[] decodeTypes = DecodeType.values();
			String[] names = new String[decodeTypes.length];
			for (int i = 0; i < decodeTypes.length; i++) {
				names[i] = decodeTypes[i].toString();
			}
			// The ordinal works as the list index because names come from DecodeType.values() in
			// the same order, so position i maps to decodeTypes[i].
			builder.setSingleChoiceItems(names, AppPreferences.getInstance().getDecodeType().ordinal(), new PlayerChoiceListener(this, decodeTypes));
			decodeDialog = builder.create();
			decodeDialog.setCanceledOnTouchOutside(false);
		}
		if (!decodeDialog.isShowing()) {
			decodeDialog.show();
		}
	}
	
	/**
	 * 清除缓存弹出框
	 */
	private void showClearCacheDialog() {
		if (clearCacheDialog == null) {
			clearCacheDialog = DialogUtil.getDialog(this, R.string.def_dialog_title, R.string.msg_clear_cache, R.string.ok, R.string.cancel, new ConfirmListener(this));
		}
		if (!clearCacheDialog.isShowing()) {
			clearCacheDialog.show();
		}
	}

	/**
	 * Clears all preferences, then deletes the contents of the app's data directory (the parent of
	 * getFilesDir()), then exits the whole app through AppExitManager.
	 */
	final void clearCache() {
		AppPreferences.getInstance().clearAll();
		FileUtils.deleteFolderFile(getFilesDir().getParentFile().getAbsolutePath(), false);
		AppExitManager.getInstance().exitApp(HDPApplication.getInstance());
	}

	final void installApk() {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// The package-archive MIME type sends the file URI to the system installer; new File
			// joins updateDir with the fixed name update.apk.
			intent.setDataAndType(Uri.fromFile(new File(updateDir, "update.apk")), "application/vnd.android.package-archive");//apk的MIME类型 
			startActivity(intent);
			System.exit(0);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
			showShortToast("安装失败");
		}
	}

	@Override
	public void onViewChecked(View view, boolean checked) {
		// Each switch id maps to exactly one preference; a view with any other id changes nothing.
		if (view.getId() == R.id.switch_play_on_mobile_net) {
			AppPreferences.getInstance().setShowDialogOnMobileNet(checked);
		} else if (view.getId() == R.id.switch_notification) {
			AppPreferences.getInstance().setShowNotification(checked);
		} else if (view.getId() == R.id.switch_play_history_record) {
			AppPreferences.getInstance().setPlayHistoryRecord(checked);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_decode_type: {
				showDecodeDialog();
				break;
			}
			case R.id.btn_time_out_def: {
				showTimeoutDialog(false);
				break;
			}
			case R.id.btn_time_out_p2p: {
				showTimeoutDialog(true);					
				break;
			}

			case R.id.btn_clear_cache: {
				showClearCacheDialog();
				break;
			}

			//有新版本时状态会更新，点击按钮显示更新状态
			case R.id.btn_check_update: {
				// A positive getNewVersionCode() means an update is available. It is passed on as the
				// version code, with getNewVersionName() as the dialog message and getNewApkUrl() as the
				// download address.
				if(HDPApplication.getInstance().getNewVersionCode()>0){
					showUpdateDialog(HDPApplication.getInstance().getNewVersionName(),HDPApplication.getInstance().getNewApkUrl(),HDPApplication.getInstance().getNewVersionCode());
				}else{
					showShortToast(getResources().getString(R.string.msg_no_new_version));
				}
				
				break;
			}
		}
	}

	/**
	 * setContentView has to run before the findViewById calls. The switch fields are assigned here
	 * and read again in onResume, which always runs after onCreate.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBackEnabled(true);
		setContentView(R.layout.activity_more_setting);
		setTitleWithBack(R.string.more_setting);
		
		findViewById(R.id.btn_clear_cache).setOnClickListener(this);
		findViewById(R.id.btn_decode_type).setOnClickListener(this);
		findViewById(R.id.btn_check_update).setOnClickListener(this);
		findViewById(R.id.btn_time_out_def).setOnClickListener(this);
		findViewById(R.id.btn_time_out_p2p).setOnClickListener(this);
		notificationSwitch = (SwitchButton) findViewById(R.id.switch_notification);
		mobileNetSwitch = (SwitchButton)findViewById(R.id.switch_play_on_mobile_net);
		historyRecordSwitch =  (SwitchButton)findViewById(R.id.switch_play_history_record);
		notificationSwitch.setOnStateChangeListener(this);
		mobileNetSwitch.setOnStateChangeListener(this);
		historyRecordSwitch.setOnStateChangeListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-syncs the switches from stored values so they match preferences on every return to
		// this screen.
		mobileNetSwitch.setChecked(AppPreferences.getInstance().isShowDialogOnMobileNet());
		notificationSwitch.setChecked(AppPreferences.getInstance().isShowNotification());
		historyRecordSwitch.setChecked(AppPreferences.getInstance().isPlayHistoryRecord());
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
