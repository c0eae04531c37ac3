/*
 * Shows the text given at construction as a black toast, using the view's context, each time the
 * runnable is run.
 */
package com.evretix.live.mobile.player;

import com.evretix.live.mobile.util.ToastText;

class ShowToastTask implements Runnable {

    final PlayerView view;
    private final String text;

    ShowToastTask(PlayerView view, String text) {
        this.view = view;
        this.text = text;
    }

    public void run() {
        ToastText.toastBlack(view.getContext(), text, false);
    }
}
