/*
 * A long click on the history list toggles select mode. Leaving it clears all checks and hides the
 * title button; entering it checks the pressed row and shows the delete icon. Returning true
 * consumes the press, so no normal click follows.
 */
package com.evretix.live.mobile.ui.widget;

import android.view.View;
import android.widget.AdapterView;

class ChannelListPanelItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final ChannelListPanel owner;

    ChannelListPanelItemLongClickListener(ChannelListPanel owner) {
        this.owner = owner;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (this.owner.adapter.isSelectMode()) {
            this.owner.resetRightButton();
            this.owner.adapter.setSelectModeAndCheck(false, -1);
        } else {
            this.owner.adapter.setSelectModeAndCheck(true, position - 1);
            this.owner.showRightButtonIcon();
        }
        return true;
    }
}
