/*
 * Stand-in for the app's backend servers (update info, channel-list zip, ads, messages, shared
 * lists, area lookup, app list, plug-ins, APKs, login and the crash-report receiver), all on one
 * HTTP server on 127.0.0.1 that base.AppConfig's URLs are pointed at. A GET answers with the file
 * at that path in the folder given to it, text as UTF-8 (404 when there is none). A POST is
 * stored: its form fields are written, one "name=value" line each, to
 * posted/<n>-<last path segment>.txt in that folder; the answer is the file at the path when there
 * is one, else "ok".
 * Run: java stubs.backend.BackendServer <folder> [port]   (default port 8080)
 */
package stubs.backend;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BackendServer extends NanoHTTPD {
	private final File root;
	private int posts;

	public BackendServer(File root, int port) {
		super("127.0.0.1", port);
		this.root = root;
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + getListeningPort();
	}

	@Override
	public Response serve(IHTTPSession session) {
		try {
			if (session.getMethod() == Method.POST) {
				store(session);
			}
			File file = new File(root, session.getUri());
			if (file.isFile() && file.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator)) {
				String mime = file.getName().endsWith(".json") ? "application/json" : getMimeTypeForFile(file.getName());
				if (mime.startsWith("text/") || mime.endsWith("json")) {
					mime += "; charset=utf-8";
				}
				return newFixedLengthResponse(Response.Status.OK, mime, new FileInputStream(file), file.length());
			}
			if (session.getMethod() == Method.POST) {
				return newFixedLengthResponse("ok");
			}
		} catch (Exception e) {
			return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, String.valueOf(e));
		}
		return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "not found");
	}

	private void store(IHTTPSession session) throws IOException, ResponseException {
		session.parseBody(new HashMap<String, String>());
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, List<String>> entry : session.getParameters().entrySet()) {
			for (String value : entry.getValue()) {
				sb.append(entry.getKey()).append('=').append(value).append('\n');
			}
		}
		File dir = new File(root, "posted");
		dir.mkdirs();
		String name = session.getUri().substring(session.getUri().lastIndexOf('/') + 1);
		synchronized (this) {
			posts++;
			try (FileOutputStream out = new FileOutputStream(new File(dir, posts + "-" + name + ".txt"))) {
				out.write(sb.toString().getBytes("UTF-8"));
			}
		}
		System.out.println("backend: POST " + session.getUri() + " stored");
	}

	public static void main(String[] args) throws Exception {
		BackendServer server = new BackendServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
		server.start(SOCKET_READ_TIMEOUT, false);
		System.out.println("backend: serving " + args[0] + " at " + server.baseUrl());
	}
}
