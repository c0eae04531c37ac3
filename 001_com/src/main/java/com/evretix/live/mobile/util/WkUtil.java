/*
 * Static helpers that download a URL into a file, capture a window or a view as a bitmap, read a
 * text file, fetch and unpack a channel zip archive, and round a bitmap's corners. The methods
 * share no state and can be called in any order. saveChannelZipFile saves the archive as
 * channelifo.zip in the app's files directory and then has ZipUtils.upZipFile extract it into that
 * same directory.
 */
package com.evretix.live.mobile.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Display;
import android.view.View;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class WkUtil {

	public static void Download(String filename, String strUrl)
			throws IOException {
		File f = new File(filename);
		URL url = null;
		if (!strUrl.startsWith("http://") && !strUrl.startsWith("https://")) {
			url = new URL("http://" + strUrl);
		} else {
			url = new URL(strUrl);
		}
		HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
		// The stream is opened before the old file is deleted, so a failed connection throws and
		// leaves any existing file in place.
		InputStream inputStream = httpConn.getInputStream();
		if (f.exists())
			f.delete();

		FileOutputStream outputStream = new FileOutputStream(f);
		byte[] b = new byte[1024];

		while (true) {
			int r = inputStream.read(b);
			// The copy stops when read returns 0 or -1.
			if (r <= 0)
				break;
			outputStream.write(b, 0, r);
		}
		outputStream.close();
		inputStream.close();
	}

	// 屏幕截屏
	public static Bitmap Shot(Activity activity) {
		View view = activity.getWindow().getDecorView();
		Display display = activity.getWindowManager().getDefaultDisplay();
		// The decor view is laid out at the display size first, and the returned bitmap is a copy
		// of the drawing cache.
		view.layout(0, 0, display.getWidth(), display.getHeight());
		view.setDrawingCacheEnabled(true);
		return Bitmap.createBitmap(view.getDrawingCache());
	}

	/**
	 * 将view控件上的图像转换为bitMap
	 * 
	 * @param view
	 * @return 特定控件上的图像
	 */
	public static Bitmap ShotView(View view) {
		// Unlike Shot, this returns the view's drawing-cache bitmap itself rather than a copy.
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		return view.getDrawingCache();
	}

	public static String readFile(String filename) throws IOException {
		File in = new File(filename);
		BufferedReader input = new BufferedReader(new FileReader(in));
		String strBuffer = "";
		StringBuilder buffer = new StringBuilder();
		// Lines are joined with no separator, so a file holding "a" and "b" on two lines yields
		// "ab".
		while (strBuffer != null) {
			strBuffer = input.readLine();
			if (strBuffer == null)
				break;
			buffer.append(strBuffer);
		}
		input.close();
		// The file is deleted once it has been read.
		in.delete();
		return buffer.toString();
	}

	public static void saveChannelZipFile(Context context, String path)
			throws IOException {

		URL url = new URL(path);
		File savepath = new File(context.getFilesDir().getAbsoluteFile()
				+ File.separator + "channelifo.zip");

		OutputStream output = new FileOutputStream(savepath);

		HttpURLConnection ucon = (HttpURLConnection) url.openConnection();
		ucon.setConnectTimeout(10000);
		ucon.setReadTimeout(10000);
		// Reading the response code sends the request, and the 10-second limits apply to both
		// connecting and reading.
		ucon.getResponseCode();
		InputStream is = ucon.getInputStream();
		byte[] buffer = new byte[1024];
		while (true) {
			int readCount = is.read(buffer);
			if (readCount == -1) {
				break;
			}
			output.write(buffer, 0, readCount);
		}
		is.close();

		output.close();

		// The archive is extracted into the files directory that holds channelifo.zip.
		ZipUtils.upZipFile(
				savepath, savepath.getParentFile().getAbsolutePath());

	}
	/**
	 * 将一个bitmap圆角化
	 * @param bitmap
	 * @param pixels
	 * @return
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		Bitmap output = Bitmap
				.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		RectF rectF = new RectF(rect);
		// The same value serves as both the horizontal and the vertical corner radius.
		float roundPx = pixels;
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0); // 与背景颜色相同，例如背景色为白色，即为 canvas.drawARGB(0,255,255,255);
		paint.setColor(0xff424242);// 相当于画笔
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		// SRC_IN keeps source pixels only where the rounded rectangle was drawn, so the corners
		// outside it stay transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
