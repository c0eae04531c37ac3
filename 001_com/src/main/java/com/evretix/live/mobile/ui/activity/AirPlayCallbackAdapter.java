/*
 * Receives the results of AirPlay client requests for the channel detail screen; every callback,
 * success or error, has an empty body, so playing video, pushing images and stopping video cause
 * no reaction here.
 */
package com.evretix.live.mobile.ui.activity;

import com.evretix.live.mobile.util.airplay.AirPlayClientCallback;

import java.io.File;
import java.net.URL;

class AirPlayCallbackAdapter implements AirPlayClientCallback {
    final ChannelDetailActivity activity;

    AirPlayCallbackAdapter(ChannelDetailActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onPlayVideoError(URL url, String message) {
	}

	@Override
	public void onPlayVideoSuccess(URL url) {
	}

	@Override
	public void onPutImageError(File file, String message) {
	}

	@Override
	public void onPutImageSuccess(File file) {
	}

	@Override
	public void onStopVideoError(String message) {
	}

	@Override
	public void onStopVideoSuccess() {
	}
}
