/*
 * Shows one looping advertisement image and opens its target when tapped. The constructor calls
 * init, which inflates the adv_item layout into this view once and makes the image the click
 * target. setData stores the ad that onClick reads and loads its picture through the shared
 * ImageLoader, so it must be called before any tap. A tap on a "browser" or "down" ad opens the ad
 * URL with a view intent. A tap on a "channel" ad looks up channels using the URL as a channel
 * number and opens the detail screen for the first match.
 */
package com.evretix.live.mobile.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evretix.live.mobile.HDPApplication;
import com.evretix.live.mobile.R;
import com.evretix.live.mobile.bean.AppUpdateInfo;
import com.evretix.live.mobile.bean.ChannelInfo;
import com.evretix.live.mobile.bean.ChannelType;
import com.evretix.live.mobile.db.dao.ChannelInfoDao;
import com.evretix.live.mobile.ui.activity.ChannelDetailActivity;

import java.util.List;

public class AdItemView extends LinearLayout implements View.OnClickListener {
	
	public AdItemView(Context context) {
		super(context);
		init(context, null);
	}

	/**
	 * 加载广告view
	 * @param context 上下文
	 */
	private void initView(Context context) {
		try {
			// The initialized flag turns a second call into a no-op, so the layout is never
			// inflated into this view twice.
			if (!initialized && context != null) {
				initialized = true;
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Inflating with this view as root attaches the layout's views as children of this
				// LinearLayout, so the image is found through the returned view.
				View view = inflater.inflate(R.layout.adv_item, this);
				imageView = (ImageView) view.findViewById(R.id.ad_img);
				imageView.setOnClickListener(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	boolean initialized = false;
	ImageView imageView = null;

	/**
	 * 初始化广告view
	 * @param context  上下文
	 * @param attrs attrs属性
	 */
	public void init(Context context, AttributeSet attrs) {
		initView(context);
	}

	@Override
	public void onClick(View view) {
		// Comparing against the constant means a null type matches no branch and the tap does
		// nothing. Both types hand the URL to whatever activity handles ACTION_VIEW for it, and a
		// failure to start one is caught and printed.
		if ("browser".equals(adData.getType()) || "down".equals(adData.getType())) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(adData.getUrl()));
				getContext().startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if ("channel".equals(adData.getType())) {  //频道
			// The ad URL is used as a channel number here; when the lookup finds no channel, the
			// tap does nothing.
			List<ChannelInfo> channels = ChannelInfoDao.getInstance(HDPApplication.getInstance()).searchByNum(adData.getUrl());
			if (channels != null && channels.size() > 0) {
				Intent intent = new Intent(getContext(), ChannelDetailActivity.class);
				intent.putExtra("key_channel", channels.get(0));
				intent.putExtra("key_type", new ChannelType());
				getContext().startActivity(intent);
			}
		}
	}

	private AppUpdateInfo.LoopAd adData;

	/**
	 * 设置广告数据
	 * @param ad 广告信息
	 */
	public void setData(AppUpdateInfo.LoopAd ad) {
		this.adData = ad;
		// CENTER_CROP fills the whole image view and cuts off what overflows, rather than leaving
		// empty bands.
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoader.getInstance().displayImage(ad.getPic(), imageView);
	}
}
