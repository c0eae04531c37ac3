package com.evretix.live.mobile.util.airplay;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLConnection;

import fi.iki.elonen.NanoHTTPD;

/**
 * Serves the phone's own files to AirPlay receivers: GET /path/of/file answers with the file at
 * that absolute path, so a receiver can be handed http://phone:port/path instead of a local file.
 */
public class HttpServerAirplay {
	private NanoHTTPD server;

	/**
	 * A port that is already held (e.g. by an earlier start in the same process) is logged and
	 * left to its holder.
	 */
	public void startServer(int port) {
		server = new NanoHTTPD(port) {
			@Override
			public Response serve(IHTTPSession session) {
				File file = new File(session.getUri());
				if (!file.isFile()) {
					return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "not found");
				}
				String mime = URLConnection.guessContentTypeFromName(file.getName());
				try {
					return newFixedLengthResponse(Response.Status.OK,
							mime == null ? "application/octet-stream" : mime,
							new FileInputStream(file), file.length());
				} catch (IOException e) {
					return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT,
							String.valueOf(e.getMessage()));
				}
			}
		};
		try {
			server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
