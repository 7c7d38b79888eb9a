package com.belvenix.util;

import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

/** Thumbnails of local pictures for the image picker, loaded off the main thread and kept in memory. */
public class BitmapCache {

	public final String TAG = getClass().getSimpleName();
	public Handler h = new Handler(Looper.getMainLooper());
	private final ConcurrentHashMap<String, SoftReference<Bitmap>> cache = new ConcurrentHashMap<String, SoftReference<Bitmap>>();

	public interface DisplayCallback {
		/** objs[0] is the picture's path */
		void onBitmapLoaded(ImageView imageView, Bitmap bitmap, Object... objs);
	}

	public void put(String key, Bitmap bitmap) {
		if (key != null && bitmap != null) {
			cache.put(key, new SoftReference<Bitmap>(bitmap));
		}
	}

	/** shows the thumbnail file if there is one, else the picture itself scaled down */
	public void displayBmp(ImageView imageView, String thumbPath, String sourcePath, DisplayCallback callback) {
		boolean useFile = !TextUtils.isEmpty(thumbPath);
		String key = useFile ? thumbPath : sourcePath;
		if (TextUtils.isEmpty(key)) {
			return;
		}
		SoftReference<Bitmap> ref = cache.get(key);
		if (ref != null && ref.get() != null) {
			callback.onBitmapLoaded(imageView, ref.get(), sourcePath);
			return;
		}
		imageView.setImageBitmap(null);
		new ThumbnailLoadThread(this, useFile, thumbPath, sourcePath, key, callback, imageView).start();
	}

	/** the picture at path decoded at most 256 pixels on its longer side */
	public Bitmap revitionImageSize(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (Math.max(options.outWidth, options.outHeight) / sample > 256) {
			sample *= 2;
		}
		return AppUtils.decodeSampledBitmap(path, sample);
	}
}
