package com.evretix.live.mobile.ui.widget;

/**
 * Kinds of panel reported through OnPanelSelectedListener. The ordinal of a page panel is its
 * index in MainActivity's pager; AUDO (voice search) is no page and comes last.
 */
public enum PanelType {
    PANEL,
    HOME,
    CENTER,
    AUDO
}
