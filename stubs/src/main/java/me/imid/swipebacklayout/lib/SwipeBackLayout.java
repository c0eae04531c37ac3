/*
 * Stand-in for SwipeBackLayout's SwipeBackLayout (the library is not served by Maven Central).
 * The frame that holds an activity's content and keeps which edges may start a swipe-back and
 * whether the gesture is on. The drag itself is not rebuilt: the app switches it off.
 */
package me.imid.swipebacklayout.lib;

import android.content.Context;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {

	public static final int EDGE_LEFT = 1;
	public static final int EDGE_RIGHT = 2;

	private int edgeFlags = EDGE_LEFT;
	private boolean enableGesture = true;

	public SwipeBackLayout(Context context) {
		super(context);
	}

	public void setEdgeTrackingEnabled(int edgeFlags) {
		this.edgeFlags = edgeFlags;
	}

	public void setEnableGesture(boolean enable) {
		enableGesture = enable;
	}
}
