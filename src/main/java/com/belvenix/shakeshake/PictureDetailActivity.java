/*
 * Shows a swipeable full-screen gallery of pictures whose URLs, starting index and title arrive as
 * intent extras, and lets the user save a picture to external storage. initView builds a
 * GalleryViewPager backed by PicturePagerAdapter, which makes a PhotoView per page, loads it
 * through the shared ImageLoader and recycles its bitmap when the page is destroyed. The right
 * title button starts DownloadTask for picUrls[position], guarded by the downloading flag, which
 * onDownloaded clears. A newly written file is announced to the media scanner.
 */
package com.belvenix.shakeshake;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvenix.gallery.GalleryViewPager;
import com.belvenix.ningbo.R;
import com.belvenix.util.AppUtils;
import com.belvenix.util.ImageLoader;
import com.belvenix.util.Md5Util;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PictureDetailActivity extends Activity implements View.OnClickListener {

	RelativeLayout mainLayout;
	Button leftButton, rightButton;
	TextView titleView;
	RelativeLayout titleLayout;

	/**
	 * Taken from the "pics" extra; getCount and every page index into this array.
	 */
	String[] picUrls;
	/**
	 * Starting index from the "id" extra (default 0); the download button saves picUrls[position].
	 */
	int position;
	PicturePagerAdapter pagerAdapter;
	GalleryViewPager photoPager;
	TextView countView;
	boolean barsVisible;
	String picTitle;

	private ImageLoader imageCache;
	/**
	 * Set before a DownloadTask starts and cleared in onDownloaded, so a second tap during a
	 * download only shows a toast.
	 */
	boolean downloading;

	/**
	 * Intent action broadcast by scanDirAsync.
	 */
	public static final String ACTION_MEDIA_SCANNER_SCAN_DIR = "android.intent.action.MEDIA_SCANNER_SCAN_DIR";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picture_detail);
		initView();
	}

	/**
	 * Field initializers run during construction, before onCreate, so both listeners receive this
	 * activity before any view exists.
	 */
	ViewPager.OnPageChangeListener pageChangeListener = new PictureDetailPageChangeListener(this);

	OnViewTapListener tapListener = new PictureDetailTapListener(this);

	public void initView() {
		picUrls = getIntent().getStringArrayExtra("pics");
		position = getIntent().getIntExtra("id", 0);
		picTitle = getIntent().getStringExtra("title");
		downloading = false;
		barsVisible = true;

		imageCache = new ImageLoader();

		titleView = (TextView) findViewById(R.id.textviewtitle);
		titleView.setText(R.string.title_activity_picdetail);
		titleLayout = (RelativeLayout) findViewById(R.id.title);
		mainLayout = (RelativeLayout) findViewById(R.id.main);
		countView = (TextView) findViewById(R.id.tv_Title);
		// An alpha of 100 out of 255 makes the counter background semi-transparent.
		countView.getBackground().setAlpha(100);
		// Counter is 1-based: starting index 2 of 5 URLs shows "(3/5)" followed by the title.
		countView.setText("(" + (position + 1) + "/" + picUrls.length + ")" + picTitle);
		photoPager = new GalleryViewPager(this);
		// Inserted at child index 0 so the pager is drawn beneath the title bar and counter in the
		// RelativeLayout.
		mainLayout.addView(photoPager, 0);
		pagerAdapter = new PicturePagerAdapter();
		photoPager.setOnPageChangeListener(pageChangeListener);
		photoPager.setAdapter(pagerAdapter);
		// Set after the adapter, because the pager can only move to an item once it has an
		// adapter.
		photoPager.setCurrentItem(position);
		photoPager.setPageMargin(AppUtils.dpToPx(this, 10.0F));

		leftButton = (Button) findViewById(R.id.buttonleft);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		rightButton = (Button) findViewById(R.id.buttonright);
		rightButton.setBackgroundResource(R.drawable.pic_download_btn);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		int id = arg0.getId();
		switch (id) {
		case R.id.buttonleft:
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			break;
		case R.id.buttonright:
			String state = Environment.getExternalStorageState();
			// Saving needs mounted external storage; otherwise the user is asked to insert an SD
			// card.
			if (state.equals(Environment.MEDIA_MOUNTED)) {
				if (!downloading) {
					downloading = true;
					new DownloadTask().execute(picUrls[position]);
				} else {
					AppUtils.showToast(this, "图片下载中...");
				}
			} else {
				AppUtils.showToast(this, "请插入SD卡！");
			}
			break;
		default:
			break;
		}
	}

	public class PicturePagerAdapter extends PagerAdapter {

		/**
		 * One placeholder drawable is shared by all pages; destroyItem compares against it by
		 * identity so the placeholder is never recycled.
		 */
		Drawable loadingDrawable = getResources().getDrawable(R.drawable.loading_thumb);

		public PicturePagerAdapter() {
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return createPage(container, position);
		}

		@Override
		public int getCount() {
			return picUrls.length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself, so the view and its key object are the
			// same object.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			PhotoView view = (PhotoView) object;
			container.removeView(view);
			Drawable d = view.getDrawable();
			// A non-placeholder drawable is assumed to be a BitmapDrawable. Its bitmap is recycled
			// and the URL's cache entry dropped, so the cache no longer holds the recycled bitmap.
			if (d != loadingDrawable) {
				BitmapDrawable bd = (BitmapDrawable) d;
				if (bd != null) {
					Bitmap bmp = bd.getBitmap();
					if (bmp != null && !bmp.isRecycled()) {
						bmp.recycle();
						System.gc();
						if (imageCache.getDrawableCache().containsKey(picUrls[position])) {
							imageCache.getDrawableCache().remove(picUrls[position]);
						}
					}
				}
			}
		}

		public View createPage(ViewGroup parent, final int index) {
			PhotoView page = new PhotoView(parent.getContext());
			page.setOnViewTapListener(tapListener);
			// The placeholder shows until displayImageForced puts the picture for this URL into
			// the page.
			page.setImageDrawable(loadingDrawable);
			imageCache.displayImageForced(picUrls[index], page, false);
			parent.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return page;
		}
	}

	private class DownloadTask extends AsyncTask<String, Object, String> {

		/**
		 * Stays empty unless a new file was written; onDownloaded uses this to decide whether to
		 * trigger a media scan.
		 */
		String savedPath = "";

		public DownloadTask() {
		}

		@Override
		protected String doInBackground(String... params) {
			return downloadPicture(params);
		}

		@Override
		protected void onPostExecute(String result) {
			onDownloaded(result);
		}

		protected String downloadPicture(String... params) {
			// Default message, returned when any exception is caught below.
			String result = "图片下载失败！";
			String url;
			try {
				url = params[0];
				String rootPath = Environment.getExternalStorageDirectory().toString();
				File folder = new File(rootPath + "/DCIM/Camera/");
				if (!folder.exists()) {
					folder.mkdirs();
				}
				// The file name is Md5Util.md5 of the URL plus ".jpg", so the same URL always maps
				// to the same file and a repeat tap reports it as already downloaded.
				File file = new File(rootPath + "/DCIM/Camera/" + Md5Util.md5(url) + ".jpg");
				if (!file.exists()) {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					InputStream is = null;
					FileOutputStream fos = null;
					boolean done = false;
					try {
						connection.setRequestMethod("GET");
						// A 20-second connect timeout is set; no read timeout is set.
						connection.setConnectTimeout(20000);
						if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
							is = connection.getInputStream();
						}
						byte[] buffer = new byte[4096];
						int len = -1;
						// Copies the body in 4 KB chunks until read returns -1.
						fos = new FileOutputStream(file);
						while ((len = is.read(buffer)) != -1) {
							fos.write(buffer, 0, len);
						}
						is.close();
						fos.close();
						// Set only after both streams close; otherwise the finally block deletes
						// the partial file and the exception reaches the outer catch.
						done = true;
					} finally {
						closeQuietly(is);
						closeQuietly(fos);
						connection.disconnect();
						if (!done) {
							file.delete();
						}
					}
					// Reached only after a complete copy; this path is what makes onDownloaded
					// scan the file.
					savedPath = file.getAbsolutePath();
					result = "图片下载成功！";
				} else {
					result = "图片已经下载！";
				}

			} catch (Exception e) {
			}
			return result;
		}

		protected void onDownloaded(String result) {
			// Cleared on the UI thread before the toast, allowing the next download.
			downloading = false;
			AppUtils.showToast(PictureDetailActivity.this, result);
			// Skipped when the file already existed or the download failed, since savedPath is
			// then still empty.
			if (!"".equals(savedPath)) {
				scanFileAsync(PictureDetailActivity.this, savedPath);
			}
		}

		private void closeQuietly(Closeable c) {
			if (c != null) {
				try {
					c.close();
				} catch (Exception e) {
				}
			}
		}

	}

	/**
	 * Broadcasts the standard scan-file action for the file's URI so media apps index the new
	 * picture.
	 */
	public void scanFileAsync(Context ctx, String filePath) {
		Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		scanIntent.setData(Uri.fromFile(new File(filePath)));
		ctx.sendBroadcast(scanIntent);
	}

	/**
	 * Like scanFileAsync, but sends the directory scan action for a whole folder.
	 */
	public void scanDirAsync(Context ctx, String dir) {
		Intent scanIntent = new Intent(ACTION_MEDIA_SCANNER_SCAN_DIR);
		scanIntent.setData(Uri.fromFile(new File(dir)));
		ctx.sendBroadcast(scanIntent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppUtils.releaseToast();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both analytics services are told of resume here and of pause in onPause; the calls are
		// paired so page visit time is recorded.
		StatService.onResume(this);
		// 开启页面访问统计，参数为该页面对应的Activity实例。
		com.tencent.stat.StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		com.tencent.stat.StatService.onPause(this);
	}
}
