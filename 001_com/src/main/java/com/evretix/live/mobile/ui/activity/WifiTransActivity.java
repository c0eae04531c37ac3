/*
 * Static help screen that sets instruction texts for turning off password-protected sharing and
 * for sharing a folder. It also sets two link lines, each covered by a span built with this
 * activity.
 */
package com.evretix.live.mobile.ui.activity;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.evretix.live.mobile.R;

public class WifiTransActivity extends SwipeBackBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi_trans);
		setBackEnabled(true);
		setTitleWithBack(R.string.close_pass);
		((TextView) findViewById(R.id.text_msg))
				.setText("如果您不知道账户与密码,\n请按以下步骤操作：");
		TextView stepView = (TextView) findViewById(R.id.text_step);
		stepView.setText("首先:点击电脑左下角开始\n↓\n选择控制面板\n↓\n网络和共享中心\n↓\n更改高级共享设置\n↓\n此处分为[家庭或工作][公用]\n↓\n选择家庭或工作\n↓\n选择关闭密码保护共享\n↓\n保存修改,并再次进入\n↓\n选择公用\n↓\n选择关闭密码保护共享\n↓\n保存修改\n\nOK！");
		((TextView)findViewById(R.id.text_sharedtip)).setText("共享文件方法");
		((TextView)findViewById(R.id.text_shared)).setText("首先:右键点击需要共享的文件或文件夹\n↓\n共享\n↓\n特定用户\n↓\n输入框点击向下箭头\n↓\n选择Everyone或者Guest\n↓\n点击右边添加按钮\n↓\n点击下方[共享(H)]\n\nOK");
		
        TextView closeLinkTextView = (TextView)findViewById(R.id.text_close_method);
        String closeText = "网页教程---关闭局域网";
        SpannableString closeSpan = new SpannableString(closeText);
        // The span covers the whole string from 0 to its length, and SPAN_EXCLUSIVE_INCLUSIVE
        // means text appended at the end would be covered too.
        closeSpan.setSpan(new WebTutorialSpan(this), 0, closeText.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // 设置TextView可点击  
        closeLinkTextView.setText(closeSpan);
        // Setting LinkMovementMethod lets touches on the text reach clickable spans. Without a
        // movement method, a clickable span is drawn but does not respond to taps.
        closeLinkTextView.setMovementMethod(LinkMovementMethod.getInstance());  
        
        TextView sharedTextView = (TextView)findViewById(R.id.text_shared_method);
        String sharedText = "网页教程---共享文件";
        SpannableString sharedSpan = new SpannableString(sharedText);
        // This is built the same way as the first link, but with SharedFileSpan.
        sharedSpan.setSpan(new SharedFileSpan(this), 0, sharedText.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // 设置TextView可点击  
        sharedTextView.setText(sharedSpan);
        sharedTextView.setMovementMethod(LinkMovementMethod.getInstance());  
	}
}
