/*
 * Orders files with directories before regular files, and otherwise by name through case-sensitive
 * String.compareTo, so "B" sorts before "a".
 */
package com.evretix.live.mobile.ui.activity;

import java.io.File;
import java.util.Comparator;

class HiddenFileNameComparator implements Comparator<File> {
    final ActivityLocalFile activity;

    HiddenFileNameComparator(ActivityLocalFile activity) {
		this.activity = activity;
	}

	@Override
    public int compare(File left, File right) {
	 	return compareFiles(left,right);
    }

	public int compareFiles(File left, File right) {
		
			if(left.isDirectory() && right.isFile()){
				return -1;
			}else if(left.isFile() && right.isDirectory()){
				return 1;
			}else{
				// Also reached when an entry is neither a file nor a directory, such as a missing
				// path.
				return left.getName().compareTo(right.getName());
			}
	}
}
