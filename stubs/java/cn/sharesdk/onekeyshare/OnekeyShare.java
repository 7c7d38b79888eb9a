// Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare): a dialog listing the platforms; the chosen
// one gets the content (after the customize callback) and reports, as a toast, that its client is not installed.
package cn.sharesdk.onekeyshare;

import java.util.HashMap;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {

	private final Platform.ShareParams params = new Platform.ShareParams();
	private ShareContentCustomizeCallback customizeCallback;

	/**
	 * Does nothing here; in ShareSDK's OnekeyShare it makes authorization go through the web page
	 * instead of the platform's client.
	 */
	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		params.setTitle(title);
	}

	public void setTitleUrl(String titleUrl) {
		params.setTitleUrl(titleUrl);
	}

	public void setText(String text) {
		params.setText(text);
	}

	public void setImageUrl(String imageUrl) {
		params.setImageUrl(imageUrl);
	}

	public void setUrl(String url) {
		params.setUrl(url);
	}

	public void setSite(String site) {
		params.setSite(site);
	}

	public void setSiteUrl(String siteUrl) {
		params.setSiteUrl(siteUrl);
	}

	public void setComment(String comment) {
		params.setComment(comment);
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		customizeCallback = callback;
	}

	public void show(final Context context) {
		final Platform[] platforms = ShareSDK.getPlatformList();
		String[] names = new String[platforms.length];
		for (int i = 0; i < platforms.length; i++) {
			names[i] = platforms[i].getName();
		}
		new AlertDialog.Builder(context).setItems(names, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Platform platform = platforms[which];
				if (customizeCallback != null) {
					customizeCallback.onShare(platform, params);
				}
				platform.setPlatformActionListener(new PlatformActionListener() {
					public void onComplete(Platform p, int action, HashMap<String, Object> res) {
					}

					public void onError(Platform p, int action, Throwable t) {
						Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
					}

					public void onCancel(Platform p, int action) {
					}
				});
				platform.share(params);
			}
		}).show();
	}
}
