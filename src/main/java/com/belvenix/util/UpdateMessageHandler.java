/*
 * Carries out update steps on the thread that created the AppUpdater, chosen by message code. Code
 * 1 updates the progress bar, 2 installs, 3 shows the prompt and 4 shows a no-update toast. Other
 * codes are ignored.
 */
package com.belvenix.util;

import android.os.Handler;
import android.os.Message;

import com.belvenix.ningbo.R;

/**
 * 更新软件的消息处理类
 */
class UpdateMessageHandler extends Handler {
	private final AppUpdater owner;

	UpdateMessageHandler(AppUpdater owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			System.out.println(owner.progress);
			owner.progressBar.setProgress(owner.progress); // 更新进度条
		} else if (msg.what == 2) { // 下载完毕
			owner.installApk(); // 安装APK
		} else if (msg.what == 3) { // 检测到新版本
			owner.showUpdateDialog(); // 显示更新提示对话框
		} else if (msg.what == 4) { // 没有新版本
			AppUtils.showToastRes(owner.activity, R.string.soft_update_no); // 显示提示没有新版信息
		}
	}
}
