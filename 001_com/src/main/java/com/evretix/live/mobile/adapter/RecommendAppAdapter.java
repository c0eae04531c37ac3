/*
 * Binds recommended apps into rows with a title, version text and icon, loading the icon by URL
 * through Universal Image Loader. The row's button reports its position to the listener set with
 * setOnItemClickListener.
 */
package com.evretix.live.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evretix.live.mobile.R;
import com.evretix.live.mobile.bean.RecommendApp;

public class RecommendAppAdapter extends BaseListAdapter<RecommendApp> {
	OnItemClickListener itemClickListener;

	public RecommendAppAdapter(Context context) {
		super(context);
	}

	/**
	 * May be set or replaced at any time; clicks read it when they happen, and a null listener
	 * just ignores them.
	 */
	public void setOnItemClickListener(OnItemClickListener l)
	{
		itemClickListener = l;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecommendAppHolder holder = null;
		if ( convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.app_recommend_item, null);
			holder = new RecommendAppHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_app_name);
			holder.infoView =(TextView)convertView.findViewById(R.id.tv_app_info);
			holder.iconView =(ImageView) convertView.findViewById(R.id.iv_app_icon);
			holder.actionButton = (Button) convertView.findViewById(R.id.btn_push);
			convertView.setTag(holder);
		}
		else
		{
			holder = (RecommendAppHolder) convertView.getTag();
		}
		RecommendApp app = items.get(position);
		holder.titleView.setText(app.getTitle());
		holder.infoView.setText("版本："+app.getVersionName());
		// Loads from the logo URL into the recycled icon view on each bind.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(app.getLogoUrl(), holder.iconView);
		// A new listener is made on each bind and carries this row's position.
		holder.actionButton.setOnClickListener(new RecommendClickListener(this, position));
		return convertView;
	}
}
