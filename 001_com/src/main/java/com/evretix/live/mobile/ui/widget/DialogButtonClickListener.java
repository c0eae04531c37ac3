/*
 * Click handler for TargetProjectionPopup views: it dismisses the popup, then forwards the clicked
 * view to the popup's listener, if there is one.
 */
package com.evretix.live.mobile.ui.widget;

import android.view.View;

class DialogButtonClickListener implements View.OnClickListener {
    final TargetProjectionPopup popup;

    DialogButtonClickListener(TargetProjectionPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        this.popup.dismiss();
        if (this.popup.listener != null) {
            this.popup.listener.onViewClick(v);
        }
    }
}
