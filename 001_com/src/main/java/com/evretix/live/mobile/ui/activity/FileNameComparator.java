/*
 * Orders files for a listing, with directories before files and then by name.
 */
package com.evretix.live.mobile.ui.activity;

import java.io.File;
import java.util.Comparator;

class FileNameComparator implements Comparator {
    final ActivityLocalFile activity;
    FileNameComparator(ActivityLocalFile activity) {
        this.activity = activity;
    }
    /**
     * A directory always sorts before a file. Two directories or two files compare by
     * String.compareTo on their names, so the order is case-sensitive: for ASCII names, "Zoo"
     * sorts before "apple".
     */
    public int compareFiles(File left, File right) {
        if ((left.isDirectory()) && (right.isFile())) {
            return -1;
        }
        if ((left.isFile()) && (right.isDirectory())) {
            return 1;
        }
        return left.getName().compareTo(right.getName());
    }

    /**
     * Raw Comparator entry point that casts both arguments to File, so any argument that is not a
     * File throws ClassCastException.
     */
    public int compare(Object left, Object right) {
        return compareFiles((File) left, (File) right);
    }
}
