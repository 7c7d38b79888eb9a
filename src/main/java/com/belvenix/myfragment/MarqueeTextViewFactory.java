/*
 * Builds the TextViews for the activity headline switcher. Each view is a single-line
 * AlwaysMarqueeTextView with marquee ellipsizing, 15sp grey text and vertical centering.
 */
package com.belvenix.myfragment;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ViewSwitcher;

import com.belvenix.mywidgets.AlwaysMarqueeTextView;

class MarqueeTextViewFactory implements ViewSwitcher.ViewFactory {
	final NewsChannelFragment2 fragment;
	
	MarqueeTextViewFactory(NewsChannelFragment2 fragment){
		this.fragment = fragment;
	}

	@Override
	public View makeView() {
		// ViewSwitcher.setFactory calls this twice, so both children that the switcher alternates
		// between share this styling.
		AlwaysMarqueeTextView myText = new AlwaysMarqueeTextView(fragment.activity);
		myText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		myText.setTextColor(Color.parseColor("#817F82"));
		myText.setSingleLine(true);
		myText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		myText.setGravity(Gravity.CENTER_VERTICAL);
		return myText;
	}

}
