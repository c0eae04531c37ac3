/*
 * Stand-in for Vitamio's Vitamio class (the Vitamio engine is not served by Maven Central and is
 * not rebuilt). Its MediaPlayer here hands the playing on to android.media.MediaPlayer, so there
 * is no native library to unpack: initialize only checks that the library resource it is given
 * can be read.
 */
package io.vov.vitamio;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class Vitamio {

	public static boolean initialize(Context context, int rawId) {
		try {
			InputStream in = context.getResources().openRawResource(rawId);
			in.close();
			return true;
		} catch (IOException | RuntimeException e) {
			return false;
		}
	}

	public static String getLibraryPath(Context context) {
		return context.getApplicationInfo().nativeLibraryDir;
	}
}
