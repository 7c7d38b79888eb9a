/*
 * Makes ClickableSpans inside a comment TextView respond to taps. A down or up touch is mapped to
 * a character offset; if a span covers that offset, the touch is consumed and the span's onClick
 * fires on the up. Every other touch returns false, so the view's normal handling continues.
 */
package com.belvenix.shakeshake;

import android.text.Layout;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

class MicroBarCommentTouchListener implements View.OnTouchListener {

	final MicroBarCommentDetailActivity.CommentAdapter adapter;

	MicroBarCommentTouchListener(MicroBarCommentDetailActivity.CommentAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onTouch(View widget, MotionEvent event) {

		CharSequence text = ((TextView) widget).getText();
		Spannable stext = Spannable.Factory.getInstance().newSpannable(text);
		TextView widget2 = (TextView) widget;
		int action = event.getAction();

		if (action == MotionEvent.ACTION_UP
				|| action == MotionEvent.ACTION_DOWN) {
			int x = (int) event.getX();
			int y = (int) event.getY();

			// Moves from view coordinates to layout coordinates by removing padding and adding
			// scroll, so the line and offset lookup finds the glyph under the finger.
			x -= widget2.getTotalPaddingLeft();
			y -= widget2.getTotalPaddingTop();

			x += widget2.getScrollX();
			y += widget2.getScrollY();

			Layout layout = widget2.getLayout();
			int line = layout.getLineForVertical(y);
			int off = layout.getOffsetForHorizontal(line, x);

			ClickableSpan[] link = stext.getSpans(off, off,
					ClickableSpan.class);
			// Returning true for the down as well as the up keeps the touch from also reaching the
			// view's own handling; only the first span found is clicked.
			if (link.length != 0) {
				if (action == MotionEvent.ACTION_UP) {
					link[0].onClick(widget2);
				}
				return true;
			} else {
				return false;
			}
		}

		return false;
	}
}
