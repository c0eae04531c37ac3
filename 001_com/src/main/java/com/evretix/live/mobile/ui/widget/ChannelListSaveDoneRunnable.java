package com.evretix.live.mobile.ui.widget;

class ChannelListSaveDoneRunnable implements Runnable {
    final ChannelListSaveRunnable owner;

    ChannelListSaveDoneRunnable(ChannelListSaveRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.owner.resetRightButton();
        this.owner.owner.adapter.setSelectModeAndCheck(false, -1);
        this.owner.owner.listView.setRefreshing();
    }
}
