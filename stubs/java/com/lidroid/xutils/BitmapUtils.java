// Stand-in for xUtils 2 (com.lidroid.xutils) BitmapUtils: loads a URL or file path on a background thread,
// decodes it with BitmapFactory, caches it in memory (and on disk when configured) and shows it on the main thread.
package com.lidroid.xutils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

public class BitmapUtils {

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private final Context context;
	private final String diskCachePath;
	private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	private final Map<View, String> pending = new WeakHashMap<View, String>();
	private final BitmapDisplayConfig defaultConfig = new BitmapDisplayConfig();
	private boolean memoryCacheEnabled = true;
	private boolean diskCacheEnabled = true;
	private long cacheExpiry = 30L * 24 * 3600 * 1000;

	public BitmapUtils(Context context) {
		this(context, null);
	}

	public BitmapUtils(Context context, String diskCachePath) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.diskCachePath = diskCachePath != null ? diskCachePath
				: new File(this.context.getCacheDir(), "xBitmapCache").getPath();
	}

	public BitmapUtils configDiskCacheEnabled(boolean enabled) {
		diskCacheEnabled = enabled;
		return this;
	}

	public BitmapUtils configMemoryCacheEnabled(boolean enabled) {
		memoryCacheEnabled = enabled;
		return this;
	}

	public BitmapUtils configDefaultCacheExpiry(long expiry) {
		cacheExpiry = expiry;
		return this;
	}

	public BitmapUtils configDefaultLoadingImage(int resId) {
		defaultConfig.setLoadingDrawable(context.getResources().getDrawable(resId));
		return this;
	}

	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		defaultConfig.setLoadFailedDrawable(context.getResources().getDrawable(resId));
		return this;
	}

	public <T extends View> void display(T container, String uri) {
		display(container, uri, null);
	}

	public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
		if (container == null) {
			return;
		}
		synchronized (pending) {
			pending.put(container, uri);
		}
		if (uri == null || uri.length() == 0) {
			deliver(container, uri, null, null, callBack);
			return;
		}
		Bitmap cached = memoryCacheEnabled ? memoryCache.get(uri) : null;
		if (cached != null) {
			deliver(container, uri, cached, BitmapLoadFrom.MEMORY_CACHE, callBack);
			return;
		}
		if (callBack == null) {
			setDrawable(container, defaultConfig.getLoadingDrawable());
		}
		EXECUTOR.execute(new Runnable() {
			public void run() {
				BitmapLoadFrom from = BitmapLoadFrom.URI;
				// Every branch decodes at full size, while xUtils samples the image down to the
				// view or screen size.
				Bitmap bitmap = null;
				try {
					// The cache file is named by the hex of String.hashCode, not by the MD5-based
					// name that xUtils uses.
					File cacheFile = new File(diskCachePath, Integer.toHexString(uri.hashCode()));
					// Any URI not starting with http is read as a file path; xUtils also loads
					// "assets/" URIs from the app's assets.
					if (!uri.startsWith("http")) {
						bitmap = BitmapFactory.decodeFile(uri);
					} else if (diskCacheEnabled && cacheFile.exists()
							&& System.currentTimeMillis() - cacheFile.lastModified() < cacheExpiry) {
						bitmap = BitmapFactory.decodeFile(cacheFile.getPath());
						from = BitmapLoadFrom.DISK_CACHE;
					}
					if (bitmap == null && uri.startsWith("http")) {
						byte[] data = download(uri);
						bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
						if (bitmap != null && diskCacheEnabled && (cacheFile.getParentFile().isDirectory()
								|| cacheFile.getParentFile().mkdirs())) {
							FileOutputStream out = new FileOutputStream(cacheFile);
							out.write(data);
							out.close();
						}
					}
				} catch (Exception e) {
					bitmap = null;
				}
				if (bitmap != null && memoryCacheEnabled) {
					memoryCache.put(uri, bitmap);
				}
				final Bitmap result = bitmap;
				final BitmapLoadFrom loadFrom = from;
				MAIN.post(new Runnable() {
					public void run() {
						deliver(container, uri, result, loadFrom, callBack);
					}
				});
			}
		});
	}

	private <T extends View> void deliver(T container, String uri, Bitmap bitmap, BitmapLoadFrom from,
			BitmapLoadCallBack<T> callBack) {
		synchronized (pending) {
			String current = pending.get(container);
			if (current == null ? uri != null : !current.equals(uri)) {
				return;
			}
			pending.remove(container);
		}
		if (bitmap == null) {
			if (callBack != null) {
				callBack.onLoadFailed(container, uri, defaultConfig.getLoadFailedDrawable());
			} else {
				setDrawable(container, defaultConfig.getLoadFailedDrawable());
			}
		} else if (callBack != null) {
			callBack.onLoadCompleted(container, uri, bitmap, defaultConfig, from);
		} else {
			setDrawable(container, new BitmapDrawable(context.getResources(), bitmap));
		}
	}

	private static void setDrawable(View container, Drawable drawable) {
		if (drawable == null) {
			return;
		}
		if (container instanceof ImageView) {
			((ImageView) container).setImageDrawable(drawable);
		} else {
			container.setBackgroundDrawable(drawable);
		}
	}

	private static byte[] download(String uri) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		try {
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				bytes.write(buf, 0, n);
			}
			in.close();
			return bytes.toByteArray();
		} finally {
			conn.disconnect();
		}
	}
}
