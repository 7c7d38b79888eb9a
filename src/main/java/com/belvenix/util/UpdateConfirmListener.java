/*
 * Handles the update prompt's confirm button by closing the prompt and opening the progress
 * dialog, which starts the download.
 */
package com.belvenix.util;

import android.content.DialogInterface;

/**
 * 询问确认对话框 “确定”按钮事件监听处理类。
 */
class UpdateConfirmListener implements DialogInterface.OnClickListener {
	private final AppUpdater owner;
	UpdateConfirmListener(AppUpdater owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.showProgressDialog(); // 显示进度对话框
	}
}
