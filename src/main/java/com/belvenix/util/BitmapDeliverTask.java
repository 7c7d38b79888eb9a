/*
 * Runnable that UrlBitmapLoadTask posts to the loader's main handler, so the LoadCallback gets the
 * downscaled drawable and its URL on the handler's thread and not on the pool thread.
 */
package com.belvenix.util;

import android.graphics.drawable.Drawable;

class BitmapDeliverTask implements Runnable {
	private final UrlBitmapLoadTask task;

	private final ImageLoader.LoadCallback callback;
	private final Drawable drawable;
	private final String url;

	BitmapDeliverTask(UrlBitmapLoadTask task, ImageLoader.LoadCallback callback,
			Drawable drawable, String url) {
		this.task = task;
		this.callback = callback;
		this.drawable = drawable;
		this.url = url;
	}

	public void run() {
		callback.onDrawableLoaded(drawable, url);
	}
}
