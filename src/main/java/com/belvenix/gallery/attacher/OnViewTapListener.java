package com.belvenix.gallery.attacher;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Tap on a photo page: onViewTap(view, x, y).
 */
public interface OnViewTapListener extends PhotoViewAttacher.OnViewTapListener {
}
