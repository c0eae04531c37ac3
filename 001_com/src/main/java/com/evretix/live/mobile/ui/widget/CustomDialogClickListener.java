/*
 * Shared by both buttons of a CustomDialogBuilder dialog: it dismisses the dialog first, then
 * calls the builder's current listener with 1 for the ok button and 2 for any other view, which
 * here is cancel.
 */
package com.evretix.live.mobile.ui.widget;

import android.app.Dialog;
import android.view.View;

import com.evretix.live.mobile.R;

class CustomDialogClickListener implements View.OnClickListener {
    final CustomDialogBuilder builder;
    private final Dialog dialog;

    CustomDialogClickListener(CustomDialogBuilder builder, Dialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        if (this.builder.listener != null) {
            this.builder.listener.onButtonClick(this.dialog, v.getId() == R.id.btn_ok ? 1 : 2);
        }
    }
}
