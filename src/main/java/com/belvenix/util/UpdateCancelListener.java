/*
 * Handles the progress dialog's cancel button: closes it, sets the flag the download loop checks,
 * and notifies the callback handler.
 */
package com.belvenix.util;

import android.content.DialogInterface;

/**
 * 下载进度对话框 “取消”按钮事件监听处理类
 */
class UpdateCancelListener implements DialogInterface.OnClickListener {
	private final AppUpdater owner;
	UpdateCancelListener(AppUpdater owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();	
		owner.cancelled = true;
		owner.sendCallbackMessage();
	}
}
