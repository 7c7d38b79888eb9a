// Stand-in for ShareSDK (cn.sharesdk.framework) ShareSDK: the platforms the app shares to; no network.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

	private static Context context;

	public static void initSDK(Context ctx) {
		context = ctx.getApplicationContext();
	}

	public static void stopSDK(Context ctx) {
	}

	public static Platform[] getPlatformList() {
		// This stub always returns three new instances, unlike ShareSDK, which builds the list
		// from the app's configured platforms.
		return new Platform[] { new Wechat(context), new WechatMoments(context), new SinaWeibo(context) };
	}

	public static Platform getPlatform(String name) {
		for (Platform platform : getPlatformList()) {
			if (platform.getName().equals(name)) {
				return platform;
			}
		}
		return null;
	}
}
