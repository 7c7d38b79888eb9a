/*
 * Turns bytes sent so far into a whole percentage of the post task's content length, e.g. 300 of
 * 1200 gives 25.
 */
package com.belvenix.shakeshake;

import com.belvenix.util.ProgressEntity.ProgressListener;

class UploadProgressListener implements ProgressListener {

	final UGCActivity_V1.PostUGCTask task;

	UploadProgressListener(UGCActivity_V1.PostUGCTask task) {
		this.task = task;
	}


	@Override
	public void onProgress(long transfered) {
		task.progress((int) ((float) transfered / task.contentLength * 100.0F));
	}

}
