/*
 * Names the operations that VitamioPlayerController queues for its worker thread to run in order.
 */
package com.evretix.live.mobile.player;

/**
 * 播放器命令
 */
enum PlayerCommand {
    STOP, START, PAUSE, SET_DATA_SOURCE, RESET, RELEASE, SET_DISPLAY;
}
