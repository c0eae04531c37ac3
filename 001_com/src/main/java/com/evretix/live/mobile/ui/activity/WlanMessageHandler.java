/*
 * Runs WLAN browser UI work by message code. 200 opens a login dialog for a share, and 201 and 202
 * show error toasts. 203 retries a load with a stored user and password. 204 rebuilds the
 * breadcrumb names from currentPath and redraws the path bar. pendingDialog is set here and
 * cleared by the dialog's listeners, which stops a second login dialog while one is pending.
 */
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
				String userPart = name.split("@")[0].split("://")[1]+"@";
				activity.selectedName = name.replace(userPart, "");
			}
			if (!activity.pendingDialog) {
				activity.pendingDialog = true;
				LinearLayout layout = (LinearLayout) View.inflate(activity,
						R.layout.wlan_shared_editlay, null);
				((TextView) layout.findViewById(R.id.text_title))
						.setText("连接" + activity.selectedName);
				TextView cancelText = (TextView) layout
						.findViewById(R.id.text_cancle);
				TextView sureText = (TextView) layout
						.findViewById(R.id.text_sure);
				TextView unknownText = (TextView) layout
						.findViewById(R.id.text_unkwn);
				EditText nameEdit = (EditText) layout.findViewById(R.id.editText1);
				EditText passEdit = (EditText) layout.findViewById(R.id.editText2);
				CheckBox rememberPass = (CheckBox) layout
						.findViewById(R.id.checkBox);
				nameEdit.requestFocus();
				activity.dialogBuilder.setView(layout);
				activity.alertDialog = activity.dialogBuilder.create();
				activity.alertDialog
						.setOnCancelListener(new LoginCancelListener(this));
				activity.alertDialog.show();
				unknownText.setOnClickListener(new OpenTransferListener(this));
				sureText.setOnClickListener(new LoginSubmitListener(this,
						nameEdit, passEdit, rememberPass));
				cancelText.setOnClickListener(new LoginDismissListener(this));
			}
		} else if (msg.what == 201) {
			ToastText.toastBlack(activity,
					"该主机不在局域网内", false);
		} else if (msg.what == 202) {
			ToastText.toastBlack(activity,
					"没有访问权限", false);
		} else if (msg.what == 203) {
			String login = msg.obj.toString();
			// The payload is a stored pair and a url joined by ---Spilt---; the pair is split
			// again on ---NP--- into user and password.
			String parts[] = login.split("---Spilt---");
			String nameAndPass = parts[0];
			String path = parts[1];
			String[] namepass = nameAndPass.split("---NP---");
			// If the user/pass pair is not complete, it falls back to sendLoginMessage for the bare
			// path.
			if (namepass.length == 2) {
				String scheme = path.substring(0, 6);
				String share = path.substring(6, path.length());
				String loginPath = scheme + namepass[0] + ":" + namepass[1] + "@"
						+ share;
				activity.loadDirectory(loginPath);
			} else {
				activity.sendLoginMessage(path);
			}
		} else if (msg.what == 204) {
			// Clears the highlight on the selected entry before the path bar is rebuilt.
			activity.selectedView.setBackgroundColor(Color.TRANSPARENT);
			try {
				String barePath = activity.currentPath.replaceAll("smb://", "");
				while (barePath.endsWith("/")) {
					barePath = barePath.substring(0, barePath.length() - 1);
				}
				String[] paths = barePath.split("/");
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
