/*
 * Handles the update prompt's later button: closes the prompt without downloading and only sends
 * the callback message.
 */
package com.belvenix.util;

import android.content.DialogInterface;

/**
 * 询问确认对话框 “稍后”按钮事件监听处理类
 */
class UpdateLaterListener implements DialogInterface.OnClickListener {
	private final AppUpdater owner;
	UpdateLaterListener(AppUpdater owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.sendCallbackMessage();
	}
}
