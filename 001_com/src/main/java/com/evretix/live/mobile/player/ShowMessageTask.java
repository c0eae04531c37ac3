package com.evretix.live.mobile.player;

class ShowMessageTask implements Runnable {

    final PlayerView view;
    private final String text;

    ShowMessageTask(PlayerView view, String cText) {
        this.view = view;
        this.text = cText;
    }

    public void run() {
    	// Shows the text fixed at construction as a loading message in errorView.
    	view.errorView.showMessage(text);
    }
}
