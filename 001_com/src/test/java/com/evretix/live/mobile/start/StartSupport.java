package com.evretix.live.mobile.start;

import static com.evretix.live.mobile.TestViews.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.evretix.live.mobile.TestViews;
import com.evretix.live.mobile.base.AppConfig;
import com.evretix.live.mobile.base.AppExitManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubs.backend.BackendServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The host's part for the start and cloud tests and the start harness: the backend stand-in on
 * 127.0.0.1 serving a copy of src/test/resources/backend (with @BASE@ set to its address and
 * channels.zip built from channels.json, look-back days added), AppConfig and the look-back
 * plug-in stand-in pointed at it, activities launched as the system does, each one printed and
 * drawn to target/screens/.
 */
public final class StartSupport {
	public static BackendServer backend;
	public static File data;
	private static final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();

	private StartSupport() {
	}

	/** Drops the app's singletons that still hold an earlier test's database, preferences and servers. */
	public static void reset() {
		Thread.setDefaultUncaughtExceptionHandler(null);
		for (ActivityController<?> c : controllers) {
			c.pause().stop().destroy();
		}
		controllers.clear();
		AppExitManager.getInstance().releaseResources();
		TestViews.wifiAddress(java.net.InetAddress.getLoopbackAddress());
	}

	public static String startBackend() throws Exception {
		data = Files.createTempDirectory("backend").toFile();
		backend = new BackendServer(data, 0);
		backend.start(5000, true);
		String base = backend.baseUrl();
		copy(new File("001_com/src/test/resources/backend"), data, base);
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(data, "channels.zip")))) {
			zip.putNextEntry(new ZipEntry("channels.json"));
			zip.write(Files.readAllBytes(new File(data, "channels.json").toPath()));
		}
		AppConfig.updateInfoUrl = base + "/update.txt";
		AppConfig.advUrl = base + "/adv.txt";
		AppConfig.messageUrl = base + "/message.txt";
		AppConfig.ipLookupUrl = base + "/iplookup.json";
		AppConfig.myLiveUrl = base + "/mylive/%s.json";
		AppConfig.epgUrl = base + "/epg/%s_%s.json";
		AppConfig.appInfoUrl = base + "/app_m.json";
		AppConfig.loginUrl = base + "/login.json";
		AppConfig.registerUrl = base + "/register.html";
		AppConfig.crashReportUrl = base + "/logerror_v2.php";
		System.setProperty("lookback.server", base);
		lookBackDays(base);
		return base;
	}

	/**
	 * Look-back id "cctv1": the live guide's four programmes (00:00, 06:00, 12:00, 18:00, six
	 * hours each) on each of the last seven days, today included, and a URL list for the first
	 * of each day only.
	 */
	private static void lookBackDays(String base) throws Exception {
		File dir = new File(data, "lookback/cctv1");
		dir.mkdirs();
		String[] titles = { "朝闻天下", "新闻30分", "今日说法", "新闻联播" };
		Calendar day = Calendar.getInstance();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		SimpleDateFormat yyyyMMdd = new SimpleDateFormat("yyyyMMdd");
		for (int i = 0; i < 7; i++, day.add(Calendar.DAY_OF_MONTH, -1)) {
			String date = yyyyMMdd.format(day.getTime());
			StringBuilder list = new StringBuilder();
			for (int p = 0; p < titles.length; p++) {
				long st = day.getTimeInMillis() / 1000 + p * 21600;
				list.append(p == 0 ? "[" : ",").append("{\"st\":\"" + st + "\",\"et\":\"" + (st + 21600) + "\",\"t\":\"" + titles[p] + "\"}");
			}
			write(new File(dir, date + ".json"), list.append("]").toString());
			write(new File(dir, date + "0000_" + date + "0600.json"), "[{\"url\":\"" + base + "/lookback/" + date + ".mp4\"}]");
		}
	}

	public static void stopBackend() {
		backend.stop();
	}

	private static void copy(File from, File to, String base) throws Exception {
		for (File f : from.listFiles()) {
			File target = new File(to, f.getName());
			if (f.isDirectory()) {
				target.mkdirs();
				copy(f, target, base);
			} else {
				write(target, read(f).replace("@BASE@", base));
			}
		}
	}

	public static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	public static void write(File f, String text) throws Exception {
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/** Replaces text in a served file of the backend's folder. */
	public static void edit(String name, String from, String to) throws Exception {
		File f = new File(data, name);
		write(f, read(f).replace(from, to));
	}

	/** Builds and resumes the activity that the intent names, as the system would, and shows it. */
	public static Activity launch(Intent intent) throws Exception {
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
		controllers.add(controller);
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("activity: " + cls.getName());
		return controller.get();
	}

	/** Closes a finished activity as the system does (InitActivity's onDestroy ends the start check). */
	public static void close(Activity activity) {
		for (ActivityController<?> c : controllers) {
			if (c.get() == activity) {
				c.pause().stop().destroy();
				controllers.remove(c);
				return;
			}
		}
	}

	/** Draws the activity's window to target/screens/<name>.png (target: the build folder). */
	public static void screen(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bm = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bm));
		File dir = new File(System.getProperty("build.dir", "target"), "screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** The next activity started from the given one, waiting for the start check's threads. */
	public static Intent nextStarted(final Activity activity) throws Exception {
		final Intent[] started = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				started[0] = shadowOf(activity).getNextStartedActivity();
				return started[0] != null;
			}
		});
		return started[0];
	}
}
