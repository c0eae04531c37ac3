/*
 * On click, opens the cell's special click URL with an ACTION_VIEW intent, letting the system pick
 * a handler; an empty URL makes the click do nothing.
 */
package com.evretix.live.mobile.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evretix.live.mobile.bean.CellMsg;

class SpecialClickListener implements View.OnClickListener {
    final ExeActivity activity;
    private final CellMsg cellMsg;

    SpecialClickListener(ExeActivity activity, CellMsg cellMsg) {
        this.activity = activity;
        this.cellMsg = cellMsg;
    }

    @Override
    public void onClick(View view) {
        // specialclickurl must be non-null, since isEmpty is called on it directly.
        if (!this.cellMsg.specialclickurl.isEmpty()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(this.cellMsg.specialclickurl));
            this.activity.startActivity(intent);
        }
    }
}
