/*
 * Handler on the creating thread's looper. It shows a fixed limit toast for message what 0 and
 * ignores any other what value.
 */
package com.belvenix.shakeshake;

import android.os.Handler;
import android.os.Message;

import com.belvenix.util.AppUtils;

class ImageGridHandler extends Handler
{
	final ImageGridActivity activity;

	ImageGridHandler(ImageGridActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 0:
			AppUtils.showToast(activity, "最多选择9张照片");
			break;
		}
	}
}
