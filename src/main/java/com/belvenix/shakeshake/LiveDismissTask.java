/*
 * Dismisses the loading task's dialog and then shows a fixed toast on the task's activity.
 */
package com.belvenix.shakeshake;

import com.belvenix.util.AppUtils;

class LiveDismissTask implements Runnable
{
	final LiveActivity.LiveLoadingTask task;

	LiveDismissTask(LiveActivity.LiveLoadingTask task)
	{
		this.task = task;
	}

	@Override
	public void run()
	{
		task.dialog.dismiss();
		AppUtils.showToast(task.activity, "功能完善中,敬请期待！");
	}
}
