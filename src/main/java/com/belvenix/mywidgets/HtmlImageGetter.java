/*
 * Supplies images for HTML shown in a TextView, with a disk cache on external storage. getDrawable
 * maps each source to a file path built from its MD5 hash, a folder picked by AppUtils flags, and
 * the source's extension. A cached file is loaded at once; otherwise a LoadingDrawable placeholder
 * is returned and an AsyncTask downloads, downsamples and saves the image. When the task finishes,
 * it puts the image into the placeholder and re-sets the TextView text so the new size is laid
 * out. Drawables are sized to the TextView's current width, with the height scaled to match.
 */
package com.belvenix.mywidgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;

import com.belvenix.ningbo.R;
import com.belvenix.util.AppUtils;
import com.belvenix.util.Md5Util;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class HtmlImageGetter implements Html.ImageGetter {

	private TextView textView;
	private Context context;

	public HtmlImageGetter(Context context, TextView textView) {
		this.context = context;
		this.textView = textView;
	}

	@Override
	public Drawable getDrawable(String source) {
		Drawable drawable = null;
		// The hash of the full source string names the file, so the same source always resolves to
		// the same cache path.
		String imageName = Md5Util.md5(source);
		// cached copy on external storage, named by the hash of the source and keeping its extension
		String fullFileName = Environment.getExternalStorageDirectory()
				.toString()
				+ (AppUtils.isShowAd ? "/shakeshake/"
						: (AppUtils.isVip ? "/shakewatchhnjs/" : "/shakewatch/"))
				+ "image"
				+ "/"
				+ imageName
				+ "."+extensionOf(source);
		File imgFile = new File(fullFileName);
		// A cached file is decoded on the calling thread and sized to the view width with the
		// aspect ratio kept; a 200x100 image in a 600-px view gets 600 * 100 / 200 = 300 px of
		// height. Before layout the width is 0, so the bounds are 0 too.
		if (imgFile.exists()) {
			drawable = Drawable.createFromPath(fullFileName);
			drawable.setBounds(
					0,
					0,
					textView.getWidth(),
					textView.getWidth() * drawable.getIntrinsicHeight()
							/ drawable.getIntrinsicWidth());
		} else {
			// On a miss the placeholder is returned at once and the same object later receives the
			// real image, so the drawable already placed in the text updates in place.
			LoadingDrawable loadingDrawable = new LoadingDrawable(context
					.getResources().getDrawable(R.drawable.loading_thumb));
			drawable = loadingDrawable;
			// Parameter order is cache path first, then source URL, matching how loadImage reads
			// them.
			new ImageLoadTask(loadingDrawable)
					.execute(new String[] { fullFileName, source });
		}
		return drawable;
	}

	/**
	 * doInBackground runs on a worker thread and onPostExecute on the UI thread, so the
	 * placeholder swap and the TextView refresh happen where views may be touched.
	 */
	private class ImageLoadTask extends AsyncTask {

		private LoadingDrawable placeholder;

		public ImageLoadTask(LoadingDrawable placeholder) {
			this.placeholder = placeholder;
		}

		@Override
		protected Object doInBackground(Object... params) {
			Drawable result = loadImage((String[]) params);
			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			showResult((Drawable) result);
		}

		/**
		 * Returns null when the request fails or the bytes do not decode, leaving the placeholder
		 * as it is. Otherwise it decodes the bounds, picks a sample size, decodes fully, writes a
		 * PNG to the cache path and reloads it from there.
		 */
		protected Drawable loadImage(String... imaUrl) {
			Drawable drawable = null;
			InputStream in = null;
			Bitmap mBitmap = null;
			String fullFileName = imaUrl[0];
			String imgUrl = imaUrl[1];
			BitmapFactory.Options options;
			try {
				HttpGet httpRequest = new HttpGet(imgUrl);
				// 取得HttpClient对象
				HttpClient httpclient = new DefaultHttpClient();
				// 请求HttpClient，取得HttpResponse
				HttpResponse httpResponse = httpclient.execute(httpRequest);

				in = new BufferedHttpEntity(httpResponse.getEntity()).getContent();

			} catch (Exception e) {
				// 关闭inputstream
				if (in != null) {
					try {
						in.close();
					} catch (Exception e2) {
					}
				}
				in = null;
			}
			// On any request failure, no result is returned and the placeholder stays as it is.
			if (in == null) {
				return null;
			}
			options = new BitmapFactory.Options();
			// The first decode only fills outWidth and outHeight; it allocates no pixels and
			// returns null.
			options.inJustDecodeBounds = true;

			try {
				byte[] bytes = readStream(in);
				if (bytes != null) {
					mBitmap = BitmapFactory.decodeByteArray(bytes, 0,
							bytes.length, options);
				}
				int i = options.outWidth;
				int j = options.outHeight;
				options.inSampleSize = 1;
				// Images over 800 px on either side are halved; a view narrower than 400 px then
				// overrides this with 3 whatever the image size. For example, 1000x600 in a 500-px
				// view decodes at 500x300, while in a 300-px view 3 is requested.
				if (j > 800 || i > 800) {
					options.inSampleSize = 2;
				}
				if (textView.getWidth() < 400) {
					options.inSampleSize = 3;
				}
				options.inJustDecodeBounds = false;
				if (bytes != null) {
					mBitmap = BitmapFactory.decodeByteArray(bytes, 0,
							bytes.length, options);
				}
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// An empty body or undecodable bytes leave mBitmap null.
			if (mBitmap == null) {
				return null;
			}
			try {
				// Missing parent folders are created on first use; createNewFile does nothing if
				// the file already exists.
				File imagePath = new File(fullFileName);
				String fPath = imagePath.getParent();
				File fp = new File(fPath);
				if(!fp.exists()){
					fp.mkdirs();
				}
				imagePath.createNewFile();

				BufferedOutputStream bos = new BufferedOutputStream(
						new FileOutputStream(imagePath));
				try {
					// The data is always PNG, whatever extension the cache name carries; PNG
					// ignores the quality value of 100.
					mBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
					bos.flush();
				} finally {
					bos.close();
				}

				drawable = Drawable.createFromPath(fullFileName);

			} catch (Exception e) {
				e.printStackTrace();
				Log.e(
						"测试",
						"测试---------------------------------h="
								+ textView.getHeight() + "--w="
								+ textView.getWidth());
				// If writing or reloading fails, the decoded bitmap is shown directly and no
				// usable cache file is relied on.
				drawable = new BitmapDrawable(mBitmap);
			}
			return drawable;
		}

		/**
		 * A null result changes nothing. Otherwise, re-setting the same text makes the TextView
		 * lay out again with the placeholder's new bounds.
		 */
		protected void showResult(Drawable result) {
			super.onPostExecute(result);
			if (result != null) {
				placeholder.setDrawable(result);
				textView.setText(textView.getText());
			}
		}
	}

	private static String extensionOf(String source) {
		String[] parts = source.split("\\.");
		String ext = parts[parts.length - 1];
		if (ext.indexOf('/') >= 0 || ext.indexOf('\\') >= 0) {
			return "";
		}
		return ext;
	}

	/**
	 * Reads to the end of the stream in 1 KB chunks and closes the stream before returning.
	 */
	private byte[] readStream(InputStream inputStream) throws IOException {
		byte[] buffer = new byte[1024];
		int len = -1;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		while ((len = inputStream.read(buffer)) != -1) {
			baos.write(buffer, 0, len);
		}
		baos.close();
		inputStream.close();
		byte[] data = baos.toByteArray();
		return data;
	}

	/**
	 * A BitmapDrawable with no bitmap of its own that draws whatever inner drawable it holds, so
	 * the loading image can become the downloaded one without replacing this object in the text.
	 */
	public class LoadingDrawable extends BitmapDrawable {
		private Drawable drawable;

		public LoadingDrawable(Drawable drawable) {
			setDrawable(drawable);
		}

		/**
		 * The wrapper and the inner drawable get the same width and aspect-scaled height, so the
		 * space reserved in the text matches what is drawn. The inner drawable's intrinsic width
		 * is the divisor, so it must be non-zero.
		 */
		private void setDrawable(Drawable drawable) {
			this.drawable = drawable;
			this.drawable.setBounds(
					0,
					0,
					textView.getWidth(),
					textView.getWidth() * drawable.getIntrinsicHeight()
							/ drawable.getIntrinsicWidth());
			this.setBounds(
					0,
					0,
					textView.getWidth(),
					textView.getWidth() * drawable.getIntrinsicHeight()
							/ drawable.getIntrinsicWidth());
		}

		@Override
		public void draw(Canvas canvas) {
			drawable.draw(canvas);
		}
	}
}
