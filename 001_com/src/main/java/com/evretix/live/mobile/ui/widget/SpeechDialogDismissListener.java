/*
 * When the dialog it is attached to closes, it clears the owner's searching flag so that the next
 * recognition result is handled.
 */
package com.evretix.live.mobile.ui.widget;

import android.content.DialogInterface;

class SpeechDialogDismissListener implements DialogInterface.OnDismissListener {
    final BottomNavigationView owner;

    SpeechDialogDismissListener(BottomNavigationView owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.owner.searching = false;
    }
}
