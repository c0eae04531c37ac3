/*
 * Exercises the login activity against the local backend: empty-field checks, a successful login
 * that stores the user and closes the screen, a refused login, and the register and
 * forgotten-password buttons. submit fills both fields and clicks login. The network answer
 * arrives asynchronously, so outcomes are awaited by polling the latest toast. The success test
 * reads the posted form back from StartSupport.data/posted.
 */
package com.evretix.live.mobile.cloud;

import static com.evretix.live.mobile.TestViews.lastToast;
import static com.evretix.live.mobile.TestViews.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.evretix.live.mobile.R;
import com.evretix.live.mobile.base.AppConfig;
import com.evretix.live.mobile.base.AppPreferences;
import com.evretix.live.mobile.start.StartSupport;
import com.evretix.live.mobile.ui.activity.LoginActivity;
import com.evretix.live.mobile.ui.widget.WebPage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

/** The login screen and the web page it opens for a forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private Activity login;

	@Before
	public void setUp() throws Exception {
		StartSupport.reset();
		StartSupport.startBackend();
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		StartSupport.reset();
		StartSupport.stopBackend();
	}

	private void submit(String name, String password) {
		((EditText) login.findViewById(R.id.et_name)).setText(name);
		((EditText) login.findViewById(R.id.et_pass)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
	}

	/**
	 * Polls until the latest toast carries the given text; the null check covers the time before
	 * any toast has been shown.
	 */
	private void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getLatestToast() != null && text.equals(lastToast());
			}
		});
	}

	@Test
	public void loginStoresTheUserAndCloses() throws Exception {
		// A name made of one space counts as empty. These checks answer at once with a toast, so
		// no wait is needed.
		submit(" ", "pw");
		assertEquals("用户名为空", lastToast());
		submit("tv", " ");
		assertEquals("密码为空", lastToast());

		submit("tv", "secret");
		// The loading layout is already visible right after the click, before the backend answers.
		assertEquals(View.VISIBLE, login.findViewById(R.id.loading_layout).getVisibility());
		waitForToast("登录成功");
		assertTrue(login.isFinishing());
		assertEquals("tv", AppPreferences.getInstance().getUserName());
		assertEquals("1001", AppPreferences.getInstance().getUserId());
		// The form body sent to the backend holds both fields as key=value pairs.
		String posted = StartSupport.read(new File(StartSupport.data, "posted").listFiles()[0]);
		assertTrue(posted.contains("username=tv") && posted.contains("password=secret"));
	}

	@Test
	public void refusedLoginShowsTheAnswersMessage() throws Exception {
		// Points the login at the backend's failing answer. The toast then shows that answer's
		// message, the loading layout hides again, the screen stays open and no user id is stored.
		AppConfig.loginUrl = StartSupport.backend.baseUrl() + "/login_fail.json";
		submit("tv", "wrong");
		waitForToast("密码错误");
		assertEquals(View.GONE, login.findViewById(R.id.loading_layout).getVisibility());
		assertFalse(login.isFinishing());
		assertEquals(null, AppPreferences.getInstance().getUserId());
	}

	@Test
	public void registerAndForgottenPasswordOpenTheirPages() throws Exception {
		login.findViewById(R.id.btn_regist).performClick();
		// The register button starts an ACTION_VIEW intent that carries the register URL.
		Intent register = shadowOf(login).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, register.getAction());
		assertEquals(AppConfig.registerUrl, register.getDataString());

		login.findViewById(R.id.btn_forget).performClick();
		Intent forget = shadowOf(login).getNextStartedActivity();
		// The forgotten-password intent is replayed into a real WebPage. Its web view stays hidden
		// until the page-finished callback, which the test calls itself; after that the view shows
		// and the progress view hides.
		Activity page = Robolectric.buildActivity(WebPage.class, forget).setup().get();
		WebView web = (WebView) page.findViewById(R.id.wbview);
		assertEquals("http://www.forum.example/member.php?mod=logging&action=login", shadowOf(web).getLastLoadedUrl());
		assertEquals(View.GONE, web.getVisibility());
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.loadPro).getVisibility());
		// The left title button finishes the page.
		page.findViewById(R.id.title_btn_left).performClick();
		assertTrue(page.isFinishing());
	}
}
