/*
 * Supplies each view a ViewSwitcher asks for. Each one is a single-line AlwaysMarqueeTextView with
 * 15 sp grey text, vertically centered, that scrolls text too long to fit.
 */
package com.belvenix.myfragment;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ViewSwitcher;

import com.belvenix.mywidgets.AlwaysMarqueeTextView;

class MarqueeTextViewFactory2 implements ViewSwitcher.ViewFactory {
	final DirectFragment fragment;
	MarqueeTextViewFactory2(DirectFragment f){
		fragment = f;
	}

	@Override
	public View makeView() {
		// Built on fragment.activity, so the fragment's activity field must be set before the
		// switcher calls makeView.
		AlwaysMarqueeTextView v = new AlwaysMarqueeTextView(
				fragment.activity);
		v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		v.setTextColor(Color.parseColor("#817F82"));
		v.setSingleLine(true);
		v.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		v.setGravity(Gravity.CENTER_VERTICAL);
		return v;
	}
}
