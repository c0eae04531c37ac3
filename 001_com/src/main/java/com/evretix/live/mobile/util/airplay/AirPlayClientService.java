package com.evretix.live.mobile.util.airplay;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.jmdns.ServiceInfo;

/**
 * Sends a video URL to an AirPlay receiver found through JmDNS ("_airplay._tcp.local."): one
 * POST /play to the receiver's host and port, on a worker thread, with the outcome reported to
 * the callback.
 */
public class AirPlayClientService {
	private final AirPlayClientCallback callback;

	public AirPlayClientService(AirPlayClientCallback callback) {
		this.callback = callback;
	}

	/**
	 * Asks the receiver to play videoUrl from the start.
	 */
	public void playVideo(final URL videoUrl, final ServiceInfo receiver) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String host = receiver.getHostAddresses()[0];
					URL play = new URL("http://" + host + ":" + receiver.getPort() + "/play");
					HttpURLConnection conn = (HttpURLConnection) play.openConnection();
					conn.setConnectTimeout(5000);
					conn.setReadTimeout(5000);
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("User-Agent", "MediaControl/1.0");
					conn.setRequestProperty("Content-Type", "text/parameters");
					byte[] body = ("Content-Location: " + videoUrl + "\nStart-Position: 0.000000\n")
							.getBytes("UTF-8");
					OutputStream out = conn.getOutputStream();
					out.write(body);
					out.close();
					int code = conn.getResponseCode();
					conn.disconnect();
					if (code == HttpURLConnection.HTTP_OK) {
						callback.onPlayVideoSuccess(videoUrl);
					} else {
						callback.onPlayVideoError(videoUrl, "HTTP " + code);
					}
				} catch (Exception e) {
					callback.onPlayVideoError(videoUrl, String.valueOf(e.getMessage()));
				}
			}
		}).start();
	}
}
