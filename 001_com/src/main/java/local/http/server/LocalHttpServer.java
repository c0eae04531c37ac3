package local.http.server;

import android.content.Context;

import com.evretix.live.mobile.util.LogHdp;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Arrays;
import java.util.Map;

import upload.server.api.DownloadCallback;

/**
 * The app's local HTTP server, started by ServerManager on port 1111 (or 14321). It serves the web
 * files that StartCheckManager unpacks into files/hdpserver ("/" is their index.html, the upload
 * page), and relays streams to the player:
 * buildM3u8Url gives the local address of a stream, fetched with the headers given to addHeader.
 */
public class LocalHttpServer extends NanoHTTPD {
	private static final String TAG = "LocalHttpServer";
	private static final String STREAM_PATH = "/live.m3u8";
	private static final String UPLOAD_PATH = "/upload";

	public Map<String, String> virtualHeaders = new HashMap<String, String>();

	private final Context context;
	private final int port;
	private File webRoot;
	private DownloadCallback downloadCallback;

	public LocalHttpServer(Context context, int port) {
		super(port);
		this.context = context;
		this.port = port;
	}

	public void init() {
		webRoot = new File(context.getFilesDir(), "hdpserver");
	}

	public void addHeader(String key, String value) {
		virtualHeaders.put(key, value);
	}

	public void setDownloadCallback(DownloadCallback downloadCallback) {
		this.downloadCallback = downloadCallback;
	}

	public String buildM3u8Url(String url) {
		return "http://127.0.0.1:" + port + STREAM_PATH + "?url=" + URLEncoder.encode(url);
	}

	@Override
	public Response serve(IHTTPSession session) {
		String uri = session.getUri();
		if (STREAM_PATH.equals(uri)) {
			return serveStream(session.getParms().get("url"));
		}
		if (UPLOAD_PATH.equals(uri) && Method.POST.equals(session.getMethod())) {
			return serveUpload(session);
		}
		return serveFile(uri);
	}

	private Response serveStream(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			for (Map.Entry<String, String> entry : virtualHeaders.entrySet()) {
				conn.setRequestProperty(entry.getKey(), entry.getValue());
			}
			Response.Status status = Response.Status.lookup(conn.getResponseCode());
			return newChunkedResponse(status == null ? Response.Status.OK : status,
					conn.getContentType(), conn.getInputStream());
		} catch (IOException e) {
			LogHdp.e(TAG, "stream " + url + ": " + e.getMessage());
			return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "no stream");
		}
	}

	/**
	 * A channel file that a PC browser posts as multipart/form-data: part "file" and field "type",
	 * the custom slot 1 to 3 (1 when absent). It is kept as files/upload/<name>, rewritten only
	 * when its content changed, so the same file sent again keeps its time, and handed to the
	 * download callback.
	 */
	private Response serveUpload(IHTTPSession session) {
		DownloadCallback callback = downloadCallback;
		if (callback != null) {
			callback.onStart();
		}
		Map<String, String> parts = new HashMap<String, String>();
		File saved = null;
		int type = 1;
		String name = null;
		try {
			session.parseBody(parts);
			name = new File(session.getParms().get("file")).getName();
			String slot = session.getParms().get("type");
			if (slot != null) {
				type = Integer.parseInt(slot.trim());
			}
			byte[] data = readAll(new File(parts.get("file")));
			File dir = new File(context.getFilesDir(), "upload");
			dir.mkdirs();
			saved = new File(dir, name);
			if (!saved.isFile() || !Arrays.equals(data, readAll(saved))) {
				FileOutputStream out = new FileOutputStream(saved);
				out.write(data);
				out.close();
			}
		} catch (Exception e) {
			LogHdp.e(TAG, "upload: " + e.getMessage());
			saved = null;
		}
		if (callback != null) {
			callback.onComplete(saved != null, saved, type, name);
		}
		return saved != null ? newFixedLengthResponse(Response.Status.OK, MIME_PLAINTEXT, "ok")
				: newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, "upload failed");
	}

	private static byte[] readAll(File file) throws IOException {
		byte[] data = new byte[(int) file.length()];
		FileInputStream in = new FileInputStream(file);
		try {
			int off = 0;
			while (off < data.length) {
				int n = in.read(data, off, data.length - off);
				if (n < 0) {
					break;
				}
				off += n;
			}
		} finally {
			in.close();
		}
		return data;
	}

	private Response serveFile(String uri) {
		try {
			File file = new File(webRoot, "/".equals(uri) ? "index.html" : uri);
			if (file.isFile() && file.getCanonicalPath().startsWith(
					webRoot.getCanonicalPath() + File.separator)) {
				return newFixedLengthResponse(Response.Status.OK, getMimeTypeForFile(file.getName()),
						new FileInputStream(file), file.length());
			}
		} catch (IOException e) {
			LogHdp.e(TAG, "file " + uri + ": " + e.getMessage());
		}
		return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "not found");
	}
}
