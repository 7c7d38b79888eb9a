// Stand-in for Baidu Mobile Statistics (com.baidu.mobstat) StatService: no network; logs the page being shown.
package com.baidu.mobstat;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

public class StatService {

	public static void onResume(Context context) {
		Log.d("StatService", "onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.d("StatService", "onPause " + context.getClass().getSimpleName());
	}

	public static void onResume(Fragment fragment) {
		Log.d("StatService", "onResume " + fragment.getClass().getSimpleName());
	}

	public static void onPause(Fragment fragment) {
		Log.d("StatService", "onPause " + fragment.getClass().getSimpleName());
	}
}
