package upload.server.api;

import java.io.File;

/**
 * Progress and result of a file that a browser uploads to the app's local HTTP server.
 */
public interface DownloadCallback {

	void onStart();

	void onMessage(String message);

	/**
	 * @param success whether the whole file was received
	 * @param file    the saved file
	 * @param type    the custom channel slot the upload was sent for (1 to 3)
	 * @param name    the file name given by the browser
	 */
	void onComplete(Boolean success, File file, int type, String name);
}
