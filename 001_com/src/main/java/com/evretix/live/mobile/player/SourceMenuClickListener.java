package com.evretix.live.mobile.player;

/**
 * 源菜单选项(解码方式、画面比例)点击监听. The option buttons report the same events as the bottom
 * bar: DECODE_TYPE after the decode preference is saved, VIDEO_SIZE after the size preference.
 */
public interface SourceMenuClickListener extends OnControlEventListener {
}
