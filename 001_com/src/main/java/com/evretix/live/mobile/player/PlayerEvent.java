/*
 * Kinds of player control events passed to OnControlEventListener.
 */
package com.evretix.live.mobile.player;

/**
 * 播放器事件类型
 */
public enum PlayerEvent
{
    /**切台源事件*/
    CHANGE_SOURCE,

    /**锁屏播放事件*/
    LOCK_SCREEN,

    VIDEO_SIZE,

    TOGGLE_SIZE,

    DECODE_TYPE,

    /**发送弹幕*/
    POST_COMM;
}
