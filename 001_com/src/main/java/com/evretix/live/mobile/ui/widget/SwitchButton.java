/*
 * A button drawn as an on/off switch. The on state puts the on indicator at the left with the
 * label "开"; the off state puts the off indicator at the right with "关". Both indicators are sized
 * to the button height. setChecked applies the state at once when the button has been measured;
 * otherwise it retries through SwitchStateRunnable 300 ms later. Any listener passed to
 * setOnClickListener is ignored, and a SwitchButtonClickListener bound to this button is installed
 * instead.
 */
package com.evretix.live.mobile.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.evretix.live.mobile.R;

public class SwitchButton extends Button {
	
	boolean checked;
	OnViewCheckedListener stateListener;
	private Paint paint;

	public SwitchButton(Context context) {
		super(context);
		init(context, null);
	}

	public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	@SuppressWarnings("deprecation")
	private void init(Context context, AttributeSet attrs) {
		paint = new Paint();
		paint.setColor(Color.WHITE);
		setPadding(0, 0, 0, 0);
		setupBackground();
	}

	@SuppressWarnings("deprecation")
	private void setupBackground() {
		// Passing null still installs the button's own click listener, because the override below
		// ignores its argument.
		setOnClickListener(null);
		setBackgroundResource(R.drawable.switch_btn_bg);
	}

	@SuppressWarnings("deprecation")
	public void setOn() {
		checked = true;
		Drawable indicator = getResources().getDrawable(R.drawable.switch_btn_on);
		int height = getMeasuredHeight();
		// Before measurement the height is 0, so a 40-pixel fallback sizes the square indicator.
		if (height <= 0) height = 40;
		indicator.setBounds(0, 0, height, height);
		// setCompoundDrawables uses the bounds just set, so the indicator is drawn height by
		// height.
		setCompoundDrawables(indicator, null, null, null);
	}
	
	/**
	 * 设置开关状态
	 * 
	 * @param on 打开或关闭
	 */
	public void setChecked(boolean on) {
		// An unmeasured button would get the 40-pixel fallback; posting the change 300 ms later
		// gives layout a chance to measure it first.
		if (getMeasuredHeight() <= 0) {
			postDelayed(new SwitchStateRunnable(this, on), 300);
		} else {
			if (on) {
				setOn();
			} else {
				setOff();
			}
		}
	}

	@SuppressWarnings("deprecation")
	public void setOff() {
		checked = false;
		Drawable indicator = getResources().getDrawable(R.drawable.switch_btn_off);
		int height = getMeasuredHeight();
		if (height <= 0) height = 40;
		indicator.setBounds(0, 0, height, height);
		setCompoundDrawables(null, null, indicator, null);
	}
	
	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int h = getMeasuredHeight();
		// Text size is 60% of the height and the baseline sits at 70%. For a 50-pixel button, the
		// text is 30 pixels with its baseline at 35, and it starts 10 pixels from the left when
		// on, or 40 pixels left of the right edge when off.
		paint.setTextSize(h * 0.6f);
		if (h > 0) {
			if (this.checked) {
				canvas.drawText("开", h * 0.2f, h * 0.7f, paint);
			} else {
				canvas.drawText("关", this.getMeasuredWidth() - h * 0.8f, h * 0.7f, paint);
			}
		}
	}
	
	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		super.setOnClickListener(new SwitchButtonClickListener(this));
	}

	public void setOnStateChangeListener(OnViewCheckedListener listener) {
		this.stateListener = listener;
	}
}
