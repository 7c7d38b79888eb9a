// Stand-in for Tencent MTA statistics (com.tencent.stat) StatService: no network; logs the page being shown.
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

public class StatService {

	public static void startStatService(Context context, String appKey, String requiredMtaVersion) {
		if (StatConfig.isDebugEnable()) {
			Log.d("MTA", "startStatService " + context.getClass().getSimpleName());
		}
	}

	public static void onResume(Context context) {
		if (StatConfig.isDebugEnable()) {
			Log.d("MTA", "onResume " + context.getClass().getSimpleName());
		}
	}

	public static void onPause(Context context) {
		if (StatConfig.isDebugEnable()) {
			Log.d("MTA", "onPause " + context.getClass().getSimpleName());
		}
	}
}
