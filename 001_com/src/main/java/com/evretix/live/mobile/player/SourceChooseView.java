/*
 * Menu panel with a row of numbered source buttons and two groups of three buttons, one for
 * decoding mode and one for picture proportion. The source row is built lazily. setSourceConfig
 * stores the count and selection and builds at once only if the view is visible. Otherwise
 * onVisibilityChanged builds it when the view next becomes visible, guarded by sourceMenuBuilt. A
 * source tap calls the SourceClickListener and moves the highlight, while the mode buttons share
 * itemClickListener and are told apart by string tags. A broadcast receiver for the two
 * source-change actions is registered at construction and on reattach, and unregistered on detach.
 */
package com.evretix.live.mobile.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evretix.live.mobile.R;
import com.evretix.live.mobile.base.AppPreferences;
import com.evretix.live.mobile.client.CmdActionKey;
import com.evretix.live.mobile.util.DensityUtil;

import java.util.ArrayList;

public class SourceChooseView extends LinearLayout implements View.OnClickListener, CmdActionKey {

	/**
	 * This value matches a button only when more than 100 sources exist. By default nothing is
	 * highlighted until setSourceConfig gives a real index.
	 */
	private int selectedSource = 100;
	private int sourceCount;
	private Paint paint;
	private LinearLayout sourceContainer;
	private HorizontalScrollView sourceScroll;
	private boolean sourceMenuBuilt = false;
	private int screenWidth;
	/**
	 * Holds the built source buttons. onClick walks this list to move the highlight.
	 */
	ArrayList<TextView> sourceViews = new ArrayList<TextView>();
	int selectedColor = Color.WHITE;
	int normalColor = 0xff0492f8;

	TextView solutionSButton;
	TextView solutionHButton;
	TextView solutionAButton;
	TextView proporSButton;
	TextView proporHButton;
	TextView proporAButton;

	BroadcastReceiver sourceReceiver;
	private IntentFilter receiverFilter;
	SourceMenuClickListener menuClickListener;
	private SourceClickListener sourceClickListener;

	View.OnClickListener itemClickListener = new SourceButtonClickListener(this);

	public SourceChooseView(Context context) {
		super(context);
		initView(context, null);
	}

	public SourceChooseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public SourceChooseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs);
	}

	/**
	 * A count of 0 returns without marking the menu built, so a later visibility change tries
	 * again. Each button's tag is its 0-based index, which onClick reads back.
	 */
	private synchronized void buildSourceButtons() {
		if (sourceCount == 0) {
			return;
		}

		sourceContainer.removeAllViews();

		int count = sourceCount;
		// One LayoutParams object serves every button. It gets the same values on each pass.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < count; i++) {
			TextView textView = new TextView(getContext());
			String label = "源" + (i + 1);
			textView.setText(label);
			textView.setTag(i);
			textView.setId(label.hashCode());
			textView.setTextSize(14);
			textView.setTextColor(normalColor);
			if (selectedSource == i) {
				textView.setBackgroundResource(R.drawable.player_btn_bg);
				textView.setTextColor(selectedColor);
			}
			textView.setGravity(Gravity.CENTER_VERTICAL);
			// Padding and margin scale with screen width. A screen 1080 px wide gives 33 px of
			// side padding and a 10 px right margin.
			textView.setPadding(screenWidth / 32, 0, screenWidth / 32, 0);
			textView.setOnClickListener(this);
			layoutParams.width = (int) (getTextLength() * 2);
			layoutParams.setMargins(0, 0, (screenWidth * 3) / 320, 0);
			textView.setGravity(Gravity.CENTER);
			textView.setLayoutParams(layoutParams);

			sourceContainer.addView(textView);
			sourceViews.add(textView);
		}
		sourceMenuBuilt = true;
	}

	/**
	 * The receiver reference is kept so onDetachedFromWindow can unregister it.
	 */
	private void registerSourceReceiver(Context context) {
		sourceReceiver = new SourceChangeReceiver(this);
		receiverFilter = new IntentFilter();
		receiverFilter.addAction(CHANGE_SOURCE_TO_REFRESH);
		receiverFilter.addAction(CHANGE_SOURCE_TO_CLOSE);
		context.registerReceiver(sourceReceiver, receiverFilter);
	}

	private void initView(Context context, AttributeSet attrs) {
		// Registered before inflation, so sourceReceiver is already set when onAttachedToWindow
		// first runs, and no second registration happens.
		registerSourceReceiver(context);
		screenWidth = DensityUtil.ScreenWidth(context);

		LayoutInflater.from(context).inflate(R.layout.player_ctrl_menu, this);
		sourceContainer = (LinearLayout) this
				.findViewById(R.id.player_btn_source_linear);

		sourceScroll = (HorizontalScrollView) this
				.findViewById(R.id.player_btn_source_scrool);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)sourceScroll.getLayoutParams();
		// The scroll area is 6 text lengths wide and each source button is 2, so about three
		// buttons show before scrolling.
		layoutParams.width = (int) (getTextLength() * 6);
		sourceScroll.setLayoutParams(layoutParams);

		solutionSButton = (TextView) this
				.findViewById(R.id.player_btn_solution_s);
		// String tags let the shared itemClickListener tell the six mode buttons apart.
		solutionSButton.setTag("SS");
		solutionSButton.setOnClickListener(itemClickListener);
		solutionHButton = (TextView) this
				.findViewById(R.id.player_btn_solution_h);
		solutionHButton.setTag("SH");
		solutionHButton.setOnClickListener(itemClickListener);
		solutionAButton = (TextView) this
				.findViewById(R.id.player_btn_solution_a);
		solutionAButton.setTag("SA");
		solutionAButton.setOnClickListener(itemClickListener);

		proporSButton = (TextView) this.findViewById(R.id.player_btn_propor_s);
		proporSButton.setTag("PS");
		proporSButton.setOnClickListener(itemClickListener);
		proporHButton = (TextView) this.findViewById(R.id.player_btn_propor_h);
		proporHButton.setTag("PH");
		proporHButton.setOnClickListener(itemClickListener);
		proporAButton = (TextView) this.findViewById(R.id.player_btn_propor_a);
		proporAButton.setTag("PA");
		proporAButton.setOnClickListener(itemClickListener);

		// Highlights the stored proportion: 16:9 on the A button, 4:3 on the H button and original
		// size on the S button.
		if (AppPreferences.getInstance().getPlaySize()
				.equals(ScreenMode.S_16X9)) {
			proporAButton.setBackgroundResource(R.drawable.player_btn_bg);
			proporAButton.setTextColor(selectedColor);
		} else if (AppPreferences.getInstance().getPlaySize()
				.equals(ScreenMode.S_4X3)) {
			proporHButton.setBackgroundResource(R.drawable.player_btn_bg);
			proporHButton.setTextColor(selectedColor);
		} else if (AppPreferences.getInstance().getPlaySize()
				.equals(ScreenMode.S_ORIGIN)) {
			proporSButton.setBackgroundResource(R.drawable.player_btn_bg);
			proporSButton.setTextColor(selectedColor);
		}
		// Highlights the stored decode type: soft on S, hard on H and auto on A.
		if (AppPreferences.getInstance().getDecodeType()
				.equals(DecodeType.SOFT)) {
			solutionSButton.setBackgroundResource(R.drawable.player_btn_bg);
			solutionSButton.setTextColor(selectedColor);
		} else if (AppPreferences.getInstance().getDecodeType()
				.equals(DecodeType.HARD)) {
			solutionHButton.setBackgroundResource(R.drawable.player_btn_bg);
			solutionHButton.setTextColor(selectedColor);
		} else if (AppPreferences.getInstance().getDecodeType()
				.equals(DecodeType.AUTO)) {
			solutionAButton.setBackgroundResource(R.drawable.player_btn_bg);
			solutionAButton.setTextColor(selectedColor);
		}
	}

	/**
	 * Measures a two-character sample at raw text size 14 and adds a twentieth of the screen
	 * width. On a 1080 px screen that adds 54 px. The Paint is created once and reused.
	 */
	private float getTextLength() {
		if (this.paint == null) {
			this.paint = new Paint();
		}
		this.paint.setTextSize(14);
		float width = this.paint.measureText("软解");
		return width + screenWidth / 20;

	}

	/**
	 * Clearing sourceMenuBuilt forces a rebuild, either now or on the next time the view becomes
	 * visible.
	 */
	public void setSourceConfig(int sourceCount, int selectedSource) {
		this.sourceCount = sourceCount;
		this.selectedSource = selectedSource;
		sourceMenuBuilt = false;

		if (getVisibility() == View.VISIBLE) {
			buildSourceButtons();
		}
	}

	@Override
	public void onClick(View v) {
		// The tag is the Integer index set in buildSourceButtons. The listener is called before
		// the highlight moves to the button with the equal tag and every other button is reset.
		int position = (Integer) v.getTag();
		System.out.println("tag = " + position);
		if (sourceClickListener != null) {
			sourceClickListener.onSourceClick(position);
		}

		for (int i = 0; i < this.sourceViews.size(); i++) {
			if (v.getTag().equals(sourceViews.get(i).getTag())) {
				sourceViews.get(i).setTextColor(selectedColor);
				sourceViews.get(i).setBackgroundResource(R.drawable.player_btn_bg);
			} else {
				sourceViews.get(i).setTextColor(normalColor);
				sourceViews.get(i).setBackgroundResource(0);
			}
		}

	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);

		// Builds only when the view becomes visible and the menu is still stale.
		if (visibility == View.VISIBLE) {
			if (!sourceMenuBuilt) {
				buildSourceButtons();
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A receiver cleared by an earlier detach is registered again when the view returns to a
		// window.
		if (sourceReceiver == null) {
			registerSourceReceiver(getContext());
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Clearing the field after unregistering lets onAttachedToWindow register a fresh
		// receiver.
		getContext().unregisterReceiver(sourceReceiver);
		sourceReceiver = null;
	}

	public void setOnMenuClicklistener(SourceMenuClickListener listener) {
		this.menuClickListener = listener;
	}

	public void setOnSourceClickListener(SourceClickListener listener) {
		this.sourceClickListener = listener;
	}

}
