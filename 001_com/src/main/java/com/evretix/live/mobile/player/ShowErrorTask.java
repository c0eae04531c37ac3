package com.evretix.live.mobile.player;

class ShowErrorTask implements Runnable {

    final PlayerView view;
    private final String text;

    ShowErrorTask(PlayerView view, String inText) {
        this.view = view;
        this.text = inText;
    }

    public void run() {
    	// Like ShowMessageTask, but shows the text as an error, with the error icon.
    	view.errorView.showError(text, true);
    }
}
