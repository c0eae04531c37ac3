/*
 * Browses shared folders on LAN computers and plays video files from them. The root view lists
 * hosts, taken either from the '#'-separated string saved in preferences or from ServerClient scan
 * results. Tapping a folder loads it through ShareScanTask. Tapping a video file builds an HTTP
 * URL on the local share server and opens PlaysharedActivity. currentPath and pathNames track the
 * position in the share tree; the path bar is rebuilt from pathNames, and Back walks up one
 * segment at a time to the host list and then closes the activity.
 */
package com.evretix.live.mobile.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evretix.live.mobile.R;
import com.evretix.live.mobile.adapter.WlanFileAdapter;
import com.evretix.live.mobile.base.AppState;
import com.evretix.live.mobile.client.CmdActionKey;
import com.evretix.live.mobile.client.ServerClient;
import com.evretix.live.mobile.util.LogHdp;
import com.evretix.live.mobile.util.SharePrefUtils;
import com.evretix.live.mobile.util.ToastText;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import wlan.shared.base.PlayFileService;
import wlan.shared.base.ShareServerConfig;
import wlan.shared.base.WlanEntry;

public class WlanMediaActivity extends SwipeBackBaseActivity implements AdapterView.OnItemClickListener,
        CmdActionKey {

    /**
     * Identifier given to every host entry built in this class.
     */
    public static String PC_IDENT = "IDENT_PC";
    public static String FS_IDENT = "IDENT_FS";
    public static String F_IDENT = "IDENT_F";

    private ListView listView;
    /**
     * Backing list of the adapter. This class only ever clears and adds to it and then calls
     * notifyDataSetChanged, never replacing the list.
     */
    ArrayList<WlanEntry> shareList = new ArrayList<WlanEntry>();
    WlanFileAdapter adapter;
    View selectedView;
    HorizontalScrollView pathScroll;
    private LinearLayout pathLayout;
    ServerClient serverClient;
    private BroadcastReceiver scanReceiver;
    private IntentFilter receiverFilter;
    String currentPath;
    SharePrefUtils sharePrefs;
    Button rescanButton;
    ServerClient scanClient;

    /**
     * Path bar labels from the root down; index 0 is always the LAN root label.
     */
    ArrayList<String> pathNames = new ArrayList<String>();
    AlertDialog.Builder dialogBuilder;
    Dialog loadingDialog;
    AlertDialog alertDialog;
    private ShareScanTask loadTask = null;
    /**
     * Set true once the host list comes from saved hosts or from a finished scan.
     */
    boolean scanFinished = false;

    /**
     * Builds one clickable path bar label tagged with its position. At position 1, the host slot,
     * a name containing '@' shows only the text after the last '@', so "user@host" shows "host".
     * Separators are built with position -2.
     */
    private TextView createPathItem(String name, final int position) {
        TextView text = new TextView(this);
        if (position == 1 && name.contains("@")) {
            String[] split = name.split("@");
            text.setText(split[split.length - 1]);
        } else {
            text.setText(name);
        }
        text.setTextSize(12);
        text.setTag(position);
        text.setTextColor(getResources().getColor(R.color.wrod_black));
        text.setOnClickListener(pathClickListener);
        return text;
    }

    /**
     * Shared by every label that createPathItem builds.
     */
    View.OnClickListener pathClickListener = new WlanPathClickListener(this);

    /**
     * Cleared on the first tap in the list.
     */
    boolean firstLoad = true;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        firstLoad = false;
        WlanEntry selectedEntry = shareList.get(position);
        if (selectedEntry.isFile()) {
            String ip = ShareServerConfig.host;
            int port = ShareServerConfig.port;
            String path = selectedEntry.getPath();

            // Playback goes through the local share server at ShareServerConfig's host and port,
            // with the share path appended after "/smb=".
            String url = "http://" + ip + ":" + port + "/smb=";

            // Only these extensions are played, and the match is case-sensitive apart from
            // .mp4/.MP4. A file such as "clip.AVI" therefore does nothing on tap.
            if (path.endsWith(".mp4") || path.endsWith(".MP4") || path.endsWith(".tp")
                    || path.endsWith(".mkv") || path.endsWith(".f4v") || path.endsWith(".evo")
                    || path.endsWith(".mov") || path.endsWith(".ts") || path.endsWith(".flv")
                    || path.endsWith(".m2ts") || path.endsWith(".vob") || path.endsWith(".avi")

                    || path.endsWith(".mpeg") || path.endsWith(".mpg") || path.endsWith(".wmv")

                    || path.endsWith(".wmvb") || path.endsWith(".rmvb")
                    || path.endsWith(".3gp")) {

                String shortPath = path.substring(6);

                try {
                    shortPath = URLEncoder.encode(shortPath, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is always available on Java, so this branch should not run; if it did,
                    // the unencoded path would be used.
                    e.printStackTrace();
                }

                url = url + shortPath;

                Intent intent = new Intent();
                intent.setClass(this, PlaysharedActivity.class);
                intent.putExtra("path", url);
                intent.putExtra("title", selectedEntry.getName());
                // Request code 203 is matched in onActivityResult to offer resuming playback.
                startActivityForResult(intent, 203);
            }

        } else {// if didn't catch a file then go into the folder
            // The tapped row stays shaded while its folder loads.
            selectedView = view;
            selectedView.setBackgroundColor(0xffe6e6e6);
            String path = selectedEntry.getPath();
            // navigateBack later trims this path to go up a level.
            currentPath = selectedEntry.getPath();
            loadDirectory(path);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogHdp.v("@@@@", "requestCode = " + requestCode + " ; resultCode = " + resultCode);
        // A resume offer appears only for request 203 when the result is OK and carries data.
        if (requestCode == 203 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                showContinuePlayDialog(data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showContinuePlayDialog(Intent data) {
        // The name is shown in brackets, as in "[Movie]", or left out when empty.
        String name = data.getStringExtra("name");
        if (TextUtils.isEmpty(name)) {
            name = "";
        } else {
            name = "[" + name + "]";
        }
        LogHdp.v("name = ", name);
        // "取消" sits on the positive button and "继续" on the negative one, so the resume action is
        // attached to the negative button through ResumeDialogListener and the returned intent.
        new AlertDialog.Builder(this).setTitle("提示").setMessage("是否继续播放 " + name + " ?")
                .setPositiveButton("取消", new WlanEmptyDialogListener(this))
                .setNegativeButton("继续", new ResumeDialogListener(this, data)).create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wlan);

        setupWindow(true);

        initTitleBar();

        // serverClient and scanClient both come from ServerClient.getInstance(); scanNetwork can
        // later swap scanClient for a new instance.
        serverClient = ServerClient.getInstance();
        // The share server service runs for the activity's lifetime and is stopped in onDestroy.
        startService(new Intent(this, PlayFileService.class));
        sharePrefs = new SharePrefUtils(this);
        scanClient = ServerClient.getInstance();
        // Runs last because it starts loading the host list, which needs serverClient, scanClient
        // and sharePrefs.
        initViews();
    }

    private void initTitleBar() {
        TextView titleText = (TextView) findViewById(R.id.title);
        if (titleText != null) {
            titleText.setText(R.string.wlan_player);
        }
        Button backButton = (Button) findViewById(R.id.title_btn_left);
        if (backButton != null) {
            backButton.setBackgroundResource(R.drawable.sel_title_back);
            backButton.setOnClickListener(new WlanBackClickListener(this));
        }
    }

    @Override
    protected void onDestroy() {
        stopService(new Intent(this, PlayFileService.class));
        // Pairs with the registration made from initViews during onCreate.
        unregisterReceiver(scanReceiver);
        super.onDestroy();
    }

    final void navigateBack() {
        if (TextUtils.isEmpty(currentPath)) {
            finish();
        } else {
            String barePath = currentPath.replaceAll("smb://", "");
            if (barePath.contains("/")) {
                String[] split = barePath.split("/");
                if (split.length > 1) {
                    String last = split[split.length - 1];
                    // Only the last segment is cut off, with what follows it; the loop below trims a
                    // "//" left at the end back to a single '/'.
                    currentPath = currentPath.substring(0, currentPath.lastIndexOf(last));

                    while (currentPath.endsWith("//")) {
                        currentPath = currentPath.substring(0, currentPath.length() - 1);
                    }
                    loadDirectory(currentPath);
                } else if (split.length == 1) {// 显示IP列表
                    // Resets the path bar to the root label alone.
                    pathNames.clear();
                    pathNames.add("局域网");
                    refreshPathBar();
                    shareList.clear();
                    String ip = sharePrefs.getIP();
                    String[] arrays = ip.split("#");
                    // "".split("#") yields one empty string, so this length check keeps an empty
                    // host out. With no saved hosts, scan results are copied instead, but only
                    // while ServerClient is not scanning.
                    if (ip.length() > 0) {
                        for (int i = 0; i < arrays.length; i++) {
                            String host = arrays[i];
                            WlanEntry e = new WlanEntry(host, "smb://" + host + "/", false, PC_IDENT);
                            boolean contained = false;
                            // A host whose name is already listed is skipped, so repeats in the
                            // saved string appear once.
                            for (int j = 0; j < shareList.size(); j++) {
                                if (shareList.get(j).getName().equals(host)) {
                                    contained = true;
                                }
                            }
                            if (!contained) {
                                shareList.add(e);
                            }
                        }
                    } else {
                        if (!serverClient.isScaning) {
                            final ArrayList<WlanEntry> strings = serverClient.strings;
                            for (int i = 0; i < strings.size(); i++) {
                                shareList.add(strings.get(i));
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // An empty path marks the host list, so the next Back finishes the activity.
                    currentPath = "";
                }

            } else {
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to navigateBack without calling the superclass, so only navigateBack's finish
        // calls leave the screen. Other keys keep the default handling.
        boolean result = false;
        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK:
                navigateBack();
                break;

            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    /**
     * Shows a cancelable loading dialog with a spinning icon. Its sure button gets
     * ExitClickListener and its cancel button gets DismissDialogListener.
     */
    final void showLoadingDialog() {
        LinearLayout layout = (LinearLayout) View.inflate(this, R.layout.alert_layout, null);
        ImageView wlanImg = (ImageView) layout.findViewById(R.id.wlan_load_img);
        wlanImg.clearAnimation();
        wlanImg.setImageResource(R.drawable.ic_playback_load);
        Animation rotateAnim = AnimationUtils.loadAnimation(this, R.anim.load_round);
        rotateAnim.setInterpolator(new LinearInterpolator());
        wlanImg.startAnimation(rotateAnim);

        // Each call builds a new dialog and overwrites loadingDialog, so an earlier dialog still
        // showing loses its reference.
        loadingDialog = new AlertDialog.Builder(this).create();
        loadingDialog.setCancelable(true);
        loadingDialog.show();
        // The custom layout is set on the window after show(), once the AlertDialog has built its
        // own content, so the custom layout replaces it.
        loadingDialog.getWindow().setContentView(layout);
        Button sure = (Button) layout.findViewById(R.id.button_sure);
        Button cancel = (Button) layout.findViewById(R.id.button_cancle);
        sure.setOnClickListener(new ExitClickListener(this));
        cancel.setOnClickListener(new DismissDialogListener(this));
    }

    final void sendLoginMessage(String path) {
        // Posts message 200 with the path as obj to scanHandler.
        scanHandler.obtainMessage(200, path).sendToTarget();
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.wlan_list);
        adapter = new WlanFileAdapter(this, shareList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        pathScroll = (HorizontalScrollView) findViewById(R.id.dir_scroll);
        pathLayout = (LinearLayout) findViewById(R.id.dir_lay);

        // The root label is added before the first bar refresh, so the bar always starts with the
        // LAN entry.
        pathNames.add("局域网");
        refreshPathBar();
        rescanButton = (Button) findViewById(R.id.rescan);
        rescanButton.setOnClickListener(new ClearHostsClickListener(this));
        dialogBuilder = new AlertDialog.Builder(this);

        // The receiver is registered before the host list loads, because loading may start a scan
        // whose broadcasts must be caught.
        registerScanReceiver();
        loadShareList();
    }

    final void loadDirectory(String path) {
        if (loadTask == null || loadTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
            // Each folder load runs as a background ShareScanTask on the given smb path.
            new ShareScanTask(this).execute(path);
        }
    }

    /**
     * Rebuilds the bar from pathNames with a separator between labels. For example, three names
     * give label, separator, label, separator, label, tagged 0, -2, 1, -2, 2. The scroll to the
     * end is posted so it runs after the new labels are laid out.
     */
    final void refreshPathBar() {
        pathLayout.removeAllViews();
        for (int i = 0; i < pathNames.size(); i++) {
            pathLayout.addView(createPathItem(pathNames.get(i), i));
            if (i < pathNames.size() - 1) {
                pathLayout.addView(createPathItem("  ---  ", -2));
            }
        }

        pathScroll.post(new ScrollToEndRunnable(this));
    }

    String selectedName = "";

    /**
     * Receives message 200 from sendLoginMessage, with the path as its object.
     */
    @SuppressLint("HandlerLeak")
    Handler scanHandler = new WlanMessageHandler(this);

    boolean pendingDialog = false;

    private void registerScanReceiver() {
        // Listens for the scan's new-host and scan-finished broadcasts.
        scanReceiver = new WlanBroadcastReceiver(this);

        receiverFilter = new IntentFilter();
        receiverFilter.addAction("WLAN_SHARED_ADD_NEW_IP");
        receiverFilter.addAction("WLAN_SHARED_ADD_FINISH");
        registerReceiver(scanReceiver, receiverFilter);
    }

    private void loadShareList() {// 第一次进入界面先，加载已连接的ip
        // When ServerClient reports no scan is needed, the saved hosts are listed at once,
        // deduplicated by name, and the rescan button is shown; otherwise scanNetwork takes over.
        if (!serverClient.needscan) {
            scanFinished = true;
            String ip = sharePrefs.getIP();
            // An empty preference gives no hosts instead of one empty entry.
            String[] arrays = ip.length() > 0 ? ip.split("#") : new String[0];
            for (int i = 0; i < arrays.length; i++) {
                String host = arrays[i];
                WlanEntry e = new WlanEntry(host, "smb://" + host + "/", false,
                        PC_IDENT);
                boolean contained = false;
                for (int j = 0; j < shareList.size(); j++) {
                    if (shareList.get(j).getName().equals(host)) {
                        contained = true;
                    }
                }
                if (!contained) {
                    shareList.add(e);
                }
            }
            adapter.notifyDataSetChanged();
            rescanButton.setVisibility(View.VISIBLE);
        } else {
            scanNetwork();
        }
    }

    /**
     * scanNetwork restarts a scan only while this is at most 2.
     */
    int retryCount = 0;
    Runnable scanRunnable = new ScanRetryRunnable(this);

    // 查找剩余的可以连接的
    private void scanNetwork() {
        ConnectivityManager cMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if (info.isConnected()) {
            if (!serverClient.scanover) {
                showLoadingDialog();
                // Partial results replace the list, so hosts found so far are visible while the
                // dialog shows.
                if (serverClient.strings.size() > 0) {
                    shareList.clear();
                    for (int i = 0; i < serverClient.strings.size(); i++) {
                        shareList.add(serverClient.strings.get(i));
                    }
                    adapter.notifyDataSetChanged();
                }
            } else {
                scanFinished = true;
                if (serverClient.strings.size() > 0) {
                    shareList.clear();
                    for (int i = 0; i < serverClient.strings.size(); i++) {
                        shareList.add(serverClient.strings.get(i));
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // Before the app reports itself loaded, only the dialog is shown and no new
                    // scan starts.
                    if (AppState.getInstance().isLoaded()) {
                        if (retryCount <= 2) {
                            rescanButton.setVisibility(View.GONE);
                            shareList.clear();
                            adapter.notifyDataSetChanged();
                            showLoadingDialog();
                            sharePrefs.savelasttime(0);
                            sharePrefs.saveIP("");
                            // The old client is stopped and released before getInstance is called
                            // again; the returned client is then initialised and scanned.
                            scanClient.stopScan();
                            scanClient.release();
                            scanClient = ServerClient.getInstance();
                            scanClient.init();
                            scanClient.scan();

                        } else {
                            // Past the retry limit, only a toast reports that no shared computer
                            // was found.
                            ToastText.toastBlack(this, "没有扫描到共享电脑", false);
                        }
                    } else {
                        showLoadingDialog();
                    }
                }
                rescanButton.setVisibility(View.VISIBLE);
            }

        } else {
            ToastText.toastBlack(this, "未连接wifi", false);// 未连接wifi
        }
    }
}
