/*
 * Base class for player back ends. Subclasses supply opening, playback control and the media
 * callbacks. This class keeps the state they share: source URI and headers, video size, buffering
 * and prepare flags, and retry limits. The listener and timeout-task fields are each built at
 * construction with a reference to this controller. The two timeout runnables run on workHandler,
 * and clearPendingCallbacks cancels both. Results reach the UI only as empty messages on the
 * handler given to setEventHandler.
 */
package com.evretix.live.mobile.player;

import android.net.Uri;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.evretix.live.mobile.base.AppPreferences;
import com.evretix.live.mobile.util.LogHdp;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public abstract class PlayController {
	protected Uri dataSource;
	protected Map<String, String> headers;
	protected int duration;
	protected boolean buffering = false;
	protected long bufferingStartTime = 0L;
	protected int prepareAttempt = 1;
	protected int maxPrepareAttempts = 1;
	protected int bufferingCount = 0;
	protected int maxRetry = 6;
	protected int videoWidth;
	protected int videoHeight;
	protected boolean started = false;
	protected boolean prepared = false;
	protected Handler eventHandler;
	protected Handler workHandler;
	/**
	 * Static, so every controller shares these 25-second limits.
	 */
	protected static int bufferingTimeoutMs = 25000;
	protected static int prepareTimeoutMs = 25000;
	protected int bufferPercent;
	protected Runnable prepareTimeoutTask = new PrepareTimeoutTask(this);
	protected Runnable bufferingTimeoutTask = new BufferingTimeoutTask(this);

	protected InfoListener infoListener = new InfoForwarder(this);

	protected BufferingListener bufferingListener = new BufferingForwarder(this);

	protected PreparedListener preparedListener = new PreparedForwarder(this);

	protected CompletionListener completionListener = new CompletionForwarder(this);

	protected ErrorListener errorListener = new ErrorForwarder(this);
	protected SeekCompleteListener seekCompleteListener = new SeekCompleteForwarder(this);
	/**
	 * Read from preferences once, when the controller is constructed.
	 */
	protected DecodeType decodeType = AppPreferences.getInstance().getDecodeType();

	public int getVideoWidth() {
		return videoWidth;
	}

	public abstract boolean seekTo(int milliSeconds);

	/**
	 * Joins each header as "key:value" plus CRLF, in the map's iteration order, with no space
	 * after the colon. For example, {Referer=y} gives "Referer:y\r\n". A null or empty map gives
	 * "".
	 */
	protected String buildHeaderString(Map<String, String> headers) {
		StringBuilder builder = new StringBuilder();
		if (headers != null) {
			Set<Entry<String, String>> set = headers.entrySet();
			Iterator<Entry<String, String>> it = set.iterator();
			while (it.hasNext()) {
				Entry<String, String> entry = it.next();
				builder.append(entry.getKey()).append(":")
						.append(entry.getValue()).append("\r\n");
			}
		}
		return builder.toString();
	}

	protected abstract void onBufferingUpdate(int percent);

	/**
	 * A new source is opened with reopen false; reopenDataSource reuses the last source and
	 * headers with true.
	 */
	public synchronized void setDataSource(Uri uri, Map<String, String> headers) {
		openDataSource(uri, headers, false);
	}

	public abstract void openDataSource(Uri uri, Map<String, String> headers,
			boolean reopen);

	protected abstract boolean onError(int what, int extra);

	protected abstract boolean onInfo(int what, int extra);

	public void setEventHandler(Handler handler) {
		this.eventHandler = handler;
	}

	public void setDisplay(SurfaceHolder surfaceHolder) {
	}

	public void setPrepared(boolean prepared) {
		this.prepared = prepared;
	}

	public int getVideoHeight() {
		return videoHeight;
	}

	public void setBuffering(boolean isBuffering) {
		buffering = isBuffering;
	}

	/**
	 * Removes both timeout runnables so a stale prepare or buffering timeout cannot fire after the
	 * state it guarded is over. Does nothing while workHandler is null.
	 */
	protected void clearPendingCallbacks() {
		if (workHandler != null) {
			workHandler.removeCallbacks(prepareTimeoutTask);
			workHandler.removeCallbacks(bufferingTimeoutTask);
		}
	}

	protected void setBufferPercent(int percent) {
		bufferPercent = percent;
	}

	/**
	 * The no-argument form always passes clearCommands as true.
	 */
	public void release() {
		release(true);
	}

	public abstract void release(boolean clearCommands);

	/**
	 * Reuses the stored dataSource and headers fields, so it needs an earlier open to have filled
	 * them.
	 */
	protected void reopenDataSource() {
		openDataSource(dataSource, headers, true);
	}

	/**
	 * Drops the event silently when no event handler has been set.
	 */
	protected void sendEvent(int what) {
		if (eventHandler != null) {
			eventHandler.sendEmptyMessage(what);
		}
	}

	/**
	 * False for both a null map and an empty one.
	 */
	protected boolean hasHeaders() {
		return headers != null && headers.size() > 0;
	}

	protected abstract boolean isPlaying();

	public abstract void pause();

	public abstract void stop();

	public abstract void start();

	protected abstract void onPrepared();

	protected abstract void onCompletion();

	public abstract int getDuration();

	/**
	 * Cancels both timeouts before sending event 5008, so a seek that ends during prepare or
	 * buffering does not later trip a timeout.
	 */
	protected void onSeekComplete() {
		LogHdp.d("PlayController", "====callOnSeekComplete");
		clearPendingCallbacks();
		sendEvent(5008);
	}

	public abstract int getCurrentPosition();

	protected abstract void onPrepareTimeout();
}
