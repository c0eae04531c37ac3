package com.evretix.live.mobile.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.evretix.live.mobile.R;

/**
 * Load callbacks for grid posters: a failure shows a placeholder, a success restores the layout's
 * scaling.
 */
class ImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

    final OnDemandAdapter adapter;

    ImageLoadListener(OnDemandAdapter onDemandAdapter) {
        this.adapter = onDemandAdapter;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // fitXY, as item_ondemand_grid sets it; a failure on this recycled view may have changed it.
        ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
    }

    // Shows a placeholder image when loading fails
    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        // The cast assumes the loader was given an ImageView, as getView does. A later success on
        // this recycled view restores the scale type.
        ImageView imageView = (ImageView) view;
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageResource(R.drawable.load_failed);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
