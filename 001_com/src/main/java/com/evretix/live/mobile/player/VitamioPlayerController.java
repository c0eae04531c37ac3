/*
 * Drives a Vitamio MediaPlayer through a single worker thread. Public calls such as start, pause,
 * stop, release and openDataSource only append a PlayerCommand to pendingCommands; run() removes
 * the commands one at a time and executes each one under playerLock. setState keeps a PlayerState
 * machine that decides which commands and queries actually touch the player. Player callbacks and
 * timeouts update that state and report numeric events through sendEvent. The controller is a
 * lazily built singleton; destroyInstance stops the worker and releases the player, and the next
 * getInstance builds a fresh controller.
 */
package com.evretix.live.mobile.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;

import com.evretix.live.mobile.base.AppPreferences;
import com.evretix.live.mobile.util.LogHdp;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.MediaPlayer.OnVideoSizeChangedListener;
import io.vov.vitamio.Vitamio;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class VitamioPlayerController extends PlayController implements
        Runnable {
    private static VitamioPlayerController instance;
    MediaPlayer mediaPlayer;
    /**
     * Held weakly so the controller does not keep the context alive; contextRef.get() may
     * therefore return null later.
     */
    private WeakReference<Context> contextRef;
    private SurfaceHolder surfaceHolder;
    private PlayerState state = null;//播放器当前状态
    /**
     * Changed under this object's monitor and set to null by destroy, which turns addCommand into
     * a no-op.
     */
    private List<PlayerCommand> pendingCommands = new ArrayList<PlayerCommand>();//待执行操作列表
    private OnVideoSizeChangedListener videoSizeListener = new VideoSizeChangedListener(this);
    private int seekFlag = 0;//seek标记
    /**
     * volatile so that the worker loop sees destroy's flag without taking a lock.
     */
    private volatile boolean released = false;
    /** Held while the worker runs a command and while destroy releases the player. */
    private final Object playerLock = new Object();

    /**
     * Lazily creates the singleton; Vitamio.getLibraryPath is called with the context before the
     * first controller is built.
     */
    public static VitamioPlayerController getInstance(Context context) {
        if (instance == null) {
            Vitamio.getLibraryPath(context);
            instance = new VitamioPlayerController(context);
        }
        return instance;
    }

    private VitamioPlayerController(Context context) {
        contextRef = new WeakReference<Context>(context);
        decodeType = AppPreferences.getInstance().getDecodeType();
        // new Handler() binds to the calling thread's Looper. Timeout tasks posted through
        // workHandler therefore run on the thread that first called getInstance, and that thread
        // must have a Looper.
        workHandler = new Handler();
        // Starts the worker that executes run() for the controller's lifetime.
        new Thread(this).start();
    }

    private synchronized void clearPendingCommands() {
        if (pendingCommands != null) {
            pendingCommands.clear();
        }
    }

    /**
     * Drops commands that would repeat the tail of the queue: the same command twice in a row,
     * STOP right after RESET, and STOP or RESET right after RELEASE. For example, with
     * [SET_DATA_SOURCE, START] queued, start() adds nothing.
     */
    private synchronized void addCommand(PlayerCommand command) {
        if (pendingCommands != null) {
            int size = pendingCommands.size();
            if (size > 0) {
                PlayerCommand lastCommand = pendingCommands.get(size - 1);
                if (lastCommand == command) {
                    return;
                } else if (lastCommand == PlayerCommand.RESET && command == PlayerCommand.STOP) {
                    return;
                } else if (lastCommand == PlayerCommand.RELEASE && (command == PlayerCommand.STOP || command == PlayerCommand.RESET)) {
                    return;
                }
            }
            LogHdp.e("VitamioPlayerController", "add call method " + command);
            pendingCommands.add(command);
        }
    }

    /**
     * Applies a transition only if the state machine allows it; otherwise it returns false and
     * leaves state unchanged. From null or END, the first branch accepts IDLE. RESETTING is
     * accepted from any state, and ERROR or END from any non-null state. For example, PREPARED to
     * PAUSED is rejected.
     */
    private boolean setState(PlayerState newState) {
        boolean isOk = true;
        if (state == null || PlayerState.END == state) {
            if (PlayerState.IDLE == newState) {
                state = newState;
                return true;
            }
        }
        if (PlayerState.RESETTING == newState) {
            state = newState;
        } else if (PlayerState.RESETTING == state && PlayerState.RESETTED == newState) {
            state = newState;
        } else if (PlayerState.RESETTED == state && PlayerState.IDLE == newState) {
            state = newState;
        } else if (PlayerState.IDLE == state && PlayerState.INITIALIZED == newState) {
            state = newState;
        } else if (PlayerState.INITIALIZED == state && (PlayerState.PREPARING == newState || PlayerState.PREPARED == newState)) {
            state = newState;
        } else if (PlayerState.PREPARING == state && PlayerState.PREPARED == newState) {
            state = newState;
        } else if (PlayerState.PREPARED == state && (PlayerState.STOPPED == newState || PlayerState.STARTED == newState || PlayerState.PREPARED == newState)) {
            state = newState;
        } else if (PlayerState.STARTED == state && (PlayerState.STOPPED == newState || PlayerState.STARTED == newState || PlayerState.PAUSED == newState || PlayerState.PLAYBACK_COMPLETED == newState)) {
            state = newState;
        } else if (PlayerState.PAUSED == state && (PlayerState.STOPPED == newState || PlayerState.STARTED == newState || PlayerState.PAUSED == newState)) {
            state = newState;
        } else if (PlayerState.PLAYBACK_COMPLETED == state && (PlayerState.STOPPED == newState || PlayerState.STARTED == newState || PlayerState.PLAYBACK_COMPLETED == newState)) {
            state = newState;
        } else if (PlayerState.STOPPED == state && (PlayerState.PREPARING == newState || PlayerState.PREPARED == newState || PlayerState.STOPPED == newState)) {
            state = newState;
        } else if (PlayerState.ERROR == state && PlayerState.IDLE == newState) {
            state = newState;
        } else if (state != null && (PlayerState.ERROR == newState || PlayerState.END == newState)) {
            state = newState;
        } else {
            isOk = false;
        }
        return isOk;
    }

    /**
     * Each call creates its own Timer; the task first runs after 1 s and repeats every second
     * until it cancels itself.
     */
    private void scheduleSeek(int seekTarget) {
        Timer timer = new Timer();
        timer.schedule(new SeekTimerTask(this, seekTarget), 1000, 1000);
    }

    /**
     * Destroys the current controller and forgets it, so the next getInstance builds a new
     * controller with a new worker thread.
     */
    public static void destroyInstance() {
        if (instance != null) {
            instance.destroy();
            instance = null;
        }
    }

    private void destroy() {
        // Taking playerLock waits for any command the worker is executing, so the reset and
        // release here do not interleave with it.
        synchronized (playerLock) {
            // Set before the queue is nulled, so both the worker's loop condition and its in-lock
            // check stop taking commands.
            released = true;
            clearPendingCommands();
            pendingCommands = null;
            resetPlayer();
            releasePlayer();
        }
        // Callbacks and listeners are dropped only after the player is released, outside the lock.
        clearPendingCallbacks();
        workHandler = null;
        eventHandler = null;
        preparedListener = null;
        errorListener = null;
        videoSizeListener = null;
        bufferingListener = null;
        completionListener = null;
        seekCompleteListener = null;
        if (mediaPlayer != null) {
            mediaPlayer = null;
        }
    }

    private void setDataSourceInternal() {
        // Loading is skipped while a reset is in progress. Otherwise the size and buffering values
        // are cleared so that values from the previous source do not carry over.
        if (state != null && state == PlayerState.RESETTING) {
            LogHdp.d("VitamioPlayerController", "MediaPlayer is resetting, setDataSource fail.");
        } else {
            videoWidth = videoHeight = 0;
            buffering = false;
            clearPendingCallbacks();
            prepareInternal();
        }
    }

    private void prepareInternal() {
        try {
            // createPlayer either builds a player already in IDLE or resets the existing one to
            // RESETTED. The IDLE step that follows is accepted after a reset and is a rejected
            // no-op on a fresh player.
            createPlayer();
            setState(PlayerState.IDLE);
            // Headers from openDataSource are passed only when hasHeaders() is true.
            if (hasHeaders()) {
                mediaPlayer.setDataSource(contextRef.get(), dataSource, headers);
            } else {
                mediaPlayer.setDataSource(contextRef.get(), dataSource);
            }
            setState(PlayerState.INITIALIZED);
            LogHdp.d("VitamioPlayerController", "start prepare " + decodeType);
            // prepareAsync returns at once; onPrepared, onError or onPrepareTimeout later moves
            // the state on from PREPARING.
            mediaPlayer.prepareAsync();
            setState(PlayerState.PREPARING);
            if (workHandler != null) {
                workHandler.removeCallbacks(prepareTimeoutTask);
                // A timeout is armed only while prepareAttempt is within maxPrepareAttempts;
                // onPrepareTimeout then decides whether to retry.
                if (prepareAttempt <= maxPrepareAttempts) {
                    workHandler.postDelayed(prepareTimeoutTask, prepareTimeoutMs);
                }
            }
        } catch (IOException e) {
            LogHdp.d("VitamioPlayerController", "prepare error " + e.toString());
            e.printStackTrace();
            clearPendingCallbacks();
            sendEvent(5009);
        } catch (Exception e) {
            LogHdp.d("VitamioPlayerController", "prepare error " + e.toString() + "---" + dataSource);
            e.printStackTrace();
            clearPendingCallbacks();
            sendEvent(5007);
        }
    }

    @Override
    protected void onBufferingUpdate(int percent) {
        setBufferPercent(percent);
    }


    @Override
    public void openDataSource(Uri uri, Map<String, String> headers,
                               boolean reopen) {
        // A reopen keeps the current uri, headers and attempt count, so onPrepareTimeout's retries
        // count up; a fresh open restarts at attempt 1.
        if (!reopen) {
            dataSource = uri;
            this.headers = headers;
            prepareAttempt = 1;
        }
        bufferingCount = 0;
        started = false;
        clearPendingCallbacks();
        // Only queues the load; the worker performs it later through setDataSourceInternal.
        addCommand(PlayerCommand.SET_DATA_SOURCE);
    }

    @Override
    public void setEventHandler(Handler eventHandler) {
        this.eventHandler = eventHandler;
    }

    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {
        this.surfaceHolder = surfaceHolder;
    }

    @Override
    protected boolean onInfo(int what, int extra) {
        Log.d("VitamioPlayerController", "====callOnInfo, what:" + what + "  extra:" + extra);
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                setBuffering(true);
                if (workHandler != null) {
                    workHandler.removeCallbacks(bufferingTimeoutTask);
                    // Each buffering start re-arms bufferingTimeoutTask, and BUFFERING_END cancels
                    // it.
                    workHandler.postDelayed(bufferingTimeoutTask, bufferingTimeoutMs);
                }
                sendEvent(5004);
                // Counts buffering starts in a 60 s window opened by the first one. From the 16th
                // start within 60000 ms of that time, each further start also sends 5013; for
                // example, 16 starts in 40 s send 5013 once. A start more than 60 s after the
                // window began resets the count to 1 and opens a new window.
                if (bufferingCount == 0) {
                    bufferingCount = 1;
                    bufferingStartTime = System.currentTimeMillis();
                } else {
                    bufferingCount++;
                    // 1分钟内缓冲超过15次，则发送事件
                    long interval = System.currentTimeMillis() - bufferingStartTime;
                    if (bufferingCount > 15 && interval <= 60000) {
                        sendEvent(5013);
                    }
                    // 超过1分钟则重置计数
                    if (interval > 60000) {
                        bufferingCount = 1;
                        bufferingStartTime = System.currentTimeMillis();
                    }
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                setBuffering(false);
                if (workHandler != null) {
                    workHandler.removeCallbacks(bufferingTimeoutTask);
                }
                sendEvent(5005);
                break;
            case MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED:
                Log.e("VitamioPlayerController", "SPEEK : " + extra + "kb/s");
                break;
            default:
                break;
        }
        // Every info code is reported as handled.
        return true;
    }

    @Override
    public synchronized boolean seekTo(final int milliSeconds) {
        boolean seeked = false;
        if (mediaPlayer != null) {
            long last = mediaPlayer.getDuration();
            if (milliSeconds >= last - 1000) {
                if (last > 1000) {
                    mediaPlayer.seekTo(last - 2000);
                } else {
                    scheduleSeek(milliSeconds);
                }
            } else {
                LogHdp.d("VitamioPlayerController",
                        "seek to---" + milliSeconds);
                mediaPlayer.seekTo(milliSeconds);
                seeked = true;
            }
        }
        return seeked;
    }

    @Override
    protected boolean onError(int what, int extra) {
        // ERROR only accepts a later move to IDLE (or to ERROR or END). Pending timeouts are
        // cancelled before 5007 is reported.
        setState(PlayerState.ERROR);
        clearPendingCallbacks();
        if (MediaPlayer.MEDIA_ERROR_UNKNOWN == what) {
            LogHdp.d("VitamioPlayerController",
                    "====MEDIA_ERROR_UNKNOWN, extra:" + extra);
        } else {
            LogHdp.d("VitamioPlayerController",
                    "====callOnError, what:" + what + "  extra:" + extra);
        }
        sendEvent(5007);
        return false;
    }

    @Override
    public synchronized void release(boolean clearCommands) {
        if (clearCommands && pendingCommands != null) {
            pendingCommands.clear();
        }
        addCommand(PlayerCommand.RELEASE);
    }

    public synchronized void stop(boolean clearCommands) {
        if (clearCommands && pendingCommands != null) {
            pendingCommands.clear();
        }
        addCommand(PlayerCommand.STOP);
    }

    @Override
    protected boolean isPlaying() {
        boolean playing = false;
        if (mediaPlayer != null) {
            if (state == PlayerState.STARTED || state == PlayerState.PREPARED || state == PlayerState.PAUSED) {
                try {
                    playing = mediaPlayer.isPlaying();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return playing;
    }

    @Override
    public void pause() {
        addCommand(PlayerCommand.PAUSE);
    }

    @Override
    public void stop() {
        stop(true);
    }

    @Override
    public void start() {
        addCommand(PlayerCommand.START);
    }

    @Override
    protected void onPrepared() {
        LogHdp.d("VitamioPlayerController", "====callOnPrepared " + decodeType);
        started = false;
        if (workHandler != null) {
            workHandler.removeCallbacks(bufferingTimeoutTask);
            workHandler.removeCallbacks(prepareTimeoutTask);
        }
        setState(PlayerState.PREPARED);
        sendEvent(5010);
        if (mediaPlayer != null && videoWidth > 0 && videoHeight > 0) {
            mediaPlayer.start();
        }
        setState(PlayerState.STARTED);
        sendEvent(5001);
    }

    @Override
    protected void onCompletion() {
        // A completion that arrives while started is set only clears that flag. The next one marks
        // PLAYBACK_COMPLETED and sends 5003, and further completions are ignored while in that
        // state.
        if (PlayerState.PLAYBACK_COMPLETED != getState()) {
            if (started) {
                started = false;
            } else {
                clearPendingCallbacks();
                setState(PlayerState.PLAYBACK_COMPLETED);
                sendEvent(5003);
                LogHdp.d("VitamioPlayerController", "====callOnCompletion");
            }
        }
    }

    @Override
    protected void onPrepareTimeout() {
        if (workHandler != null) {
            workHandler.removeCallbacks(prepareTimeoutTask);
        }
        // Acts only if the player is still PREPARING and not playing. If maxPrepareAttempts were
        // 3, timeouts on attempts 1 and 2 would clear the queue, release and reopen with the
        // attempt raised to 2 and then 3. A timeout on attempt 3 releases and sends 5011.
        if (PlayerState.PREPARING == state && !isPlaying()) {
            if (prepareAttempt < maxPrepareAttempts) {
                prepareAttempt++;
                LogHdp.w("VitamioPlayerController",
                        "MediaPlayer prepare out of time,try release player and init again.time " + prepareAttempt);
                clearPendingCommands();
                release();
                reopenDataSource();
            } else {
                LogHdp.w("VitamioPlayerController",
                        "MediaPlayer prepare out of time, send time out message.");
                release();
                sendEvent(5011);
            }
        }
    }

    @Override
    public synchronized int getDuration() {
        int duration = 0;
        // Reads the duration only in states reached after preparing; any other state returns 0.
        // The long value is narrowed to int.
        if (state == PlayerState.PREPARED || state == PlayerState.STARTED || state == PlayerState.PAUSED
                || state == PlayerState.STOPPED || state == PlayerState.PLAYBACK_COMPLETED) {
            if (mediaPlayer != null) {
                duration = (int) mediaPlayer.getDuration();
            }
        }
        return duration;
    }

    @Override
    public synchronized int getCurrentPosition() {
        if (mediaPlayer == null) {
            return 0;
        }
        long position = 0;
        // In PLAYBACK_COMPLETED the duration is returned so that the position reads as the end;
        // states not listed return 0.
        if (state == PlayerState.INITIALIZED || state == PlayerState.PREPARED || state == PlayerState.STARTED
                || state == PlayerState.PAUSED || state == PlayerState.STOPPED) {
            position = mediaPlayer.getCurrentPosition();
        } else if (state == PlayerState.PLAYBACK_COMPLETED) {
            position = mediaPlayer.getDuration();
        }
        return (int) position;
    }

    /**
     * seekFlag is only ever set to 1 in this class.
     */
    public void setSeekFlag() {
        seekFlag = 1;
    }

    public int getSeekFlag() {
        return seekFlag;
    }

    @Override
    public void run() {
        // Runs until destroy sets released or nulls the queue. The loop sleeps 300 ms when the
        // queue is empty and takes at most one command per pass.
        while (!released && pendingCommands != null) {
            List<PlayerCommand> commands = pendingCommands;
            if (commands == null || commands.size() == 0) {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // playerLock is taken before this object's monitor, and the monitor is held only while
            // removing a command. Callers adding commands are therefore not blocked while a
            // command runs.
            synchronized (playerLock) {
                PlayerCommand command = null;
                synchronized (this) {
                    // released is checked first, so a queue nulled by destroy is never
                    // dereferenced here.
                    if (!released && pendingCommands.size() > 0) {
                        command = pendingCommands.remove(0);
                        LogHdp.d("VitamioPlayerController", decodeType + " METHOD LIST : " + pendingCommands);
                    }
                }
                if (command != null) {
                    LogHdp.d("VitamioPlayerController", "START CALL METHOD : " + command);
                    switch (command) {
                        case STOP:
                            stopPlayer();
                            break;
                        case START:
                            startPlayer();
                            break;
                        case PAUSE:
                            pausePlayer();
                            break;
                        case SET_DATA_SOURCE:
                            setDataSourceInternal();
                            break;
                        case RESET:
                            resetPlayer();
                            break;
                        case RELEASE:
                            releasePlayer();
                            break;
                    }
                }
            }
        }
    }

    protected void createPlayer() {
        // A new player gets every listener, a 512000 buffer size and the current surface. An
        // existing player is reset instead, leaving the state at RESETTED for prepareInternal to
        // move to IDLE.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer(contextRef.get());
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setOnInfoListener(infoListener);
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
            mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
            mediaPlayer.setBufferSize(512000);
            if (surfaceHolder != null) {
                mediaPlayer.setDisplay(surfaceHolder);
            }
            setState(PlayerState.IDLE);
        } else {
            resetPlayer();
        }
        duration = 0;
    }

    private void releasePlayer() {
        // Nulling the player makes a second release a no-op. END then blocks resetPlayer until
        // createPlayer moves the state back to IDLE.
        if (mediaPlayer != null) {
            LogHdp.d("VitamioPlayerController", "release");
            mediaPlayer.release();
            mediaPlayer = null;
            setState(PlayerState.END);
        }
    }

    private void resetPlayer() {
        // Does nothing after END or while a reset is already recorded. If reset throws, the
        // exception is printed and the state stays RESETTING.
        if (PlayerState.END == state) {
            LogHdp.d("VitamioPlayerController", "player end,can't reset");
            return;
        }
        if (mediaPlayer != null) {
            if (PlayerState.RESETTING == state || PlayerState.RESETTED == state) {
                LogHdp.w("VitamioPlayerController",
                        "MP is resetting or resetted, call reset would not work.");
            } else {
                try {
                    LogHdp.d("VitamioPlayerController", "reset " + decodeType);
                    setState(PlayerState.RESETTING);
                    mediaPlayer.reset();
                    LogHdp.d("VitamioPlayerController", "reset finish.");
                    setState(PlayerState.RESETTED);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void pausePlayer() {
        // Pause applies only from STARTED; in any other state the command is dropped without
        // effect.
        if (state == PlayerState.STARTED) {
            LogHdp.d("VitamioPlayerController", "pause " + decodeType);
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
            setState(PlayerState.PAUSED);
        }
    }

    private void startPlayer() {
        // Start is allowed from STARTED, PAUSED, PREPARED or PLAYBACK_COMPLETED; the state becomes
        // STARTED even when no player exists.
        if (state == PlayerState.STARTED || state == PlayerState.PAUSED|| state == PlayerState.PREPARED || state == PlayerState.PLAYBACK_COMPLETED) {
            LogHdp.d("VitamioPlayerController", "start " + decodeType);
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
            setState(PlayerState.STARTED);
        }
    }

    private void stopPlayer() {
        // Stop applies from PREPARED, STARTED, PAUSED or STOPPED and is ignored in every other
        // state.
        if (state == PlayerState.PREPARED || state == PlayerState.STARTED
                || state == PlayerState.PAUSED || state == PlayerState.STOPPED) {
            if (mediaPlayer != null) {
                LogHdp.d("VitamioPlayerController", "stop " + decodeType);
                mediaPlayer.stop();
            }
            setState(PlayerState.STOPPED);
        }
    }

    public PlayerState getState() {
        return state;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

}
