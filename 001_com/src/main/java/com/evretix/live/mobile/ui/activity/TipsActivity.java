/*
 * Help screen with fixed Chinese instructions, shown in four text views: one for switching off
 * password-protected sharing on the computer, one for sharing a file or folder with Everyone or
 * Guest. Two more lines act as links to web tutorials. Each link is a SpannableString whose full
 * text carries a clickable span, WebTutorialSpan or SharedFileSpan, built with this activity. A
 * LinkMovementMethod on each of those views passes taps to its span.
 */
package com.evretix.live.mobile.ui.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.evretix.live.mobile.R;

public class TipsActivity extends BaseActivity {
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout has to be set before the findViewById calls below, or they find no views.
        setContentView(R.layout.activity_tips);
        
        setBackEnabled(true);
        setTitleRes(R.string.close_pass);
        ((TextView)findViewById(R.id.text_msg)).setText("如果您不知道账户与密码,\n请按以下步骤操作：");
        ((TextView)findViewById(R.id.text_step)).setText("首先:点击电脑左下角开始\n" +
				"↓\n" +
				"选择控制面板\n" +
				"↓\n" +
				"网络和共享中心\n" +
				"↓\n" +
				"更改高级共享设置\n" +
				"↓\n" +
				"此处分为[家庭或工作][公用]\n" +
				"↓\n" +
				"选择家庭或工作\n" +
				"↓\n" +
				"选择关闭密码保护共享\n" +
				"↓\n" +
				"保存修改,并再次进入\n" +
				"↓\n" +
				"选择公用\n" +
				"↓\n" +
				"选择关闭密码保护共享\n" +
				"↓\n" +
				"保存修改\n"+ 
				"\nOK！"
          );
        ((TextView)findViewById(R.id.text_sharedtip)).setText("共享文件方法");
        ((TextView)findViewById(R.id.text_shared)).setText("首先:右键点击需要共享的文件或文件夹\n" +
			        		"↓\n" +
					        "共享\n" +
					        "↓\n" +
					        "特定用户\n" +
					        "↓\n" +
					        "输入框点击向下箭头\n" +
					        "↓\n" +
					        "选择Everyone或者Guest\n" +
					        "↓\n" +
					        "点击右边添加按钮\n" +
					        "↓\n" +
					        "点击下方[共享(H)]\n" +
					        "\nOK");
        TextView tvClose = (TextView) findViewById(R.id.text_close_method);
        String strClose = "网页教程---关闭局域网";
        SpannableString spanStringClose = new SpannableString(strClose);
        // The span covers the whole string, from 0 to its length, so a tap anywhere on it reaches
        // WebTutorialSpan. Spans only receive taps because LinkMovementMethod is set below.
        // EXCLUSIVE_INCLUSIVE would also stretch the span over text appended at the end.
        spanStringClose.setSpan(new WebTutorialSpan(this), 0, strClose.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvClose.setText(spanStringClose);
        tvClose.setMovementMethod(LinkMovementMethod.getInstance());
        
        // Same pattern as above, with SharedFileSpan on the file sharing link.
        TextView tvShared = (TextView) findViewById(R.id.text_shared_method);
        String strShared = "网页教程---共享文件";
        SpannableString spanStringShared = new SpannableString(strShared);
        spanStringShared.setSpan(new SharedFileSpan(this), 0, strShared.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvShared.setText(spanStringShared);
        tvShared.setMovementMethod(LinkMovementMethod.getInstance());
    }

}
