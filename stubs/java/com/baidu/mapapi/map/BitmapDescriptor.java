// Stand-in for the Baidu Map SDK (com.baidu.mapapi) BitmapDescriptor: a marker or info window image.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

	Bitmap bitmap;

	BitmapDescriptor(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void recycle() {
		bitmap = null;
	}
}
