package com.belvenix.footerview;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * "Load more" cell at the end of a list: status 1 waits for a scroll to the end, status 2 is
 * loading.
 */
public class FooterView extends TextView {
	private int status = 1;

	public FooterView(Context context) {
		super(context);
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		setGravity(Gravity.CENTER);
		setStatus(1);
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
		setText(status == 2 ? "正在加载..." : "上拉加载更多");
	}
}
