/*
 * Handles a tap on a guide row, choosing the action by the event's state. A past row with
 * look-back ready starts a look-back request on a new thread. Otherwise the row becomes the
 * watched one when allowed, and a playing row sends a "reply_channel" broadcast. A row whose time
 * passes isDateBefore toggles its booking in the database, in the system reservation and in the
 * shared prefs. The label view passed in is updated directly for bookings, without rebinding the
 * list.
 */
package com.evretix.live.mobile.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanmetra.live.database.BookProgRecordSmartUtil;
import com.evretix.live.mobile.bean.EPGInfo;
import com.evretix.live.mobile.util.LogHdp;
import com.evretix.live.mobile.util.ReservationUtil;
import com.evretix.live.mobile.util.ToastText;

class EpgClickListener implements View.OnClickListener {
    final ChannelEpgAdapter owner;
    
    private final EPGInfo info;

    private final int position;

    private final TextView timeView;

    EpgClickListener(ChannelEpgAdapter adapter, EPGInfo info, int position, TextView timeView) {
        this.owner = adapter;
        this.info = info;
        this.position = position;
        this.timeView = timeView;
    }

    public void onClick(View v) {
        LogHdp.v("info", info.toString());
        
        // Past rows take this path only once the adapter's lookBackReady is set; before that they
        // take the second branch like any other row.
        if (info.isBefortoday() && owner.lookBackReady) {
            ToastText.toastBlack(owner.viewContext, "获取回看信息,请稍候...", false);
            new Thread(new EpgUrlRunnable(this, info, position)).start();
        } else {
            // Takes effect only for past or playing rows, and then refreshes the list.
            owner.setWatchingPosition(position);
            
            if (info.isPlaying()) {
                Intent intent = new Intent();
                intent.setAction("reply_channel");
                owner.viewContext.sendBroadcast(intent);
            } else if (ReservationUtil.isDateBefore(info.time)) {
                if (owner.prefs.hasBookTed(info.time)) {
                    // A reloaded row has no row id: the stored booking of the same time gives it.
                    for (EPGInfo book : BookProgRecordSmartUtil.getInstance().getAll())
                        if (book.time == info.time) info.dbId = book.dbId;
                    // If no stored booking has the same time, dbId keeps its own value; if several
                    // match, the last one wins.
                    BookProgRecordSmartUtil.getInstance().delById("" + info.dbId);
                    ReservationUtil.cancelreservationProgram(owner.viewContext, info);
                    ToastText.toastBlack(owner.viewContext, "已取消预约", true);
                    // Clears the flag stored under the event's time, written as a decimal string.
                    owner.prefs.setBoolean(String.valueOf(info.getTime()), false);
                    timeView.setTag("1");
                    timeView.setText("预约");
                    timeView.setTextColor(0xFF5F5F5F);
                } else {

                    // The channel name and JSON are copied onto the event so the saved booking carries them.
                    info.channelName = owner.channelName;
                    info.channelJson = new Gson().toJson(owner.channel);
                    // The database save decides the outcome: the reservation and the flag are set
                    // only when it reports success.
                    boolean ok = BookProgRecordSmartUtil.getInstance().saveBook(info);

                    if (ok) {
                        ReservationUtil.reservationProgram(owner.viewContext, info);
                        ToastText.toastBlack(owner.viewContext, "预约成功！", true);
                        owner.prefs.setBoolean(String.valueOf(info.getTime()), true);
                        timeView.setTag("-1");
                        timeView.setText("已预约");
                        timeView.setTextColor(0xFF0492F8);
                    } else {
                        // On failure the label returns to the bookable state.
                        timeView.setTag("1");
                        ToastText.toastBlack(owner.viewContext, "预约失败！", true);
                        timeView.setText("预约");
                        timeView.setTextColor(0xFF5F5F5F);
                    }
                }
            } else {
                // Reached by rows that are not playing and do not pass isDateBefore.
                ToastText.toastBlack(owner.viewContext, "该时段暂时不能回看", true);
            }
        }
    }
}
