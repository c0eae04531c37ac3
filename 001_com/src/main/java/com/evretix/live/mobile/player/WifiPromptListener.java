/*
 * Handles the button press on the mobile-network prompt. It stores the don't-ask-again choice and
 * whether mobile playback is allowed, then either plays the current channel or stops playback with
 * an error message.
 */
package com.evretix.live.mobile.player;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.evretix.live.mobile.base.AppPreferences;
import com.evretix.live.mobile.ui.widget.OnDialogButtonListener;
import com.evretix.live.mobile.util.LogHdp;

/**
 * 非WIFI网络提示播放回调
 */
class WifiPromptListener implements OnDialogButtonListener {

    final PlayerView view;
    private final CheckBox checkBox;

    WifiPromptListener(PlayerView view, CheckBox checkBox) {
        this.view = view;
        this.checkBox = checkBox;
    }

    @Override
    public void onButtonClick(DialogInterface dialog, int which) {
    	// A checked box means the prompt should no longer appear, so the stored flag is the box's
    	// inverse.
    	view.showDialogOnMobileNet = !checkBox.isChecked();
        AppPreferences.getInstance().setShowDialogOnMobileNet(view.showDialogOnMobileNet);
        // which == 1 is the play button; any other value is handled as cancel.
        if (which == 1) {//开始播放
        	view.playOnMobileNet = true;
        	LogHdp.v("isPlayBack = " + view.playBack, "current = " + view.savedPosition);
        	if (view.playBack) {
        		// In playback mode, playback is skipped while savedPosition is above zero.
        		if (view.savedPosition <= 0) {
        			view.playCurrentChannel();
				}
			} else {
				view.playCurrentChannel();				
			}
        } else {//取消播放
        	view.playOnMobileNet = false;
            view.postShowError("请连接WIFI播放");
            view.stopPlayback();
        }
        
        // The play-on-mobile choice is saved after either branch, so the stored preference matches
        // view.playOnMobileNet.
        AppPreferences.getInstance().setPlayOnMobileNet(view.playOnMobileNet);
    }

}
