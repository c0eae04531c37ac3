/*
 * Callback that receives the selected panel's view and its PanelType.
 */
package com.evretix.live.mobile.ui.widget;

import android.view.View;

public interface OnPanelSelectedListener {
    void onPanelSelected(View view, PanelType panelType);
}
