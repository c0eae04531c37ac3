/*
 * Binds one channel's programme guide rows, giving each a status label, a colour and a click
 * handler. setItems records the first playing row, and getView marks rows as look-back, bookable,
 * booked, live or being watched. EpgClickListener calls back into setWatchingPosition and reads
 * the shared prefs, channel and look-back flag. The watched row is highlighted only at the default
 * zoom level; with no watched row (-1), the playing row is marked live instead. setContext must be
 * called before the first getView, since rows are inflated and coloured from that context.
 */
package com.evretix.live.mobile.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evretix.live.mobile.R;
import com.evretix.live.mobile.bean.ChannelInfo;
import com.evretix.live.mobile.bean.EPGInfo;
import com.evretix.live.mobile.util.LogHdp;
import com.evretix.live.mobile.util.LookBackTool;
import com.evretix.live.mobile.util.ReservationUtil;
import com.evretix.live.mobile.util.SharePrefUtils;
import com.evretix.live.mobile.util.TimeUtils;

import java.util.List;

public class ChannelEpgAdapter extends BaseListAdapter {
    public String channelName = "";

    public String channelId = "";

    public ChannelInfo channel = null;

    SharePrefUtils prefs = null;

    /**
     * Read once from prefs in the constructor; when it is non-empty, rows that are neither
     * bookable nor playing get the look-back label.
     */
    String hui = "";

    LookBackTool lookBackHelper;

    /**
     * Checked by EpgClickListener: past rows start a look-back request only after enableLookBack
     * has been called.
     */
    boolean lookBackReady = false;

    /**
     * Index of the last playing row bound by getView; refreshPlaying marks that row as watched.
     */
    private int currentPosition = 0;

    /**
     * First playing index found by setItems; it keeps its previous value when the new list has no
     * playing row.
     */
    private int playingPosition;

    /**
     * -1 means no row is being watched, which lets getView mark the playing row as live.
     */
    private int watchingPosition = -1;

    /**
     * The watched highlight shows only while this equals defaultZoomLevel.
     */
    int zoomLevel = 6;

    int defaultZoomLevel = 6;

    /**
     * Created on the constructing thread, so posted runnables run on that thread's looper.
     */
    Handler handler = new Handler();

    Runnable toastRunnable = new LookBackFailToast(this);

    public ChannelEpgAdapter(Context context, String channelid) {
        super(context);
        channelId = channelid;
        lookBackHelper = LookBackTool.get(context);
        // prefs is always null at this point, so the check only skips setup when context is null,
        // and prefs then stays null.
        if (context != null && prefs == null) {
            prefs = new SharePrefUtils(context);
            hui = prefs.getHui();
        }
    }

    final void postPosition(int watchingPosition) {
        // Posts the update rather than running it directly, so it runs later on the handler's
        // thread.
        handler.post(new PositionRunnable(this, watchingPosition));
    }

    public EPGInfo getEpgInfo(int pos) {
        return (EPGInfo) items.get(pos);
    }

    public void refreshPlaying() {
        setWatchingPosition(currentPosition);
    }

    Context viewContext;

    public void setContext(Context context) {
        viewContext = context;
    }

    public void setChannel(ChannelInfo channel) {
        this.channel = channel;
        channelName = this.channel == null ? "" : this.channel.getName();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setItems(List items) {
        super.setItems(items);
        // A null or empty list keeps the old playingPosition.
        if (items == null || items.size() == 0)
            return;

        int size = items.size();

        for (int i = 0; i < size; i++) {
            if (((EPGInfo) items.get(i)).isPlaying()) {
                playingPosition = i;
                LogHdp.debug("ChannelEPGAdapter", "playing position " + playingPosition);
                break;
            }
        }
    }

    public void enableLookBack() {
        lookBackReady = true;
    }

    public void setWatchingPosition(int watchingPosition) {
        // Throws if watchingPosition is outside the list. Rows that are neither past nor playing
        // are ignored and trigger no refresh.
        EPGInfo info = (EPGInfo) items.get(watchingPosition);
        if (info.isBefortoday() || info.isPlaying()) {
            this.watchingPosition = watchingPosition;
            notifyDataSetChanged();
        }
    }

    public void resetPlayingPosition() {
        playingPosition = 0;
    }

    public void setZoomLevel(int level) {
        zoomLevel = level;
    }

    public int getPlayingPosition() {
        return playingPosition;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public Object getItem(int position) {
        return getEpgInfo(position);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextHolder holder = null;
        if (convertView == null) {
            holder = new TextHolder();
            convertView = LayoutInflater.from(viewContext).inflate(R.layout.item_lv_channel_epg, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_epg);
            holder.subtitleView = (TextView) convertView.findViewById(R.id.iv_epg_book);
            convertView.setTag(holder);
        } else {
            holder = (TextHolder) convertView.getTag();
        }

        EPGInfo event = (EPGInfo) items.get(position);
        // Times below 14344755600 are multiplied by 1000 before formatting, and larger ones pass
        // unchanged, so 1000 becomes 1000000.
        holder.titleView.setText(TimeUtils.getTime(event.getTime() < 14344755600l ? event.getTime() * 1000l : event
                .getTime())
                + " " + event.getContent());

        if (event.isToday() || event.isBefortoday())
            holder.titleView.setTextColor(viewContext.getResources().getColor(R.color.epg_today_txt_color));
        else
            holder.titleView.setTextColor(viewContext.getResources().getColor(R.color.epg_tomorrow_txt_color));

        TextView tv = holder.subtitleView;

        // The tag set with each label tells what the row offers: "2" look-back, "1" bookable, "-1"
        // booked, "0" live or nothing.
        if (ReservationUtil.isDateBefore(event.time)) {

            if (event.isBefortoday()) {
                tv.setText("回看");
                tv.setTag("2");
            } else {

                if (prefs.hasBookTed(event.time)) {
                    tv.setText("已预约");
                    tv.setTag("-1");

                } else {
                    tv.setTag("1");
                    tv.setText("预约");
                }
            }
        } else if (event.isPlaying()) {
            // Remembered so that refreshPlaying can mark this row as watched later.
            currentPosition = position;
            tv.setText("正在直播");
            tv.setTag("0");
            holder.titleView.setTextColor(0xFF0492F8);
            holder.subtitleView.setTextColor(0xFF0492F8);

        } else {

            // Rows that are neither bookable nor playing fall here; without hui they get a blank
            // label.
            if (!TextUtils.isEmpty(hui)) {
                tv.setText("回看");
                tv.setTag("2");
            } else {
                tv.setTag("0");
                tv.setText("  ");

            }
        }

        // set color and text

        if (watchingPosition == position && zoomLevel == defaultZoomLevel) {
            // The watched row overrides the label set above and may wrap to three lines.
            holder.titleView.setSingleLine(false);
            holder.titleView.setMaxLines(3);
            holder.titleView.setTextColor(0xFF0492F8);
            holder.subtitleView.setTextColor(0xFF0492F8);
            holder.subtitleView.setText("正在观看");
        } else if (event.isPlaying() && watchingPosition == -1) {
            // Only reached when no row is watched, so the playing row shows as live.
            currentPosition = position;
            tv.setText("正在直播");
            tv.setTag("0");
            holder.titleView.setTextColor(0xFF0492F8);
            holder.subtitleView.setTextColor(0xFF0492F8);

        } else {
            if (event.isBefortoday()) {
                // Recycled views are reset to one line, undoing the three lines set for a watched
                // row.
                holder.titleView.setSingleLine(true);
                holder.titleView.setTextColor(0xFF878787);
                holder.subtitleView.setTextColor(0xFF878787);
            } else {
                holder.titleView.setTextColor(0xFF5F5F5F);

                holder.titleView.setSingleLine(true);
                // Future rows that are not past and are booked keep the highlight colour on their
                // label.
                if (ReservationUtil.isDateBefore(event.time) && !event.isBefortoday()) {

                    if (prefs.hasBookTed(event.time)) {
                        holder.subtitleView.setTextColor(0xFF0492F8);
                    } else {
                        holder.subtitleView.setTextColor(0xFF5F5F5F);
                    }
                } else {
                    holder.subtitleView.setTextColor(0xFF5F5F5F);
                }
            }
        }

        // A new listener is made on each bind so the click sees this row's event, position and
        // label view.
        convertView.setOnClickListener(new EpgClickListener(this, event, position, tv));

        return convertView;
    }

}
