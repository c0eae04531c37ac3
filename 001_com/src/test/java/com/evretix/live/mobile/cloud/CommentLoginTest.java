/*
 * Checks the comment sign-in screen. After the activity is built, a click on the single sign-on
 * button and a drained main looper must leave the login-success toast as the latest toast.
 * StartSupport is reset before and after each test, so every test starts from the same
 * StartSupport state.
 */
package com.evretix.live.mobile.cloud;

import static com.evretix.live.mobile.TestViews.lastToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.evretix.live.mobile.R;
import com.evretix.live.mobile.start.StartSupport;
import com.evretix.live.mobile.ui.activity.CommentByLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The comment sign-in screen: guest login through the comment SDK. */
@RunWith(RobolectricTestRunner.class)
public class CommentLoginTest {

	@Before
	public void setUp() {
		StartSupport.reset();
	}

	@After
	public void tearDown() {
		StartSupport.reset();
	}

	@Test
	public void guestLoginSucceeds() {
		Activity activity = Robolectric.buildActivity(CommentByLoginActivity.class).setup().get();
		activity.findViewById(R.id.loginsso).performClick();
		// Runs the work the click posted to the main looper, so the toast exists before it is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("登录成功", lastToast());
	}
}
