/*
 * Finishes every activity the app has pushed, releases the app's singletons, and optionally
 * relaunches the app. Activities are tracked as weak references in a static stack, which
 * pushActivity fills. exitApp and resetAll both finish all tracked activities first and then call
 * releaseResources, so screens close before the DAOs, the database helper and the state objects
 * they use are dropped. exitApp then restarts the launcher activity in a new task. resetAll
 * instead discards this manager's own instance.
 */
package com.evretix.live.mobile.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.evretix.live.mobile.HDPApplication;
import com.evretix.live.mobile.client.ServerClient;
import com.evretix.live.mobile.db.DatabaseHelper;
import com.evretix.live.mobile.db.dao.ChannelCollectionDao;
import com.evretix.live.mobile.db.dao.ChannelEpgDao;
import com.evretix.live.mobile.db.dao.ChannelInfoDao;
import com.evretix.live.mobile.db.dao.ChannelPlayHistoryDao;
import com.evretix.live.mobile.db.dao.ChannelTypeDao;
import com.evretix.live.mobile.db.dao.PluginDao;
import com.evretix.live.mobile.service.ServerManager;
import com.evretix.live.mobile.service.StartCheckManager;
import com.evretix.live.mobile.util.LogHdp;

import java.lang.ref.WeakReference;
import java.util.Stack;

public class AppExitManager {
	private static AppExitManager instance;
	/**
	 * Static, so it outlives the singleton: resetAll nulls instance, but this stack survives after
	 * finishAllActivities empties it. Weak references let finished activities be garbage-collected
	 * without being removed.
	 */
	private static Stack<WeakReference<Activity>> activityStack;

	private AppExitManager() {

	}

	public static AppExitManager getInstance() {
		if (instance == null) {
			instance = new AppExitManager();
		}
		return instance;
	}

	/**
	 * Skips entries whose activity has already been collected, then clears the stack; does nothing
	 * if no activity was ever pushed.
	 */
	private void finishAllActivities() {
		if (activityStack != null) {
			int size = activityStack.size();
			for (int i = 0; i < size; i++) {
				if (activityStack.get(i) != null) {
					Activity activity = activityStack.get(i).get();
					if (activity != null) {
						activity.finish();
					}
				}
			}
			activityStack.clear();
		}
	}

	public void pushActivity(Activity activity) {
		if (activityStack == null) {
			activityStack = new Stack<WeakReference<Activity>>();
		}
		// Entries are not removed when an activity finishes on its own; they stay until
		// finishAllActivities clears the whole stack.
		activityStack.add(new WeakReference<Activity>(activity));
	}

	// 结束所有界面、释放资源后重新启动应用
		public void exitApp(Application appContext) {
			// A null application skips everything. FLAG_ACTIVITY_NEW_TASK is needed because the
			// launch comes from an application context rather than an activity.
			if (appContext != null) {
				finishAllActivities();
				releaseResources();
				
				Context context = appContext.getBaseContext();
				Intent mainIntent = context.getPackageManager().getLaunchIntentForPackage(
						context.getPackageName());
				if (mainIntent != null) {
					mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					appContext.startActivity(mainIntent);
				}
			}
		}

		public void finishTopActivity() {
			// Precondition: at least one activity was pushed and the top one is still reachable,
			// otherwise this throws.
			WeakReference<Activity> ref = activityStack.get(activityStack.size() - 1);
			Activity activity = ref.get();
			activity.finish();
		}

		public void resetAll() {
			// If finishing or releasing throws, the exception is logged and instance is left set,
			// because the assignment is skipped.
			try {
				finishAllActivities();
				releaseResources();
				instance = null;
			} catch (Exception e) {
				LogHdp.e("error", e.getMessage());
			}
		}

		public void releaseResources() {
			// DAO singletons are released before DatabaseHelper, then the state and preference
			// singletons and the start and server managers; onAirPlayStop runs on the application,
			// and ServerClient is destroyed last.
			PluginDao.releaseInstance();
			ChannelTypeDao.releaseInstance();
			ChannelInfoDao.releaseInstance();
			ChannelEpgDao.releaseInstance();
			ChannelPlayHistoryDao.releaseInstance();
			ChannelCollectionDao.releaseInstance();
			DatabaseHelper.releaseInstance();
			
			AppState.clearInstance();
			AppPreferences.clearInstance();
			StartCheckManager.destroy();
			ServerManager.destroy();
			
			HDPApplication.getInstance().onAirPlayStop();
			
			ServerClient.destroy();
		}

}
