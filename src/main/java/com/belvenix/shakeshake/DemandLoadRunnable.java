/*
 * Finishes the demand screen's data load with fixed content. It closes the task's progress dialog,
 * shows a notice toast and fills categories with five hard-coded items. It then selects the first
 * item and installs a fresh adapter on the list.
 */
package com.belvenix.shakeshake;

import java.util.ArrayList;

import com.belvenix.util.AppUtils;

class DemandLoadRunnable implements Runnable {
	final DemandActivity.DataLoadTask task;
	DemandLoadRunnable(DemandActivity.DataLoadTask task) {
		this.task = task;
	}
	@Override
	public void run() {
		this.task.progressDialog.dismiss();
		AppUtils.showToast(this.task.activity, "功能完善中,敬请期待！");
		this.task.activity.categories = new ArrayList<DemandActivity.CategoryItem>();
		// Items are built in order 0 to 4, and each gets its own fixed name.
		for (int i = 0; i < 5; i++) {
			DemandActivity.CategoryItem item = this.task.activity.new CategoryItem();
			if (i == 0) {
				item.name = "第一现场";
			} else if (i == 1) {
				item.name = "第二现场";
			} else if (i == 2) {
				item.name = "第三现场";
			} else if (i == 3) {
				item.name = "第四现场";
			} else if (i == 4) {
				item.name = "第五现场";
			}
			this.task.activity.categories.add(item);
		}
		this.task.progressDialog.dismiss();
		this.task.progressDialog = null;
		// The first category is selected by default; the list cannot be empty here, since five
		// items were just added.
		this.task.activity.selectedCategory = this.task.activity.categories.get(0);
		this.task.activity.adapter = this.task.activity.new CategoryAdapter();
		this.task.activity.listView.setAdapter(this.task.activity.adapter);
	}
}
