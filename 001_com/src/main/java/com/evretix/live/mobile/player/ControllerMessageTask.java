package com.evretix.live.mobile.player;

class ControllerMessageTask implements Runnable {

    final PlayerView view;
    private final String text;

    ControllerMessageTask(PlayerView view, String cText) {
        this.view = view;
        this.text = cText;
    }

    public void run() {
    	// Sets the controls title to the text fixed at construction.
    	view.errorView.showMessage(text);
    }
}
