/*
 * Extracts a zip into a folder, recreating its subdirectories and skipping entries whose resolved
 * path lies outside that folder.
 */
package com.evretix.live.mobile.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class ZipUtils {

	/**
	 * 解压zip到folderPath，保留其中的目录；同名文件被覆盖。
	 * 位于folderPath之外的条目被跳过。
	 */
	public static void upZipFile(File zipFile, String folderPath) throws ZipException, IOException {
		File folder = new File(folderPath);
		folder.mkdirs();
		// The trailing separator keeps a sibling such as "/data/out2" from passing the prefix test
		// for "/data/out".
		String root = folder.getCanonicalPath() + File.separator;
		ZipFile zf = new ZipFile(zipFile);
		try {
			Enumeration<? extends ZipEntry> entries = zf.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File dest = new File(folder, entry.getName());
				// Canonical paths resolve "..", so an entry named "../x" resolves outside root and
				// is skipped.
				if (!dest.getCanonicalPath().startsWith(root)) {
					continue;
				}
				if (entry.isDirectory()) {
					dest.mkdirs();
					continue;
				}
				// Parents are created because a zip may list a file before its directory entry, or
				// without one.
				dest.getParentFile().mkdirs();
				InputStream in = zf.getInputStream(entry);
				OutputStream out = new FileOutputStream(dest);
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) > 0) {
					out.write(buffer, 0, len);
				}
				out.close();
				in.close();
			}
		} finally {
			zf.close();
		}
	}
}
