package com.evretix.live.mobile.service;

import local.http.server.LocalHttpServer;

import com.evretix.live.mobile.HDPApplication;
import com.evretix.live.mobile.base.AppPreferences;
import com.evretix.live.mobile.base.AppState;
import com.evretix.live.mobile.util.LogHdp;

import java.net.BindException;
import java.net.ServerSocket;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton owner of the local HTTP server and its port.
 */
public class ServerManager {
	
	private LocalHttpServer server;
	
	private boolean serverStarted=false;
	
	public static int HDP_SERVER_PORT;
	
	private static ServerManager instance;
	
	private ServerManager() {
		
	}
	
	/**
	 * Probes port 1111 by binding and closing a socket. Exceptions other than BindException keep
	 * 1111. The fallback port 14321 is not probed.
	 */
	private int checkPort() {
		int port=1111;
		try {
			ServerSocket socket=new ServerSocket(port);
			socket.close();
		} catch (Exception e) {
			// fall back to the second port when the first one is taken
			if (e instanceof BindException) {
				port=14321;
			}
		}
		return port;
	}
	
	public static void destroy() {
		if (instance != null) {
			instance.stopServer();
			instance.server = null;
			// The next getInstance builds a new manager, which starts with serverStarted false.
			instance = null;
		}
	}

	public static ServerManager getInstance() {
		if (instance == null) {
			instance = new ServerManager();
		}
		return instance;
	}

	public LocalHttpServer getHttpServer() {
		return this.server;
	}
	
	public String getM3u8Url(String id) {
		return server.buildM3u8Url(id);
	}
	
	public Map<String, String> getVirtualHeaders() {
		return server.virtualHeaders;
	}

	public void init() {

	}
	
	public void setWebServerHeader(String type, String downloadUrl) {
		// Ready stays false unless some entry holds type or downloadUrl.
		AppState.getInstance().setReady(false);

		try {
			JSONArray array = new JSONArray(
					AppPreferences.getInstance().getProxy());
			for (int i = 0; i < array.length(); i++) {
				JSONObject resultObj = array.getJSONObject(i);
				// The first entry with a non-null type adds its headers and ends the loop. Entries
				// with only downloadUrl add theirs and the loop goes on, so several can add up. A key
				// mapped to JSON null counts as absent here.
				if (!resultObj.isNull(type)) {
					AppState.getInstance().setReady(true);

					JSONObject jsonObject = resultObj.getJSONObject(type);

					Iterator<String> it = jsonObject.keys();
					while (it.hasNext()) {
						String key = it.next();
						String value = jsonObject.getString(key);
						server.addHeader(key, value);
					}
					break;
				} else if (resultObj.has(downloadUrl)) {
					AppState.getInstance().setReady(true);
					JSONObject jsonObject = resultObj.getJSONObject(downloadUrl);

					Iterator<String> it = jsonObject.keys();
					while (it.hasNext()) {
						String key = it.next();
						String value = jsonObject.getString(key);
						server.addHeader(key, value);
					}
				}
			}
		} catch (JSONException e) {
			// Headers added before the error are kept.
			LogHdp.e("error", e.getMessage());
		}
	}

	public synchronized void startServer() {
		try {
			// If start throws, the flag stays false and the next call tries again.
			if (!serverStarted) {
				HDP_SERVER_PORT=checkPort();
				server = new LocalHttpServer(HDPApplication.getInstance(), HDP_SERVER_PORT);
				server.init();
				server.start();
				LogHdp.i("server", "http server started....");
				serverStarted = true;
			}
		} catch (Exception e) {
			LogHdp.e("server", e.getMessage());
		}
	}
	
	public void stopServer() {
		if (server != null) {
			server.stop();
			// Resets the flag so startServer creates a fresh server.
			serverStarted = false;
		}
	}

}
