package com.belvenix.gallery;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Zoomable image page (pinch, double tap) of the picture gallery.
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {

	public PhotoView(Context context) {
		super(context);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
