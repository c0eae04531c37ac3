/*
 * Converts raw sensor angles into a requested screen orientation for ChannelDetailActivity,
 * reading its currentOrientation and playerView and calling its changeOrientation. Each known
 * angle falls into one of four orientation bands. A change is requested only when the new
 * orientation differs from the current one and the player screen is not locked.
 */
package com.evretix.live.mobile.ui.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

class ChannelDetailOrientationListener extends OrientationEventListener {
    private final ChannelDetailActivity activity;

    public ChannelDetailOrientationListener(ChannelDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onOrientationChanged(int degrees) {
        int desiredOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        // ORIENTATION_UNKNOWN (-1) would otherwise fall into the portrait branch below, so it is
        // dropped before any mapping.
        if (degrees == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return;
        }
        // Bands by example: 90 gives reverse landscape, 150 reverse portrait and 270 landscape.
        // Anything below 60 or from 320 up, such as 10 or 340, counts as portrait.
        if (degrees >= 60 && degrees < 320) {
            if (degrees < 120 && degrees >= 60) {
                desiredOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                // 反向横屏
            } else if (degrees < 210 && degrees >= 120) {
                desiredOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                // 反向竖屏
            } else if (degrees < 320 && degrees >= 210) {
                desiredOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                // 横屏
            }
        } else {
            desiredOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            // 正向竖屏
        }

        if (desiredOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                && activity.currentOrientation != desiredOrientation) {
            // A null playerView is treated as unlocked, so rotation still follows the sensor
            // before the player exists.
            if (activity.playerView == null || !activity.playerView.isScreenLocked()) {
                activity.changeOrientation(desiredOrientation);
            }
        }
    }
}
