/*
 * Pool job queued by ImageLoader.loadDrawableFromUrl. It reads the whole response into memory,
 * decodes once for the bounds only, and picks a subsampling factor against a 480 by 800 box. It
 * then decodes again and caches, delivers and saves the result just as ImageDownloadTask does.
 */
package com.belvenix.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;

class UrlBitmapLoadTask implements Runnable {
	private final String url;
	private final ImageLoader.LoadCallback callback;
	final ImageLoader loader;

	UrlBitmapLoadTask(ImageLoader loader, String url, ImageLoader.LoadCallback callback) {
		this.loader = loader;
		this.url = url;
		this.callback = callback;
	}

	@SuppressWarnings("deprecation")
	public void run() {
		try {
			InputStream inputStream = new URL(url).openStream();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// The bytes are buffered because both the bounds pass and the real decode need the
			// full data, and a network stream cannot be read twice.
			byte[] datas = null;
			if (inputStream != null)
				datas = loader.readAllBytes(inputStream);
			Bitmap bitmap = null;
			if (datas != null)
				bitmap = BitmapFactory.decodeByteArray(datas, 0, datas.length,
						options);
			int sw = options.outWidth;
			int sh = options.outHeight;
			options.inSampleSize = 1;
			// The longer side is measured against its limit. A 1920x1080 image gives 1920/480 = 4,
			// so it decodes at a quarter size, 480x270. A 1080x1920 image gives 1920/800 = 2.4,
			// truncated to 2.
			if (sw > sh) {
				options.inSampleSize = (int) ((float) sw / 480f);
			} else {
				options.inSampleSize = (int) ((float) sh / 800f);
			}
			Log.e("loadDetailDrawable", "opts.inSampleSize = "
					+ options.inSampleSize);
			// Turning inJustDecodeBounds off makes this second decode produce pixels; the first
			// pass only filled outWidth and outHeight.
			options.inJustDecodeBounds = false;
			if (datas != null)
				bitmap = BitmapFactory.decodeByteArray(datas, 0, datas.length,
						options);
			BitmapDrawable drawable = new BitmapDrawable(bitmap);
			loader.drawableCache.put(url, new SoftReference<Drawable>(drawable));
			loader.mainHandler.post(new BitmapDeliverTask(this, callback, drawable, url));
			loader.saveDrawable(drawable, url);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
