/*
 * Callback for a StatusImageButton click, passing the button's index.
 */
package com.evretix.live.mobile.ui.widget;

public interface OnStatusButtonClickListener {
    void onStatusButtonClick(int index, StatusImageButton statusImageButton);
}
