/*
 * Callback for a position step; GestureListener passes +1 or -1 for horizontal flings.
 */
package com.evretix.live.mobile.player;

/**
 * 位置变化监听接口
 */
public interface PositionListener {
	
	public void onPositionChanged(int delta);

}
