/*
 * Callback passing a view and its new checked state, as SwitchButton reports it.
 */
package com.evretix.live.mobile.ui.widget;

import android.view.View;

public interface OnViewCheckedListener {
    void onViewChecked(View view, boolean checked);
}
