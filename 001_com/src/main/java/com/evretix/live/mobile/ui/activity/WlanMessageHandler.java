package com.evretix.live.mobile.ui.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evretix.live.mobile.R;
import com.evretix.live.mobile.util.ToastText;

/**
 * Message codes: 200 asks for a login, 201 and 202 show errors, 203 logs in with saved
 * credentials, and 204 rebuilds the path bar.
 */
class WlanMessageHandler extends Handler {
	final WlanMediaActivity activity;

	WlanMessageHandler(WlanMediaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 200) {
			String name = msg.obj.toString();
			activity.selectedName = name;
			if (activity.selectedName.split("\\.")[0].contains("@")) {
				String sname = name.split("@")[0].split("://")[1]+"@";
				activity.selectedName = name.replace(sname, "");
			}
			// pendingDialog blocks a second login dialog. Every close path (cancel, dismiss,
			// transfer, submit) clears it.
			if (!activity.pendingDialog) {
				activity.pendingDialog = true;
				LinearLayout layout = (LinearLayout) View.inflate(activity,
						R.layout.wlan_shared_editlay, null);
				((TextView) layout.findViewById(R.id.text_title))
						.setText("连接" + activity.selectedName);
				TextView mTextCancle = (TextView) layout
						.findViewById(R.id.text_cancle);
				TextView mTextSure = (TextView) layout
						.findViewById(R.id.text_sure);
				TextView mTextUnkwn = (TextView) layout
						.findViewById(R.id.text_unkwn);
				EditText edit = (EditText) layout.findViewById(R.id.editText1);
				EditText edit2 = (EditText) layout.findViewById(R.id.editText2);
				CheckBox remerberPass = (CheckBox) layout
						.findViewById(R.id.checkBox);
				edit.requestFocus();
				activity.dialogBuilder.setView(layout);
				activity.alertDialog = activity.dialogBuilder.create();
				activity.alertDialog
						.setOnCancelListener(new LoginCancelListener(this));
				activity.alertDialog.show();
				mTextUnkwn.setOnClickListener(new OpenTransferListener(this));
				mTextSure.setOnClickListener(new LoginSubmitListener(this,
						edit, edit2, remerberPass));
				mTextCancle.setOnClickListener(new LoginDismissListener(this));
			}
		} else if (msg.what == 201) {
			ToastText.toastBlack(activity,
					"该主机不在局域网内", false);
		} else if (msg.what == 202) {
			ToastText.toastBlack(activity,
					"没有访问权限", false);
		} else if (msg.what == 203) {
			String ip = msg.obj.toString();
			String ss[] = ip.split("---Spilt---");
			String nameandpass = ss[0];
			String path = ss[1];
			String[] namepass = nameandpass.split("---NP---");
			// If the user/pass pair is not complete, it falls back to sendLoginMessage for the bare
			// path.
			if (namepass.length == 2) {
				String enname = path.substring(0, 6);
				String mshare = path.substring(6, path.length());
				String mspath = enname + namepass[0] + ":" + namepass[1] + "@"
						+ mshare;
				activity.loadDirectory(mspath);
			} else {
				activity.sendLoginMessage(path);
			}
		} else if (msg.what == 204) {
			activity.selectedView.setBackgroundColor(Color.TRANSPARENT);
			String spath = activity.currentPath;
			try {
				String upath = spath.replaceAll("smb://", "");
				while (upath.endsWith("/")) {
					upath = upath.substring(0, upath.length() - 1);
				}
				String[] paths = upath.split("/");
				if (paths.length > 0) {
					activity.pathNames.clear();
					activity.pathNames.add("局域网");
					for (int i = 0; i < paths.length; i++) {
						activity.pathNames.add(paths[i]);
					}
				}
			} catch (Exception e) {
			}
			activity.refreshPathBar();
		}
	}

}
