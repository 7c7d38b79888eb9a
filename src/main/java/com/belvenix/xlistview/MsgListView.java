package com.belvenix.xlistview;

import android.content.Context;
import android.util.AttributeSet;

import com.belvenix.mywidgets.xlistview.XListView;

/**
 * Chat list: pulling down at the top asks for older messages.
 */
public class MsgListView extends XListView {

	public interface PullListener extends XListView.XListViewListener {
	}

	public MsgListView(Context context) {
		super(context);
	}

	public MsgListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
