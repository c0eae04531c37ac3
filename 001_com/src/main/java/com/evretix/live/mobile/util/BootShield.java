package com.evretix.live.mobile.util;

/**
 * Hands each live address to the player once the URL resolver is done. It keeps the address it was
 * last given; it is always enabled, so every resolved address is played.
 */
public class BootShield {
	private static BootShield instance;
	private String recordedUrl;

	public static synchronized BootShield getInstance() {
		if (instance == null) {
			instance = new BootShield();
		}
		return instance;
	}

	public boolean getEnable() {
		return true;
	}

	/**
	 * Records the address and returns it trimmed for playing.
	 */
	public synchronized String recordUrl(String url) {
		recordedUrl = url == null ? null : url.trim();
		return recordedUrl;
	}
}
