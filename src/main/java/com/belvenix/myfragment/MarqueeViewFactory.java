/*
 * Creates the styled text views that the notice TextSwitcher alternates between.
 */
package com.belvenix.myfragment;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ViewSwitcher;

import com.belvenix.mywidgets.AlwaysMarqueeTextView;

class MarqueeViewFactory implements ViewSwitcher.ViewFactory {

	final HomePageFragment2 fragment;

	MarqueeViewFactory(final HomePageFragment2 host) {
		fragment = host;
	}

	@Override
	public View makeView() {
		// ViewSwitcher asks the factory for two views, so both notice slots share this setup.
		AlwaysMarqueeTextView t = new AlwaysMarqueeTextView(
				fragment.hostActivity);
		t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

		t.setTextColor(Color.parseColor("#817F82"));

		// Single-line text with marquee ellipsizing lets a long title scroll rather than wrap.
		t.setSingleLine(true);

		t.setEllipsize(TextUtils.TruncateAt.MARQUEE);

		t.setGravity(Gravity.CENTER_VERTICAL);

		return t;
	}
}
