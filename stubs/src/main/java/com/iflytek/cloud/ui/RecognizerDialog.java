/*
 * Stand-in for iFlytek's RecognizerDialog (the speech engine and its cloud service are not
 * rebuilt). A dialog that can be shown; as no recognition service is there, showing it tells
 * the listener so through onError, and it stays open until it is dismissed.
 */
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechUtility;

public class RecognizerDialog extends Dialog {

	private RecognizerDialogListener listener;

	public RecognizerDialog(Context context, InitListener initListener) {
		super(context);
		SpeechUtility.reportInit(initListener);
		TextView text = new TextView(context);
		text.setText("语音识别服务不可用");
		text.setGravity(Gravity.CENTER);
		int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
		text.setPadding(padding, padding, padding, padding);
		setContentView(text);
		setCanceledOnTouchOutside(true);
	}

	public void setListener(RecognizerDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public void show() {
		super.show();
		if (listener != null) {
			listener.onError(new SpeechError(1, "语音识别服务不可用"));
		}
	}
}
