/*
 * Login screen. onCreate binds the three buttons to onClick and fills the fields with the name and
 * password stored in AppPreferences. A login click checks the trimmed input, hides the keyboard,
 * shows the loading layout and passes a LoginTask to the application's execute method. showMessage
 * and hideLoading post their work through runOnUiThread, so they can be called from any thread.
 * The register button opens AppConfig.registerUrl in an outside viewer, and the forgot-password
 * button opens a forum page in WebPage.
 */
package com.evretix.live.mobile.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.evretix.live.mobile.HDPApplication;
import com.evretix.live.mobile.R;
import com.evretix.live.mobile.base.AppConfig;
import com.evretix.live.mobile.base.AppPreferences;
import com.evretix.live.mobile.ui.widget.WebPage;
import com.evretix.live.mobile.util.SmartViewHelper;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText usernameInput;
	private EditText passwordInput;
	private Button loginButton;
	private Button registerButton;
	private Button forgetButton;

	private void doLogin(String usr, String pwd) {
		HDPApplication.getInstance().execute(new LoginTask(this, usr, pwd));
	}

	final void showMessage(String msg) {
		runOnUiThread(new ShowErrorRunnable(this, msg));
	}

	private void showLoading() {
		findViewById(R.id.loading_layout).setVisibility(View.VISIBLE);
	}

	final void hideLoading() {
		runOnUiThread(new HideLoadingRunnable(this));
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The window token of the password field identifies this window, so the keyboard closes
		// whichever field has focus.
		imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public void openRegisterPage() {
		// If no app can open the URL, or the start fails in some other way, the exception is
		// printed and swallowed and the user stays on this screen.
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(AppConfig.registerUrl));
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_forget:
			Intent intent = new Intent(LoginActivity.this, WebPage.class);
			// WebPage reads these url and title extras in its onCreate; the title replaces its
			// default heading.
			intent.putExtra("url", "http://www.forum.example/member.php?mod=logging&action=login");
			intent.putExtra("title", "找回密码");
			SmartViewHelper.goPageActy(this, intent);

			break;

		case R.id.btn_login:
			String usr = usernameInput.getText().toString().trim();
			String pwd = passwordInput.getText().toString().trim();
			// The check runs after trimming, so a field of only spaces is rejected too. The
			// username is checked first, so when both fields are empty only its toast shows.
			if (TextUtils.isEmpty(usr)) {
				showToast("用户名为空");
				return;
			}
			if (TextUtils.isEmpty(pwd)) {
				showToast("密码为空");
				return;
			}
			hideKeyboard();
			// The loading layout appears before the task is queued; hideLoading is what hides it
			// again.
			showLoading();
			doLogin(usr, pwd);
			break;

		case R.id.btn_regist:
			openRegisterPage();
			break;

		default:
			break;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_login);

		setBackEnabled(true);
		setTitleRes(R.string.user_login);

		usernameInput = (EditText) findViewById(R.id.et_name);
		passwordInput = (EditText) findViewById(R.id.et_pass);
		loginButton = (Button) findViewById(R.id.btn_login);
		registerButton = (Button) findViewById(R.id.btn_regist);
		forgetButton = (Button) findViewById(R.id.btn_forget);
		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		forgetButton.setOnClickListener(this);

		// Remember is switched on each time this screen opens, just before the saved name and
		// password are read into the fields.
		AppPreferences.getInstance().setRemember(true);
		usernameInput.setText(AppPreferences.getInstance().getUserName());
		passwordInput.setText(AppPreferences.getInstance().getPassword());
	}

}
