/*
 * Forwards byte-progress reports from the upload task to the activity's handler as what-0
 * messages, so the views change on the handler's thread.
 */
package com.belvenix.shakeshake;

import android.os.Message;

import com.belvenix.util.ProgressEntity.ProgressListener;

class CompressProgressCallback implements ProgressListener {

	final UploadMyShowActivity.UploadVideoTask task;

	CompressProgressCallback(UploadMyShowActivity.UploadVideoTask task) {
		this.task = task;
	}


	@Override
	public void onProgress(long transfered) {
		Message msg = task.activity.handler.obtainMessage();
		msg.what = 0;
		msg.arg1 = (int) transfered;
		msg.arg2 = (int) task.contentLength;
		// Whole percentage, e.g. 512 of 2048 bytes gives 25.
		msg.obj = (int) ((float) transfered / task.contentLength * 100.0F);
		task.activity.handler.sendMessage(msg);
	}

}
