/*
 * Runnable that ImageDownloadTask posts to the loader's main handler, so the LoadCallback receives
 * the decoded drawable and its URL on the handler's thread.
 */
package com.belvenix.util;

import android.graphics.drawable.Drawable;

class ImageDeliverTask implements Runnable {
	private final ImageDownloadTask task;

	private final ImageLoader.LoadCallback callback;
	private final Drawable drawable;
	private final String url;

	ImageDeliverTask(ImageDownloadTask task, ImageLoader.LoadCallback callback,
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
