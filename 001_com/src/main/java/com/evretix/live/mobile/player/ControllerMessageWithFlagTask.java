package com.evretix.live.mobile.player;

class ControllerMessageWithFlagTask implements Runnable {

    final PlayerView view;
    private final String text;

    ControllerMessageWithFlagTask(PlayerView view, String inText) {
        this.view = view;
        this.text = inText;
    }

    public void run() {
    	// Same as the plain title task, but passes true as the second argument.
    	view.errorView.showError(text, true);
    }
}
