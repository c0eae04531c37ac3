/*
 * Submit button of the login dialog. It stores or clears remembered credentials for the selected
 * share. If both fields are filled, it loads an smb URL with the user and password embedded and
 * closes the dialog.
 */
package com.evretix.live.mobile.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

class LoginSubmitListener implements View.OnClickListener {
	final WlanMessageHandler handler;
	private final EditText usernameField;
	private final EditText passwordField;
	private final CheckBox rememberCheck;

	LoginSubmitListener(WlanMessageHandler handler, EditText usernameField,
			EditText passwordField, CheckBox rememberCheck) {
		this.handler = handler;
		this.usernameField = usernameField;
		this.passwordField = passwordField;
		this.rememberCheck = rememberCheck;
	}

	@Override
	public void onClick(View v) {
		String username = usernameField.getText().toString();
		String password = passwordField.getText().toString();
		if (rememberCheck.isChecked()) {
			String name = handler.activity.selectedName.replace("smb://", "");
			String[] names = name.split("/");
			if (names.length == 1) {
				handler.activity.sharePrefs.saveSharedNamePass(
						handler.activity.selectedName, username, password);
			} else {
				handler.activity.sharePrefs
						.cleanSharedNamePass(handler.activity.selectedName);
			}
		} else {
			handler.activity.sharePrefs
					.cleanSharedNamePass(handler.activity.selectedName);
		}
		// If either field is empty, the dialog stays open and nothing loads, although the remember
		// step above has already run.
		if (username.length() > 0 && password.length() > 0) {
			usernameField.setText("");
			passwordField.setText("");
			String scheme = handler.activity.selectedName.substring(0, 6);
			String share = handler.activity.selectedName.substring(6,
					handler.activity.selectedName.length());
			String loginPath = scheme + username + ":" + password + "@" + share;
			handler.activity.loadDirectory(loginPath);
			handler.activity.pendingDialog = false;
			handler.activity.alertDialog.dismiss();
		}
	}

}
