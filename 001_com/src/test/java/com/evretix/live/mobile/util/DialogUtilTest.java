/*
 * Robolectric tests of DialogUtil that build its app-styled and system dialogs on a live Activity,
 * click their buttons, and check that each dialog closes and which codes reach one shared
 * listener. Every listener call appends its code to one list, so each test checks all its clicks,
 * in order, at the end.
 */
package com.evretix.live.mobile.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.evretix.live.mobile.R;
import com.evretix.live.mobile.ui.widget.OnDialogButtonListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The update, clear-cache, mobile-network and download dialogs act on the code their listener
 * gets: 1 for the ok button, 2 for cancel.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogUtilTest {

	private Activity activity;
	/**
	 * JUnit makes a new test instance for each test method, so this list starts empty in every
	 * test.
	 */
	private final List<Integer> codes = new ArrayList<Integer>();
	private final OnDialogButtonListener listener = new OnDialogButtonListener() {
		@Override
		public void onButtonClick(DialogInterface dialog, int which) {
			codes.add(which);
		}
	};

	@Before
	public void setUp() {
		// setup() takes the activity through create, start and resume, so the dialogs have a live
		// window to show on.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void appDialogReportsOkAsOneAndCancelAsTwoAndCloses() {
		Dialog dialog = DialogUtil.getDialog(activity, "更新提示", "新版本", "更新", "忽略", listener);
		dialog.show();
		assertEquals("更新提示", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("更新", ((TextView) dialog.findViewById(R.id.btn_ok)).getText().toString());
		dialog.findViewById(R.id.btn_ok).performClick();
		// This app-styled dialog reports and closes within performClick itself, with no looper
		// idle, unlike the system dialogs below.
		assertFalse(dialog.isShowing());

		Dialog fromRes = DialogUtil.getDialog(activity, R.string.def_dialog_title, R.string.msg_clear_cache,
				R.string.ok, R.string.cancel, listener);
		fromRes.show();
		assertEquals(activity.getString(R.string.msg_clear_cache),
				((TextView) fromRes.findViewById(R.id.text_info)).getText().toString());
		fromRes.findViewById(R.id.btn_cancel).performClick();
		assertFalse(fromRes.isShowing());

		// The ok click on the first dialog gives 1, and the cancel click on the second gives 2.
		assertEquals("[1, 2]", codes.toString());
	}

	@Test
	public void systemDialogsMapTheirButtonsToTheSameCodes() {
		AlertDialog alert = DialogUtil.createDialog(activity, "警告", null, "继续播放", "退出播放", listener).create();
		alert.show();
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// AlertDialog buttons post their click as a message to the main looper, so the listener
		// runs and the dialog closes only once the looper is drained.
		idle();
		// The positive click dismissed the dialog, so it is shown again before its negative button
		// is clicked.
		alert.show();
		alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();

		ProgressDialog progress = DialogUtil.createProgressDialog(activity, "提示", null, listener);
		progress.show();
		progress.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(progress.isShowing());
		// The codes are positive 1, negative 2, and the progress dialog's negative 2 again.
		assertEquals("[1, 2, 2]", codes.toString());

		// Without a listener (the settings choice dialogs) the button only closes the dialog.
		AlertDialog plain = DialogUtil.createDialog(activity, "t", null, null, "取消", null).create();
		plain.show();
		assertTrue(plain.isShowing());
		plain.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(plain.isShowing());
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
