/*
 * Dispatches broadcasts for the channel detail screen by their action string: connect to a TV,
 * close the screen, start playback of an earlier programme, reload the current channel into the
 * player, or re-read the channel from the launch intent. Every branch reads or writes the
 * activity's package-visible fields directly. As a result, initChannel passes whatever
 * currentChannel and channelType hold at that moment. Actions that match no branch are ignored.
 */
package com.evretix.live.mobile.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evretix.live.mobile.base.AppPreferences;
import com.evretix.live.mobile.bean.ChannelInfo;
import com.evretix.live.mobile.bean.ChannelType;
import com.evretix.live.mobile.player.DecodeType;
import com.evretix.live.mobile.util.SharePrefUtils;
import com.evretix.live.mobile.util.ToastText;

class ChannelActionReceiver extends BroadcastReceiver {

    final ChannelDetailActivity activity;

    ChannelActionReceiver(ChannelDetailActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("FUNCTION_FRAGMENT_SEND_BRODCAS_TO_PRO_TO_TV")) {
            activity.connectDevice();
        } else if (action.equals("over_detail")) {
            activity.finish();
		} else if (action.equals("--------")) {
            // Earlier-programme playback needs soft decoding. Under any other decode type, the
            // player is switched to soft decode, a long toast is shown and this request is
            // dropped, so the sender has to broadcast again.
            if (AppPreferences.getInstance().getDecodeType() != DecodeType.SOFT) {
                activity.playerView.switchToSoftDecode();
                ToastText.toastBlack(activity, "硬解模式不支持回看,正在为您切换到软解模式",true);
                return;
            } else {
				// Extras head, id and title are passed to playBackUrl in that order.
				String prefix = intent.getStringExtra("head");
				String suffix = intent.getStringExtra("id");
				String start = intent.getStringExtra("title");
				activity.playerView.playBackUrl(prefix, suffix, start);
			}
        } else if (action.equals("initChannel")) {
            // Reuses the current channel and type, with a fresh random advertisement from the
            // activity.
            activity.playerView.setChannel(activity.currentChannel, activity.channelType, activity.getRandomAdv());
        } else if (action.equals("reply_channel")) {
            Intent launchIntent = activity.getIntent();
            // The channel and its type are taken from the activity's launch intent; the
            // broadcast carries neither.
            if (launchIntent.hasExtra("key_channel") && launchIntent.hasExtra("key_type")) {
                activity.currentChannel = (ChannelInfo) launchIntent.getSerializableExtra("key_channel");
                (new SharePrefUtils(activity)).saveHuibogid(activity.currentChannel.getHuibo());
                activity.channelType = (ChannelType) launchIntent.getSerializableExtra("key_type");
                // The pager adapter may not exist yet, so the fragment refresh is skipped while it
                // is null.
                if (activity.pagerAdapter != null) {
                    activity.pagerAdapter.refreshFragment();
                }
                activity.playerView.setChannel(activity.currentChannel, activity.channelType, activity.getRandomAdv());
            }
        }
    }
}
