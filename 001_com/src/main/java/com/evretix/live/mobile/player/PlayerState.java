/*
 * Player lifecycle states, declared from RESETTING through END.
 */
package com.evretix.live.mobile.player;

/**
 * 播放器状态
 */
public enum PlayerState
{
    RESETTING, RESETTED, IDLE, INITIALIZED, PREPARING, PREPARED, STARTED, PAUSED, STOPPED, PLAYBACK_COMPLETED, ERROR, END;
}
