/*
 * Turns byte progress into a whole percentage of the video task's content length and passes it to
 * the task's progress method.
 */
package com.belvenix.shakeshake;

import com.belvenix.util.ProgressEntity.ProgressListener;

class CompressProgressListener implements ProgressListener {

	final UGCActivity_V1.UploadVideoTask task;

	CompressProgressListener(UGCActivity_V1.UploadVideoTask task) {
		this.task = task;
	}


	@Override
	public void onProgress(long transfered) {
		task.progress((int) ((float) transfered / task.contentLength * 100.0F));
	}

}
