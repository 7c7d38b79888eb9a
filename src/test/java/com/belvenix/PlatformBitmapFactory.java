package com.belvenix;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapFactory;

/**
 * BitmapFactory.decodeFile as the platform has it: a file that cannot be decoded, such as an image that another
 * thread is still writing to the cache, gives null. Robolectric's own shadow throws there.
 */
@Implements(BitmapFactory.class)
public class PlatformBitmapFactory extends ShadowBitmapFactory {

	@Implementation
	protected static Bitmap decodeFile(String pathName, BitmapFactory.Options options) {
		try {
			return ShadowBitmapFactory.decodeFile(pathName, options);
		} catch (RuntimeException e) {
			return null;
		}
	}
}
