/*
 * Turns touches on the floating control view into player actions. Horizontal flings in the middle
 * three fifths step the position by one, vertical drags in the left fifth change volume and drags
 * in the right fifth change brightness, and single taps toggle the controls. Every boolean
 * callback except onSingleTapUp returns false.
 */
package com.evretix.live.mobile.player;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Callback for gesture detection.
 */
class GestureListener extends GestureDetector.SimpleOnGestureListener {

    final PlayerFloatControlView view;

    GestureListener(PlayerFloatControlView controlView) {
        view = controlView;
    }

    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    public boolean onFling(MotionEvent motionEvent1, MotionEvent motionEvent2, float velocityX, float velocityY) {
        view.logInfo("onFling");

        float dx = motionEvent2.getX() - motionEvent1.getX();
        float dy = motionEvent2.getY() - motionEvent1.getY();

        // The start point must lie between 1/5 and 4/5 of the width, and dx must pass 60 px. For
        // example, width 1000, start x 500 and dx 80 report +1, while dx -80 reports -1.
        if ((motionEvent1.getX() > (view.getWidth() / 5.0F)) && (motionEvent1.getX() < (4.0F * view.getWidth() / 5.0F))) {
            if (dx > 60.0F) {
                view.flingListener.onPositionChanged(1);
            } else if (dx < -60.0F) {
                view.flingListener.onPositionChanged(-1);
            }
        }

        // These checks only log a direction: they need more than 60 on the main axis and under 50
        // on the other, and they do not change the result.
        if ((dx > 60.0F) && (Math.abs(dy) < 50.0F)) {
            view.logInfo("right");
        } else if ((dx < -60.0F) && (Math.abs(dy) < 50.0F)) {
            view.logInfo("left");
        } else if ((dy > 60.0F) && (Math.abs(dx) < 50.0F)) {
            view.logInfo("down");
        } else if ((dy < -60.0F) && (Math.abs(dx) < 50.0F)) {
            view.logInfo("up");
        }

        return false;
    }

    public void onLongPress(MotionEvent motionEvent) {
        view.logInfo("onLongPress");
    }

    public boolean onScroll(MotionEvent motionEvent1, MotionEvent motionEvent2, float distanceX, float distanceY) {
        if (motionEvent1.getX() < view.getWidth() / 5.0F) {
            view.showAdjustBar(true);
            // distanceY is positive when the finger moves up, so an upward drag raises the volume.
            // For example, currentVolume 5 and distanceY 10 give (int)(11 + 5) = 16, which is then
            // clamped to 0..maxVolume.
            int volume = (int) (distanceY * 1.1F + view.currentVolume);
            if (volume < 0) {
                volume = 0;
            }
            if (volume > view.maxVolume) {
                volume = view.maxVolume;
            }
            view.adjustVolumeOrBrightness(volume, true);
        } else if (motionEvent1.getX() > 0.8F * view.getWidth()) {
            view.showAdjustBar(false);
            int brightness = (int) (distanceY * 1.1F + view.brightness);
            // 亮度低于300时不调整
            if (brightness >= 300) {
                // Only the upper bound is clamped here. For example, brightness 250 with distanceY
                // 60 gives 316, which is applied, capped at maxBrightness.
                if (brightness > view.maxBrightness) {
                    brightness = view.maxBrightness;
                }

                view.adjustVolumeOrBrightness(brightness, false);
            }
        }

        return false;
    }

    public void onShowPress(MotionEvent motionEvent) {
    }

    public boolean onSingleTapUp(MotionEvent motionEvent) {
        view.logInfo("onSingleTapUp");

        // With typeButton at alpha 0, the first tap snaps the bottom bar below the view, hides the
        // source view and sets bottomAutoHide, and a later tap shows the controls. Otherwise the
        // tap hides the controls, and it is always reported as consumed.
        if (view.typeButton.getAlpha() == 0.0F) {
            if (!view.bottomAutoHide) {
                view.bottomAutoHide = true;
                view.bottomControl.hideSourceView();
                view.bottomControl.animate().y(view.getHeight()).setDuration(0L).start();
            } else {
                view.showControls();
            }
        } else {
            view.hideControls();
        }

        return true;
    }
}
