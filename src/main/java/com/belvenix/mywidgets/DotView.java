/*
 * Draws a row of dots whose radius is the screen density, but at least 1 px. The dots are spaced
 * four radii apart, starting one radius from the left edge.
 */
package com.belvenix.mywidgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Dotted horizontal divider across the view's width.
 */
public class DotView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public DotView(Context context) {
		this(context, null);
	}

	public DotView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xFFBBBBBB);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for 4 dp of height unless the parent fixes it.
		int height = (int) (4 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = Math.max(1f, getResources().getDisplayMetrics().density);
		float y = getHeight() / 2f;
		// With density 2: radius 2 and dots centred at 2, 10, 18 and so on while x stays below the
		// width, so a 20 px view gets three.
		for (float x = radius; x < getWidth(); x += radius * 4)
			canvas.drawCircle(x, y, radius, paint);
	}
}
