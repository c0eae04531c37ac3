/*
 * Shows a custom toast at the bottom of the screen, built from a black or a white layout, and
 * keeps the latest toast in a static field so cancle can dismiss it. Each show puts a new toast in
 * that field without cancelling the previous one, so cancle only reaches the newest.
 */
package com.evretix.live.mobile.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evretix.live.mobile.R;

public class ToastText {

	private static Toast toast;
	public static void cancle(){
		if (toast!=null) {
			toast.cancel();
			toast = null;
		}
	}
	public static void toastBlack(Context context,String toastText,boolean isLong) {
		// The layout's root must be a LinearLayout containing a TextView with id toast_text, or
		// the casts fail.
		LinearLayout layout = (LinearLayout)View.inflate(context,  R.layout.toasttext_black, null);
		TextView textView = (TextView) layout.findViewById(R.id.toast_text);
		textView.setText(toastText);
		toast = new Toast(context);
		if (isLong) {
			toast.setDuration(Toast.LENGTH_LONG);
		}else {
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.setGravity(Gravity.BOTTOM, 0, 0);
		toast.setView(layout);
		toast.show();
	}
	public static void toastWrite(Context context,String toastText,boolean isLong){
		LinearLayout layout = (LinearLayout)View.inflate(context,  R.layout.toasttext_write, null);
		TextView textView = (TextView) layout.findViewById(R.id.toast_text);
		textView.setText(toastText);
		// The toast is built with the application context, unlike in toastBlack, while its layout
		// is still inflated with the given context.
		toast = new Toast(context.getApplicationContext());
		if (isLong) {
			toast.setDuration(Toast.LENGTH_LONG);
		}else {
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.setGravity(Gravity.BOTTOM, 0, 0);
		toast.setView(layout);
		toast.show();
	}

}
