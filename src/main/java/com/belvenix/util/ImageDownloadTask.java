/*
 * Pool job queued by ImageLoader.loadDrawable. It fetches the URL, decodes the stream into a
 * drawable and puts a soft reference to it in the loader's shared cache. It then posts delivery to
 * the main handler and writes the image to the disk cache.
 */
package com.belvenix.util;

import android.graphics.drawable.Drawable;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;

class ImageDownloadTask implements Runnable {
	private final String url;
	private final ImageLoader.LoadCallback callback;
	final ImageLoader loader;

	ImageDownloadTask(ImageLoader loader, String url, ImageLoader.LoadCallback callback) {
		this.loader = loader;
		this.url = url;
		this.callback = callback;
	}

	public void run() {
		try {
			InputStream is = new URL(url).openStream();

			Drawable drawable;
			try {
				drawable = Drawable.createFromStream(is, "image.png");
			} finally {
				is.close();
			}
			loader.drawableCache.put(url, new SoftReference<Drawable>(drawable));
			loader.mainHandler.post(new ImageDeliverTask(this, callback, drawable, url));
			loader.saveDrawable(drawable, url);
		} catch (Exception e) {
			// The loader submits this task and drops the Future, so the wrapped exception ends up
			// unseen and the callback is never invoked.
			throw new RuntimeException(e);
		}
	}
}
