/*
 * Deletes directory trees and fetches a channel archive. downloadUnzipFile downloads a zip through
 * HttpUtil into destDir and finds the name of its first non-directory entry. It then extracts
 * everything with ZipUtils and reads that entry back as UTF-8 text, returning null on any failure.
 */
package com.evretix.live.mobile.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtils {

	private static final String TAG = "FileUtils";

	/**
	 * 删除path下的所有文件和目录；deleteThisPath为true时连path本身一起删除
	 */
	public static void deleteFolderFile(String path, boolean deleteThisPath) {
		if (TextUtils.isEmpty(path)) {
			return;
		}
		File file = new File(path);
		// listFiles returns null for a plain file or a missing path, so the recursion stops there
		// and only the delete below applies.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFolderFile(child.getAbsolutePath(), true);
			}
		}
		if (deleteThisPath) {
			file.delete();
		}
	}

	/**
	 * 下载url处的zip到destDir并解压到destDir，返回其中第一个文件（频道json）的文本；
	 * 失败时返回null
	 */
	public static String downloadUnzipFile(String url, String destDir) {
		File zip = new File(destDir, "channel_download.zip");
		try {
			HttpUtil.downloadFile(zip.getAbsolutePath(), url);
			String jsonName = null;
			ZipFile zf = new ZipFile(zip);
			Enumeration<? extends ZipEntry> entries = zf.entries();
			// Stops at the first non-directory entry in zip order; a zip that holds only
			// directories returns null without extracting anything.
			while (jsonName == null && entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				if (!entry.isDirectory()) {
					jsonName = entry.getName();
				}
			}
			zf.close();
			if (jsonName == null) {
				return null;
			}
			ZipUtils.upZipFile(zip, destDir);
			return readText(new File(destDir, jsonName));
		} catch (Exception e) {
			LogHdp.e(TAG, "download or unzip failed: " + url + " " + e);
			return null;
		} finally {
			// Only the downloaded archive is removed, on success or failure alike; the extracted
			// files stay in destDir.
			zip.delete();
		}
	}

	private static String readText(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			byte[] data = new byte[(int) file.length()];
			int off = 0;
			int len;
			// The loop ends when the buffer is full or read returns -1, and only the off bytes
			// actually read are decoded.
			while (off < data.length && (len = in.read(data, off, data.length - off)) > 0) {
				off += len;
			}
			return new String(data, 0, off, "UTF-8");
		} finally {
			in.close();
		}
	}
}
