/*
 * Runnable that ThumbnailLoadThread posts to the cache's handler, passing the view, the thread's
 * bitmap and the URL to the DisplayCallback. It reads task.bitmap only when it runs, after the
 * thread has set it.
 */
package com.belvenix.util;

import android.widget.ImageView;

class ThumbnailDeliverTask implements Runnable {
	private final ThumbnailLoadThread task;

	private final BitmapCache.DisplayCallback callback;
	private final ImageView imageView;
	private final String url;

	ThumbnailDeliverTask(ThumbnailLoadThread task, BitmapCache.DisplayCallback callback,  ImageView imageView, String url) {
		super();
		this.task = task;
		this.callback = callback;
		this.imageView = imageView;
		this.url = url;
	}

	@Override
	public void run() {
		callback.onBitmapLoaded(imageView, task.bitmap, url);
	}
}
