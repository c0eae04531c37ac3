/*
 * Ties the player to the surface's lifetime. When a surface is created, it resets the prepared
 * flag and reopens the current uri with headers built from it; when the surface is destroyed, it
 * only marks the controller prepared.
 */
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

    public void surfaceCreated(SurfaceHolder holder) {
        LogHdp.d("PlayerView", "surfaceCreated.....");

        // A new surface needs the data source set again. Nothing happens unless both a controller
        // and a uri exist.
        if ((view.playController != null) && (view.uri != null)) {
            view.playController.setPrepared(false);
            view.playController.setDataSource(view.uri, view.urlPluginResolver.buildRequestHeaders(view.uri.toString(), view.headers));
        }

    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        LogHdp.d("PlayerView", "surfaceDestroyed.....");

        // On destroy, only the prepared flag is set to true; the controller is not stopped here.
        if (view.playController != null) {
            view.playController.setPrepared(true);
        }

    }
}
