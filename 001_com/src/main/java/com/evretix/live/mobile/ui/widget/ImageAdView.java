package com.evretix.live.mobile.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evretix.live.mobile.bean.AdvItem;

/**
 * Ad shown over the player before a channel plays. An image ad counts down its show time; a video
 * ad (show time -1) covers the player only lightly and starts counting once the video's length is
 * known (setShowTime). At zero it hides and tells the OnAdFinishListener.
 */
public class ImageAdView extends FrameLayout {
	ImageView adImage;
	TextView adLabel;
	AdvItem adItem;
	int remainingSeconds;
	Runnable countdownTask = new CountdownRunnable(this);
	OnAdFinishListener adEndListener;

	public ImageAdView(Context context) {
		super(context);
		initViews(context);
	}

	public ImageAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public ImageAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	private void initViews(Context context) {
		adImage = new ImageView(context);
		adImage.setScaleType(ImageView.ScaleType.FIT_XY);
		addView(adImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		adLabel = new TextView(context);
		adLabel.setTextColor(Color.WHITE);
		adLabel.setBackgroundColor(0x99000000);
		adLabel.setPadding(12, 4, 12, 4);
		addView(adLabel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		setVisibility(View.GONE);
	}

	public void setOnAdEndListener(OnAdFinishListener listener) {
		adEndListener = listener;
	}

	/**
	 * showTime is in milliseconds; -1 (video ad) shows the ad without a countdown.
	 */
	public void setAd(AdvItem ad, long showTime) {
		adItem = ad;
		removeCallbacks(countdownTask);
		remainingSeconds = (int) (showTime / 1000);
		post(new ImageAdShowTask(this, showTime));
	}

	/**
	 * Starts the countdown of a video ad from its length in milliseconds.
	 */
	public void setShowTime(int millis) {
		removeCallbacks(countdownTask);
		remainingSeconds = millis / 1000;
		post(new ImageAdStartTask(this));
	}

	/**
	 * Ends the ad: the countdown stops and the view hides.
	 */
	public void hideAd() {
		post(new ImageAdHideTask(this));
	}
}
