/*
 * Lists booked programmes for the booking screen, one row per event in the public books list. Each
 * bind shows the event's channel name, time and title. Rows whose time no longer passes
 * ReservationUtil.isDateBefore are dimmed and marked expired. The others offer cancelling through
 * CancelBookClickListener, which removes the row from this same list. Only the DATA_BOOK type is
 * bound, and only when the list holds EPGInfo items.
 */
package com.evretix.live.mobile.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.evretix.live.mobile.R;
import com.evretix.live.mobile.bean.EPGInfo;
import com.evretix.live.mobile.util.ReservationUtil;
import com.evretix.live.mobile.util.SharePrefUtils;
import com.evretix.live.mobile.util.SmartViewHelper;
import com.evretix.live.mobile.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class EpgBookAdapter extends BaseAdapter {

	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).build();
	SharePrefUtils prefs = null;
	/**
	 * Raw list shared with CancelBookClickListener; setBooks replaces it without refreshing, so a
	 * refresh is needed after setBooks.
	 */
	public List books = new ArrayList();
	public EpgListType type = EpgListType.DATA_BOOK;
	Context context = null;

	public EpgBookAdapter(Context context) {
		this.context = context;
		prefs = new SharePrefUtils(context);
	}

	public void setBooks(List books) {
		this.books = books;
	}

	@Override
	public int getCount() {
		return books.size();
	}

	@Override
	public Object getItem(int position) {

		// Rows have no item object or id here: getItem gives null and getItemId gives 0.
		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		switch (type) {

		case DATA_BOOK:
			if (convertView == null) {

				convertView = LayoutInflater.from(context).inflate(
						R.layout.cell_book_prog, null);
			}
			TextView bookButton = (TextView) convertView
					.findViewById(R.id.iv_epg_book);
			TextView channelName = (TextView) convertView
					.findViewById(R.id.tv_channel_name);
			TextView programName = (TextView) convertView
					.findViewById(R.id.tv_channel_now_program);

			// An empty list returns the row without binding it.
			if (books.isEmpty()) {

				return convertView;
			}
			// Only the first element's type is checked, and later elements are cast to EPGInfo.
			if (books.get(0) instanceof EPGInfo) {
				EPGInfo event = (EPGInfo) books.get(position);
				// programName shows the channel name, and channelName shows the time and title,
				// with the same 1000-times scaling below 14344755600 as the guide list.
				SmartViewHelper.setValueToView(programName, event.channelName);

				SmartViewHelper.setValueToView(
						channelName,
						TimeUtils.getTime(event.getTime() < 14344755600l ? event
								.getTime() * 1000l : event.getTime())
								+ " " + event.getContent());

				if (!ReservationUtil.isDateBefore(event.time)) {
					bookButton.setText("已过期  ");
					// Expired rows are dimmed and lose their click listener, so a recycled row
					// cannot cancel a booking.
					convertView.setAlpha(0.5f);
					bookButton.setOnClickListener(null);
					return convertView;
				}

				bookButton.setText("取消预约");
				// Restores full opacity, since a recycled row may still be dimmed from an expired
				// event.
				convertView.setAlpha(1f);
				// Each bind of a still-bookable row queues the reservation again on AsyncTask's
				// serial executor.
				AsyncTask.execute(new ReserveProgramTask(this, event));
				bookButton.setOnClickListener(new CancelBookClickListener(this,
						event));

			}

			break;

		default:
			break;
		}

		return convertView;
	}
}
