/*
 * An image button that cycles through a list of image resources, one per status. Images are added
 * with addStatusImages. Each click advances to the next status, wrapping after the last, shows its
 * image, and then reports the new index to the status listener. setStatusIndex jumps to a given
 * status and ignores out-of-range indexes; while the list is empty, no method changes the image.
 */
package com.evretix.live.mobile.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 状态改变图片按钮
 *
 */
public class StatusImageButton extends ImageButton implements View.OnClickListener {
	private List<Integer> statusImages;
	private OnStatusButtonClickListener statusListener;
	/**
	 * Index of the image currently shown; next and setStatusIndex keep it between 0 and the list
	 * size minus one.
	 */
	private int statusIndex = 0;

	public StatusImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public StatusImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public StatusImageButton(Context context) {
		super(context);
		init(context, null);
	}

	private void init(Context context, AttributeSet attrs) {
		// The button handles its own clicks; a listener set later with setOnClickListener replaces
		// this one, and the status no longer cycles on click.
		setOnClickListener(this);
		setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	}
	
	private void refreshImage() {
		if (statusImages == null || statusImages.size() == 0) {
			return ;
		}
		setImageResource(statusImages.get(statusIndex));
	}
	
	public void next() {
		if (statusImages == null || statusImages.size() == 0) {
			return ;
		}
		statusIndex++;
		// With three images, index 2 advances to 3, which wraps back to 0.
		if (statusIndex >= statusImages.size()) {
			statusIndex = 0;
		}
		refreshImage();
	}
	
	public void setStatusIndex(int index) {
		if (statusImages == null || statusImages.size() == 0) {
			return ;
		}
		if (index < 0 || index >= statusImages.size()) {
			return;
		}
		statusIndex = index;
		refreshImage();
	}
	
	public void addStatusImages(Integer image, Integer... more) {
		if (statusImages == null) {
			statusImages = new ArrayList<Integer>();
		}
		// Duplicates are kept, so one image can stand for several statuses; the refresh shows the
		// image at the current index, so the first image added appears at once.
		statusImages.add(image);
		if (more != null && more.length > 0) {
			for (int i = 0; i < more.length; i++) {
				statusImages.add(more[i]);
			}
		}
		refreshImage();
	}

	@Override
	public void onClick(View view) {
		// The index advances before the listener runs, so the listener receives the new status.
		next();
		if (statusListener != null) {
			statusListener.onStatusButtonClick(statusIndex, this);
		}
	}
	
	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
	}
	
	public void setStatusChangeListener(OnStatusButtonClickListener listener) {
		this.statusListener = listener;
	}
}
