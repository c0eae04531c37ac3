/*
 * Drives android.media.MediaPlayer for the PlayController base. openDataSource creates or resets
 * one player, sets the source and optional headers, prepares asynchronously and arms a prepare
 * time-out on a main-looper handler. The forwarder listeners route player callbacks to onPrepared,
 * onInfo, onError and onCompletion, which report numbered events through sendEvent. A single
 * static instance is shared, and destroyInstance clears its callbacks, releases the player and
 * drops it. The state field tracks the player's state machine, so start, pause, stop, isPlaying
 * and the getters only touch the player in states they accept.
 */
package com.evretix.live.mobile.player;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.evretix.live.mobile.HDPApplication;
import com.evretix.live.mobile.util.LogHdp;

import java.io.IOException;
import java.util.Map;

/**
 * 硬解播放控制: android.media.MediaPlayer behind the PlayController contract. Calls run at once on
 * the caller's thread; player callbacks arrive on the main looper.
 */
public class HardPlayerController extends PlayController {
	/**
	 * Created lazily by getInstance; destroyInstance nulls it, so the next call builds a fresh
	 * controller.
	 */
	private static HardPlayerController instance;
	MediaPlayer mediaPlayer;
	private SurfaceHolder surfaceHolder;
	/**
	 * Null until the first createPlayer; getDuration and getCurrentPosition then return 0.
	 */
	private PlayerState state = null;

	public static PlayController getInstance() {
		if (instance == null) {
			instance = new HardPlayerController();
		}
		return instance;
	}

	public static void destroyInstance() {
		if (instance != null) {
			instance.clearPendingCallbacks();
			instance.releasePlayer();
			instance.eventHandler = null;
			instance = null;
		}
	}

	private HardPlayerController() {
		// Time-out tasks posted here run on the main thread.
		workHandler = new Handler(Looper.getMainLooper());
	}

	private void createPlayer() {
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setScreenOnWhilePlaying(true);
			mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
			mediaPlayer.setOnCompletionListener(completionListener);
			mediaPlayer.setOnErrorListener(errorListener);
			mediaPlayer.setOnInfoListener(infoListener);
			mediaPlayer.setOnPreparedListener(preparedListener);
			mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
			mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
				@Override
				public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
					videoWidth = width;
					videoHeight = height;
				}
			});
		} else {
			// An existing player is reset to idle and reused, keeping the listeners set when it
			// was created.
			mediaPlayer.reset();
		}
		// setDisplay only stores the holder, so a new surface takes effect at the next
		// createPlayer, and only when it is valid.
		if (surfaceHolder != null && surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid()) {
			mediaPlayer.setDisplay(surfaceHolder);
		}
		state = PlayerState.IDLE;
	}

	private void releasePlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
			state = PlayerState.END;
		}
	}

	@Override
	public void openDataSource(Uri uri, Map<String, String> headers, boolean reopen) {
		// A reopen keeps the stored source, headers and attempt count, so prepare retries keep
		// counting.
		if (!reopen) {
			dataSource = uri;
			this.headers = headers;
			prepareAttempt = 1;
		}
		bufferingCount = 0;
		started = false;
		videoWidth = videoHeight = 0;
		buffering = false;
		// Drops the previous source's time-outs before a new one is armed.
		clearPendingCallbacks();
		try {
			createPlayer();
			if (hasHeaders()) {
				mediaPlayer.setDataSource(HDPApplication.getInstance(), dataSource, this.headers);
			} else {
				mediaPlayer.setDataSource(HDPApplication.getInstance(), dataSource);
			}
			state = PlayerState.INITIALIZED;
			mediaPlayer.prepareAsync();
			state = PlayerState.PREPARING;
			// Removed by onPrepared; if it fires first, onPrepareTimeout retries or gives up.
			workHandler.postDelayed(prepareTimeoutTask, prepareTimeoutMs);
		} catch (IOException e) {
			LogHdp.d("HardPlayerController", "prepare error " + e);
			sendEvent(5009);
		} catch (Exception e) {
			LogHdp.d("HardPlayerController", "prepare error " + e + "---" + dataSource);
			sendEvent(5007);
		}
	}

	@Override
	public void setDisplay(SurfaceHolder surfaceHolder) {
		this.surfaceHolder = surfaceHolder;
	}

	/** Buffering start/end, like VitamioPlayerController.onInfo. */
	@Override
	protected boolean onInfo(int what, int extra) {
		if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
			setBuffering(true);
			// Removing before posting keeps one buffering time-out pending, restarted at each
			// buffering start.
			workHandler.removeCallbacks(bufferingTimeoutTask);
			workHandler.postDelayed(bufferingTimeoutTask, bufferingTimeoutMs);
			sendEvent(5004);
		} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
			setBuffering(false);
			workHandler.removeCallbacks(bufferingTimeoutTask);
			sendEvent(5005);
		}
		return true;
	}

	/** Player errors, like VitamioPlayerController.onError. */
	@Override
	protected boolean onError(int what, int extra) {
		// ERROR makes onCompletion ignore a completion callback that follows the error.
		state = PlayerState.ERROR;
		clearPendingCallbacks();
		LogHdp.d("HardPlayerController", "====callOnError, what:" + what + "  extra:" + extra);
		sendEvent(5007);
		// Returning true marks the error handled, so MediaPlayer does not also call the completion
		// listener.
		return true;
	}

	/** Seeks; a target past the end goes 2 s before it. */
	@Override
	public boolean seekTo(int milliSeconds) {
		if (mediaPlayer == null) {
			return false;
		}
		int last = mediaPlayer.getDuration();
		// With a duration of 60000, a target of 59500 seeks to 58000 and returns false. A duration
		// of 1000 or less seeks nowhere.
		if (milliSeconds >= last - 1000) {
			if (last > 1000) {
				mediaPlayer.seekTo(last - 2000);
			}
			return false;
		}
		mediaPlayer.seekTo(milliSeconds);
		return true;
	}

	@Override
	protected void onBufferingUpdate(int percent) {
		setBufferPercent(percent);
	}

	@Override
	public void release(boolean clearCommands) {
		clearPendingCallbacks();
		releasePlayer();
	}

	@Override
	protected boolean isPlaying() {
		try {
			// The state checks skip isPlaying in states where it is not allowed; the catch covers
			// any that still throw.
			return mediaPlayer != null && (state == PlayerState.STARTED || state == PlayerState.PREPARED
					|| state == PlayerState.PAUSED) && mediaPlayer.isPlaying();
		} catch (IllegalStateException e) {
			return false;
		}
	}

	@Override
	public void pause() {
		if (mediaPlayer != null && state == PlayerState.STARTED) {
			mediaPlayer.pause();
			state = PlayerState.PAUSED;
		}
	}

	@Override
	public void stop() {
		clearPendingCallbacks();
		// Stop is only called from states where MediaPlayer allows it; other states are left
		// unchanged.
		if (mediaPlayer != null && (state == PlayerState.PREPARED || state == PlayerState.STARTED
				|| state == PlayerState.PAUSED || state == PlayerState.PLAYBACK_COMPLETED)) {
			mediaPlayer.stop();
			state = PlayerState.STOPPED;
		}
	}

	@Override
	public void start() {
		if (mediaPlayer != null && (state == PlayerState.PREPARED || state == PlayerState.STARTED
				|| state == PlayerState.PAUSED || state == PlayerState.PLAYBACK_COMPLETED)) {
			mediaPlayer.start();
			state = PlayerState.STARTED;
		}
	}

	/** Prepared: reports 5010, starts and reports 5001. */
	@Override
	protected void onPrepared() {
		started = false;
		workHandler.removeCallbacks(bufferingTimeoutTask);
		workHandler.removeCallbacks(prepareTimeoutTask);
		state = PlayerState.PREPARED;
		sendEvent(5010);
		if (mediaPlayer != null) {
			// Playback starts on its own as soon as preparation ends, so callers need not call
			// start.
			mediaPlayer.start();
			state = PlayerState.STARTED;
		}
		sendEvent(5001);
	}

	/** Completion: reports 5003 once. */
	@Override
	protected void onCompletion() {
		// Guards against reporting 5003 twice, or after an error.
		if (state != PlayerState.PLAYBACK_COMPLETED && state != PlayerState.ERROR) {
			clearPendingCallbacks();
			state = PlayerState.PLAYBACK_COMPLETED;
			sendEvent(5003);
		}
	}

	/** Returns the duration, as VitamioPlayerController does. */
	@Override
	public int getDuration() {
		// States declared before PREPARED count as having no duration yet.
		return mediaPlayer == null || state == null || state.ordinal() < PlayerState.PREPARED.ordinal()
				|| state == PlayerState.ERROR || state == PlayerState.END ? 0 : mediaPlayer.getDuration();
	}

	/** Returns the position, as VitamioPlayerController does. */
	@Override
	public int getCurrentPosition() {
		return mediaPlayer == null || state == null || state.ordinal() < PlayerState.INITIALIZED.ordinal()
				|| state == PlayerState.ERROR || state == PlayerState.END ? 0 : mediaPlayer.getCurrentPosition();
	}

	/** Prepare time-out: one more try while retries remain, otherwise 5011. */
	@Override
	protected void onPrepareTimeout() {
		workHandler.removeCallbacks(prepareTimeoutTask);
		if (state == PlayerState.PREPARING) {
			// prepareAttempt is 1 for a new source, so with maxPrepareAttempts of 3 the first two
			// time-outs reopen and the third releases and reports 5011.
			if (prepareAttempt < maxPrepareAttempts) {
				prepareAttempt++;
				reopenDataSource();
			} else {
				release(true);
				sendEvent(5011);
			}
		}
	}
}
