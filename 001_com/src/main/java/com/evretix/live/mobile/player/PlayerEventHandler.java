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

    final PlayerView view;
    private final WeakReference<PlayerView> viewRef;

    public PlayerEventHandler(PlayerView outerView, PlayerView referencedView) {
        view = outerView;
        viewRef = new WeakReference<PlayerView>(referencedView);
    }

    /**
     * Maps player event codes to view updates; the log text names each code. Handling is
     * synchronized, and messages are dropped once the weakly held view is gone.
     */
    public synchronized void handleMessage(Message message) {
    	PlayerView view = viewRef.get();

        if (view == null) {
            return;
        }

        switch (message.what) {
            default:
                return;

            case 5001:
                LogHdp.i("PlayerView", "MEDIA_PLAYER_START");

                if ((this.view.controller == null) || (!this.view.controller.looping)) {
                	view.postHideLoading();
                }

                if (!this.view.recordEnabled) {
                	this.view.showTimeView.setShowTime(this.view.controller.getCurrentPosition());
                }

                this.view.onPlayerStarted();
                break;

            case 5003:
                LogHdp.i("PlayerView", "MEDIA_PLAYER_COMPLETED");
                // Completion is handled as an error after 100 ms, through ErrorRetryTask.
                postDelayed(new ErrorRetryTask(this), 100L);
                break;

            case 5004:
                LogHdp.i("PlayerView", "MEDIA_INFO_BUFFERING_START");
                view.showLoadingText("正在缓冲");
                // Clearing currentUrl makes any UrlResolveTask still running discard its result.
                this.view.currentUrl = null;
                if (this.view.controller instanceof VitamioPlayerController) {
                	this.view.controller.start2();
                }
                break;

            case 5005:
                LogHdp.i("PlayerView", "MEDIA_INFO_BUFFERING_END");
                if (!TextUtils.isEmpty(this.view.channelName)) {
                	this.view.channelNameView.setName(this.view.channelName);
                }
                view.postHideLoading();

                if (this.view.controller instanceof VitamioPlayerController) {
                	this.view.controller.stop();
                }

                this.view.mainHandler.post(this.view.hideLoadingTask);
                break;

            // All four codes count as playback errors. The retry message shows only when nothing
            // is loaded.
            case 5007:
            case 5009:
            case 5011:
            case 5012:
                LogHdp.i("PlayerView", "MEDIA_PLAYER_ERROR");
                if (this.view.loadedUrl == null) {
                    view.showMessage("播放失败，请重试");
                }

                this.view.onPlayerError();
                break;

            case 5010:
                LogHdp.i("PlayerView", "MEDIA_PLAYER_PREPARED");
                ToastText.cancle();

                if ((this.view.controller == null) || (!this.view.controller.looping)) {
                    view.postHideLoading();
                }

                if (this.view.controller != null) {
                	this.view.controller.stop();
                }

                this.view.onPrepared();

                if (!AppState.getInstance().isEnabled()) {
                }
                break;

            case 5013:
                // Only a single-source channel gets a retry, and only while sourceRetryCount is
                // below 1. Any other case is handled as an error.
                if ((this.view.sourceManager != null) && (this.view.sourceManager.getSourceNum() == 1) && (this.view.sourceRetryCount < 1)) {
                    this.view.sourceRetryCount += 1;
                    this.view.retryPlayback(false);
                    break;
                }

                this.view.onPlayerError();
                break;
        }
    }
}
