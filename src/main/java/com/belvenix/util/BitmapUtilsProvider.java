/*
 * Lazily builds one shared xUtils BitmapUtils with disk and memory caching under
 * AppUtils.rootDir/xcache/image, using one placeholder drawable for both loading and failure, and
 * returns that same instance on every later call.
 */
package com.belvenix.util;

import android.content.Context;

import com.belvenix.ningbo.R;
import com.lidroid.xutils.BitmapUtils;

public class BitmapUtilsProvider {

	private static BitmapUtils instance;

	/**
	 * Only the first call's context reaches the constructor; later calls ignore their argument.
	 */
	public static BitmapUtils getBitmapUtils(Context context) {
		if (instance == null) {
			instance = new BitmapUtils(context, AppUtils.rootDir+"/xcache/image");
			instance.configDiskCacheEnabled(true);
			instance.configMemoryCacheEnabled(true);
			instance.configDefaultCacheExpiry(889032704L); // 过期时间约10天（毫秒）
			instance.configDefaultLoadFailedImage(R.drawable.loading_thumb);
			instance.configDefaultLoadingImage(R.drawable.loading_thumb);
		}
		return instance;
	}
}
