/*
 * Cancels one booking from the booked-program list when its cancel button is clicked. The row
 * leaves the shared list and the screen first. Then the preference flag and the reservation are
 * cleared, and the stored record is deleted later on a background task.
 */
package com.evretix.live.mobile.adapter;

import android.os.AsyncTask;
import android.view.View;

import com.evretix.live.mobile.bean.EPGInfo;
import com.evretix.live.mobile.util.ReservationUtil;
import com.evretix.live.mobile.util.ToastText;

class CancelBookClickListener implements View.OnClickListener {
    final EpgBookAdapter adapter;
    private final EPGInfo info;

    CancelBookClickListener(EpgBookAdapter epgBookAdapter, EPGInfo event) {
        this.adapter = epgBookAdapter;
        this.info = event;
    }

    public void onClick(View v) {
        try {
            // Read before the row is removed, because the delete task only receives this string.
            String dbId = String.valueOf(info.dbId);
            adapter.books.remove(info);
            adapter.notifyDataSetChanged();
            ToastText.toastBlack(adapter.context, "已取消预约", true);
            adapter.prefs.setBoolean(
                    String.valueOf(info.time),
                    false);
            ReservationUtil.cancelreservationProgram(adapter.context, info);
            AsyncTask.execute(new DeleteBookTask(this, dbId));

        } catch (Exception e) {
            // Any exception ends the remaining steps and is only printed, so steps already done
            // are not undone.
            e.printStackTrace();
        }
    }
}
