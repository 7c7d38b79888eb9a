package com.belvenix.adapter;

import android.content.Context;

/** The radio list's adapter: TVArticlesAdapter. */
public class FmAdapter extends TVArticlesAdapter {

	public FmAdapter(Context context) {
		super(context);
	}
}
