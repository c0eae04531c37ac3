/*
 * Universal Image Loader listener for OnDemandActivity that reacts only to failed loads, showing
 * the launcher icon in the target view instead. Start, completion and cancellation callbacks are
 * left empty, so those cases keep the library's default handling.
 */
package com.evretix.live.mobile.ui.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.evretix.live.mobile.R;

class ImageLoadStateListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    final OnDemandActivity activity;

    ImageLoadStateListener(OnDemandActivity onDemandActivity) {
        this.activity = onDemandActivity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }

    /**
     * The view is cast to ImageView, so this listener is only usable for loads into an ImageView;
     * any other view type throws ClassCastException.
     */
    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        ((ImageView) view).setImageResource(R.drawable.ic_launcher);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
