package com.evretix.live.mobile.ui.activity;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.TimerTask;

class LocalFileScanTask extends TimerTask {
    final ActivityLocalFile activity;

    private final String path;

    LocalFileScanTask(ActivityLocalFile activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void run() {
        File file;

        // An empty path means the external storage root.
        if (path.length() < 1) {
            file = new File(Environment.getExternalStorageDirectory().getPath());
            activity.currentPath = Environment.getExternalStorageDirectory().getPath();
        } else {
            file = new File(path);
            activity.currentPath = path;
        }

        // null when the path is no readable directory: the handler then shows the empty view.
        activity.listedFiles = file.listFiles();
        if (activity.listedFiles == null) {
            activity.handler.obtainMessage(100).sendToTarget();
            return;
        }

        activity.files = new ArrayList<File>();
        activity.hiddenFiles = new ArrayList<File>();

        for (int index = 0; index < activity.listedFiles.length; index++) {
            // Names starting with "." go to hiddenFiles and all others go to files; the
            // entry type is not checked.
            if (activity.listedFiles[index].getName().startsWith(".")) {
                activity.hiddenFiles.add(activity.listedFiles[index]);
            } else {
                activity.files.add(activity.listedFiles[index]);
            }
        }

        activity.sortAndMerge(activity.files, activity.hiddenFiles);
        // The lists are sorted and merged on this Timer thread; message 100 then updates the
        // views.
        activity.handler.obtainMessage(100).sendToTarget();
    }
}
