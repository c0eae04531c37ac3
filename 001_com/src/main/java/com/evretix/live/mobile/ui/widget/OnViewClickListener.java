/*
 * Callback that receives a clicked view, as DialogButtonClickListener forwards it.
 */
package com.evretix.live.mobile.ui.widget;

import android.view.View;

public interface OnViewClickListener {
    void onViewClick(View view);
}
