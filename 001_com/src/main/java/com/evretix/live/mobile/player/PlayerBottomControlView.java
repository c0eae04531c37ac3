/*
 * Bottom control bar for the player. It inflates three status buttons and a source chooser, and
 * turns each button click into a PlayerEvent for a single OnControlEventListener. Source selection
 * listeners are passed through to the SourceChooseView, and the size button's image state is set
 * from outside via setFullscreenState. A click made before a listener is registered produces no
 * event, but its side effects still apply, such as storing the decode type or showing the source
 * view.
 */
package com.evretix.live.mobile.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.evretix.live.mobile.R;
import com.evretix.live.mobile.base.AppPreferences;
import com.evretix.live.mobile.ui.widget.OnStatusButtonClickListener;
import com.evretix.live.mobile.ui.widget.StatusImageButton;

public class PlayerBottomControlView extends RelativeLayout 
		implements OnStatusButtonClickListener {

	/** 播放动作监听. */
	private OnControlEventListener listener;

	/**
	 * findViewById returns null when the id is absent from the inflated layout, so most methods
	 * below check this field first.
	 */
	private SourceChooseView sourceView;

	private StatusImageButton videoSizeButton;
	/** 播放尺寸按钮. */
	private StatusImageButton sizeButton;

	public PlayerBottomControlView(Context context) {
		super(context);
		initViews(context, null);

	}

	public PlayerBottomControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context, attrs);
	}

	public PlayerBottomControlView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews(context, attrs);
	}

	/**
	 * Inits the views.
	 *
	 * @param context the context
	 * @param attrs the attrs
	 */
	private void initViews(Context context, AttributeSet attrs) {

		LayoutInflater.from(context).inflate(
				R.layout.player_bottom_control_layout, this);
		sourceView = (SourceChooseView) findViewById(R.id.player_source_view);
		StatusImageButton sourceButton = (StatusImageButton) findViewById(R.id.btn_change_source);
		// The size button gets two images, in the order fullscreen then detail; setFullscreenState
		// later selects status index 1 when full and 0 otherwise.
		sourceButton.addStatusImages(
				R.drawable.player_icon_source_nor);
		sourceButton.setStatusChangeListener(this);

		videoSizeButton = (StatusImageButton) findViewById(R.id.btn_video_size);
		videoSizeButton.addStatusImages(R.drawable.ic_playback);
		videoSizeButton.setStatusChangeListener(this);

		sizeButton = (StatusImageButton) findViewById(R.id.btn_player_size);
		sizeButton.addStatusImages(R.drawable.player_size_fullscreen,
				R.drawable.player_size_detail);
		sizeButton.setStatusChangeListener(this);

	}

	/**
	 * 隐藏源选择View.
	 */
	public void hideSourceView() {
		if (sourceView != null) {
			sourceView.setVisibility(GONE);
		}
	}

	/**
	 * 源选中新的源.
	 *
	 * @param index
	 *            源选中新的源下标
	 */
	public void onSourceIndexChanged(int index) {
		if (sourceView == null) {
			return;
		}
	}

	/**
	 * 更新源列表.
	 *
	 * @param sum
	 *            源数量
	 * @param selected
	 *            选中的源下标
	 */
	public void updateSourceSelection(int sum, int selected) {
		if (sourceView != null) {
			sourceView.setSourceConfig(sum, selected);
		}
	}

	@Override
	public void onStatusButtonClick(int index, StatusImageButton v) {
		PlayerEvent event = null;
		// Dispatch is by the clicked view's id. Any id not listed, such as btn_change_source,
		// falls to the default branch, which shows the source view and reports CHANGE_SOURCE.
		switch (v.getId()) {
		case R.id.btn_player_size:
			event = PlayerEvent.TOGGLE_SIZE;
			break;
		case R.id.btn_decode_type:
			// The status index is used directly as a DecodeType ordinal, so the button's status
			// count must not exceed the number of DecodeType constants.
			AppPreferences.getInstance().setDecodeType(
					DecodeType.values()[index]);
			event = PlayerEvent.DECODE_TYPE;
			break;
		case R.id.btn_video_size:
			event = PlayerEvent.POST_COMM;
			break;
		default:
			event = PlayerEvent.CHANGE_SOURCE;
			sourceView.setVisibility(VISIBLE);
			break;
		}
		if (listener != null) {
			listener.onControlEvent(v, event);
		}

	}

	/**
	 * 设置播放尺寸状态.
	 *
	 * @param isFull
	 *            播放尺寸
	 */
	public void setFullscreenState(boolean isFull) {
		// Looks the button up by the same id that sizeButton was found with in initViews.
		StatusImageButton size = (StatusImageButton) findViewById(R.id.btn_player_size);
		if (isFull) {
			size.setStatusIndex(1);
		} else {
			size.setStatusIndex(0);
		}
	}

	/**
	 * 通知监听者，尺寸改变事件.
	 */
	public void notifySizeToggle() {
		if (listener != null) {
			// Reports TOGGLE_SIZE with sizeButton as the source, just as a size-button click does,
			// but this method does not change the button's status itself.
			listener.onControlEvent(sizeButton,
					PlayerEvent.TOGGLE_SIZE);
		}
	}

	public void setOnButtonClickListener(OnControlEventListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置是否只显示播放尺寸界面.
	 *
	 * @param showOnlySize
	 *            if true，只显示播放尺寸
	 *            否则，显示源，播放尺寸界面
	 */
	public void setShowOnlySizeChange(boolean showOnlySize) {
		// INVISIBLE rather than GONE keeps the source button's space in the layout while hiding
		// it.
		int visibility = showOnlySize?INVISIBLE:VISIBLE;
		findViewById(R.id.btn_change_source).setVisibility(
				visibility);
	}

	public void setSourceClickListener(SourceClickListener listener) {
		// When sourceView is null the listener is dropped without any error.
		if (sourceView != null) {
			sourceView.setOnSourceClickListener(listener);
		}
	}
	
	public void setSourceOnMenuClickListener(SourceMenuClickListener listener) {
		// As with the click listener, nothing is stored when sourceView is null.
		if (sourceView != null) {
			sourceView.setOnMenuClicklistener(listener);
		}
	}
}
