/*
 * Keeps process-wide state in static fields shared by the screens. It exposes the running
 * Application through getInstance, along with one lazily made HTTP client and the bitmap
 * utilities.
 */
package com.belvenix.app;

import android.app.Application;

import com.belvenix.net.MyHttpCilent;
import com.belvenix.util.BitmapUtilsProvider;
import com.lidroid.xutils.BitmapUtils;

public class MyApplication extends Application {

	/** "isTV<n>" or "isFM<n>" of the channel playing, "" when none */
	public static String currenPlayPosition = "";
	public static boolean isTV = true;
	public static boolean isFirst = true;
	/** the channel playing (channel 0 at start), -1 when none */
	public static int position = 0;
	public static boolean userCenterChanged = false;

	/**
	 * Set in onCreate, so getInstance returns null before the Application is created.
	 */
	private static MyApplication instance;
	private MyHttpCilent http;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static MyApplication getInstance() {
		return instance;
	}

	public MyHttpCilent getHttp() {
		// Created on first use, then reused for every later call on this instance.
		if (http == null) {
			http = new MyHttpCilent(this);
		}
		return http;
	}

	public BitmapUtils getBitmapUtils() {
		return BitmapUtilsProvider.getBitmapUtils(this);
	}
}
