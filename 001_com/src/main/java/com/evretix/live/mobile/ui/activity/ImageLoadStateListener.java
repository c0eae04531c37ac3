package com.evretix.live.mobile.ui.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.evretix.live.mobile.R;

class ImageLoadStateListener implements com.e.a.b.a.d {
    final OnDemandActivity activity;

    ImageLoadStateListener(OnDemandActivity onDemandActivity) {
        this.activity = onDemandActivity;
    }

    @Override
    public void a(String arg0, View view) {
    }

    @Override
    public void a(String arg0, View view, Bitmap arg2) {
    }

    @Override
    public void a(String arg0, View view, com.e.a.b.a.a_2 arg2) {
        ((ImageView) view).setImageResource(R.drawable.ic_launcher);
    }

    @Override
    public void b(String arg0, View arg1) {
    }
}
