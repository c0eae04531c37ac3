/*
 * Stand-in for the analytics SDK that the app names com.b.a.e (an analytics service, not
 * rebuilt): start-up, page resume/pause and events are accepted and nothing is collected or
 * sent.
 */
package com.b.a;

import android.content.Context;

public class e {

	/** Start-up switch of the SDK. */
	public static void a(Context context, boolean enabled) {
	}

	/** A page resumes. */
	public static void a(Context context) {
	}

	/** A page pauses. */
	public static void b(Context context) {
	}

	/** An event with a label. */
	public static void a(Context context, String eventId, String label) {
	}

	/** An event with a label and a count. */
	public static void a(Context context, String eventId, String label, int count) {
	}
}
