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
        activity.storageRoots = file.listFiles();
        if (activity.storageRoots == null) {
            activity.handler.obtainMessage(100).sendToTarget();
            return;
        }

        activity.directories = new ArrayList<File>();
        activity.regularFiles = new ArrayList<File>();

        for (int index = 0; index < activity.storageRoots.length; index++) {
            // Names starting with "." go to regularFiles and all others go to directories; the
            // entry type is not checked.
            if (activity.storageRoots[index].getName().startsWith(".")) {
                activity.regularFiles.add(activity.storageRoots[index]);
            } else {
                activity.directories.add(activity.storageRoots[index]);
            }
        }

        activity.sortAndMerge(activity.directories, activity.regularFiles);
        // The lists are sorted and merged on this Timer thread; message 100 then updates the
        // views.
        activity.handler.obtainMessage(100).sendToTarget();
    }
}
