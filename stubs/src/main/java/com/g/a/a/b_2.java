/*
 * Stand-in for the image loader that the app names com.g.a.a.b_2 (not served): shows a picture
 * at a given width, its height following the picture's proportions. The loading is handed on
 * to Universal-Image-Loader.
 */
package com.g.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class b_2 {

	public b_2(Context context) {
	}

	public void a(String url, ImageView imageView, final int width) {
		ImageLoader.getInstance().displayImage(url, imageView, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
				if (bitmap == null || bitmap.getWidth() == 0) {
					return;
				}
				ViewGroup.LayoutParams params = view.getLayoutParams();
				if (params == null) {
					params = new ViewGroup.LayoutParams(width, 0);
				}
				params.width = width;
				params.height = width * bitmap.getHeight() / bitmap.getWidth();
				view.setLayoutParams(params);
			}
		});
	}
}
