/*
 * Overlay for the player that shows either a loading state or an error state. The loading state is
 * a progress bar plus optional text. The error state is optional text plus an optional icon. The
 * view inflates player_error_layout into itself, and every constructor goes through initViews, so
 * the child views exist before any show or hide call.
 */
package com.evretix.live.mobile.player;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evretix.live.mobile.R;

/**
 * 播放错误相关的View
 * 
 */
public class PlayErrorView extends LinearLayout {

	/** 播放错误提示文字. */
	private TextView message;

	/** 播放错误提示图标. */
	private ImageView icon;

	/** 进度条. */
	private ProgressBar progress;

	public PlayErrorView(Context context) {
		super(context);
		initViews(context, null);
	}

	public PlayErrorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context, attrs);
	}

	public PlayErrorView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews(context, attrs);
	}

	/**
	 * 初始化created views.
	 *
	 * @param context
	 * @param attrs
	 */
	private void initViews(Context context, AttributeSet attrs) {
		LayoutInflater.from(context).inflate(
				R.layout.player_error_layout, this);
		progress = (ProgressBar) findViewById(R.id.play_loading);
		message = (TextView) findViewById(R.id.tv_msg);
		icon = (ImageView) findViewById(R.id.img_tip_icon);
	}

	/**
	 * 隐藏error view.
	 */
	public void hide() {
		setVisibility(GONE);
	}

	/**
	 * 展示loading message.
	 *
	 * @param msg
	 */
	public void showMessage(String msg) {
		setVisibility(VISIBLE);
		icon.setVisibility(GONE);
		// The icon is always hidden here, so a later showError must ask for it again.
		if (progress.getVisibility() != VISIBLE) {
			progress.setVisibility(VISIBLE);
		}
		// TextUtils.isEmpty treats null and "" alike, so either one hides the text line instead of
		// showing an empty one.
		if (TextUtils.isEmpty(msg)) {
			message.setVisibility(GONE);
		} else {
			message.setText(msg);
			message.setVisibility(VISIBLE);
		}
	}

	/**
	 * 展示error message.
	 *
	 * @param msg message contents.
	 * @param showIcon show error icon
	 */
	public void showError(String msg, boolean showIcon) {
		setVisibility(VISIBLE);
		progress.setVisibility(GONE);
		if (TextUtils.isEmpty(msg)) {
			message.setVisibility(GONE);
		} else {
			message.setText(msg);
			message.setVisibility(VISIBLE);
		}
		// With showIcon false the icon keeps its current visibility: hidden after showMessage, but
		// still shown after an earlier showError(msg, true).
		if (showIcon) {
			icon.setVisibility(VISIBLE);
		}
	}
}
