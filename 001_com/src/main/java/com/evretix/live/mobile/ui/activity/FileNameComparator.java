package com.evretix.live.mobile.ui.activity;

import java.io.File;
import java.util.Comparator;

class FileNameComparator implements Comparator {
    final ActivityLocalFile activity;
    FileNameComparator(ActivityLocalFile activity) {
        this.activity = activity;
    }
    /**
     * Directories sort before files; otherwise names compare in case-sensitive String order.
     */
    public int compareFiles(File fs1, File fs2) {
        if ((fs1.isDirectory()) && (fs2.isFile())) {
            return -1;
        }
        if ((fs1.isFile()) && (fs2.isDirectory())) {
            return 1;
        }
        return fs1.getName().compareTo(fs2.getName());
    }

    public int compare(Object obj1, Object obj2) {
        // Any argument that is not a File throws ClassCastException.
        return compareFiles((File) obj1, (File) obj2);
    }
}
