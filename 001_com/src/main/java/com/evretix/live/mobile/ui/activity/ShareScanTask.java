/*
 * Lists one SMB directory on a background thread and puts the result into the activity's share
 * list on the UI thread. Directories come first, and each entry is tagged as a file or a folder.
 * jcifs errors are sorted by message text into a login prompt, a stored-credential retry via
 * message 203, a not-reachable toast via 201, or trimming currentPath. Message 204 is sent in
 * every case.
 */
package com.evretix.live.mobile.ui.activity;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.evretix.live.mobile.util.LogHdp;

import java.net.MalformedURLException;
import java.util.ArrayList;

import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;
import wlan.shared.base.WlanEntry;

class ShareScanTask extends AsyncTask {
	final WlanMediaActivity activity;
	/**
	 * Filled on the background thread and read in onPostExecute. It stays empty after any error.
	 */
	ArrayList<WlanEntry> results = new ArrayList<WlanEntry>();

	ShareScanTask(WlanMediaActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	protected Void browseShares(String... urls) {
		try {
			try {
				SmbFile dir = new SmbFile(urls[0]);
				ArrayList<SmbFile> dirList = new ArrayList<SmbFile>();
				ArrayList<SmbFile> fileList = new ArrayList<SmbFile>();

				// Entries with isDirectory() true are placed first, then the rest, each kept in listing
				// order.
				for (SmbFile file : dir.listFiles()) {
					if (file.isDirectory()) {
						dirList.add(file);
					} else {
						fileList.add(file);
					}
				}
				dirList.addAll(fileList);
				SmbFile[] files = dirList.toArray(new SmbFile[dirList.size()]);
				for (SmbFile file : files) {
					String url = file.getPath();
					String name = file.getName();
					// The entry kind follows isFile(): F_IDENT when true, FS_IDENT otherwise.
					boolean isFile = file.isFile();
					if (isFile) {
						results.add(new WlanEntry(name, url, isFile, WlanMediaActivity.F_IDENT));
					} else {
						results.add(new WlanEntry(name, url, isFile, WlanMediaActivity.FS_IDENT));
					}
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
				LogHdp.v("````", e.getMessage());
			} catch (SmbException smbException) {
				LogHdp.v("~~~", smbException.getMessage());
				smbException.printStackTrace();
				String message = smbException.getMessage();
				if (message.contains("unknown user name")) {
					String name = urls[0].replace("smb://", "");
					String[] names = name.split("/");
					if (names.length == 1) {
						String namepass = activity.sharePrefs.getSharedNamePass(urls[0]);
						if (TextUtils.isEmpty(namepass)) {
							activity.sendLoginMessage(urls[0]);
						} else {
							activity.scanHandler.obtainMessage(203, namepass + "---Spilt---" + urls[0]).sendToTarget();
						}
					}
				} else if (message.contains("the user has not")) {
					activity.sendLoginMessage(urls[0]);
				} else if (message.contains("Failed to connect")) {
					activity.scanHandler.obtainMessage(201).sendToTarget();
				} else if (message.contains("Access is denied")) {
					String[] names = activity.currentPath.replaceAll("smb://", "").split("/");
					if (names.length > 1) {
						String last = names[names.length - 1];
						activity.currentPath = activity.currentPath.substring(0, activity.currentPath.lastIndexOf(last));
					}
				} else if (message.contains("Invalid operation")) {
					// Same step back, then one slash is dropped if the path ends in "//".
					// Exceptions in this step are swallowed.
					try {
						String[] names = activity.currentPath.replaceAll("smb://", "").split("/");
						if (names.length > 1) {
							String last = names[names.length - 1];
							activity.currentPath = activity.currentPath.substring(0, activity.currentPath.lastIndexOf(last));
						}
						if (activity.currentPath.endsWith("//")) {
							activity.currentPath = activity.currentPath.substring(0, activity.currentPath.length() - 1);
						}
					} catch (Exception e) {
					}
				}
			}
		} finally {
			// Sent on success and failure alike, so the handler always rebuilds the path bar from
			// currentPath.
			activity.scanHandler.obtainMessage(204).sendToTarget();
		}
		return null;
	}

	/**
	 * Replaces the whole share list only when entries were produced. An empty directory or an
	 * error leaves the previous entries on screen.
	 */
	protected void applyResults(Void v) {
		super.onPostExecute(v);
		if (!results.isEmpty()) {
			activity.shareList.clear();
			for (WlanEntry entry : results) {
				activity.shareList.add(entry);
			}
			activity.adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		// Only the first parameter is used, and it must be the smb URL string.
		return browseShares((String) params[0]);
	}

	@Override
	protected void onPostExecute(Object result) {
		applyResults((Void) result);
	}
}
