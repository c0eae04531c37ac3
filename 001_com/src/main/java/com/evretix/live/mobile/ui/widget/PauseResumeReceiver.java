/*
 * Receives ONPAUSE and ONRESUME broadcasts for BottomNavigationView and mirrors them to
 * FlowerCollector: on pause it ends the page before pausing, and on resume it resumes before
 * starting the page. A resume also clears the owner's searching flag, so a new voice result is
 * accepted again.
 */
package com.evretix.live.mobile.ui.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.sunflower.FlowerCollector;

class PauseResumeReceiver extends BroadcastReceiver {
    final BottomNavigationView owner;

    PauseResumeReceiver(BottomNavigationView owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("ONPAUSE")) {
            FlowerCollector.onPageEnd(BottomNavigationView.TAG);
            FlowerCollector.onPause(context);
        } else if (action.equals("ONRESUME")) {
            FlowerCollector.onResume(context);
            FlowerCollector.onPageStart(BottomNavigationView.TAG);
            this.owner.searching = false;
        }
    }
}
