package com.evretix.live.mobile.ui.widget;

import android.view.View;

/**
 * Dismisses the popup first, then notifies; with no listener the click only closes it.
 */
class DialogButtonClickListener implements View.OnClickListener {
    final TargetProjectionPopup dialog;

    DialogButtonClickListener(TargetProjectionPopup targetProjectionPopup) {
        this.dialog = targetProjectionPopup;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        if (this.dialog.listener != null) {
            this.dialog.listener.onViewClick(v);
        }
    }
}
