/*
 * Click handler that cancels an upload by shutting down the upload task's HTTP connection manager
 * and closing the task's activity.
 */
package com.belvenix.shakeshake;

import android.util.Log;
import android.view.View;

class CancelHttpClickListener implements View.OnClickListener {

	final UploadMyShowActivity.UploadVideoTask task;

	CancelHttpClickListener(UploadMyShowActivity.UploadVideoTask task) {
		this.task = task;
	}


	@Override
	public void onClick(View v) {
		// When the task has no client yet, the click does nothing and the activity stays open.
		if (task.httpClient != null) {
			task.httpClient.getConnectionManager().shutdown();
			Log.e("CommentActivity_V1", "httpClient shutdown");
			task.activity.finish();
		}
	}

}
