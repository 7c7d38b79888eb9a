/*
 * Display callback that sets a loaded bitmap only when the path passed as its first extra argument
 * equals the ImageView's current tag; otherwise it logs under the adapter's tag.
 */
package com.belvenix.util;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

/**
 * 确保图片加载完毕后，取对应Tag显示
 *
 */
class ImageLoadCallback implements BitmapCache.DisplayCallback {
	final ImageGridAdapter adapter;

	ImageLoadCallback(ImageGridAdapter adapter){
		this.adapter = adapter;
	}

	@Override
	public void onBitmapLoaded(ImageView imageView, Bitmap bmp, Object... objs) {
		if (imageView != null && bmp != null){
			// Expects at least one extra argument holding the image path.
			String imagePath = (String)objs[0];
			if (imagePath != null && imagePath.equals((String)imageView.getTag()))
				imageView.setImageBitmap(bmp);
			else
				Log.e(adapter.tag, "callback, bmp not match");
		}else
			Log.e(adapter.tag, "callback, bmp null");
	}

	}
