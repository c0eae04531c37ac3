package com.evretix.live.mobile.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.evretix.live.mobile.R;

/**
 * Load callbacks for grid posters; only the failure case acts.
 */
class ImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

    final OnDemandAdapter outer;

    ImageLoadListener(OnDemandAdapter onDemandAdapter) {
        this.outer = onDemandAdapter;
    }

    @Override
    public void onLoadingStarted(String str, View view) {
    }

    @Override
    public void onLoadingComplete(String str, View view, Bitmap bitmap) {
    }

    // Shows a placeholder image when loading fails
    @Override
    public void onLoadingFailed(String str, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        // The cast assumes the loader was given an ImageView, as getView does. The scale type
        // stays changed on this recycled view for later rows.
        ImageView imageView = (ImageView) view;
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageResource(R.drawable.load_failed);
    }

    @Override
    public void onLoadingCancelled(String str, View view) {
    }
}
