/*
 * Lets the user browse device storage as a file list, starting with a directory load scheduled
 * from initViews when the screen is built. Each loadDirectory call hands a LocalFileScanTask to a
 * new Timer with a 50 ms delay. The back key and navigateUp share one rule: at the external
 * storage root the screen closes, and anywhere else the parent directory is loaded. The
 * package-private fields currentPath, the file lists, adapter and handler are shared with the
 * helper classes that receive this activity.
 */
package com.evretix.live.mobile.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evretix.live.mobile.R;
import com.evretix.live.mobile.adapter.LocalFileAdapter;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

public class ActivityLocalFile extends SwipeBackBaseActivity {
	String currentPath = "";
	List<File> files;
	File[] listedFiles;
	List<File> hiddenFiles;
	ListView fileList;
	LocalFileAdapter adapter;
	TextView emptyView;
	@SuppressLint("HandlerLeak")
	Handler handler = new LocalFileHandler(this);

	/**
	 * The kind value is passed unchanged to createVideoThumbnail, and width and height set the
	 * size of the scaled result.
	 */
	final Bitmap getVideoThumbnail(String path, int width, int height, int kind) {
		// OPTIONS_RECYCLE_INPUT: the full-size video frame is recycled once the scaled copy is made.
		return ThumbnailUtils.extractThumbnail(ThumbnailUtils.createVideoThumbnail(path, kind), width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}

	// Sorts both lists and appends the hidden files after the others.
	final void sortAndMerge(List<File> visible, List<File> hidden) {
		// Each list gets its own comparator, so hidden entries can be ordered by a different rule
		// from visible ones.
		Collections.sort(visible, new FileNameComparator(this));
		Collections.sort(hidden, new HiddenFileNameComparator(this));

		// The visible list is changed in place and the hidden list is left unchanged. For example,
		// sorted visible [a, b] and hidden [.x] give [a, b, .x].
		for (int i = 0; i < hidden.size(); i++) {
			visible.add(hidden.get(i));
		}

	}

	private void initTitleBar() {
		TextView titleTv = (TextView) this.findViewById(R.id.title);
		if (null != titleTv) {
			titleTv.setText(R.string.local_file);
		}

		Button button = (Button) this.findViewById(R.id.title_btn_left);
		if (null != button) {
			button.setBackgroundResource(R.drawable.sel_title_back);
			button.setOnClickListener(new LocalFileClickListener(this));
		}

	}

	private void initViews() {
		fileList = (ListView) this.findViewById(R.id.local_file_list);
		emptyView = (TextView) this.findViewById(R.id.local_file_no);

		fileList.setOnItemClickListener(new LocalFileItemClickListener(this));

		// An empty path is passed for the first load, and LocalFileScanTask receives it as given.
		loadDirectory("");
	}

	final void loadDirectory(String path) {
		// A new Timer is created on each call, and the scan runs once, 50 ms later, off the UI
		// thread.
		Timer timer = new Timer();
		timer.schedule(new LocalFileScanTask(this, path), 50L);
	}

	final void navigateUp() {
		// The storage root is the upper limit, so going up from there closes the screen instead of
		// loading its parent.
		if (currentPath.equals(Environment.getExternalStorageDirectory().getPath())) {
			this.finish();
		} else {
			this.loadDirectory((new File(currentPath)).getParentFile().getAbsolutePath());
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setStatusBarTint(true);
		this.setContentView(R.layout.activity_local_file);

		this.initTitleBar();
		this.initViews();
	}

	// Outside the storage root the back key moves one directory up; other keys keep their own job.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK || currentPath.equals(Environment.getExternalStorageDirectory().getPath())) {
			return super.onKeyDown(keyCode, event);
		}
		// Returning true consumes the back key, so the activity is not finished while it is below
		// the root.
		loadDirectory((new File(currentPath)).getParentFile().getAbsolutePath());
		return true;
	}

}
