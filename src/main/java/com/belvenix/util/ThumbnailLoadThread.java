/*
 * Thread that produces one thumbnail for BitmapCache. It stores the bitmap under cacheKey and,
 * when a callback is given, posts a ThumbnailDeliverTask to the cache's handler.
 */
package com.belvenix.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import com.belvenix.shakeshake.GalleryActivity;

class ThumbnailLoadThread extends Thread{
    final BitmapCache cache;
    private final boolean useFile;
    private final String filePath;
    private final String url;
    private final String cacheKey;
    private final BitmapCache.DisplayCallback callback;
    private final ImageView imageView;
    Bitmap bitmap;
    
    ThumbnailLoadThread(BitmapCache cache, boolean useFile,
			String filePath, String url, String cacheKey, BitmapCache.DisplayCallback callback,
			ImageView imageView) {
		super();
		this.cache = cache;
		this.useFile = useFile;
		this.filePath = filePath;
		this.url = url;
		this.cacheKey = cacheKey;
		this.callback = callback;
		this.imageView = imageView;
	}

	@Override
	public void run() {
		try{
			// With useFile, the file path is decoded first and revitionImageSize(url) is the
			// fallback when that yields null; otherwise only revitionImageSize is used. An
			// exception leaves bitmap at whatever was assigned before it.
			if (useFile) {
				bitmap = BitmapFactory.decodeFile(filePath);
				if (bitmap == null)
					bitmap = cache.revitionImageSize(url);
			}else{
				bitmap = cache.revitionImageSize(url);
			}
		}catch(Exception e){
			
		}
		// A missing result is replaced by GalleryActivity.bimap, so a failed load still caches and
		// delivers that shared bitmap.
		if (bitmap == null) {
			bitmap = GalleryActivity.bimap;	
		}
		Log.e(cache.TAG, "-------thumb------" + bitmap);
		cache.put(cacheKey, bitmap);
		if(callback != null )
			cache.h.post(new ThumbnailDeliverTask(this, callback, imageView, url));
	}
}
