/*
 * Opens the update dialog from event arguments: args[0] and args[1] are cast to strings and
 * args[2] to Integer, so fewer or mistyped entries throw.
 */
package com.evretix.live.mobile.ui.activity;

class ShowUpdateDialogRunnable implements Runnable {

    final InitStartCheckListener listener;

    private final Object[] args;

    ShowUpdateDialogRunnable(InitStartCheckListener initStartCheckListener,
            Object[] eventArgs) {
        this.listener = initStartCheckListener;
        this.args = eventArgs;
    }

    @Override
    public void run() {
        this.listener.activity.showUpdateDialog((String) this.args[0], (String) this.args[1],
                ((Integer) this.args[2]).intValue());
    }
}
