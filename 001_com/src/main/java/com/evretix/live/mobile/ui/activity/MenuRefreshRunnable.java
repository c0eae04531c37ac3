/*
 * Wraps bottomNavigation.refresh on MainActivity in a Runnable so the refresh can be queued and
 * run later.
 */
package com.evretix.live.mobile.ui.activity;

class MenuRefreshRunnable implements Runnable {

    final MainActivity activity;

    MenuRefreshRunnable(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void run() {
        this.activity.bottomNavigation.refresh();
    }
}
