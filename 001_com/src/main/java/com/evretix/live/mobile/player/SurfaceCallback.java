package com.evretix.live.mobile.player;

import android.view.SurfaceHolder;

import com.evretix.live.mobile.util.LogHdp;

/**
 * 系统回调
 */
class SurfaceCallback implements SurfaceHolder.Callback {

    final PlayerView view;

    SurfaceCallback(PlayerView playerView) {
        view = playerView;
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LogHdp.d("PlayerView", "surfaceChanged..... + w:" + width + " h:" + height);
    }

    /**
     * Each new surface resets the prepared flag and reloads the current URI with resolved headers.
     * Nothing happens until both controller and videoUri exist.
     */
    public void surfaceCreated(SurfaceHolder holder) {
        LogHdp.d("PlayerView", "surfaceCreated.....");

        if ((view.controller != null) && (view.videoUri != null)) {
            view.controller.setPrepared(false);
            view.controller.setDataSource(view.videoUri, view.urlResolver.resolveHeaders(view.videoUri.toString(), view.headers));
        }

    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        LogHdp.d("PlayerView", "surfaceDestroyed.....");

        if (view.controller != null) {
            view.controller.setPrepared(true);
        }

    }
}
