/*
 * Builds the views the notice TextSwitcher alternates between when animating from one title to the
 * next. Each is a single-line, grey, 15sp marquee text view, centred vertically. Long notice
 * titles therefore scroll instead of wrapping.
 */
package com.belvenix.myfragment;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ViewSwitcher;

import com.belvenix.mywidgets.AlwaysMarqueeTextView;

//创建显示通告的Switcher
class NoticeViewFactory implements ViewSwitcher.ViewFactory {
	final HomePageFragment outer;

	NoticeViewFactory(HomePageFragment homePageFragment) {
		outer = homePageFragment;
	}

	@Override
	public View makeView() {
		// Uses the fragment's activity as context, so this only works once the fragment is
		// attached.
		AlwaysMarqueeTextView t = new AlwaysMarqueeTextView(outer.activity);
		t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		t.setTextColor(Color.parseColor("#817F82"));
		t.setSingleLine(true);
		t.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		t.setGravity(Gravity.CENTER_VERTICAL);
		return t;
	}
}
