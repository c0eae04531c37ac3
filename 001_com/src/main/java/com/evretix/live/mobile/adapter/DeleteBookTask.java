/*
 * Deletes one stored booking by its row id when run. The cancel listener schedules it off the main
 * thread after the row has left the list.
 */
package com.evretix.live.mobile.adapter;

import com.lanmetra.live.database.BookProgRecordSmartUtil;

class DeleteBookTask implements Runnable {
	final CancelBookClickListener listener;

	private final String dbId;

	DeleteBookTask(CancelBookClickListener cancelBookClickListener, String dbId) {
		this.listener = cancelBookClickListener;
		this.dbId = dbId;
	}

	public void run() {

		BookProgRecordSmartUtil.getInstance().delById(dbId);
	}
}
