/*
 * Lists local files and folders with an icon, a name, a detail line and a size line. Folders show
 * their child count and a folder label. Other files get a frame thumbnail scaled to the screen
 * width, their path and a readable size from formatSize. Thumbnails are created during each
 * getView call and are not kept between binds.
 */
package com.evretix.live.mobile.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evretix.live.mobile.R;
import com.evretix.live.mobile.util.DensityUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

public class LocalFileAdapter extends BaseAdapter {

	private Context context;
	private List<File> files;

	public LocalFileAdapter(Context context, List<File> files) {
		this.context = context;
		this.files = files;
	}
	
	/**
	 * Takes a frame as a Bitmap and scales it to width by height, recycling the frame bitmap in
	 * the extract step; getView shows a default icon when the result is null.
	 */
	private Bitmap createThumbnail(String filePath, int width, int height, int kind) {
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(filePath, kind);
		bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		return bitmap;
	}

	/**
	 * Divides by 1024 while the value exceeds 1000 and picks the unit from the number of
	 * divisions. 1500 gives 1500/1024, shown as 1.46K; 500 stays 500.00B; more than three
	 * divisions returns an empty string.
	 */
	private String formatSize(long size) {
		double kiloByte = size;
		int k = 0;
		while (kiloByte > 1000) {
			kiloByte /= 1024;
			k++;
		}
		String result = "";
		DecimalFormat df = new DecimalFormat("#.00");
		if (k == 0) {
			result = df.format(kiloByte) + "B";
		} else if (k == 1) {
			result = df.format(kiloByte) + "K";
		} else if (k == 2) {
			result = df.format(kiloByte) + "M";
		} else if (k == 3) {
			result = df.format(kiloByte) + "G";
		}
		return result;
	}

	@Override
	public int getCount() {
		return files.size();
	}

	@Override
	public Object getItem(int position) {
		return files.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LocalFileHolder holder = null;
		if (view == null) {
			holder = new LocalFileHolder(this);
			view = View.inflate(context, R.layout.local_file_item, null);
			holder.iconView = (ImageView) view.findViewById(R.id.local_item_img);
			holder.titleView = (TextView) view.findViewById(R.id.local_item_title);
			holder.pathView = (TextView) view.findViewById(R.id.local_item_path);
			holder.sizeView = (TextView) view.findViewById(R.id.local_item_size);
			view.setTag(holder);
		} else {
			holder = (LocalFileHolder) view.getTag();
		}
		File file = files.get(position);
		holder.titleView.setText(file.getName());
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			// listFiles can return null on an I/O error, and that case is shown as 0 files.
			int count = children == null ? 0 : children.length;
			holder.iconView.setImageResource(R.drawable.local_files);
			holder.pathView.setText(count + "个文件");
			holder.sizeView.setText("文件夹");
		} else {
			int screenWidth = DensityUtil.ScreenWidth(context);
			// The thumbnail box is 3/16 by 15/64 of the screen width, for example 202 by 253
			// pixels at 1080.
			Bitmap bitmap = createThumbnail(file.getAbsolutePath(), screenWidth*3/16, screenWidth*15/64, 2);
			if (bitmap != null) {
				holder.iconView.setImageBitmap(bitmap);
			} else {
				holder.iconView.setImageResource(R.drawable.local_file);
			}
			holder.pathView.setText(file.getPath());
			holder.sizeView.setText(formatSize(file.length()));
		}
		return view;
	}
}
