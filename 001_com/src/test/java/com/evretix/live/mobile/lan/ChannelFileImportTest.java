/*
 * Acts as a PC browser against the phone's local HTTP server: channel files are posted as
 * multipart forms to /upload, and the stored result is read back through ChannelInfoDao and
 * ChannelTypeDao. Form slot n ends up as channel type 2000 + n, so slots 1, 2 and 3 give types
 * 2001, 2002 and 2003. The import runs after the response, so each check of stored channels,
 * toasts or dialogs polls with TestViews.waitFor. The tests cover the served upload page, a
 * repeated and an empty file, the line format the parser takes, and the charsets it reads.
 */
package com.evretix.live.mobile.lan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.evretix.live.mobile.HDPApplication;
import com.evretix.live.mobile.TestViews;
import com.evretix.live.mobile.bean.ChannelInfo;
import com.evretix.live.mobile.db.dao.ChannelInfoDao;
import com.evretix.live.mobile.db.dao.ChannelTypeDao;
import com.evretix.live.mobile.service.ServerManager;
import com.evretix.live.mobile.service.StartCheckManager;
import com.evretix.live.mobile.start.StartSupport;
import com.evretix.live.mobile.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Issue 10: a channel file uploaded from a PC to the local HTTP server becomes a custom channel
 * list (types 2001 to 2003), and the parser's separators, address prefixes, charsets and
 * repeated names.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelFileImportTest {

	/**
	 * Built in setUp after the Wi-Fi state is set, and also used as the context for
	 * ChannelTypeDao.
	 */
	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		// the phone is on Wi-Fi at a loopback address, so the main screen's LAN scan stays on this machine
		LanSupport.phoneOnWifi();
		TestViews.releaseSingletons();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Posts the file as a browser form does; the answer is the server's status. */
	private static int upload(String name, int slot, byte[] content) throws Exception {
		// The boundary must not occur inside any part; none of the test contents contain it.
		String boundary = "----lanTestBoundary";
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// The "type" field comes first and carries the slot number, then the file part with its
		// filename and a text content type.
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"type\"\r\n\r\n" + slot + "\r\n"
				+ "--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name
				+ "\"\r\nContent-Type: text/plain\r\n\r\n").getBytes("UTF-8"));
		// The bytes go in unchanged, so the charset test reaches the parser with its exact
		// encoding and byte-order mark.
		body.write(content);
		// The leading CRLF closes the file part and the trailing "--" ends the form, so the
		// content gets no added line break.
		body.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
		HttpURLConnection conn = (HttpURLConnection) new URL(
				"http://127.0.0.1:" + ServerManager.HDP_SERVER_PORT + "/upload").openConnection();
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		OutputStream out = conn.getOutputStream();
		out.write(body.toByteArray());
		out.close();
		// Reading the status sends the request; 200 means only that the upload was taken, as the
		// refused uploads below also get 200.
		return conn.getResponseCode();
	}

	private static List<ChannelInfo> channels(int type) {
		return ChannelInfoDao.getInstance(HDPApplication.getInstance()).getChannelsByItemId(type);
	}

	/**
	 * A LinkedHashMap keeps the DAO's order; a repeated name would overwrite an earlier row, so
	 * the merge checks also assert the row count.
	 */
	private static Map<String, String> urlsByName(int type) {
		Map<String, String> urls = new LinkedHashMap<String, String>();
		for (ChannelInfo channel : channels(type)) {
			urls.put(channel.getName(), channel.getUrllist());
		}
		return urls;
	}

	/**
	 * Waits for a dialog other than previous (which may be null), so an alert left by an earlier
	 * upload is never read as the answer.
	 */
	private static String alertAfter(AlertDialog previous) throws Exception {
		TestViews.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != previous);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Issue 17: the start unpacks the upload page, which "/" serves; its form posts a channel file. */
	@Test
	public void startServesTheUploadPageWhoseFormImportsAFile() throws Exception {
		StartSupport.startBackend();
		// the start as InitActivity runs it (a new server on this test's files), then the main screen
		ServerManager.destroy();
		ServerManager.getInstance().startServer();
		StartCheckManager.destroy();
		StartCheckManager.getInstance().startCheck(HDPApplication.getInstance());
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A one-element array lets the lambda hand the page out.
		String[] page = new String[1];
		// Polls until "/" answers 200, because the page exists only once the start check has
		// unpacked it.
		TestViews.waitFor(() -> {
			HttpURLConnection conn = (HttpURLConnection) new URL(
					"http://127.0.0.1:" + ServerManager.HDP_SERVER_PORT + "/").openConnection();
			if (conn.getResponseCode() != 200) {
				return false;
			}
			page[0] = new String(conn.getInputStream().readAllBytes(), "UTF-8");
			return true;
		});
		// The backend is stopped before the upload below, which therefore runs without it.
		StartSupport.stopBackend();
		assertTrue(page[0].contains("<form action=\"/upload\" method=\"post\" enctype=\"multipart/form-data\">"));
		assertTrue(page[0].contains("<input type=\"file\" name=\"file\">") && page[0].contains("<select name=\"type\">"));
		// Option 3 is the slot the upload below uses, stored as type 2003.
		assertTrue(page[0].contains("<option value=\"3\">"));

		assertEquals(200, upload("pc.txt", 3, "PC-1,http://127.0.0.1/1.m3u8\nPC-2,http://127.0.0.1/2.m3u8\n".getBytes("UTF-8")));
		// Two lines, two channels.
		TestViews.waitFor(() -> channels(2003).size() == 2);
		assertEquals("自定义03", ChannelTypeDao.getInstance(activity).getTypeById(2003).getName());
	}

	@Test
	public void uploadedFileBecomesTheCustomListOnceAndAFileWithoutChannelsIsRefused() throws Exception {
		byte[] file = "CCTV-1,http://127.0.0.1/cctv1.m3u8\nCCTV-2,http://127.0.0.1/cctv2.m3u8\n".getBytes("UTF-8");
		assertEquals(200, upload("tv.txt", 2, file));
		// The success toast is the signal that the import finished, so the stored list is read
		// only after it.
		TestViews.waitFor(() -> "导入节目完成\n由主页Diy入口进入".equals(TestViews.lastToast()));
		assertEquals("自定义02", ChannelTypeDao.getInstance(activity).getTypeById(2002).getName());
		Map<String, String> urls = urlsByName(2002);
		assertEquals("http://127.0.0.1/cctv1.m3u8", urls.get("CCTV-1"));
		assertEquals("http://127.0.0.1/cctv2.m3u8", urls.get("CCTV-2"));

		// Taken before the upload so alertAfter waits for the dialog this upload raises.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		// Same bytes, same name, same slot: the server still answers 200, but the app shows the
		// already-imported alert instead of adding rows.
		assertEquals(200, upload("tv.txt", 2, file));
		assertEquals("已导入过该节目源", alertAfter(before));

		before = ShadowAlertDialog.getLatestAlertDialog();
		// No line has a name and an accepted address (ftp is not taken), so the file is refused
		// and type 2003 stays empty.
		assertEquals(200, upload("empty.txt", 3, "no channels here\nftp://127.0.0.1/x\n".getBytes("UTF-8")));
		assertEquals("文件解析异常", alertAfter(before));
		assertEquals(0, channels(2003).size());
	}

	@Test
	public void parserTakesEachSeparatorAndKnownSchemeAndMergesRepeatedNames() throws Exception {
		// Traced: a full-width comma, a blank line, a comma, a pipe and a space before a letv0
		// address each give one channel; the ftp line and the three-field line give none; the last
		// line repeats the first name with spaces around the comma and two addresses split by ';',
		// which merge into the first row, hence four channels.
		String lines = "频道一，http://127.0.0.1/1.m3u8\n" + "\n" + "频道二,rtmp://127.0.0.1/2\n"
				+ "频道三|p2p://cctv3\n" + "频道四 letv0http://127.0.0.1/4\n" + "频道五,ftp://127.0.0.1/5\n"
				+ "a,b,rtsp://127.0.0.1/6\n" + "频道一 , https://127.0.0.1/1b;mms://127.0.0.1/1c\n";
		assertEquals(200, upload("sep.txt", 1, lines.getBytes("UTF-8")));
		TestViews.waitFor(() -> channels(2001).size() == 4);
		Map<String, String> urls = urlsByName(2001);
		// Merged addresses keep file order and are joined with '#'.
		assertEquals("http://127.0.0.1/1.m3u8#https://127.0.0.1/1b#mms://127.0.0.1/1c", urls.get("频道一"));
		assertEquals("rtmp://127.0.0.1/2", urls.get("频道二"));
		assertEquals("p2p://cctv3", urls.get("频道三"));
		// The letv0 prefix stays part of the stored address.
		assertEquals("letv0http://127.0.0.1/4", urls.get("频道四"));
	}

	/** GBK without a mark (found by detection), UTF-8 without and with one, and the UTF-16 byte-order marks. */
	@Test
	public void parserReadsTheCharsetsOfChannelFiles() throws Exception {
		String text = "中央一台,http://127.0.0.1/1.m3u8\r\n中央二台,http://127.0.0.1/2.m3u8\r\n";
		byte[] utf16le = text.getBytes("UTF-16LE");
		byte[] withLeMark = new byte[utf16le.length + 2];
		withLeMark[0] = (byte) 0xFF;
		withLeMark[1] = (byte) 0xFE;
		System.arraycopy(utf16le, 0, withLeMark, 2, utf16le.length);
		// after a UTF-8 or UTF-16BE mark the first name comes again: merged only if the mark is not read into it
		String again = "\uFEFF" + text + "中央一台,http://127.0.0.1/1b.m3u8\r\n";
		String one = "http://127.0.0.1/1.m3u8";
		String merged = one + "#http://127.0.0.1/1b.m3u8";
		// Each row holds the filename, the bytes and the expected address of the first name.
		Object[][] files = { { "gbk.txt", text.getBytes("GBK"), one }, { "utf8.txt", text.getBytes("UTF-8"), one },
				{ "utf8bom.txt", again.getBytes("UTF-8"), merged }, { "utf16le.txt", withLeMark, one },
				{ "utf16be.txt", again.getBytes("UTF-16BE"), merged } };
		int done = 0;
		for (Object[] file : files) {
			// Clearing type 2001 first keeps the size check from passing on the previous file's
			// rows.
			ChannelInfoDao.getInstance(HDPApplication.getInstance()).deleteByItemId(2001);
			assertEquals(200, upload((String) file[0], 1, (byte[]) file[1]));
			// Every file yields two channels; in the marked files the third line merges into the
			// first.
			TestViews.waitFor(() -> channels(2001).size() == 2);
			Map<String, String> urls = urlsByName(2001);
			// The filename is the failure message, so a failure names the charset.
			assertEquals((String) file[0], file[2], urls.get("中央一台"));
			assertEquals((String) file[0], "http://127.0.0.1/2.m3u8", urls.get("中央二台"));
			done++;
		}
		// The count proves the loop ran for all five files.
		assertEquals(5, done);
	}
}
