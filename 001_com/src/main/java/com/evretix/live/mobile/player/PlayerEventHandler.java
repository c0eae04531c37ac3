/*
 * Turns numeric player events into PlayerView actions on the handler's thread. Start and prepare
 * hide the error view, buffering shows a message and pauses Vitamio, and errors and completion
 * move to the next source. Code 5013 retries once or moves on. handleMessage is synchronized, and
 * unknown codes are ignored.
 */
package com.evretix.live.mobile.player;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evretix.live.mobile.base.AppState;
import com.evretix.live.mobile.util.LogHdp;
import com.evretix.live.mobile.util.ToastText;

import java.lang.ref.WeakReference;

/**
 * 播放事件处理Handler
 */
class PlayerEventHandler extends Handler {

    /**
     * Inside handleMessage, the local view from the weak reference shadows this field. The post*
     * calls go to the weakly held view, while everything written this.view acts on this strongly
     * held one.
     */
    final PlayerView view;
    private final WeakReference<PlayerView> viewRef;

    public PlayerEventHandler(PlayerView outerView, PlayerView referencedView) {
        view = outerView;
        viewRef = new WeakReference<PlayerView>(referencedView);
    }

    public synchronized void handleMessage(Message message) {
    	// Messages that arrive after the weakly referenced view has been collected are dropped.
    	PlayerView view = viewRef.get();

        if (view == null) {
            return;
        }

        switch (message.what) {
            default:
                return;

            case 5001:
                LogHdp.i("PlayerView", "MEDIA_PLAYER_START");

                // The error view is left up while the controller reports buffering, so a start
                // that happens during buffering keeps the buffering message visible.
                if ((this.view.playController == null) || (!this.view.playController.buffering)) {
                	view.postHideErrorView();
                }

                // When ads are not cleared on play, the image ad's show time is set to the
                // controller's duration.
                if (!this.view.clearAdOnPlay && this.view.playController != null) {
                	this.view.imageAdView.setShowTime(this.view.playController.getDuration());
                }

                this.view.saveChannelHistory();
                break;

            case 5003:
                LogHdp.i("PlayerView", "MEDIA_PLAYER_COMPLETED");
                // Completion is handled like a failure: ErrorRetryTask switches to the next source
                // 100 ms later.
                postDelayed(new ErrorRetryTask(this), 100L);
                break;

            case 5004:
                LogHdp.i("PlayerView", "MEDIA_INFO_BUFFERING_START");
                view.postShowMessage("正在缓冲");
                // Clearing url makes any UrlResolveTask still running discard its result.
                this.view.url = null;
                if (this.view.playController instanceof VitamioPlayerController) {
                	// Only a Vitamio controller is paused when buffering starts and restarted when
                	// it ends; other controllers keep running.
                	this.view.playController.pause();
                }
                break;

            case 5005:
                LogHdp.i("PlayerView", "MEDIA_INFO_BUFFERING_END");
                if (!TextUtils.isEmpty(this.view.playExtra)) {
                	this.view.floatControlView.setName(this.view.playExtra);
                }
                view.postHideErrorView();

                if (this.view.playController instanceof VitamioPlayerController) {
                	this.view.playController.start();
                }

                // After buffering ends, seekResumeTask is posted so that a saved position can be
                // sought.
                this.view.handler.post(this.view.seekResumeTask);
                break;

            case 5007:
            case 5009:
            case 5011:
            case 5012:
                LogHdp.i("PlayerView", "MEDIA_PLAYER_ERROR");
                // All four error codes share one path: the error text appears only when no adItem
                // is set, but the source switch happens either way.
                if (this.view.adItem == null) {
                    view.postShowError("播放失败，请重试");
                }

                this.view.switchNextSource();
                break;

            case 5010:
                LogHdp.i("PlayerView", "MEDIA_PLAYER_PREPARED");
                ToastText.cancle();

                if ((this.view.playController == null) || (!this.view.playController.buffering)) {
                    view.postHideErrorView();
                }

                if (this.view.playController != null) {
                	this.view.playController.start();
                }

                // The video size is adjusted once the player is prepared, after start has been
                // requested.
                this.view.adjustVideoSize();

                if (!AppState.getInstance().isEnabled()) {
                }
                break;

            case 5013:
                // Only a single-source channel gets a retry, and only while retryCount is
                // below 1. Any other case is handled as an error.
                if ((this.view.channel != null) && (this.view.channel.getSourceNum() == 1) && (this.view.retryCount < 1)) {
                    this.view.retryCount += 1;
                    this.view.openSource(false);
                    break;
                }

                this.view.switchNextSource();
                break;
        }
    }
}
