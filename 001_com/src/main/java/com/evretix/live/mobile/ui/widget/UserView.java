/*
 * Panel that shows the current user's login state. Every constructor inflates user_layout into
 * this view, but the fields are only filled when refreshUserInfo is called, and each call reads
 * the user id again from AppPreferences. With no id, the panel shows the not-logged-in text and
 * the default avatar. Otherwise it shows the stored name and a logout hint, and loads the avatar
 * through Universal Image Loader from AppConfig.avatarUrl formatted with the id.
 */
package com.evretix.live.mobile.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evretix.live.mobile.R;
import com.evretix.live.mobile.base.AppConfig;
import com.evretix.live.mobile.base.AppPreferences;

public class UserView extends RelativeLayout {

	public UserView(Context context) {
		super(context);
		initView(context, null);
	}

	public UserView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public UserView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attrs) {
		// Passing this as the root attaches the inflated children directly under this
		// RelativeLayout, so findViewById on this view finds them.
		LayoutInflater.from(context).inflate(R.layout.user_layout, this);
	}

	public void refreshUserInfo() {
		
		ImageView userHead = (ImageView)findViewById(R.id.iv_user_head);
		TextView userName = (TextView)findViewById(R.id.tv_username);
		TextView userId = (TextView)findViewById(R.id.tv_userid);
		Button btnLogin = (Button)findViewById(R.id.btn_logoff);
		String uid = AppPreferences.getInstance().getUserId();
		
		// isEmpty is true for null as well as "", so a missing id counts as logged out.
		if (TextUtils.isEmpty(uid)) {
			userName.setText(R.string.user_not_login);
			userId.setText("");
			userHead.setImageResource(R.drawable.noavatar_default);
		} else {
			userName.setText(AppPreferences.getInstance().getUserName());
			userId.setText(R.string.user_loginout_tips);
			String avatarUrl = String.format(AppConfig.avatarUrl, uid);
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(avatarUrl, userHead);
		}
	}
}
