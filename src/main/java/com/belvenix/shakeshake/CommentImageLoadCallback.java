/*
 * Sizes an image view to match a loaded bitmap and then shows it. The image is drawn at double
 * size unless that would be wider than the screen width minus 30.
 */
package com.belvenix.shakeshake;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

/**
 * 图片加载回调
 * 
 */
final class CommentImageLoadCallback extends BitmapLoadCallBack<View> {

	final MicrobarDetailFollowActivity.LoadDetailTask adapter;
	private final LayoutParams params;
	private final ImageView imageView;

	CommentImageLoadCallback(MicrobarDetailFollowActivity.LoadDetailTask adapter, LayoutParams params,
			ImageView imageView) {
		this.adapter = adapter;
		this.params = params;
		this.imageView = imageView;
	}

	@Override
	public void onLoadCompleted(View container, String uri, Bitmap bitmap,
			BitmapDisplayConfig config, BitmapLoadFrom from) {
		// Default scale is 2. Example with screenWidth 720: a 200x100 bitmap doubles to 400 <=
		// 690, so it shows at 400x200.
		float c = 2;
		// Too wide when doubled, so scale to fill screenWidth - 30 exactly. Example: 400x300 on
		// 720 gives 800 > 690, c = 690/400 = 1.725, size 690x517 after the int cast.
		if (bitmap.getWidth() * 2 > adapter.activity.screenWidth - 30) {
			c = (adapter.activity.screenWidth - 30F) / bitmap.getWidth();
		}
		// Width and height use the same factor, so the aspect ratio is kept. The casts truncate
		// toward zero.
		params.width = (int) (bitmap.getWidth() * c);
		params.height = (int) (bitmap.getHeight() * c);
		imageView.setLayoutParams(params);
		imageView.setImageBitmap(bitmap);
	}

	/**
	 * On a failed load the view keeps its existing size and content.
	 */
	@Override
	public void onLoadFailed(View container, String uri, Drawable drawable) {
	}
}
