// Stand-in for ShareSDK (cn.sharesdk.framework) Platform: no client app is installed here, so share()
// reports that to the listener (or logs it when there is none).
package cn.sharesdk.framework;

import java.util.HashMap;

import android.content.Context;
import android.util.Log;

public abstract class Platform {

	public static final int ACTION_SHARE = 9;

	protected final Context context;
	private PlatformActionListener listener;

	protected Platform(Context context) {
		this.context = context;
	}

	public abstract String getName();

	public void setPlatformActionListener(PlatformActionListener l) {
		listener = l;
	}

	public void share(ShareParams params) {
		// params is never read here, while the ShareSDK Platform.share sends these parameters to
		// the chosen platform.
		Throwable error = new IllegalStateException(getName() + " client is not installed");
		if (listener != null) {
			listener.onError(this, ACTION_SHARE, error);
		} else {
			Log.w("ShareSDK", error.getMessage());
		}
	}

	public static class ShareParams {

		private final HashMap<String, Object> params = new HashMap<String, Object>();

		public void setShareType(int shareType) {
			params.put("shareType", shareType);
		}

		public void setTitle(String title) {
			params.put("title", title);
		}

		public void setTitleUrl(String titleUrl) {
			params.put("titleUrl", titleUrl);
		}

		public void setText(String text) {
			params.put("text", text);
		}

		public void setImagePath(String imagePath) {
			params.put("imagePath", imagePath);
		}

		public void setImageUrl(String imageUrl) {
			params.put("imageUrl", imageUrl);
		}

		public void setUrl(String url) {
			params.put("url", url);
		}

		public void setSite(String site) {
			params.put("site", site);
		}

		public void setSiteUrl(String siteUrl) {
			params.put("siteUrl", siteUrl);
		}

		public void setComment(String comment) {
			params.put("comment", comment);
		}
	}
}
