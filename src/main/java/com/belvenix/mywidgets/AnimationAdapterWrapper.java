package com.belvenix.mywidgets;

import android.widget.BaseAdapter;

import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;

/**
 * Decorates a list adapter so that new rows swing in from the bottom; call setAbsListView first.
 */
public class AnimationAdapterWrapper extends SwingBottomInAnimationAdapter {

	public AnimationAdapterWrapper(BaseAdapter adapter) {
		super(adapter);
	}
}
