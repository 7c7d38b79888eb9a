/*
 * On a successful ad request, stores the ad's duration in UserPrefs at once and downloads its
 * image on a new thread. The image goes to a file under the ad image directory named by the
 * channel flag, so each channel has one image path that the next download overwrites.
 */
package com.belvenix.shakeshake;

import com.belvenix.net.AdapterCallBack;
import com.belvenix.net.response.AdResponse;
import com.belvenix.util.AppUtils;
import com.belvenix.util.UserPrefs;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/** Caches the splash ad's image and duration for AdvertisementActivity at the next start. */
class MainAdCallback extends AdapterCallBack
{
	final MainActivity activity;

	MainAdCallback(MainActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object result)
	{
		super.onSuccess(result);

		final AdResponse ad = (AdResponse) result;
		final String file = AppUtils.rootDir + "/" + AppUtils.adImageDir + "/" + UserPrefs.getCflag(activity);
		UserPrefs.setAdDuration(activity, ad.duration);
		new Thread() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(ad.image).openStream();
					try {
						OutputStream out = new FileOutputStream(file);
						try {
							byte[] buffer = new byte[4096];
							// read returns -1 at the end of the stream, which the > 0 test stops
							// on.
							for (int n; (n = in.read(buffer)) > 0;)
								out.write(buffer, 0, n);
						} finally {
							out.close();
						}
					} finally {
						in.close();
					}
				} catch (Exception e) {
					// Errors are only logged; the duration stored before the thread started stays
					// saved either way.
					e.printStackTrace();
				}
			}
		}.start();
	}
}
