/*
 * Binds comments into rows showing the content, the author's nickname and the formatted creation
 * time, reusing rows through CommentHolder.
 */
package com.evretix.live.mobile.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evretix.live.mobile.R;
import com.evretix.live.mobile.util.ReservationUtil;
import com.sohu.cyan.android.sdk.entity.Comment;

import java.util.List;

public class CommentAdapter extends BaseListAdapter<Comment> {

	public CommentAdapter(Context context, List<Comment> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_lv_channel_comment, null);
			// The holder keeps a reference to this adapter, and its views are filled in just
			// after.
			holder = new CommentHolder(this);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.tv_comment_content);
			holder.nickView = (TextView) convertView.findViewById(R.id.tv_nick);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.tv_comment_time);
			convertView.setTag(holder);
		} else {
			holder = (CommentHolder) convertView.getTag();
		}
		// With an empty list the row is returned with whatever text it already had.
		if (!items.isEmpty()) {

			Comment comment = items.get(position);
			holder.contentView.setText(comment.content);
			// A comment with no passport or with an empty nickname shows the anonymous-user label.
			String nickName = comment.passport == null
					|| TextUtils.isEmpty(comment.passport.nickname) ? "匿名用户"
					: comment.passport.nickname;
			holder.nickView.setText(nickName);

			holder.timeView.setText(ReservationUtil.getStringDate(items.get(
					position).create_time));
		}

		return convertView;
	}

}
