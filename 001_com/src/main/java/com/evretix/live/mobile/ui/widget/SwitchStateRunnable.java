/*
 * Deferred setter for a SwitchButton: when run, it turns the button on or off to match the value
 * captured at construction, so the state can be applied later.
 */
package com.evretix.live.mobile.ui.widget;

class SwitchStateRunnable implements Runnable {
    private final boolean checked;
    final SwitchButton switchButton;

    SwitchStateRunnable(SwitchButton switchButton, boolean checked) {
        this.switchButton = switchButton;
        this.checked = checked;
    }

    @Override
    public void run() {
        if (this.checked) {
            this.switchButton.setOn();
        } else {
            this.switchButton.setOff();
        }
    }
}
