/*
 * Builds one page view per background image up front and serves those same views to a ViewPager by
 * position. Every page except the last is a plain RelativeLayout. The last inflates a layout whose
 * start button gets the shared start listener. Pages are matched to pager objects by identity.
 */
package com.evretix.live.mobile.ui.activity;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evretix.live.mobile.R;

import java.util.ArrayList;

public class GuidePagerAdapter extends PagerAdapter {
	final Activity guide;

	public GuidePagerAdapter(Activity guide, int[] pageImages) {
		this.guide = guide;
		for (int i = 0; i < pageImages.length; i++) {
			View view;
			if (i == pageImages.length - 1) {
				view = LayoutInflater.from(guide).inflate(R.layout.welcome_last_page_item_layout, null);	
				view.findViewById(R.id.btn_start_init).setOnClickListener(startClickListener);
				pageViews.add(view);
			} else {
				view = new RelativeLayout(guide);
				pageViews.add(view);
			}
			view.setBackgroundResource(pageImages[i]);
		}
	}

	/**
	 * Field initializers run before the constructor body, so this list and the listener below
	 * already exist when the constructor's loop uses them.
	 */
	private ArrayList<View> pageViews = new ArrayList<View>();
	
	 private View.OnClickListener startClickListener = new StartClickListener(this);

	@Override
	public void destroyItem(ViewGroup container, int position, Object view) {
		container.removeView(pageViews.get(position));
	}

	@Override
	public int getCount() {
		return pageViews.size();
	}
	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(pageViews.get(position));
		return pageViews.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
