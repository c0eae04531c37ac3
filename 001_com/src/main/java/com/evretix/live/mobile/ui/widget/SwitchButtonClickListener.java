/*
 * Flips a SwitchButton on each click, then passes its checked field, read after the flip, to the
 * state listener if one is set.
 */
package com.evretix.live.mobile.ui.widget;

import android.view.View;

class SwitchButtonClickListener implements View.OnClickListener {
    final SwitchButton switchButton;

    SwitchButtonClickListener(SwitchButton switchButton) {
        this.switchButton = switchButton;
    }

    @Override
    public void onClick(View v) {
        if (this.switchButton.checked) {
            this.switchButton.setOff();
        } else {
            this.switchButton.setOn();
        }
        if (this.switchButton.stateListener != null) {
            this.switchButton.stateListener.onViewChecked(this.switchButton, this.switchButton.checked);
        }
    }
}
