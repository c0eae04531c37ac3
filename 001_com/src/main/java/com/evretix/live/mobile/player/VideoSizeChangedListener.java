/*
 * Copies each reported video width and height into the controller's videoWidth and videoHeight.
 * onPrepared checks these before calling start(), and setDataSourceInternal zeroes them before
 * each load.
 */
package com.evretix.live.mobile.player;

import com.evretix.live.mobile.util.LogHdp;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.MediaPlayer.OnVideoSizeChangedListener;

class VideoSizeChangedListener implements
        OnVideoSizeChangedListener {

    final VitamioPlayerController owner;

    VideoSizeChangedListener(VitamioPlayerController vitamioPlayerController) {
        owner = vitamioPlayerController;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        LogHdp.d("VitamioPlayerController",
                "====onVideoSizeChanged, width:" + width
                        + "  height:" + height);
        owner.videoWidth = width;
        owner.videoHeight = height;
    }

}
