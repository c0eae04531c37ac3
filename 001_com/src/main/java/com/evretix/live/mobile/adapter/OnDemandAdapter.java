/*
 * Builds grid cells for on-demand entries, each with a poster loaded by the universal image
 * loader, a title, and a poster size chosen by layoutType. The title and URLs are stored as keyed
 * tags on the cell, so the shared OnDemandClickListener can read them when the cell is clicked.
 * The fill view is shown only for the leading positions that layoutType and highlightFirst select.
 */
package com.evretix.live.mobile.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evretix.live.mobile.R;
import com.evretix.live.mobile.bean.OnDemand;
import com.evretix.live.mobile.util.DensityUtil;

import java.util.ArrayList;

public class OnDemandAdapter extends BaseAdapter {

    Activity activity;
    Context context;
    /**
     * One listener instance serves every cell; it reads the clicked cell's tags, not an index.
     */
    View.OnClickListener clickListener = new OnDemandClickListener(this);
    private boolean highlightFirst;
    private ArrayList<OnDemand> items;
    /**
     * Selects the poster proportions in getView and is passed on as the index extra when a cell
     * opens the player.
     */
    int layoutType;

    public OnDemandAdapter(Context context, Activity activity, ArrayList<OnDemand> items, int layoutType, boolean highlightFirst) {
        this.activity = activity;
        this.context = context;
        this.items = items;
        this.layoutType = layoutType;
        this.highlightFirst = highlightFirst;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        OnDemandHolder onDemandHolder;
        OnDemand onDemand = this.items.get(i);
        if (view == null) {
            onDemandHolder = new OnDemandHolder(this);
            view = View.inflate(this.context, R.layout.item_ondemand_grid, null);
            onDemandHolder.fillView = view.findViewById(R.id.ondemand_item_fill);
            onDemandHolder.imageView = (ImageView) view.findViewById(R.id.ondemand_item_img);
            onDemandHolder.titleView = (TextView) view.findViewById(R.id.ondemand_item_title);
            view.setTag(onDemandHolder);
        } else {
            onDemandHolder = (OnDemandHolder) view.getTag();
        }
        // Default for layoutType values other than 0, 1 and 2; the switch below overrides it for
        // those three.
        if (i == 0 || i == 1) {
            onDemandHolder.fillView.setVisibility(View.VISIBLE);
        } else {
            onDemandHolder.fillView.setVisibility(View.GONE);
        }
        int screenWidth = DensityUtil.ScreenWidth(this.context);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) onDemandHolder.imageView.getLayoutParams();
        switch (this.layoutType) {
            case 0:
                // Type 0 is 29/64 of the screen wide with a 9:16 height, for example 489 by 275 at
                // 1080.
                layoutParams.width = (screenWidth * 29) / 64;
                layoutParams.height = (screenWidth * 261) / 1024;
                // Without highlightFirst, no cell of this type shows the fill view.
                if (this.highlightFirst) {
                    if (i == 0 || i == 1) {
                        onDemandHolder.fillView.setVisibility(View.VISIBLE);
                        break;
                    }
                    onDemandHolder.fillView.setVisibility(View.GONE);
                    break;
                }
                onDemandHolder.fillView.setVisibility(View.GONE);
                break;
            case 1:
                // Type 1 is 143/480 of the screen wide at a 4:3 ratio, for example 321 by 241 at
                // 1080; with highlightFirst, the first three positions show the fill view.
                layoutParams.width = (screenWidth * 143) / 480;
                layoutParams.height = (screenWidth * 429) / 1920;
                if (this.highlightFirst) {
                    if (i == 0 || i == 1 || i == 2) {
                        onDemandHolder.fillView.setVisibility(View.VISIBLE);
                        break;
                    }
                    onDemandHolder.fillView.setVisibility(View.GONE);
                    break;
                }
                onDemandHolder.fillView.setVisibility(View.GONE);
                break;
            case 2:
                // Type 2 has the same width as type 1 but is 1.5 times as tall as wide, for
                // example 321 by 482 at 1080.
                layoutParams.width = (screenWidth * 143) / 480;
                layoutParams.height = (screenWidth * 429) / 960;
                if (this.highlightFirst) {
                    if (i == 0 || i == 1 || i == 2) {
                        onDemandHolder.fillView.setVisibility(View.VISIBLE);
                        break;
                    }
                    onDemandHolder.fillView.setVisibility(View.GONE);
                    break;
                }
                onDemandHolder.fillView.setVisibility(View.GONE);
                break;
        }
        onDemandHolder.imageView.setLayoutParams(layoutParams);
        onDemandHolder.titleView.setText(onDemand.getTitle());
        // A fresh ImageLoadListener is passed on each bind, and it sets the scale type once the
        // load ends.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(onDemand.getPic(), onDemandHolder.imageView, new ImageLoadListener(this));
        // The tags are rewritten on every bind, so a recycled cell opens its current entry, not
        // the one it showed before.
        view.setTag(R.id.ondemand_item_tag_title, onDemand.getTitle());
        view.setTag(R.id.ondemand_item_tag_path, onDemand.getUrls());
        view.setOnClickListener(this.clickListener);
        return view;
    }
}
