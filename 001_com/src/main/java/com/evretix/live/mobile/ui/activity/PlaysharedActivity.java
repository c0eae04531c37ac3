/*
 * Full-screen player for a shared video, given a title, a path and an optional resume position
 * ("pbackcurrent") in its launching intent. onCreate reads those extras, attaches the shared
 * Vitamio controller to the surface view, and posts a message to the handler, which drives the
 * later setup. Taps on the surface fade both menu bars in or out, and each shown state is hidden
 * again by a 3-second timer. When paused or stopped, the activity writes the title and the first
 * position in positions into its intent. The next onResume then finishes with RESULT_OK and hands
 * that intent back to the caller.
 */
package com.evretix.live.mobile.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evretix.live.mobile.R;
import com.evretix.live.mobile.base.AppExitManager;
import com.evretix.live.mobile.base.AppState;
import com.evretix.live.mobile.player.PlayController;
import com.evretix.live.mobile.player.VitamioPlayerController;
import com.evretix.live.mobile.ui.widget.FixedSurfaceView;
import com.evretix.live.mobile.util.DensityUtil;
import com.evretix.live.mobile.util.LogHdp;

import io.vov.vitamio.MediaPlayer;

import java.util.ArrayList;
import java.util.Timer;

/**
 * 视频播放页
 */
public class PlaysharedActivity extends Activity implements View.OnClickListener {

    /**
     * Listens for screen-off and close-system-dialogs broadcasts; it is registered in initViews
     * and unregistered in onDestroy.
     */
    private BroadcastReceiver screenReceiver;
    private IntentFilter screenFilter;

    FixedSurfaceView videoView;
    Uri uri;

    PlayController playerController;
    VitamioPlayerController playerManager;

    private SurfaceHolder surfaceHolder;
    MediaPlayer mediaPlayer;

    private ImageButton backButton;
    ImageButton playButton;
    SeekBar seekBar;
    TextView currentTimeView, totalTimeView;
    private TextView titleView;
    int screenWidth, screenHeight;

    private RelativeLayout pauseLayout;

    Intent intent;

    LinearLayout topMenu, bottomMenu;
    Timer hideTimer;

    String title, path;
    boolean finishing = false;
    boolean ready = false;

    boolean autoPlay = true;

    boolean videoSized = false;
    boolean playerFound = false;
    /**
     * Holds two playback positions; onPause reports index 0 back to the caller as "pbackcurrent".
     */
    long[] positions = new long[2];

    Thread loadThread;
    ProgressBar loadingBar;
    ArrayList<TextView> menuViews;

    Animation fadeAnimation;

    int seekProgress = 0;
    /**
     * Start offset from the "pbackcurrent" extra, 0 when absent; onPause overwrites it with
     * positions[0] on its first run.
     */
    long backupPosition = 0;
    boolean needsStart = false;

    View.OnClickListener tabClickListener = new PlaysharedTabClickListener(this);

    /**
     * returnPending makes the next onResume finish the activity; saved makes onPause write the
     * return position once, on the first pause.
     */
    boolean returnPending = false;
    boolean saved = false;
    boolean firstPlay = true;

    Runnable seekResumeTask = new SeekResumeTask(this);

    private void startLoadingThread() {
        // PlayerWaitTask runs on its own background thread and gets this activity to work on.
        new Thread(new PlayerWaitTask(this)).start();
    }

    /** 初始化播放器 **/
    private void initPlayer() {
        // The null check makes setup run once per player; playerManager and playerController then
        // hold the same shared instance.
        if (playerController == null) {
            playerManager = VitamioPlayerController.getInstance(this);
            playerController = playerManager;
            playerManager.setSeekFlag();
            mediaPlayer = playerManager.getMediaPlayer();
            surfaceHolder = videoView.getHolder();
            // The pixel format is set on the holder before the holder is handed to the controller
            // as its display.
            surfaceHolder.setFormat(PixelFormat.RGBX_8888);
            playerController.setDisplay(surfaceHolder);
            playerController.setEventHandler(null);
        }
    }

    private void registerScreenReceiver() {
        screenReceiver = new SharedScreenOffReceiver(this);
        screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(screenReceiver, screenFilter);
    }

    final void initViews() {

        backButton = (ImageButton) findViewById(R.id.play_back);
        backButton.setOnClickListener(this);

        playButton = (ImageButton) findViewById(R.id.play_play);
        playButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.play_title);
        titleView.setText(title);

        currentTimeView = (TextView) findViewById(R.id.play_currenttime);
        totalTimeView = (TextView) findViewById(R.id.play_totaltime);
        seekBar = (SeekBar) findViewById(R.id.play_seekbar);

        pauseLayout = (RelativeLayout) findViewById(R.id.play_pause);
        pauseLayout.setVisibility(View.GONE);
        pauseLayout.setOnClickListener(this);

        registerScreenReceiver();

        seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));

        topMenu = (LinearLayout) findViewById(R.id.menu_top);
        bottomMenu = (LinearLayout) findViewById(R.id.menu_buttom);

        // The menus start visible and hide after 3 seconds unless a tap reschedules them.
        scheduleHideMenu();

        startLoadingThread();

        findViewById(R.id.parentView).setOnClickListener(this);
    }

    final void startPlayerThread() {
        playerController.start();
        loadThread = new Thread(new ProgressUpdateTask(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SCREEN_ORIENTATION_SENSOR_LANDSCAPE exists from Gingerbread onward, so older devices
        // keep their default orientation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        intent = getIntent();
        setContentView(R.layout.activity_playshared);
        videoView = (FixedSurfaceView) findViewById(R.id.play_video);
        AppExitManager.getInstance().pushActivity(this);

        screenWidth = DensityUtil.ScreenWidth(this);
        screenHeight = DensityUtil.ScreenHeight(this);

        loadingBar = (ProgressBar) findViewById(R.id.play_loading);

        title = getIntent().getStringExtra("title");

        path = getIntent().getStringExtra("path");
        backupPosition = getIntent().getLongExtra("pbackcurrent", 0L);

        // A positive saved position clears needsStart; zero or a missing extra sets it.
        if (backupPosition > 0)
            needsStart = false;
        else
            needsStart = true;

        initPlayer();

        // Further setup is handed to PlayerHandler through this message, so it runs after onCreate
        // returns.
        handler.obtainMessage(108).sendToTarget();
    }

    /** 计划3秒后隐藏菜单 **/
    final void scheduleHideMenu() {
        // A cancelled java.util.Timer cannot schedule again, so each call builds a fresh Timer;
        // ControlsFadeTask runs on that timer's thread.
        hideTimer = new Timer();
        hideTimer.schedule(new ControlsFadeTask(this), 3000);
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new PlayerHandler(this);

    Runnable reloadTask = new ReloadUrlTask(this);

    public String formatTime(long millis) {
        // Example: 125000 ms gives (125000 - 5000) / 60000 = 2 minutes and 125 - 120 = 5 seconds,
        // which is padded to "2:05".
        long minutes = (millis - millis % 60000L) / 60000L;
        long seconds = millis / 1000L - 60L * minutes;
        if (seconds < 10)
            return minutes + ":0" + seconds;
        return minutes + ":" + seconds;
    }

    @Override
    protected void onDestroy() {
        System.out.println("onDestroy");
        // Setting finishing first stops the play button from restarting the player while it is
        // being torn down.
        finishing = true;
        playerFound = false;

        // 注销锁屏的广播
        unregisterReceiver(screenReceiver);

        if (playerController != null) {
            // The player is released before the shared instance is destroyed. Clearing the field lets
            // initPlayer build a new one.
            playerController.release();
            VitamioPlayerController.destroyInstance();
            playerController = null;
        }

        super.onDestroy();
    }

    /** 生命周期：onPause **/
    @Override
    protected void onPause() {
        if (playerController != null)
            playerController.stop();

        // The title travels back under "name" on every pause, not only the first.
        intent.putExtra("name", title);

        if (!saved) {
            intent.putExtra("pbackcurrent", positions[0]);
            backupPosition = positions[0];
            returnPending = true;
            saved = true;
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Any resume after a pause or stop ends the activity and returns the intent filled in by
        // onPause.
        if (returnPending) {
            LogHdp.v("~~~~~~", "finish");
            setResult(RESULT_OK, intent);
            finish();
        }

        super.onResume();
    }

    @Override
    protected void onStop() {
        // This also covers a stop that was not preceded by the saving branch in onPause.
        returnPending = true;
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.parentView:
            // Fade-out path: the 500 ms animation plays, message 103 goes to the handler, and the
            // pending hide is cancelled because the menus are already going away.
            if (topMenu.isShown()) {
                fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
                fadeAnimation.setDuration(500);

                topMenu.startAnimation(fadeAnimation);
                bottomMenu.startAnimation(fadeAnimation);

                handler.obtainMessage(103).sendToTarget();
                hideTimer.cancel();
            } else {
                fadeAnimation = new AlphaAnimation(0.0f, 1.0f);
                fadeAnimation.setDuration(500);

                topMenu.startAnimation(fadeAnimation);
                bottomMenu.startAnimation(fadeAnimation);
                // Fade-in path: message 104 goes to the handler, and a new 3-second hide is
                // scheduled.
                handler.obtainMessage(104).sendToTarget();

                scheduleHideMenu();
            }
            break;
        case R.id.play_back:
            /** 返回按钮 **/
            AppState.getInstance().setTimestamp(0L);
            // finishing keeps a later play tap from starting the player during the finish.
            finishing = true;
            finish();
            break;
        case R.id.play_play:
            if (pauseLayout.isShown()) {
                pauseLayout.setVisibility(View.GONE);
            }
            // 重置隐藏菜单：
            if (hideTimer != null) {
                hideTimer.cancel();
                scheduleHideMenu();
            }
            try {
                // The button icon shows the action the next tap will perform: the play icon after
                // pausing, the pause icon after starting.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    playButton.setImageResource(R.drawable.ic_player_play);
                } else {
                    if (!finishing) {
                        mediaPlayer.start();
                        playButton.setImageResource(R.drawable.ic_player_pause);
                    }
                }
            } catch (Exception e) {

            }

            break;
        default:
            break;
        }

    }

}
