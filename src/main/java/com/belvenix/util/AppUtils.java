/*
 * Static helpers shared across the app: one reused Toast, unit and string checks, file and bitmap
 * storage under rootDir, content URI resolution, and intents that open media, pickers and
 * VideoPlayActivity. The public static fields serve as app-wide settings and paths that any screen
 * may read or set. The toast is built on the first showToast and reused until releaseToast cancels
 * it, which screens call from onDestroy.
 */
package com.belvenix.util;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.widget.Toast;

import com.belvenix.shakeshake.VideoPlayActivity;

public class AppUtils {

	public static final int MEDIA_VIDEO = 2;

	// flavour flags: /shakeshake (isShowAd), /shakewatchhnjs (isVip), else /shakewatch
	public static boolean isShowAd = false;
	public static boolean isVip = false;
	public static boolean isFirstRun = false;
	public static boolean hasPresetChannel = false;
	public static boolean newsChannelEnabled = true;
	public static boolean isCacheEnabled = true;
	public static boolean isUpdating = false;
	public static boolean isDebug = false;

	public static long lastTime;

	public static final String adImageDir = "ad";
	public static final String againstDir = "against";
	public static final String bgImageDir = "bg";
	public static final String ugcDir = "ugc";
	public static final String userHeadDir = "userhead";
	public static final String sendPicDir = "sendpic";

	/**
	 * Computed once when the class loads, from the external storage path at that moment.
	 */
	public static String rootDir = Environment.getExternalStorageDirectory().getPath() + "/shakewatch";
	public static String ugcTakePhotoPath;
	public static String againstTakePhotoPath;
	public static String userHeadTempPath;
	public static String userHeadPath;

	public static String cachedPath;
	public static String cachedName;
	public static Object shareState;

	/**
	 * Built from the application context, so the cached toast does not hold on to an activity.
	 */
	private static Toast toast;

	/**
	 * Reuses the one toast and swaps its text, so rapid calls update the visible message instead
	 * of queueing new toasts.
	 */
	public static void showToast(Context context, String text) {
		if (toast == null) {
			toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
		}
		toast.show();
	}

	public static void showToast(Context context, int resId) {
		showToast(context, context.getString(resId));
	}

	public static void showToastRes(Context context, int resId) {
		showToast(context, resId);
	}

	public static void showMessage(Context context, String text) {
		showToast(context, text);
	}

	/**
	 * Cancels any visible toast and drops it; the next showToast builds a fresh one.
	 */
	public static void releaseToast() {
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
	}

	public static void cancelToast() {
		releaseToast();
	}

	public static void cleanUp() {
		releaseToast();
	}

	/**
	 * Adds 0.5 before truncating to round to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
	 * 0.5, so 5; 10 dp gives 15.5, so 15.
	 */
	public static int dpToPx(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static void vibrator(Context context, int ms) {
		((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(ms);
	}

	/**
	 * True for null, the empty string or any run of zeros such as "000".
	 */
	public static boolean isAllZeros(String s) {
		return s == null || s.matches("0*");
	}

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * Exactly eleven digits: a 1, then 3 to 9, then nine more; "13812345678" passes, "12812345678"
	 * fails.
	 */
	public static boolean isMobileNumber(String s) {
		return s != null && s.matches("1[3-9]\\d{9}");
	}

	/**
	 * matches needs the whole string to be one letter, so "ab" is false.
	 */
	public static boolean isAlphabetic(String s) {
		return s.matches("[a-zA-Z]");
	}

	public static boolean isDigitOneToNine(String s) {
		return s.matches("[1-9]");
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Below 1 MiB the size is given in KB, otherwise in MB, both with two decimals: 512000 gives
	 * "500.00KB" and 1048576 gives "1.00MB". String.format uses the default locale, so the decimal
	 * mark can differ.
	 */
	public static String formatFileSize(long size) {
		if (size < 1024 * 1024) {
			return String.format("%.2fKB", size / 1024f);
		}
		return String.format("%.2fMB", size / (1024f * 1024f));
	}

	/** path is under the sd card root, e.g. "/shakewatch/ugc" */
	public static void createExternalDir(String path) {
		// mkdirs also creates missing parents and leaves an existing directory as it is.
		new File(Environment.getExternalStorageDirectory(), path).mkdirs();
	}

	public static void deleteFile(String path) {
		if (path != null) {
			new File(path).delete();
		}
	}

	/**
	 * Depth-first, so each directory is emptied before it is deleted; dir itself is kept, and a
	 * missing or unreadable dir lists as null and nothing happens.
	 */
	private static void deleteContents(File dir) {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				deleteContents(f);
				f.delete();
			}
		}
	}

	/**
	 * Empties dirName in three places: under rootDir, under rootDir/xcache and in the app's
	 * internal cache directory.
	 */
	public static void clearImageCache(String dirName, Context context) {
		deleteContents(new File(rootDir, dirName));
		deleteContents(new File(rootDir + "/xcache", dirName));
		deleteContents(new File(context.getCacheDir(), dirName));
	}

	/**
	 * A null bitmap writes nothing. Quality 90 applies to JPEG and is ignored for PNG; failures
	 * are only logged.
	 */
	private static void saveBitmap(Bitmap bitmap, String dir, String fileName,
			Bitmap.CompressFormat format) {
		if (bitmap == null) {
			return;
		}
		new File(dir).mkdirs();
		OutputStream out = null;
		try {
			out = new FileOutputStream(new File(dir, fileName));
			bitmap.compress(format, 90, out);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(out);
		}
	}

	public static void saveJpeg(Bitmap bitmap, String dir, String fileName) {
		saveBitmap(bitmap, dir, fileName, Bitmap.CompressFormat.JPEG);
	}

	public static void savePng(Bitmap bitmap, String dir, String fileName) {
		saveBitmap(bitmap, dir, fileName, Bitmap.CompressFormat.PNG);
	}

	public static void saveVideoThumbnail(String videoPath, String dir, String fileName) {
		// Takes a mini video thumbnail, crops it to 120 by 90 and saves it as JPEG; a null
		// thumbnail saves nothing.
		saveJpeg(extractThumbnail(ThumbnailUtils.createVideoThumbnail(videoPath,
				MediaStore.Video.Thumbnails.MINI_KIND), 120, 90), dir, fileName);
	}

	public static void closeQuietly(Closeable c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the file's bytes as UTF-8 text; any exception, such as a missing file, returns null.
	 */
	public static String readFileToString(String path) {
		try {
			InputStream in = new FileInputStream(path);
			byte[] data = new byte[in.available()];
			int n = in.read(data);
			in.close();
			return new String(data, 0, Math.max(n, 0), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	public static void writeStringToFile(String path, String content) {
		OutputStream out = null;
		try {
			out = new FileOutputStream(path);
			out.write(content.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(out);
		}
	}

	public static Bitmap decodeSampledBitmap(String path, int inSampleSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Values below 1 are raised to 1.
		options.inSampleSize = inSampleSize < 1 ? 1 : inSampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	/** crop: fill w x h exactly; otherwise scaled down to fit */
	public static Bitmap decodeThumbnail(String path, int width, int height, boolean crop) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This first pass only reads the image's dimensions into options.
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles the sample while the halved image still covers the target: for 1000x800 aimed at
		// 200x150, 2 and 4 pass but 8 would give 125 wide, so 4 is used and the decode is about
		// 250x200. An unreadable file leaves outWidth 0 and sample 1.
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		Bitmap bitmap = decodeSampledBitmap(path, sample);
		// With crop the result is cut to exactly width x height; otherwise it keeps the sampled
		// size.
		return crop ? extractThumbnail(bitmap, width, height) : bitmap;
	}

	public static Bitmap createThumbnail(String path, int width, int height, boolean crop) {
		return decodeThumbnail(path, width, height, crop);
	}

	public static Bitmap extractThumbnail(Bitmap bitmap, int width, int height) {
		return bitmap == null ? null : ThumbnailUtils.extractThumbnail(bitmap, width, height);
	}

	/** name is relative to rootDir */
	public static Drawable loadDrawableFromCache(String name) {
		File file = new File(rootDir, name);
		return file.isFile() ? Drawable.createFromPath(file.getPath()) : null;
	}

	/** the file path of a media content uri, null when it has none */
	public static String getDataPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
		if (cursor == null) {
			return null;
		}
		// Only the first row is read, and the cursor is closed whether or not a row exists.
		String path = cursor.moveToFirst() ? cursor.getString(0) : null;
		cursor.close();
		return path;
	}

	public static String getPathFromUri(Context context, Uri uri) {
		// file URIs carry their path directly; any other scheme is looked up through the content
		// resolver.
		if (uri != null && "file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		return getDataPath(context, uri);
	}

	public static void openFile(Context context, String path, int type) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), type == MEDIA_VIDEO ? "video/*" : "*/*");
		context.startActivity(intent);
	}

	public static void albumPick(Activity activity, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		activity.startActivityForResult(intent, requestCode);
	}

	public static void takePhoto(Activity activity, String outPath, int requestCode) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT the camera writes the photo to outPath instead of returning it in the
		// result.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(outPath)));
		activity.startActivityForResult(intent, requestCode);
	}

	public static void takeVideo(Activity activity, String outPath, int requestCode) {
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(outPath)));
		activity.startActivityForResult(intent, requestCode);
	}

	public static void fetchVideo(Activity activity, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("video/*");
		activity.startActivityForResult(intent, requestCode);
	}

	public static void sendFile(Activity activity, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("*/*");
		// CATEGORY_OPENABLE limits the choice to files that can be opened as a stream.
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Each play intent targets VideoPlayActivity with the URL and a play type.
	 */
	private static Intent playIntent(Context context, String url, String type) {
		Intent intent = new Intent(context, VideoPlayActivity.class);
		intent.putExtra(VideoPlayActivity.PLAYPATH, url);
		intent.putExtra(VideoPlayActivity.PLAYTYPE, type);
		return intent;
	}

	public static void playVideo(Context context, String url) {
		// Uses the LIVE type and adds no other extras.
		context.startActivity(playIntent(context, url, VideoPlayActivity.LIVE));
	}

	public static void playVideoWithInfo(Context context, String url, String title,
			String categoryId, String tid) {
		// The "vod" type is passed as a literal, not as a VideoPlayActivity constant.
		Intent intent = playIntent(context, url, "vod");
		intent.putExtra("title", title);
		intent.putExtra("categoryId", categoryId);
		intent.putExtra("tid", tid);
		context.startActivity(intent);
	}

	/** A hometown channel's live stream; the last argument is the channel's programme id. */
	public static void playVideoWithTypeInfo(Context context, String url, String channelName,
			String channelGroup, String categoryId, String programId) {
		Intent intent = playIntent(context, url, VideoPlayActivity.LIVE);
		intent.putExtra("channelName", channelName);
		intent.putExtra("channelGroup", channelGroup);
		intent.putExtra("categoryId", categoryId);
		// Stored under "tid", the same key playVideoWithInfo uses for its tid.
		intent.putExtra("tid", programId);
		context.startActivity(intent);
	}
}
