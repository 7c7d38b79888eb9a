// Stand-in for Tencent MTA statistics (com.tencent.stat) StatConfig.
package com.tencent.stat;

public class StatConfig {

	private static boolean debugEnable;

	public static void setDebugEnable(boolean enable) {
		debugEnable = enable;
	}

	public static boolean isDebugEnable() {
		return debugEnable;
	}
}
