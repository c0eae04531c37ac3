/*
 * A TextView that, after drawing its text, draws a horizontal stroke along its bottom edge. The
 * stroke is 2dp wide and blue by default. Its color can be changed, and the line can be turned
 * off. Each setter calls invalidate so the change is redrawn.
 */
package com.evretix.live.mobile.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Tab label that draws a line along its bottom edge in the horizontal-line colour, unless
 * setIsHorizontaline(false) turns the line off.
 */
public class TabTextView extends TextView {

	private boolean isHorizontaline = true;
	private final Paint linePaint = new Paint();

	public TabTextView(Context context) {
		this(context, null);
	}

	public TabTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		linePaint.setColor(0xff0492f8);
		// Converts 2dp to pixels; at density 2 the stroke is 4px wide.
		linePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
	}

	public void setIsHorizontaline(boolean isHorizontaline) {
		this.isHorizontaline = isHorizontaline;
		invalidate();
	}

	public void setHorizontalineColor(int color) {
		linePaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isHorizontaline) {
			// Half the stroke width is subtracted so the whole stroke stays inside the view. With
			// height 100 and a 4px stroke, y is 98 and the line covers 96–100.
			float y = getHeight() - linePaint.getStrokeWidth() / 2;
			canvas.drawLine(0, y, getWidth(), y, linePaint);
		}
	}
}
