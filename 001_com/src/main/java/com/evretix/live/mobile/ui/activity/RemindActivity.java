/*
 * Reminder screen for a booked program, which arrives as the serializable "data" extra. onCreate
 * deletes the program's booking record by dbId and sets the preference keyed by its time to false.
 * It then builds the message from two string resources plus the formatted time and program name.
 * The back key does nothing, so the confirm button is the exit the code provides. Confirm repeats
 * the cleanup, opens the program's channel detail page and finishes.
 */
package com.evretix.live.mobile.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanmetra.live.database.BookProgRecordSmartUtil;
import com.evretix.live.mobile.R;
import com.evretix.live.mobile.bean.ChannelInfo;
import com.evretix.live.mobile.bean.ChannelType;
import com.evretix.live.mobile.bean.EPGInfo;
import com.evretix.live.mobile.util.SharePrefUtils;
import com.evretix.live.mobile.util.TimeUtils;

@SuppressLint("SimpleDateFormat")
public class RemindActivity extends Activity implements View.OnClickListener {
    private final String tag = "RemindActivity";
    private EPGInfo epgInfo;

    private TextView contentView;
    private Button confirmButton;

    SharePrefUtils prefs = null;

    private void bindViews() {
        contentView = (TextView) findViewById(R.id.tv_content);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
    }

    private void showContent() {
        String timeDes = "";
        String nameDes = "";
        // Times below 14344755600 are multiplied by 1000 before formatting, and larger values are
        // passed through unchanged.
        String timeValue = TimeUtils.getTime(epgInfo.getTime() < 14344755600L ? epgInfo.getTime() * 1000L : epgInfo
                .getTime());
        String nameValue = epgInfo.getContent();

        timeDes = getResources().getString(R.string.you_ordered);

        nameDes = getResources().getString(R.string.be_playing);

        // The text is laid out as resource, time, a line break, 《, program name, then the second
        // resource.
        contentView.setText(timeDes + timeValue + "\n《" + nameValue + nameDes);

    }

    private void bindListeners() {
        confirmButton.setOnClickListener(this);
    }

    /**
     * 解析节目所属频道，打开频道详情页后关闭本页
     */
    private void openChannelAndFinish() {
        try {
            Gson gson = new Gson();
            // The program carries its channel as JSON in channelJson, and Gson turns that into the
            // ChannelInfo that is passed on.
            ChannelInfo channel = gson.fromJson(epgInfo.channelJson, ChannelInfo.class);
            ChannelType type = new ChannelType();
            type.setId(channel.getId());
            type.set_id(channel.get_id());

            Intent intent = new Intent(this, ChannelDetailActivity.class);
            intent.putExtra("key_channel", channel);
            // FLAG_ACTIVITY_CLEAR_TOP reuses an existing ChannelDetailActivity in the task and
            // removes the activities above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("key_type", type);

            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // finally closes this screen even when parsing or starting the activity throws.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_confirm:
            // 删除数据库中记录
            try {
                BookProgRecordSmartUtil.getInstance().delById("" + epgInfo.dbId);
                prefs.setBoolean("" + epgInfo.time, false);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Navigation happens in finally, so a failed delete still leaves the reminder.
                openChannelAndFinish();
            }

            break;

        default:
            break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_remind);
        final Intent intent = getIntent();
        prefs = new SharePrefUtils(this);
        // epgInfo must be present, because showContent dereferences it outside any try block.
        epgInfo = (EPGInfo) intent.getSerializableExtra("data");
        // 删除数据库中记录
        try {
            BookProgRecordSmartUtil.getInstance().delById("" + epgInfo.dbId);
            prefs.setBoolean("" + epgInfo.time, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        bindViews();
        showContent();
        bindListeners();

    }
}
