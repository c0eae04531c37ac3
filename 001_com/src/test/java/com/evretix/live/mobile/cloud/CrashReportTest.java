/*
 * Drives the app's crash handler with a made-up uncaught exception and checks what it leaves
 * behind. The exception text must appear in crash.log, a report dialog must show, and the dialog's
 * send button must lead to exactly one request body stored under the backend's posted directory.
 * init has to run in setUp before crash, because crash calls whatever default handler is installed
 * at that moment. The second test checks how an oversized log is trimmed.
 */
package com.evretix.live.mobile.cloud;

import static com.evretix.live.mobile.TestViews.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;

import com.evretix.live.mobile.base.CrashHandler;
import com.evretix.live.mobile.start.StartSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.Callable;

/** An uncaught exception: crash.log, the report dialog, the report posted to the crash URL. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		StartSupport.reset();
		StartSupport.startBackend();
		app = RuntimeEnvironment.getApplication();
		CrashHandler.getInstance().init(app);
	}

	@After
	public void tearDown() {
		// Ends the report dialogs' threads, which would loop on past this test.
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			if (looper.getThread().getClass().getSimpleName().equals("CrashLogThread")) {
				looper.quitSafely();
			}
		}
		StartSupport.reset();
		StartSupport.stopBackend();
	}

	/** Hands the exception to the app's handler, as a crashing thread would, and waits for its dialog. */
	private AlertDialog crash(String message) throws Exception {
		// Remembers the dialog that was showing before the crash, so the wait below accepts only a
		// newly shown dialog and not a leftover one.
		final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
				new IllegalStateException(message));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				return d != null && d != before && d.isShowing();
			}
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void crashIsLoggedAndSentReportIsStored() throws Exception {
		AlertDialog dialog = crash("boom");
		assertTrue(StartSupport.read(app.getFileStreamPath("crash.log")).contains("IllegalStateException: boom"));
		// "send report": the dialog hands the click to its own thread.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		final File posted = new File(StartSupport.data, "posted");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return posted.list() != null && posted.list().length == 1;
			}
		});
		String report = StartSupport.read(posted.listFiles()[0]);
		// The stored file's name ends with the report endpoint's name. Its body must carry the
		// platform field, the exception text and a token of exactly 32 hex digits.
		assertTrue(posted.list()[0].endsWith("logerror_v2.php.txt"));
		assertTrue(report.contains("platform=hdp_mobile"));
		assertTrue(report.contains("IllegalStateException: boom"));
		assertTrue(report.matches("(?s).*token=[0-9a-fA-F]{32}.*"));
	}

	@Test
	public void logPast256KbIsCutAtABlankLineFromTheMiddle() throws Exception {
		StringBuilder old = new StringBuilder();
		String line = String.format("%0100d", 0);
		// Builds 300 blocks, each a header line, nine 101-byte lines and a blank line. That makes
		// blocks 0-9 918 bytes each, 10-99 919 bytes and 100-299 920 bytes, 275,890 bytes in all,
		// which is above 262,144 (256 KB).
		for (int block = 0; block < 300; block++) {
			old.append("block ").append(block).append('\n');
			for (int i = 0; i < 9; i++) {
				old.append(line).append('\n');
			}
			old.append('\n');
		}
		File log = app.getFileStreamPath("crash.log");
		StartSupport.write(log, old.toString());
		crash("cut");
		String cut = StartSupport.read(log);
		// Half of 275,890 is 137,945, which falls inside block 150 (bytes 137,890 to 138,810).
		// Cutting at the next blank line drops blocks 0 to 150, so the kept log starts at block
		// 151 and the new crash is appended after it.
		assertTrue(cut.startsWith("block 151\n"));
		assertTrue(cut.contains("block 299\n"));
		assertTrue(cut.contains("IllegalStateException: cut"));
		assertEquals(-1, cut.indexOf("block 150\n"));
	}
}
