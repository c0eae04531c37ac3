/*
 * Video scaling modes, including fixed 16:9 and 4:3 ratios.
 */
package com.evretix.live.mobile.player;

public enum ScreenMode
{
    S_ORIGIN, S_FULLSCREEN, S_16X9, S_4X3;
}
