/*
 * Ends the shared player when the screen turns off or system dialogs close, and both actions run
 * the same steps. It releases the controller and puts the title in the result intent. The first
 * time only, it records the last polled position and sets returnPending and saved. It then returns
 * the intent as the result and finishes.
 */
package com.evretix.live.mobile.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SharedScreenOffReceiver extends BroadcastReceiver {
	final PlaysharedActivity activity;
	SharedScreenOffReceiver(PlaysharedActivity act) {
        this.activity = act;
    }
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(Intent.ACTION_SCREEN_OFF)) {
			if(activity.playerController!=null){
				activity.playerController.release();
			}
			activity.intent.putExtra("name", activity.title);
			// saved makes sure the position is stored only once, even if both broadcasts arrive.
			if (!activity.saved) {
				activity.intent.putExtra("pbackcurrent",
						activity.positions[0]);
				activity.backupPosition = activity.positions[0];
				activity.returnPending = true;
				activity.saved = true;
			}
			activity.setResult(Activity.RESULT_OK, activity.intent);
			activity.finish();
		}else if(action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)){
			if(activity.playerController!=null){
				activity.playerController.release();
			}
			activity.intent.putExtra("name", activity.title);
			if (!activity.saved) {
				activity.intent.putExtra("pbackcurrent",
						activity.positions[0]);
				activity.backupPosition = activity.positions[0];
				activity.returnPending = true;
				activity.saved = true;
			}
			activity.setResult(Activity.RESULT_OK, activity.intent);
			activity.finish();
		}
	}
}
