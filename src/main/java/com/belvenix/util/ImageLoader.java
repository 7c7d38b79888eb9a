/*
 * Loads images for ImageViews from three tiers: an in-memory map of soft references, PNG files
 * named by the MD5 of the URL under an external-storage directory, and a download on a six-thread
 * pool. The display methods record in imageViewKeys which URL each view last asked for. They then
 * call loadDrawable or loadDrawableFromUrl, which return a cached drawable at once, or queue a
 * download task and return null. Download tasks fill drawableCache, post delivery to mainHandler
 * and then call saveDrawable. The binder callbacks set the drawable only if the view's recorded
 * URL still matches, so a recycled view ends up showing its latest request.
 */
package com.belvenix.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.belvenix.ningbo.R;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

	// The download threads add to it while the main thread reads it.
	Map<String, SoftReference<Drawable>> drawableCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Drawable>>());
	private Map<String, SoftReference<Drawable>> softCache = new HashMap<String, SoftReference<Drawable>>();
	/**
	 * All download tasks share this fixed pool of six threads; extra tasks wait in its unbounded
	 * queue.
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(6);
	/**
	 * Built with the no-arg constructor, so it binds to the looper of the thread that creates the
	 * loader, and every download result is delivered there.
	 */
	final Handler mainHandler = new Handler();
	private String cacheDir = Environment.getExternalStorageDirectory().getPath()+"/shakeshake";
	/**
	 * Maps each view to the URL it last requested. The binders compare against it so that a late
	 * result for an earlier URL is dropped.
	 */
	Map<ImageView,String> imageViewKeys = new HashMap<ImageView,String>();
	
    /**
     * Picks the cache directory from the AppUtils flags: isShowAd wins, then isVip decides between
     * the other two folders.
     */
    public ImageLoader(){
		if(AppUtils.isShowAd){
			this.cacheDir = Environment.getExternalStorageDirectory().getPath()+"/shakeshake";
		}else{
			if(AppUtils.isVip){
				this.cacheDir = Environment.getExternalStorageDirectory().getPath()+"/shakewatchhnjs";
			}else{
				this.cacheDir = Environment.getExternalStorageDirectory().getPath()+"/shakewatch";
			}	
		}
    }

	public Map<String, SoftReference<Drawable>> getDrawableCache() {
		return drawableCache;
	}

	/**
	 * A memory hit returns the drawable directly. A key whose soft reference was cleared skips the
	 * disk check and goes straight to download; only an absent key tries the disk file. A disk hit
	 * is not added to drawableCache, so it is decoded from file on every call. Null means a
	 * download was queued, and any result arrives through the callback.
	 */
	public Drawable loadDrawable(String url, LoadCallback callback) {
		if (drawableCache.containsKey(url)) {
			SoftReference<Drawable> ref = drawableCache.get(url);

			if (ref.get() != null) {
				return ref.get();
			}
		}else{
			Drawable bitmap = getLocalDrawable(url);
			if(bitmap != null){
				return bitmap;
			}
		}
		executor.submit(new ImageDownloadTask(this, url, callback));
		return null;
	}
	
	/**
	 * The placeholder is set first. A null or empty URL returns with that placeholder still shown
	 * and without recording the view's key.
	 */
	public void displayImage(String url, ImageView imageView){
		imageView.setImageResource(R.drawable.loading_thumb);
		if(url == null || "".equals(url))
			return;
		imageViewKeys.put(imageView, url);
		Drawable bmp = loadDrawable(url, new ImageViewBinder(this, imageView));
		if (bmp != null) {
			imageView.setImageDrawable(bmp);
		}
	}
	
	/**
	 * Same flow as displayImage, except the placeholder is set only when isShowAD is true.
	 * Otherwise the view keeps its prior image until the result arrives.
	 */
	public void displayImageOptional(String url, ImageView imageView,boolean isShowAD){
		if(isShowAD)
			imageView.setImageResource(R.drawable.loading_thumb);
		if(url == null || "".equals(url))
			return;
		imageViewKeys.put(imageView, url);
		Drawable bmp = loadDrawable(url, new ImageViewBinderAlt(this, imageView));
		if (bmp != null) {
			imageView.setImageDrawable(bmp);
		}
	}
	
	/**
	 * Routes through loadDrawableFromUrl, whose downloads are decoded at reduced size.
	 */
	public void displayImageForced(String url, ImageView imageView,boolean isShowAD){
		if(isShowAD)
			imageView.setImageResource(R.drawable.loading_thumb);
		imageViewKeys.put(imageView, url);
		Drawable bmp = loadDrawableFromUrl(url, new ImageViewBinderSecond(this, imageView));
		if (bmp != null) {
			imageView.setImageDrawable(bmp);
		}
	}
	
	/**
	 * Same lookup order as loadDrawable. Only the queued task differs: UrlBitmapLoadTask, which
	 * subsamples large images.
	 */
	public Drawable loadDrawableFromUrl(String url, LoadCallback callback) {
		if (drawableCache.containsKey(url)) {
			SoftReference<Drawable> ref = drawableCache.get(url);
			if (ref.get() != null) {
				return ref.get();
			}
		}else{
			Drawable bitmap = getLocalDrawable(url);
			if(bitmap != null){
				return bitmap;
			}
		}
		executor.submit(new UrlBitmapLoadTask(this, url, callback));
		return null;
	}
	
	/**
	 * Copies the stream in 1 KB chunks until end of stream. It closes the input stream before
	 * returning the bytes, so the caller must not read from it again.
	 */
	byte[] readAllBytes(InputStream inputStream) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] temp = new byte[1024];
		int len = 0;
		while ((len = inputStream.read(temp)) != -1) {
			bos.write(temp, 0, len);
		}
		bos.close();
		inputStream.close();
		return bos.toByteArray();
	}

	public interface LoadCallback {

		public void onDrawableLoaded(Drawable drawable, String url);

	}
	
	/**
	 * Called on the download threads after delivery has already been posted, so a slow write never
	 * delays the callback.
	 */
	void saveDrawable(Drawable drawable,String url){
		saveDrawableToDir(drawable,url,"image");
	}
	
	/**
	 * Writes a full-quality PNG to cacheDir/dir/md5(url), creating both directory levels when
	 * external storage is mounted. The cast requires a BitmapDrawable. Any exception, including a
	 * failed cast, is swallowed, so a failed save leaves only the memory copy.
	 */
	private void saveDrawableToDir(Drawable drawable,String url,String dir){
		try{
			Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
			String filePathStr = Md5Util.md5(url);
			File currentFile = new File(cacheDir + "/" + dir + "/" + filePathStr);// 新建文件
			
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File fakeDir = new File(cacheDir);
				File currentFileDir = new File(cacheDir + "/" + dir);
				if (!fakeDir.exists()) {
					fakeDir.mkdir();
				}
				if (!currentFileDir.exists()) {
					currentFileDir.mkdir();
				}
				if (!currentFile.exists()) {
					currentFile.createNewFile();
				}
			}
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(currentFile));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);// 压缩
			bos.flush();
			bos.close();
		}catch(Exception e){
			
		}
	}
	
	public Drawable getLocalDrawable(String url){
		return readDrawableFromDir(url,"image");
	}
	
	/**
	 * Returns null when the file is missing, cannot be decoded, or decoding runs out of memory;
	 * that error is caught and logged rather than thrown.
	 */
	private Drawable readDrawableFromDir(String url,String dir){
		String filePathStr = Md5Util.md5(url);
		File file = new File(cacheDir + "/" + dir + "/" + filePathStr);
		if (file.exists()) {
			Bitmap currentBitmap = null;
			try {
				currentBitmap = BitmapFactory.decodeFile(cacheDir + "/" + dir + "/" + filePathStr, null);
			} catch (OutOfMemoryError e) {
				currentBitmap = null;
				Log.e("OutOfMemoryError", "OutOfMemoryError-----");
			}
			if (currentBitmap != null) {
				return new BitmapDrawable(currentBitmap);
			}
		}
		return null;
	}
	
	/**
	 * Reads the same file as getLocalDrawable but returns the raw bitmap, with no OutOfMemoryError
	 * handler.
	 */
	public Bitmap getLocalBitmap(String url){
		String filePathStr = Md5Util.md5(url);
		File file = new File(cacheDir + "/" + "image" + "/" + filePathStr);
		if (file.exists()) {
			Bitmap currentBitmap = BitmapFactory.decodeFile(cacheDir + "/" + "image" + "/" + filePathStr, null);
			return currentBitmap;
		}
		return null;
	}
}
