/*
 * Handler that applies what-0 progress messages to the upload screen: it shows transferred and
 * total sizes, sets the bar to the percentage and shows a toast once when the sizes match.
 */
package com.belvenix.shakeshake;

import android.os.Handler;
import android.os.Message;

import com.belvenix.util.AppUtils;

class CompressProgressHandler extends Handler {

	/**
	 * Starts true and is flipped after the first toast, so that toast appears at most once per
	 * handler.
	 */
	boolean notified = true;
	final UploadMyShowActivity activity;

	CompressProgressHandler(UploadMyShowActivity activity) {
		this.activity = activity;
	}


	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 0:
			int cp = (Integer) msg.obj;
			int current = msg.arg1;
			int count = msg.arg2;
			activity.speedView.setText(AppUtils.formatFileSize(current) + " / "
			        + AppUtils.formatFileSize(count));
			activity.uploadProgress.setProgress(cp);
			// Compares the formatted strings, so sizes that format to the same text count as
			// equal.
			if (AppUtils.formatFileSize(current).equals(AppUtils.formatFileSize(count)) && notified) {
				notified = !notified;
				AppUtils.showToast(activity, "视频压缩中...请稍候片刻！");
			}
			break;
		default:
			break;
		}
    }
}
