/*
 * Tests HttpUtil's GET and download calls, and FileUtils' unzip and folder delete, against an
 * in-process com.sun HttpServer on 127.0.0.1. setUp registers one fixed 200 response for each path
 * and then starts the server; requests for any other path, such as the missing ones, get the
 * server's 404. The tests check the JSON-to-bean mapping of the update info, the raw text of the
 * same body, the bytes of a saved file and the unzipped channel JSON. They also check that a
 * failed request throws IOException from some calls and gives null from others.
 */
package com.evretix.live.mobile.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evretix.live.mobile.bean.AppUpdateInfo;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * HttpUtil and FileUtils.downloadUnzipFile against a server on 127.0.0.1: the start check's
 * update info, channel zip and plug-in downloads, and how each call reports a failed request.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {

	/**
	 * The keys match the bean getters, underscores included, and the Chinese values check that the
	 * body is decoded as UTF-8.
	 */
	static final String UPDATE_JSON = "{\"verCode\":3,\"verName\":\"3.0\",\"itv_url\":\"http://127.0.0.1/itv.zip\","
			+ "\"itv_update\":\"20261217\",\"msg\":[{\"speciatitle\":\"欢迎\"}],"
			+ "\"focus\":[{\"title\":\"广告\",\"pic\":\"p.png\",\"type\":\"channel\",\"url\":\"101\"}],"
			+ "\"plugin_new\":[{\"name\":\"http90\",\"url\":\"http://127.0.0.1/http90.jar\",\"time\":\"1\"}],"
			+ "\"sharelist\":[{\"sharename\":\"共享\",\"shareid\":\"42\"}]}";
	/**
	 * Zipped as channel.json, and compared character for character with what downloadUnzipFile
	 * returns.
	 */
	static final String CHANNEL_JSON = "{\"tvnum\":1,\"live\":[{\"id\":1,\"num\":\"101\",\"name\":\"中央一台\"}]}";

	private HttpServer server;
	private String base;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port, and a backlog of 0 uses the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		serve("/update.txt", UPDATE_JSON.getBytes("UTF-8"));
		serve("/itv.zip", zip("channel.json", CHANNEL_JSON));
		// These six arbitrary bytes are compared exactly after the download, so any change to the
		// bytes on the way would fail the test.
		serve("/http90.jar", new byte[] { 'P', 'K', 0, 1, 2, (byte) 0xff });
		// This zip holds only the "data/" directory entry and no file.
		serve("/empty.zip", zip(null, null));
		server.start();
		// The URL is built from the port actually bound, which differs on each run.
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void getsParseJsonKeysIntoBeansAndReadUtf8Text() throws Exception {
		AppUpdateInfo info = HttpUtil.executeHttpGet(base + "/update.txt", AppUpdateInfo.class);
		assertEquals(3, info.getVerCode());
		assertEquals("20261217", info.getItv_update());
		assertEquals("欢迎", info.getMsg().get(0).speciatitle);
		assertEquals("channel", info.getFocus().get(0).getType());
		assertEquals("101", info.getFocus().get(0).getUrl());
		assertEquals("http90", info.getPlugin_new().get(0).getName());
		assertEquals("1", info.getPlugin_new().get(0).time);
		assertEquals("42", info.getSharelist().get(0).getShareid());

		assertEquals("共享", HttpUtil.get(base + "/update.txt", AppUpdateInfo.class).getSharelist().get(0).getSharename());
		// The String overloads return the body unchanged, with no trimming or reformatting.
		assertEquals(UPDATE_JSON, HttpUtil.executeHttpGet(base + "/update.txt"));
		assertEquals(UPDATE_JSON, HttpUtil.getReSult(base + "/update.txt"));
	}

	@Test
	public void failedRequestsThrowIOExceptionOrGiveNull() throws Exception {
		try {
			// Fetching /missing.txt matches no registered context, so the server answers 404.
			HttpUtil.executeHttpGet(base + "/missing.txt");
			fail("a 404 must be an IOException");
		} catch (IOException expected) {
		}
		// For the same 404, the bean overload gives null, whereas the String overload above
		// throws.
		assertNull(HttpUtil.executeHttpGet(base + "/missing.txt", AppUpdateInfo.class));
		assertNull(HttpUtil.getReSult(base + "/missing.txt"));
		// Nothing listens on port 1: the connection is refused.
		assertNull(HttpUtil.executeHttpGet("http://127.0.0.1:1/update.txt", AppUpdateInfo.class));
		assertNull(HttpUtil.getReSult("http://127.0.0.1:1/update.txt"));
	}

	@Test
	public void downloadsSaveFilesAndUnzipTheChannelJson() throws Exception {
		File dir = RuntimeEnvironment.getApplication().getFilesDir();
		File jar = new File(dir, "http90.jar");
		HttpUtil.downloadFile(jar.getAbsolutePath(), base + "/http90.jar");
		assertArrayEquals(new byte[] { 'P', 'K', 0, 1, 2, (byte) 0xff }, Files.readAllBytes(jar.toPath()));

		// The call returns the text of the extracted file and also leaves that file in the target
		// folder.
		String json = FileUtils.downloadUnzipFile(base + "/itv.zip", dir.getAbsolutePath());
		assertEquals(CHANNEL_JSON, json);
		assertTrue(new File(dir, "channel.json").exists());

		assertNull(FileUtils.downloadUnzipFile(base + "/missing.zip", dir.getAbsolutePath()));
		// A zip that holds only a directory entry gives null, just as a 404 does.
		assertNull(FileUtils.downloadUnzipFile(base + "/empty.zip", dir.getAbsolutePath()));
		try {
			HttpUtil.downloadFile(new File(dir, "x.jar").getAbsolutePath(), base + "/missing.jar");
			fail("a 404 download must be an IOException");
		} catch (IOException expected) {
		}
	}

	@Test
	public void deleteFolderFileEmptiesOrRemovesTheFolder() throws Exception {
		File root = new File(RuntimeEnvironment.getApplication().getCacheDir(), "del");
		File sub = new File(root, "a/b");
		sub.mkdirs();
		new File(sub, "f.txt").createNewFile();
		new File(root, "g.txt").createNewFile();

		// With false, the nested a/b folders and both files are removed but root itself stays;
		// with true, root goes too.
		FileUtils.deleteFolderFile(root.getAbsolutePath(), false);
		assertTrue(root.isDirectory());
		assertEquals(0, root.list().length);

		new File(root, "g.txt").createNewFile();
		FileUtils.deleteFolderFile(root.getAbsolutePath(), true);
		assertFalse(root.exists());
	}

	private void serve(String path, final byte[] body) {
		server.createContext(path, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				exchange.getResponseHeaders().add("Content-Type", "text/plain; charset=utf-8");
				// A fixed Content-Length is sent, and the type is text/plain even for the zip and
				// jar, so the passing downloads show they do not depend on it.
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				// Closing the response body finishes the exchange.
				out.close();
			}
		});
	}

	private static byte[] zip(String name, String text) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		// Each zip starts with a directory entry, so downloadUnzipFile has to get past it to find
		// the file; a null name leaves that entry alone.
		zip.putNextEntry(new ZipEntry("data/"));
		zip.closeEntry();
		if (name != null) {
			zip.putNextEntry(new ZipEntry(name));
			zip.write(text.getBytes("UTF-8"));
			zip.closeEntry();
		}
		zip.close();
		return bytes.toByteArray();
	}
}
