/*
 * Callback created by ImageLoader.displayImageOptional. On delivery it looks up the URL last
 * recorded for its view in imageViewKeys and sets the drawable only when it matches.
 */
package com.belvenix.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

class ImageViewBinderAlt implements ImageLoader.LoadCallback{
	private final ImageView imageView;
	final ImageLoader loader;
	
	ImageViewBinderAlt(ImageLoader loader,ImageView imageView){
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
