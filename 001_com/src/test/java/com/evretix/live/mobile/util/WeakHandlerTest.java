package com.evretix.live.mobile.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The banner carousel and the player's control hiding rest on delayed messages that a newer
 * removeMessages call cancels.
 */
@RunWith(RobolectricTestRunner.class)
public class WeakHandlerTest {

	@Test
	public void delayedMessagesArriveUnlessRemoved() {
		final List<Integer> seen = new ArrayList<Integer>();
		WeakHandler handler = new WeakHandler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				seen.add(msg.what);
				return true;
			}
		});
		handler.sendEmptyMessageDelayed(100, 5000);
		handler.sendEmptyMessageDelayed(101, 3000);
		handler.removeMessages(100);
		handler.post(new Runnable() {
			@Override
			public void run() {
				seen.add(0);
			}
		});
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals("[0]", seen.toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
		assertEquals("[0, 101]", seen.toString());
	}
}
