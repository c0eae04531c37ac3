package com.evretix.live.mobile.ondemand;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evretix.live.mobile.HDPApplication;
import com.evretix.live.mobile.R;

import stubs.backend.BackendServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Shared by the on-demand tests: the backend stand-in, waiting, toasts, views by text. */
final class OnDemandSupport {

	private static BackendServer backend;

	private OnDemandSupport() {
	}

	/** Base URL of the backend stand-in serving src/test/resources/backend on 127.0.0.1. */
	static String backend() throws Exception {
		if (backend == null) {
			backend = new BackendServer(new File(OnDemandSupport.class.getResource("/backend").toURI()), 0);
			backend.start();
		}
		return backend.baseUrl();
	}

	/** Idles the main looper until the condition holds, while worker threads run. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(25);
		}
		fail("condition not met in time");
	}

	/** Texts of all ToastText toasts shown so far. */
	static List<String> toasts() {
		List<String> texts = new ArrayList<String>();
		for (android.widget.Toast toast : shadowOf(HDPApplication.getInstance()).getShownToasts()) {
			texts.add(((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString());
		}
		return texts;
	}

	/** The first view under root showing exactly this text. */
	static View withText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
