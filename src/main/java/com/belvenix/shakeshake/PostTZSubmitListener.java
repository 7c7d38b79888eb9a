/*
 * Checks the new post's subject and body before starting the activity's PostTask.
 */
package com.belvenix.shakeshake;

import android.view.View;

import com.belvenix.util.AppUtils;

// 发帖提交
class PostTZSubmitListener implements View.OnClickListener {
	final PostTZActivity activity;

	PostTZSubmitListener(PostTZActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {

		if (activity.subjectEdit.getText().toString().equals("")) {
			AppUtils.showToast(activity, "标题不能为空");
		} else if (activity.subjectEdit.getText().toString().length() >= 20) {
			AppUtils.showToast(activity, "标题不能超过二十字");
		} else if (activity.messageEdit.getText().toString().length() >= 800) {
			AppUtils.showToast(activity, "内容不能超过八百字");
		} else {
			activity.new PostTask().execute();
		}

	}

}
