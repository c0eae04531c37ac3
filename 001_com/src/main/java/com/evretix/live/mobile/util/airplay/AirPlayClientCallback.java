package com.evretix.live.mobile.util.airplay;

import java.io.File;
import java.net.URL;

/**
 * Results of the requests that AirPlayClientService sends to an AirPlay receiver. They arrive on
 * the client's worker thread.
 */
public interface AirPlayClientCallback {

	void onPlayVideoError(URL url, String message);

	void onPlayVideoSuccess(URL url);

	void onPutImageError(File file, String message);

	void onPutImageSuccess(File file);

	void onStopVideoError(String message);

	void onStopVideoSuccess();
}
