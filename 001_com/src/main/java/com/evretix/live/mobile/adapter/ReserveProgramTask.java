/*
 * Registers one event's reservation through ReservationUtil, using the adapter's context, when
 * run. EpgBookAdapter queues it on a background executor during row binds.
 */
package com.evretix.live.mobile.adapter;

import com.evretix.live.mobile.bean.EPGInfo;
import com.evretix.live.mobile.util.ReservationUtil;

class ReserveProgramTask implements Runnable {
    final EpgBookAdapter adapter;
    private final EPGInfo info;

    ReserveProgramTask(EpgBookAdapter epgBookAdapter, EPGInfo event) {
        this.adapter = epgBookAdapter;
        this.info = event;
    }

    public void run() {
        ReservationUtil.reservationProgram(adapter.context, info);
    }
}
