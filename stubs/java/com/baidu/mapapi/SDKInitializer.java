// Stand-in for the Baidu Map SDK (com.baidu.mapapi) SDKInitializer: keeps the application context.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	private static Context context;

	public static void initialize(Context appContext) {
		context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
	}

	public static Context getContext() {
		return context;
	}
}
