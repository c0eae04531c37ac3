/*
 * Opens RemindActivity when a reminder broadcast arrives and passes the EPGInfo under the same
 * "data" key. The action is logged. With CLEAR_TOP, an existing RemindActivity in the target task
 * has the activities above it removed and receives the intent.
 */
package com.evretix.live.mobile.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evretix.live.mobile.bean.EPGInfo;
import com.evretix.live.mobile.ui.activity.RemindActivity;
import com.evretix.live.mobile.util.LogHdp;

/**
 * 节目提醒广播接收器，收到后打开提醒界面
 */
public class RemindBroadcastReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // A missing extra gives null, which is forwarded unchanged.
        EPGInfo epgInfo = (EPGInfo) intent.getSerializableExtra("data");
        LogHdp.e("RemindBroadcastReceiver", intent.getAction());
        Intent remindIntent = new Intent(context, RemindActivity.class);
        remindIntent.putExtra("data", epgInfo);
        // NEW_TASK is required when starting an activity from a receiver's context.
        remindIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(remindIntent);
    }

}
