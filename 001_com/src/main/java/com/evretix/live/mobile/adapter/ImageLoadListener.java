package com.evretix.live.mobile.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.evretix.live.mobile.R;

/**
 * Load callbacks for grid posters; only the failure case acts.
 */
class ImageLoadListener implements com.e.a.b.a.d {

    final OnDemandAdapter outer;

    ImageLoadListener(OnDemandAdapter onDemandAdapter) {
        this.outer = onDemandAdapter;
    }

    @Override
    public void a(String str, View view) {
    }

    @Override
    public void a(String str, View view, Bitmap bitmap) {
    }

    // Shows a placeholder image when loading fails
    @Override
    public void a(String str, View view, com.e.a.b.a.a_2 failReason) {
        // The cast assumes the loader was given an ImageView, as getView does. The scale type
        // stays changed on this recycled view for later rows.
        ImageView imageView = (ImageView) view;
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageResource(R.drawable.load_failed);
    }

    @Override
    public void b(String str, View view) {
    }
}
