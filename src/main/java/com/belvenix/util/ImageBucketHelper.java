package com.belvenix.util;

import android.content.Context;

/** The one holder of the image picker's context, set by init. */
public class ImageBucketHelper {

	private static final ImageBucketHelper instance = new ImageBucketHelper();

	Context context;

	public static ImageBucketHelper getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context;
	}
}
