/*
 * Measures to the full height of its rows, as MeasureGridView does, and draws grid lines around
 * its cells after the children are drawn. The column count comes from the grid width divided by
 * the first child's width. Every cell gets right and bottom lines, first-row cells also get a top
 * line, and first-column cells also get a left line.
 */
package com.evretix.live.mobile.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.evretix.live.mobile.R;

public class NonScrollGridView extends GridView {
	
	public NonScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 绘制道具之间的分割线
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		try {
			View firstChild = getChildAt(0);
			// A 300-pixel grid with 100-pixel cells gives 3 columns. An empty grid has no first
			// child, and a zero-width child divides by zero; both throw, are caught below, and no
			// lines are drawn.
			int numColumns = getWidth() / firstChild.getWidth();
			int childCount = getChildCount();
			Paint p = new Paint();
			p.setStyle(Paint.Style.STROKE);
			p.setColor(getContext().getResources().getColor(R.color.grid_line));
			for (int index = 0; index < childCount; index++) {
				View cellView = getChildAt(index);
				if (index < numColumns) {// 第一行
					canvas.drawLine(cellView.getLeft(), cellView.getTop(),
							cellView.getRight(), cellView.getTop(), p);
				}
				// Picks the first cell of each row; with 3 columns, these are indices 0, 3 and 6.
				if (index % numColumns == 0) {// 最前列
					canvas.drawLine(cellView.getLeft(), cellView.getTop(),
							cellView.getLeft(), cellView.getBottom(), p);
				}
				// With 7 cells in 3 columns, indices 2 and 5 match this test. childCount -
				// childCount % numColumns is 6, so the next test catches index 6 as the only other
				// last-row cell.
				if ((index + 1) % numColumns == 0) {// 最后列
					canvas.drawLine(cellView.getLeft(), cellView.getBottom(),
							cellView.getRight(), cellView.getBottom(), p);
					canvas.drawLine(cellView.getRight(), cellView.getTop(),
							cellView.getRight(), cellView.getBottom(), p);
				} else if (index + 1 > (childCount - childCount % numColumns)) {// 最后一行
					canvas.drawLine(cellView.getRight(), cellView.getTop(),
							cellView.getRight(), cellView.getBottom(), p);
					canvas.drawLine(cellView.getLeft(), cellView.getBottom(),
							cellView.getRight(), cellView.getBottom(), p);
				} else {
					canvas.drawLine(cellView.getRight(), cellView.getTop(),
							cellView.getRight(), cellView.getBottom(), p);
					canvas.drawLine(cellView.getLeft(), cellView.getBottom(),
							cellView.getRight(), cellView.getBottom(), p);
				}
			}
		} catch (Exception err) {
			err.printStackTrace();
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
