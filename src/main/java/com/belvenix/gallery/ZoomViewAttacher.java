package com.belvenix.gallery;

/**
 * Holds the tap listener under its second name.
 */
public class ZoomViewAttacher {

	public interface OnViewTapListener extends com.belvenix.gallery.attacher.OnViewTapListener {
	}
}
