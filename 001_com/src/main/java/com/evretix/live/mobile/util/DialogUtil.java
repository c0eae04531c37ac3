package com.evretix.live.mobile.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.evretix.live.mobile.R;
import com.evretix.live.mobile.ui.widget.CustomDialogBuilder;
import com.evretix.live.mobile.ui.widget.OnDialogButtonListener;

/**
 * Dialog factories. Every listener gets which = 1 for the ok (positive) button and 2 for the
 * cancel (negative) button, as CustomDialogBuilder reports them.
 */
public class DialogUtil {

	/**
	 * The app's own dialog; a null button text hides that button. Only the buttons close it.
	 */
	public static Dialog getDialog(Context context, String title, String msg, String ok,
			String cancel, OnDialogButtonListener listener) {
		return new CustomDialogBuilder().setTheme(R.style.CustomDialog).setTitle(title)
				.setMessage(msg).setButtons(ok, cancel, listener).create(context);
	}

	public static Dialog getDialog(Context context, int title, int msg, int ok, int cancel,
			OnDialogButtonListener listener) {
		return getDialog(context, context.getString(title), context.getString(msg),
				context.getString(ok), context.getString(cancel), listener);
	}

	/**
	 * A system dialog builder; null texts add no message or button, a null listener lets the
	 * buttons only close the dialog.
	 */
	public static AlertDialog.Builder createDialog(Context context, String title, String msg,
			String positive, String negative, OnDialogButtonListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title);
		if (msg != null) {
			builder.setMessage(msg);
		}
		if (positive != null) {
			builder.setPositiveButton(positive, new ButtonClickAdapter(listener));
		}
		if (negative != null) {
			builder.setNegativeButton(negative, new ButtonClickAdapter(listener));
		}
		return builder;
	}

	/**
	 * A horizontal 0-100 progress dialog with a cancel button (which = 2); back does not close
	 * it.
	 */
	public static ProgressDialog createProgressDialog(Context context, String title, String msg,
			OnDialogButtonListener cancelListener) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(msg);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setMax(100);
		dialog.setCancelable(false);
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cancel),
				new ButtonClickAdapter(cancelListener));
		return dialog;
	}

	/**
	 * Maps the system button codes to 1 (positive) and 2 (any other).
	 */
	static class ButtonClickAdapter implements DialogInterface.OnClickListener {
		private final OnDialogButtonListener listener;

		ButtonClickAdapter(OnDialogButtonListener listener) {
			this.listener = listener;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (listener != null) {
				listener.onButtonClick(dialog, which == DialogInterface.BUTTON_POSITIVE ? 1 : 2);
			}
		}
	}
}
