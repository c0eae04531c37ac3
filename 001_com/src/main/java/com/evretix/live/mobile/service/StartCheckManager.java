/*
 * Runs the app's start-up checks on a fixed pool of worker threads and reports progress to
 * registered listeners through integer event codes. startCheck queues appUpdateCheck and
 * setupHDPServer side by side. When the server reports no newer version, appUpdateCheck runs
 * configUpdateCheck, which stores settings and then starts four counted tasks: channel list,
 * shared channels, area lookup and plugins. Each finished task bumps a shared counter, and once
 * all four are done the listeners get INIT_FINISH or UPDATE_SO_LIBRARY. A newer version instead
 * pauses at APP_NEW_VERSION_CHECKED until onEvent receives MSG_IGNORE_NEW_VERSION.
 */
package com.evretix.live.mobile.service;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.evretix.live.mobile.HDPApplication;
import com.evretix.live.mobile.R;
import com.evretix.live.mobile.base.AppConfig;
import com.evretix.live.mobile.base.AppExitManager;
import com.evretix.live.mobile.base.AppPreferences;
import com.evretix.live.mobile.base.AppState;
import com.evretix.live.mobile.bean.AppUpdateInfo;
import com.evretix.live.mobile.bean.AppUpdateInfo.ChannelShare;
import com.evretix.live.mobile.bean.AppUpdateInfo.LoopAd;
import com.evretix.live.mobile.bean.ChannelInfo;
import com.evretix.live.mobile.bean.ChannelType;
import com.evretix.live.mobile.bean.ChannelZipInfo;
import com.evretix.live.mobile.bean.PlayAdvResult;
import com.evretix.live.mobile.bean.Plugin;
import com.evretix.live.mobile.db.dao.ChannelInfoDao;
import com.evretix.live.mobile.db.dao.ChannelTypeDao;
import com.evretix.live.mobile.db.dao.PluginDao;
import com.evretix.live.mobile.http.response.ChannelResponse;
import com.evretix.live.mobile.util.FileUtils;
import com.evretix.live.mobile.util.HttpUtil;
import com.evretix.live.mobile.util.LogHdp;
import com.evretix.live.mobile.util.SharePrefUtils;
import com.evretix.live.mobile.util.SoMain;
import com.evretix.live.mobile.util.ZipUtils;

import io.vov.vitamio.Vitamio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class StartCheckManager {
	/**
	 * Codes passed as the first argument of OnStartCheckListener.onEvent; MSG_IGNORE_NEW_VERSION
	 * is the one code this class reacts to in its own onEvent.
	 */
	public static final int CHECKING_CHANNEL_UPDATE_PARAM = 1000;
	public static final int DOWNLOADING_CHANNEL = 1001;
	public static final int INIT_FINISH = 1003;
	public static final int SETUP_HDPSERVER = 1004;
	public static final int UPDATE_SO_LIBRARY = 1011;
	public static final int CHECKING_APP_UPDATE_PARAM = 1005;
	public static final int CHECKING_PLUGIN_UPDATE_PARAM = 1006;
	public static final int APP_NEW_VERSION_CHECKED = 1007;
	public static final int MSG_DOWN_LOAD_NEW_VERSION = 1008;
	public static final int MSG_IGNORE_NEW_VERSION = 1009;
	public static final int CHECKING_NET_SHARE_UPDATE_PARAM = 1010;

	/**
	 * Built on the first getInstance call and dropped by destroy, after which the next call
	 * creates a fresh manager with its own counters and a new thread pool.
	 */
	private static StartCheckManager instance;
	static String TAG = "StartCheckManager";
	/**
	 * Makes repeated startCheck calls only replace the context instead of queuing the checks
	 * again.
	 */
	private boolean checkStarted = false;
	/**
	 * Set by startCheck and used only to build the failure dialog.
	 */
	Context context;
	/**
	 * Computed when the class is loaded, so the application instance must already exist at that
	 * point.
	 */
	private static final String WEB_SERVER_DIR = HDPApplication.getInstance()
			.getFilesDir().getAbsolutePath()
			+ File.separator
			+ "hdpserver";
	private List<OnStartCheckListener> onStartCheckListeners;
	/**
	 * The four calls to checkIsUpdateTaskFinished that must arrive before the finish event:
	 * channel list, shared channels, area lookup and plugins.
	 */
	private int totalUpdateTaskCount = 4;
	private int updateTaskCount = 0;
	private AppUpdateInfo appUpdateInfo;
	/**
	 * Set by the plugin thread when the libcde library needs replacing; together with
	 * isSoDownloading it selects UPDATE_SO_LIBRARY instead of INIT_FINISH.
	 */
	public Plugin soPlugin = null;
	public boolean isSoDownloading = false;

	private StartCheckManager() {
	}

	public static String getFromBase64(String s) {
		// Decodes with Base64.DEFAULT and turns the bytes into text with the platform default
		// charset.
		byte[] b = Base64.decode(s, Base64.DEFAULT);
		return new String(b);
	}

	public static StartCheckManager getInstance() {
		if (instance == null) {
			instance = new StartCheckManager();
		}
		return instance;
	}

	/**
	 * Copies the bundled asset into the files directory and returns the target path even when
	 * opening or copying the asset failed, because every error is only printed.
	 */
	public static String jarPath(Context context) {
		File file = new File(HDPApplication.getInstance().getFilesDir()
				.getAbsolutePath(), "http72.jar");
		LogHdp.v("path = ", file.getPath());

		try {
			InputStream in = context.getResources().getAssets()
					.open("http72.jar");
			FileOutputStream out = null;
			try {
				file.createNewFile();
				out = new FileOutputStream(file);

				byte[] buffer = new byte[1024];
				int len;

				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}

			} catch (Throwable e) {
				e.printStackTrace();
			} finally {
				try {
					if (out != null) {
						out.close();
					}
					if (in != null) {
						in.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return file.getAbsolutePath();
	}

	/**
	 * Both buttons dismiss the dialog and call resetAll, so the dialog offers no retry path.
	 */
	Runnable alert = new Runnable() {
		public void run() {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage("获取节目信息失败,请确认网络连接正常后重试!");
			builder.setTitle("提示");
			builder.setPositiveButton("确认",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							AppExitManager.getInstance().resetAll();
						}
					});
			builder.setNegativeButton("取消",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							AppExitManager.getInstance().resetAll();
						}
					});
			builder.create().show();
		}
	};

	/**
	 * Listeners run on the thread that raises the event, which for most events is a pool thread.
	 * Calls without extra values reach onEvent with an empty array.
	 */
	private void callBack(int what, final Object... objs) {
		if (onStartCheckListeners != null) {
			for (OnStartCheckListener mOnStartCheckListener : onStartCheckListeners) {
				if (objs != null && objs.length > 0) {
					mOnStartCheckListener.onEvent(what, objs);
				} else {
					mOnStartCheckListener.onEvent(what);
				}
			}
		}
	}

	/**
	 * A Handler built with no arguments is tied to the looper of the thread that creates this
	 * instance, so the posted dialog appears on that thread.
	 */
	Handler handler = new Handler(){
		
	};
	/**
	 * Runs on a pool thread. The stored channel time is cleared on every run, before the update
	 * info is known to have been fetched.
	 */
	final void appUpdateCheck() {
		callBack(CHECKING_APP_UPDATE_PARAM);
		appUpdateInfo = HttpUtil.executeHttpGet(AppConfig.updateInfoUrl,
				AppUpdateInfo.class);
		SharePrefUtils spu=new SharePrefUtils(HDPApplication.getInstance());
		spu.cleanChannelTime();
		if (appUpdateInfo != null) {
			int verCode = appUpdateInfo.getVerCode();
			// Example: a server verCode of 12 against an installed 11 takes this branch, and
			// configUpdateCheck then waits for MSG_IGNORE_NEW_VERSION.
			if (verCode > AppState.getInstance().getVersionCode()) {// 发现新版本
				HDPApplication.getInstance().setNewVersionCode(verCode);
				HDPApplication.getInstance().setNewVersionName(appUpdateInfo.getVerName());
				HDPApplication.getInstance().setNewApkUrl(appUpdateInfo.getApkurl());

				LogHdp.i(TAG, "hdp new version found version code:"
						+appUpdateInfo.getVerCode());
				callBack(APP_NEW_VERSION_CHECKED,
						appUpdateInfo.getVerName(), appUpdateInfo.getApkurl(),verCode);
			} else {
				LogHdp.i(TAG, "hdp no new version.");
				spu.saveStopChannel(appUpdateInfo.getStop_channel());
				spu.saveStopTime(appUpdateInfo.getStop_timeregion());
				configUpdateCheck();
			}

		} else {
			// The fetch failed. With no channel list ever saved the start cannot continue, so the
			// dialog is shown. Otherwise the cached data is used and the finish event is sent at
			// once, without counting any tasks.
			if (AppPreferences.getInstance().getUpdateCheckTime() <= 0) {
				handler.post(alert);
			} else {
				if(isSoDownloading && soPlugin != null){
					callBack(UPDATE_SO_LIBRARY, soPlugin);
				}else{
					callBack(INIT_FINISH);
				}
			}
		}

	}
	/**
	 * Twenty threads shared by every start-up task; clear shuts the pool down and drops it.
	 */
	private ExecutorService executorService = Executors.newFixedThreadPool(20);

	final void channelUpdateCheck() {
		LogHdp.i(TAG, "start update check....");
		callBack(CHECKING_CHANNEL_UPDATE_PARAM);
		// Holds the itv_update value saved after the last successful channel download; zero or
		// less means no list has been stored yet.
		long checkTime = AppPreferences.getInstance().getUpdateCheckTime();

		if (checkTime <= 0) {
			// no channel list to fetch, or its download failed: the start cannot go on
			if (TextUtils.isEmpty(appUpdateInfo.getItv_url()) || !downloadChannel()) {
				// A false value stops checkIsUpdateTaskFinished from ever sending the finish
				// event, so the dialog is the only outcome.
				channelInit = false;
				handler.post(alert);
			}
		} else {
			// Without both an update stamp and a URL, the list already stored is kept.
			if (TextUtils.isEmpty(appUpdateInfo.getItv_update())
					|| TextUtils.isEmpty(appUpdateInfo.getItv_url())) {
				return;
			}
			try {
				// Example: a stored 100 against a server value of 105 starts a download, while 105
				// skips it. The download result is ignored here, so a failure keeps the old list.
				// A value that cannot be parsed also returns quietly.
				if (checkTime < Long.parseLong(appUpdateInfo.getItv_update())) {
					downloadChannel();
				} else {
					LogHdp.i(TAG, "no need update channel....");
					// 不需要升级
					return;
				}
			} catch (Exception e) {
				return;
			}
		}
	}

	/**
	 * Plugin completion counts as one of the four tasks in the shared counter.
	 */
	final synchronized void checkIsPluginDownFinish() {
		checkIsUpdateTaskFinished();
	}
	final synchronized void checkIsUpdateTaskFinished() {
		// The method is synchronized, so increments from parallel pool threads are not lost. The
		// event fires on the fourth call, provided the channel load has not failed.
		updateTaskCount++;
		if (updateTaskCount >= this.totalUpdateTaskCount && channelInit) {
			if(isSoDownloading && soPlugin != null){
				callBack(UPDATE_SO_LIBRARY, soPlugin);
			}else{
				callBack(INIT_FINISH);
			}
		}
	}

	/**
	 * Drops the listeners and shuts the pool down; tasks already queued still run.
	 */
	private void clear() {
		if (onStartCheckListeners != null) {
			onStartCheckListeners.clear();
			onStartCheckListeners = null;
		}
		if (executorService != null) {
			executorService.shutdown();
			executorService = null;
		}
	}

	final void configUpdateCheck() {
		// Runs on a pool thread once no newer version is pending, either from appUpdateCheck or
		// after MSG_IGNORE_NEW_VERSION.
		AppPreferences.getInstance().setProxy(appUpdateInfo.getProxy());
		AppPreferences.getInstance().setCrashEmail(
				appUpdateInfo.getCrashEmail());
		AppPreferences.getInstance().setStartPosterUrl(
				appUpdateInfo.getPicaddr());
		AppPreferences.getInstance().setExitPicUrl(
				appUpdateInfo.getExitpicaddr());
		AppPreferences.getInstance().setExitPicHref(
				appUpdateInfo.getExitpicurl());
		AppState.getInstance().setCellMessages(appUpdateInfo.getMsg());

		AppState.getInstance().setLoopAds(appUpdateInfo.getFocus());
		saveAdsToFile(AppConfig.homeLoopAdsFileName, appUpdateInfo.getFocus());
		// The stored flag makes Vitamio initialize only until one attempt succeeds.
		if (!AppPreferences.getInstance().isVitamioInitialed()) {
			boolean result = Vitamio.initialize(HDPApplication.getInstance(),
					R.raw.libarm);
			AppPreferences.getInstance().setVitamioInitialed(result);
		}
		// The three tasks run in parallel, and each counts itself finished after its work, even
		// when that work returned early.
		executorService.execute(new Runnable() {

			@Override
			public void run() {
				channelUpdateCheck();
				checkIsUpdateTaskFinished();
			}
		});
		executorService.execute(new Runnable() {

			@Override
			public void run() {
				updateNetShareChannel();
				checkIsUpdateTaskFinished();
			}
		});
		executorService.execute(new Runnable() {

			@Override
			public void run() {
				requestLocalArea();
				checkIsUpdateTaskFinished();
			}
		});
		// Without a plugin list, the plugin slot of the counter is filled directly.
		if (appUpdateInfo.getPlugin_new() != null){
			downloadPlugins(appUpdateInfo.getPlugin_new());
		} else {
			checkIsPluginDownFinish();
		}
		// This fetch runs on the current thread after the counted tasks are queued, so it can
		// finish after INIT_FINISH has been sent.
		PlayAdvResult adv = HttpUtil.executeHttpGet(AppConfig.advUrl,
				PlayAdvResult.class);
		if(adv!=null){
			AppState.getInstance().setPlayAdv(adv.getAdv());
		}
	}

	public static void destroy() {
		if (instance != null) {
			instance.clear();
			instance = null;
		}
	}

	/**
	 * Cleared only when the first channel load fails; it blocks the finish event.
	 */
	private boolean channelInit = true;

	private boolean downloadChannel() {
		// Downloads and unpacks the archive into the files directory, then parses the returned
		// JSON text. A null text gives a null result from Gson, so the method returns false.
		callBack(DOWNLOADING_CHANNEL);
		String jsonStr = FileUtils.downloadUnzipFile(
				appUpdateInfo.getItv_url(), HDPApplication.getInstance()
						.getFilesDir().getAbsolutePath());
		boolean result = false;
		ChannelZipInfo channelZipInfo = new Gson().fromJson(jsonStr,
				ChannelZipInfo.class);
		if (channelZipInfo != null) {
			result = saveChannelAndType(channelZipInfo);
			// The check time is stored only when both the types and the channels were saved, so a
			// partial save leaves the old time and the next start tries again.
			if (result) {
				long itvUpdate = Long
						.parseLong(appUpdateInfo.getItv_update());
				AppPreferences.getInstance().setUpdateCheckTime(itvUpdate);
			}
		}
		return result;
	}

	/**
	 * Plugins are handled one after another on one pool thread, and the plugin slot of the counter
	 * is filled after the loop.
	 */
	private void downloadPlugins(final ArrayList<Plugin> plugins) {
		LogHdp.i(TAG, "start update plugins...");
		callBack(CHECKING_PLUGIN_UPDATE_PARAM);
		if (plugins != null) {
			executorService.execute(new Runnable() {
				@Override
				public void run() {
					for (Plugin plugin : plugins) {
						boolean save = false;
						Plugin savedPlugin = PluginDao.getInstance(
								HDPApplication.getInstance()).findPluginByName(
								plugin.getName());
						
						// The local file is the plugin name plus .jar, or plus .so when the URL
						// ends in .so.
						String oldPath = HDPApplication.getInstance().getFilesDir().getAbsolutePath()
								+ "/"
								+ plugin.getName() + ".jar";//获取旧包的本地地址地位
						
						if (plugin.getUrl().endsWith(".so")) {

							oldPath = HDPApplication.getInstance().getFilesDir().getAbsolutePath()
											+ "/"
											+ plugin.getName() + ".so";
							
						}

						File file = new File(oldPath);
						// A name containing parent steps resolves outside the files directory and
						// is skipped without any download or record.
						if (!isInsideDir(HDPApplication.getInstance().getFilesDir(), file)) {
							LogHdp.i(TAG, "skip plugin: " + plugin.getName());
							continue;
						}
						//判断若旧包文件存在 且新包的时间与服务端一致，则不需更新
						if (savedPlugin == null || !savedPlugin.getTime().equals(plugin.getTime()) || !file.exists()) {

							try {
								// The libcde library is never downloaded here. If its time differs
								// from the fixed value, it is handed to listeners through
								// UPDATE_SO_LIBRARY and left unsaved.
								if (plugin.url.endsWith(".so") && plugin.name.equals("libcde")) {//处理so的特殊逻辑

									if (!plugin.time.equals("20150801")) {//更新版本号
										soPlugin = plugin;
										isSoDownloading = true;
										save = false;
									}
								} else {
									LogHdp.i(TAG, "downloading plugin: "
											+ plugin.getUrl());
									HttpUtil.downloadFile(oldPath,
											plugin.getUrl());
									save = true;
								}
							} catch (IOException e) {
								LogHdp.v("error", e.getMessage());
								// An IOException leads to one more download attempt. A second
								// failure leaves save false, so the record is not updated and the
								// next start tries again.
								try {
									LogHdp.i(TAG, "downloading plugin: "
											+ plugin.getUrl());
									HttpUtil.downloadFile(oldPath,
											plugin.getUrl());
									save = true;
								} catch (IOException e1) {
									e1.printStackTrace();
								}
							}
						}
						// The record is written only after a download, so its time matches the
						// file on disk.
						if (save) {
							PluginDao.getInstance(
									HDPApplication.getInstance()).savePlugin(
									plugin);
						}
					}
							// Runs once after all plugins, before the plugin slot is counted.
							prepareLetv();
							checkIsPluginDownFinish();
				}
			});
		}
	}
	
	/**
	 * Canonical paths resolve links and parent steps. The appended separator means a sibling
	 * folder such as files2 is not treated as being inside files, and the folder itself does not
	 * count either.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath();
			String path = file.getCanonicalPath();
			return path.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	// Turns a fixed letv sample address into the letv:// form and hands it to SoMain
	public void prepareLetv() {
		String urlmain = "letv0http://stream_id=cctv1HD_1800&splatid=1011&tag=live&hasTime=false";
		if (urlmain.contains("letv0")) {
			urlmain = urlmain.replace("letv0", "");
		}
		if (urlmain.contains("hasTime")) {
			urlmain = urlmain.replace("&hasTime=true", "").replace(
					"&hasTime=false", "");
		}
		if (urlmain.contains("http://")) {
			urlmain = urlmain.replace("http://", "letv://?");
		}

		SoMain soMain = SoMain.get(HDPApplication.getInstance());
		soMain.getUrl(urlmain);
	}
	/**
	 * Overwrites the named private file with the ad list as Gson JSON. Errors are only printed.
	 */
	private void saveAdsToFile(String ads, List<LoopAd> value) {
		try {
			FileOutputStream fos = HDPApplication.getInstance().openFileOutput(
					ads, Context.MODE_PRIVATE);
			Gson g = new Gson();
			fos.write(g.toJson(value).getBytes());
			fos.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Old rows are deleted before the new ones are saved, so a failed save leaves those tables
	 * without their earlier contents. Returns true only when both saves succeed.
	 */
	private boolean saveChannelAndType(ChannelZipInfo channelZipInfo) {
		callBack(DOWNLOADING_CHANNEL);
		boolean tResult = false;
		boolean cResult = false;
		ChannelTypeDao typeDao = ChannelTypeDao.getInstance(HDPApplication
				.getInstance());
		typeDao.deleteAllTypes();
		tResult = typeDao.saveTypes(channelZipInfo.getType());
		ChannelInfoDao channelDao = ChannelInfoDao.getInstance(HDPApplication
				.getInstance());
		channelDao.deleteOldChannels();
		cResult = channelDao.saveChannels(channelZipInfo.getLive());
		return (tResult && cResult);
	}

	/**
	 * The list is created on first use; the same listener can be added more than once and is then
	 * called once per entry.
	 */
	public void addOnStartCheckListener(OnStartCheckListener listener) {
		if (onStartCheckListeners == null) {
			onStartCheckListeners = new ArrayList<OnStartCheckListener>();
		}
		onStartCheckListeners.add(listener);
	}

	public void removeStartCheckListener(OnStartCheckListener listener) {
		if (onStartCheckListeners != null
				&& onStartCheckListeners.contains(listener)) {
			onStartCheckListeners.remove(listener);
		}
	}

	/**
	 * The context is replaced on every call. setupHDPServer runs beside the update check and does
	 * not count toward the finish event.
	 */
	public void startCheck(Context context) {
		this.context = context;
		if (!checkStarted) {
			executorService.execute(new Runnable() {
				@Override
				public void run() {
					appUpdateCheck();
				}
			});
			executorService.execute(new Runnable() {
				@Override
				public void run() {
					setupHDPServer();
				}
			});
			checkStarted = true;
		}
	}

	public static interface OnStartCheckListener {
		public void onEvent(int what, Object... objs);
	}


	/**
	 * Deletes the old server directory, copies the bundled zip into the files directory and unzips
	 * it there. File.delete removes only a file or an empty directory, so a filled earlier tree
	 * stays in place. Errors are only printed.
	 */
	final void setupHDPServer() {
		try {
			LogHdp.i(TAG, "start setup hdp server");
			try {
				File track = new File(WEB_SERVER_DIR);
				if (track.exists()) {
					track.delete();
				}
			} catch (Exception e) {
			}
			File server_zip = new File(HDPApplication.getInstance().getFilesDir().getAbsoluteFile() + File.separator + "hdp.zip");
			OutputStream out = new FileOutputStream(server_zip);
			InputStream is = HDPApplication.getInstance().getAssets().open("hdp.zip");
			byte buf[] = new byte[1024];
			int len = is.read(buf);
			// The copy stops when read returns 0 or -1.
			while (len > 0) {
				out.write(buf, 0, len);
				len = is.read(buf);
			}
			out.flush();
			is.close();
			out.close();
			ZipUtils.upZipFile(server_zip, WEB_SERVER_DIR);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}




	/**
	 * Fetches the lookup address and keeps the trimmed province field. A failed request, missing
	 * field or bad JSON gives null and stores nothing.
	 */
	final String requestLocalArea() {
		try {
			String result = HttpUtil.executeHttpGet(AppConfig.ipLookupUrl);
			if (result != null) {
				String prv = (new JSONObject(result)).getString("province")
						.trim();
				LogHdp.i(TAG, "location: " + prv);
				AppPreferences.getInstance().setLocalArea(prv);
				return prv;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Only MSG_IGNORE_NEW_VERSION does anything here: it resumes configUpdateCheck on the pool
	 * after a newer version was reported.
	 */
	public void onEvent(int what, Object... objs) {
		switch (what) {
		case MSG_IGNORE_NEW_VERSION:
			executorService.execute(new Runnable() {
				@Override
				public void run() {
					configUpdateCheck();
				}
			});
			break;
		default:
			break;
		}
	}

	/**
	 * Each share becomes a channel type numbered from 3000. For example, three shares give the ids
	 * 3000, 3001 and 3002.
	 */
	final void updateNetShareChannel() {
		LogHdp.i(TAG, "start net share check....");
		callBack(CHECKING_NET_SHARE_UPDATE_PARAM);
		ArrayList<ChannelShare> shares = appUpdateInfo.getSharelist();
		if (shares == null || shares.size() == 0) {
			return;
		}
		int count = shares.size();
		
		List<ChannelType> types = new ArrayList<ChannelType>();
		
		ChannelTypeDao typeDao = ChannelTypeDao.getInstance(HDPApplication
				.getInstance());
		// The whole 3000 range is removed first, so shares dropped on the server lose their types
		// on this run.
		typeDao.deleteType3000Range();
		int typeId = 3000;
		for (int i = 0; i < count; i++) {
			ChannelType t = new ChannelType();
			t.setMain(1);
			t.setId(typeId++);
			t.setName(shares.get(i).getSharename());
			types.add(t);
		}
		typeDao.saveTypes(types);
		
		ChannelInfoDao channelDao = ChannelInfoDao.getInstance(HDPApplication
				.getInstance());
		for (int i = 0; i < count; i++) {
			ChannelType t = types.get(i);
			ChannelResponse response = HttpUtil.get(String.format(
					AppConfig.myLiveUrl, shares.get(i).getShareid()),
					ChannelResponse.class);
			// Entries without a name or URL list are dropped and the rest are tagged with their
			// type id. A type's old channels are replaced only when at least one entry remains, so
			// an empty or failed response keeps what was stored.
			if (response != null) {
				List<ChannelInfo> infos = response.getChannels();
				if (infos == null || infos.size() == 0) {
					continue;
				}
				
				Iterator<ChannelInfo> iterator = infos.iterator();
				while (iterator.hasNext()) {
					ChannelInfo info = iterator.next();
					if (info.getName() == null || info.getUrllist() == null) {
						iterator.remove();
					} else {
						info.setItemid(t.getId());
					}
				}

				if (infos.size() != 0) {
					channelDao.deleteByItemId(t.getId());
					channelDao.saveChannels(infos);
				} else {
					continue;
				}
			}
		}
	}

}
