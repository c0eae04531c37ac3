/*
 * Startup screen. On the app's first run it only shows a go button. Otherwise it copies the launch
 * extras into AppState and runs a one-time check of stored channels, guarded by the "isupsql"
 * preference; the check either wipes the app's data and exits or continues to initAndCheck.
 * initAndCheck registers the download receiver, starts the local server and runs
 * StartCheckManager, which reports back through InitStartCheckListener. Downloads run on AsyncTask
 * threads and report through broadcasts on ACTION_FLAG, which DownloadReceiver turns into UI
 * updates; finishInit then opens MainActivity.
 */
package com.evretix.live.mobile.ui.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evretix.live.mobile.HDPApplication;
import com.evretix.live.mobile.R;
import com.evretix.live.mobile.base.AppExitManager;
import com.evretix.live.mobile.base.AppPreferences;
import com.evretix.live.mobile.base.AppState;
import com.evretix.live.mobile.bean.ChannelInfo;
import com.evretix.live.mobile.bean.Plugin;
import com.evretix.live.mobile.db.dao.ChannelInfoDao;
import com.evretix.live.mobile.service.ServerManager;
import com.evretix.live.mobile.service.StartCheckManager;
import com.evretix.live.mobile.service.StartCheckManager.OnStartCheckListener;
import com.evretix.live.mobile.ui.widget.CustomDialogBuilder;
import com.evretix.live.mobile.util.BootShield;
import com.evretix.live.mobile.util.DialogUtil;
import com.evretix.live.mobile.util.FileUtils;
import com.evretix.live.mobile.util.LogHdp;
import com.j256.ormlite.dao.DaoManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class InitActivity extends SwipeBackBaseActivity {
	/* 广播标示 */
	public static String ACTION_FLAG = "FLAG_DOWN_ACTION";
	public static String SHOW_DIALOG_FLAG = "FLAG_DOWN_SHOW_DIAG";
	/**
	 * KEY_FLAG carries the state of a download broadcast: PROGRESS_FLAG, FAIL_FLAG or SUCCESS_FLAG
	 * as sent below, and only PROGRESS_FLAG adds a "size" extra.
	 */
	public static String KEY_FLAG = "FLAG_DOWN_KEY";
	public static String PROGRESS_FLAG = "FLAG_DOWN_PRO";
	public static String FAIL_FLAG = "FLAG_DOWN_FAIL";
	public static String SUCCESS_FLAG = "FLAG_DOWN_SUC";

	/* view */
	TextView tipView;
	Button goButton;

	String apkDirectory;

	Dialog downloadDialog;

	boolean upgradeStarted = false;

	/* 启动检测的监听 */
	private OnStartCheckListener startCheckListener = new InitStartCheckListener(this);

	int downloadProgress = 0;
	int maxRetryCount = 3;
	int retryCount = 1;

	CustomDialogBuilder downloadView = null;

	BroadcastReceiver downloadReceiver = new DownloadReceiver(this);

	File soFile = null;

	boolean downloading = false;

	ProgressBar progressBar = null;

	Plugin plugin = null;

	Handler handler = new InitHandler(this); 
	/**
	 * AsyncTask.execute(Runnable) uses the serial executor, so the permission step finishes before
	 * the download starts.
	 */
	private void startDownload(String url, File destFile){
		AsyncTask.execute(new ChmodRunnable(this, destFile));

		AsyncTask.execute(new FileDownloadRunnable(this, url, destFile));
	}

	/**
	 * UpdateDialogListener receives the URL and version so that it can act on the update or ignore
	 * choice.
	 */
	final void showUpdateDialog(String msg, String url, int updateversion) {
		Dialog dialog = DialogUtil.getDialog(this, "更新提示", msg, "更新",
				"忽略",
				new UpdateDialogListener(this, url, updateversion));
		dialog.show();
	}

	void showDownloadDialog(Plugin plugin) {

		downloadView = new CustomDialogBuilder();

		// The builder and dialog are kept in fields so other code can update the progress display.
		downloadDialog = downloadView.setTheme(R.style.CustomDialog)
				.setTitle(getText(R.string.download_so_title).toString())
				.create(this);
		if (!downloadDialog.isShowing())
			downloadDialog.show();
	}

	final void downloadApk(String url, int updateversion) {

		// The version goes in as text, so 42 becomes "42".
		new ApkDownloadTask(this).execute(new String[] { url, String.valueOf(updateversion) });
	}

	/**
	 * 下载
	 */
	void downloadFile(String url, File destFile) {
		// Runs on the calling worker thread and reports only through broadcasts; any exception
		// ends in a single FAIL_FLAG.
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.connect();
			int count = connection.getContentLength();
			InputStream is = connection.getInputStream();

			// An existing file is deleted so the new download does not mix with old bytes.
			if (destFile!=null && destFile.exists()) {
				destFile.delete();
			}
			try {
				/* 文件权限 */
				String[] cmd = { "chmod", "644", destFile.getAbsolutePath() };
				Runtime.getRuntime().exec(cmd);
			} catch (IOException e) {
			}

			FileOutputStream fos = new FileOutputStream(destFile);
			byte[] buf = new byte[1024];

			int len = 0;
			int total = 0;
			while (true) {
				len = is.read(buf);
				total = total + len;
				// The percentage is total bytes over the reported length: 512000 of 1024000 gives
				// 50.
				int progress = (int) (((float) total / count) * 100);
				downloadProgress = progress;
				sendState(PROGRESS_FLAG, downloadProgress);
				// The loop ends when read returns 0 or less, and only then is SUCCESS_FLAG sent.
				if (len <= 0) {
					break;
				}
				fos.write(buf, 0, len);
			}
			sendState(SUCCESS_FLAG, 0);
			fos.close();
			is.close();
		} catch (MalformedURLException e) {
			sendState(FAIL_FLAG, 0);
		} catch (Exception e) {
			sendState(FAIL_FLAG, 0);
		}
	}

	/*------------------------------------------------------------------------------*/
	final void showStatus(final String text) {
		// This does nothing until initAndCheck assigns tipView; the text is posted to the UI
		// thread because callers may be worker threads.
		if (tipView != null)
			runOnUiThread(new SetTitleRunnable(this, text));
	}

	final void finishInit() {
		showStatus("即将进入...");
		BootShield shield = BootShield.getInstance();
		HDPApplication.getInstance().onAirPlayStart();
		startMainActivity();
	}

	private void startMainActivity() {
		// finish() removes the startup screen from the back stack, so Back from MainActivity does
		// not return here.
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	final void initAndCheck() {
		tipView = (TextView) findViewById(R.id.tip);
		progressBar = (ProgressBar) findViewById(R.id.progress_so);
		// The receiver and listener are set up before startCheck, so early events and broadcasts
		// are not missed.
		registerDownloadReceiver();

		ServerManager.getInstance().startServer();

		StartCheckManager.getInstance().addOnStartCheckListener(
				startCheckListener);
		StartCheckManager.getInstance().startCheck(this);
		TextView versionMsg = (TextView) findViewById(R.id.tv_version);
		versionMsg.setText("V " + AppState.getInstance().getVersionName());
	}

	
	private void resetAndExit(){
		String binPath = this.getFilesDir().getParentFile()
				.getAbsolutePath();
		// The finally block runs whether or not these steps throw: it deletes the app's data
		// directory tree and ends the process.
		try{
			File binFile = new File(HDPApplication.getInstance().getDir("libs", MODE_PRIVATE).getAbsolutePath());
			binFile.delete();
			ServerManager.getInstance().stopServer();
			AppPreferences.getInstance().clearAll();
			DaoManager.clearCache();
		}catch(Exception e){
		}finally{
			FileUtils.deleteFolderFile(binPath , true);
			AppExitManager.getInstance().exitApp(HDPApplication.getInstance());
			System.exit(0);
		}
	}

	/**
	 * Opens the system package installer for update.apk in apkDirectory. If that fails, it shows a
	 * toast and tells StartCheckManager to ignore the new version so startup can go on.
	 */
	final void installUpdate() {
		try {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setDataAndType(
					Uri.fromFile(new File(apkDirectory, "update.apk")),
					"application/vnd.android.package-archive");
			startActivity(i);

			System.exit(0);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
			showShortToast("安装失败");
			StartCheckManager.getInstance().onEvent(StartCheckManager.MSG_IGNORE_NEW_VERSION);
		}
	}

	/* 下载所需的插件 */
	void downloadPlugin(Plugin plugin) {
		try {
			// The file lands in the app's files directory as name + ".so": a plugin named "abc"
			// becomes files/abc.so, which is stored in soFile.
			String desFileName = HDPApplication.getInstance()
					.getFilesDir().getAbsolutePath()
					+ "/" + plugin.getName() + ".so";
			soFile = new File(desFileName);
			startDownload(plugin.url, soFile);
		} catch (Exception e) {
			e.printStackTrace();
			sendState(FAIL_FLAG, 0);
		}
	}

	void sendState(String state, int size) {
		Intent intent = new Intent(ACTION_FLAG);
		intent.putExtra(KEY_FLAG, state);
		if (state.equals(PROGRESS_FLAG)) {
			intent.putExtra("size", size);
		}
		sendBroadcast(intent);
	}

	void registerDownloadReceiver() {
		try {
			// Exceptions are caught so that registering twice or unregistering does not crash
			// startup. onDestroy unregisters even on the first-run path, where the receiver was
			// never registered.
			registerReceiver(downloadReceiver, new IntentFilter(ACTION_FLAG));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void unregisterDownloadReceiver() {
		try {
			unregisterReceiver(downloadReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on while startup checks and downloads run.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_init);
		goButton = (Button) findViewById(R.id.cat_go);

		// On first run no checks start; only the go button is shown.
		if(!AppPreferences.getInstance().isAppFirstRun()){
			String name = getIntent().getStringExtra("name");
			String path = getIntent().getStringExtra("path");
			String title = getIntent().getStringExtra("title");
			int index = getIntent().getIntExtra("index",0);
			if(!TextUtils.isEmpty(name)){
				LogHdp.v("name = ", name+"``");
				AppState.getInstance().setSourceUrl(name);
			}
			// Path, title and index are applied only as a group, and only when both strings are
			// present.
			if(!TextUtils.isEmpty(path)&&!TextUtils.isEmpty(title)){
				AppState.getInstance().setSecondaryUrl(path);
				AppState.getInstance().setTertiaryUrl(title);
				AppState.getInstance().setPlayMode(index);
			}
			SharedPreferences shpf = getSharedPreferences(AppPreferences.prefsName, 0);
			// The stored marker is empty until the check below has passed once.
			String isupsql = shpf.getString("isupsql", "");
			if(TextUtils.isEmpty(isupsql)){
				int huiboCount = 0;
				try {
					// Counts the channels under item ids 2 and 3 whose huibo value is non-empty.
					List<ChannelInfo> dbList = ChannelInfoDao.getInstance(this).getChannelsByItemId(2);
					List<ChannelInfo> weishi = ChannelInfoDao.getInstance(this).getChannelsByItemId(3);
					for (int i = 0; i < weishi.size(); i++) {
						String huibo = weishi.get(i).getHuibo();
						if(huibo.length()>0)huiboCount++;
					}
					for (int i = 0; i < dbList.size(); i++) {
						String huibo = dbList.get(i).getHuibo();
						if(huibo.length()>0)huiboCount++;
					}
				} catch (Exception e) {
					// Any failure while reading the database wipes the data and exits.
					resetAndExit();
					e.printStackTrace();
				}
				// Zero counted channels wipes and exits; otherwise the marker is saved, so later
				// launches skip this check.
				if(huiboCount==0){
					resetAndExit();
				}else{
					shpf.edit().putString("isupsql", "alreadyup").commit();
					initAndCheck();
				}
			}else{
				initAndCheck();
			}
		}else{
			goButton.setVisibility(View.VISIBLE);
			goButton.setOnClickListener(new DismissNoticeClickListener(this));
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Tears down the StartCheckManager instance before unregistering the receiver.
		StartCheckManager.destroy();
		try {
			unregisterDownloadReceiver();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
