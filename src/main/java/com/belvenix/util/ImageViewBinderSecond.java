/*
 * Callback created by ImageLoader.displayImageForced. On delivery it compares its view's URL in
 * imageViewKeys with the delivered URL and sets the drawable only when the two match.
 */
package com.belvenix.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

class ImageViewBinderSecond implements ImageLoader.LoadCallback{
	private final ImageView imageView;
	final ImageLoader loader;
	
	ImageViewBinderSecond(ImageLoader loader,ImageView imageView){
		this.loader = loader;
		this.imageView = imageView;
	}
	
	@Override
	public void onDrawableLoaded(Drawable drawable, String url) {
		String key = loader.imageViewKeys.get(imageView);
		if(key.equals(url)){
			imageView.setImageDrawable(drawable);
		}
	}
	
}
