package com.evretix.live.mobile.ui.widget;

/**
 * Kinds of panel reported through OnPanelSelectedListener.
 */
public enum PanelType {
    PANEL,
    HOME,
    AUDO,
    CENTER
}
