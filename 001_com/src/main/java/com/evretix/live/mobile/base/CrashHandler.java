/*
 * Installs itself as the process-wide default uncaught-exception handler once init(Context) has
 * run. On a crash it records version and device details, appends the stack trace to a size-capped
 * log file in internal storage, and shows an alert dialog offering to submit a report or exit.
 * handleException starts a CrashLogThread, which calls getStackTrace, saveCrashLog and
 * showErrorDialog. The dialog's listeners then either call sendCrashReport from a background task
 * or call AppExitManager.resetAll(). The context and extraInfo fields are shared with that thread,
 * so init must run before any crash for the crash to be handled here.
 */
package com.evretix.live.mobile.base;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

import com.evretix.live.mobile.R;
import com.evretix.live.mobile.util.DeviceUtil;
import com.evretix.live.mobile.util.LogHdp;
import com.evretix.live.mobile.util.MD5Util;
import com.evretix.live.mobile.util.TimeUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.lang.Thread.UncaughtExceptionHandler;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候, 有该类来接管程序,并记录发送错误报告.
 * 
 */
public class CrashHandler implements UncaughtExceptionHandler {

	/** To limit crash logfile's size. */
	private int maxLogSizeKb = 256;
	/**
	 * File name inside the app's private files directory, resolved with getFileStreamPath in
	 * saveCrashLog.
	 */
	private String logFileName = "crash.log";
	/** CrashHandler instance. */
	private static CrashHandler instance;
	/** application Context. */
	Context context;
	/** default UncaughtExceptionHandler for Thread. */
	private UncaughtExceptionHandler defaultHandler;
	/** Extral info. */
	Map<String, String> extraInfo = new HashMap<String, String>();
	/** time format. */
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

	/**
	 * Private so that getInstance is the only way to obtain the handler.
	 */
	private CrashHandler() {
	}

	/** Get CrashHandler instance ,singleton pattern. */
	public static CrashHandler getInstance() {
		// Created lazily on first call; later calls return the same object.
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	/**
	 * In debug builds the full message (device info plus trace) is shown; otherwise a fixed
	 * resource string is shown and the full text goes only to the log.
	 */
	void showErrorDialog(Context context,String msg){
		Builder alertDialog = new Builder(context);
		alertDialog.setTitle(R.string.app_name);
		String errorMsg = null;
		if(AppState.getInstance().isDebugBuild()){
			errorMsg = msg;
			alertDialog.setMessage(errorMsg);
		}else{
			//final version dont show stacktrace
			alertDialog.setMessage(R.string.app_error_message);
			LogHdp.e("--detail--msg--->", msg);
		}
		// The submit listener always receives the full message, even in release builds where the
		// dialog text hides it.
		alertDialog.setNegativeButton(R.string.submit_report, new SubmitReportListener(this,msg));
		alertDialog.setPositiveButton(R.string.app_error_exit, new ExitClickListener(this));
		alertDialog.setOnCancelListener(new CancelListener(this));
		AlertDialog reportDialog = alertDialog.create();
		// The system-alert window type lets the dialog be shown from the application context held
		// in this class rather than from an activity.
		reportDialog.getWindow().setType(
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		reportDialog.show();
	}

	/**
	 * Ensure log files are always smaller than the maximum file size
	 * 
	 * @param logFile
	 * @param addBytes
	 */
	private void trimLogFile(File logFile, long addBytes) {
		// A missing file has nothing to trim, so the append proceeds on an empty file.
		if (!logFile.exists()) {
			return;
		}
		try {
			List<String> lines = new ArrayList<String>();
			RandomAccessFile raf = new RandomAccessFile(logFile, "rw");
			long len = raf.length();
			// Example with maxLogSizeKb 256: a 256,000-byte file plus a 10,000-byte entry gives
			// 266,000 / 1024 = 259, so trimming runs. Integer division means a total of 262,143
			// bytes still counts as 255 and is left alone.
			if ((len + addBytes) / 1024 < maxLogSizeKb) {
				raf.close();
				return;
			}

			LogHdp.d(TAG, "log file size:" + len / 1024
					+ "kb need resize log file!");

			String lineString;
			int num = 0;
			// Reads every line of the file into memory before the cut point is chosen.
			while ((lineString = raf.readLine()) != null) {
				lines.add(lineString);
				num++;
			}
			raf.close();

			// will reduce 50% log data.
			File tempFile = new File(logFile.getAbsolutePath() + ".tmp");
			if (!tempFile.exists()) {
				tempFile.createNewFile();
			}
			StringBuffer sb = new StringBuffer();
			int i = num / 2;
			while (!"".equals(lines.get(i))) {
				i++;
			}
			for (i = i + 1; i < num; i++) {
				sb.append(lines.get(i)).append("\n");
			}

			// The kept half is written to a .tmp file first; the original is then deleted and the
			// temp file is renamed into its place.
			BufferedWriter bw = new BufferedWriter(new FileWriter(tempFile));
			bw.write(sb.toString());
			bw.flush();
			bw.close();

			// rename;
			String oldName = logFile.getAbsolutePath();
			logFile.delete();
			tempFile.renameTo(new File(oldName));
			LogHdp.d(TAG, "--->resize log file finish !");

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds one entry (a timestamp line ending in dashes, then the log text), trims the file if
	 * needed, and appends the entry at the end.
	 */
	private void appendLogToFile(File file, String log) throws IOException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = sdf.format(new Date());

		StringBuilder sb = new StringBuilder();
		sb.append(time).append("----------------------------\n");
		sb.append(log).append("\n");
		String entry = sb.toString();

		if (!file.exists()) {
			file.createNewFile();
		}
		// Trimming is sized by the UTF-8 byte count of this entry, the same bytes written below,
		// so the check covers the file as it will be after the append.
		trimLogFile(file, entry.getBytes("UTF-8").length);

		RandomAccessFile ra = new RandomAccessFile(new File(
				file.getAbsolutePath()), "rw");
		long len = ra.length();
		LogHdp.d(TAG, "log file size: " + len + "byte !");
		// Seeking to the current length makes the write append instead of overwriting the start of
		// the file.
		ra.seek(len);
		ra.write(entry.getBytes("UTF-8"));
		ra.close();
		LogHdp.d(TAG, "write crash log finish !");
	}

	/**
	 * Save the log to log file.
	 * 
	 * @param log
	 */
	void saveCrashLog(String log) {
		// Returns silently when init has not supplied a context or when there is no text to save.
		if (log == null || context == null) {
			return;
		}
		// only save crashlog to internal storage.

		try {
			// Any failure while creating or writing the file is logged and dropped, so the crash
			// thread still goes on to show the dialog.
			final File file = context.getFileStreamPath(logFileName);
			if (!file.exists()) {
				file.createNewFile();
			}
			LogHdp.d(TAG, "crash log path -->" + file.getAbsolutePath());
			appendLogToFile(file, log);
		} catch (Exception e) {
			LogHdp.e(TAG, "error for save crash log " + e.getMessage());
		}
	}

	/**
	 * Custom error handling , collection error information ,send error report
	 * and so on.
	 * 
	 * @param ex
	 * @return true if the exception was handled here.
	 */
	private boolean handleException(Throwable ex) {
		// Returning false makes uncaughtException hand the crash to the previously installed
		// handler.
		if (ex == null) {
			return false;
		}
		if (context == null) {
			return false;
		}
		// Collect device info.
		ex.printStackTrace();
		// extraInfo is filled before the thread starts because the thread reads it to build the
		// dialog text.
		collectDeviceInfo(context);
		// save crash log to file.
		CrashLogThread logThread = new CrashLogThread(this,ex);
		// The method returns true as soon as the thread starts, so the previous default handler is
		// not called for this crash.
		logThread.start();

		return true;
	}

	/**
	 * The throwable's trace is printed first, then each cause in the chain is printed as its own
	 * full trace, all into one string.
	 */
	String getStackTrace(Throwable throwable) {
		StringWriter sWriter = new StringWriter();
		PrintWriter printWriter = new PrintWriter(sWriter);
		throwable.printStackTrace(printWriter);
		Throwable cause = throwable.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		return sWriter.toString();
	}

	/**
	 * The connect timeout is 15 s and the read timeout is 10 s, taken from the constants at the
	 * bottom of the class.
	 */
	private HttpClient createHttpClient() {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, HTTP_CONNECT_TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, HTTP_SOCKET_TIMEOUT);
        return new DefaultHttpClient(params);
    }


	/**
	 * Posts a UTF-8 form with time, version, exception, device, platform and token fields to
	 * AppConfig.crashReportUrl. The token is the MD5 of the current millisecond clock as text. It
	 * blocks on the network, so callers run it off the main thread, as SendReportTask does.
	 */
	void sendCrashReport(String crashLog) {
		HttpPost request = new HttpPost(AppConfig.crashReportUrl);
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		String token=System.currentTimeMillis()+"";
		parameters.add(new BasicNameValuePair("time", TimeUtils
				.getNow()));
		parameters.add(new BasicNameValuePair("version", DeviceUtil
				.getVersionName(context)));

		// Concatenating with an empty string sends the text "null" when crashLog is null instead
		// of failing.
		parameters.add(new BasicNameValuePair("exception", crashLog + ""));
		parameters.add(new BasicNameValuePair("device", DeviceUtil
				.getModelPhone(context)));
		parameters.add(new BasicNameValuePair("platform", "hdp_mobile"));
		parameters.add(new BasicNameValuePair("token",MD5Util.getMD5String(token)));
		for (NameValuePair nameValuePair : parameters) {
			System.out.println("name-->"+nameValuePair.getName()+"value->"+nameValuePair.getValue());
		}
		try {
			request.setEntity(new UrlEncodedFormEntity(parameters,"UTF-8"));
			HttpClient client =createHttpClient();
			HttpResponse response = client.execute(request);
			int code=response.getStatusLine().getStatusCode();
			String result = null;
			// The body is read only on HTTP 200; on any other code, result stays null and the log
			// line shows null with the code.
			if(code==HttpStatus.SC_OK){
				result = EntityUtils.toString(response
						.getEntity());
			}
			LogHdp.printRedMsg(("send--crash---info--"+result+"code-->"+code));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Save the current Application context to variable.. In additional, get the
	 * original UncaughtExceptionHandler,then set the default UEH is current
	 * CrashHandler to this Thread.
	 * 
	 * @param ctx
	 */
	public void init(Context ctx) {
		// Keeps the handler that was installed before, so uncaughtException can fall back to it.
		context = ctx;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * Collect device info such as VERSION_NAME ,VERSION_CODE, MODEL, OS
	 * version.
	 * 
	 * @param ctx
	 */
	public void collectDeviceInfo(Context ctx) {
		// A null version name is stored as the text "null", so the map always holds a value under
		// each key.
		String versionName = AppState.getInstance().getVersionName();
		String versionCode = AppState.getInstance().getVersionCode() + "";
		if(versionName == null){
			versionName = "null";
		}
		extraInfo.put("versionName", versionName);
		extraInfo.put("versionCode", versionCode);

		// if more info needed..
		// get additional .device information
		extraInfo.put("Device", Build.MODEL);
		// Repeated crashes overwrite the same four keys, because put replaces existing entries in
		// the shared map.
		extraInfo.put("Os", Build.VERSION.RELEASE);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// The previous handler runs only when handleException declines, that is, when the
		// throwable or the context is null.
		if (!handleException(ex) && defaultHandler != null) {
			// use default
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	/**
	 * Timeouts are in milliseconds, as HttpConnectionParams expects.
	 */
	private static final int HTTP_CONNECT_TIMEOUT = 15 * 1000;
	private static final int HTTP_SOCKET_TIMEOUT = 10 * 1000;	
	private static final String TAG = "CrashHandler";
}
