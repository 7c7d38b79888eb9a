/*
 * Draws a one-colour cover bitmap over the text and clears it along the finger's path with a CLEAR
 * paint. initScratchCard sets up the paint and resets the card. onDraw builds the cover lazily at
 * the view's size and replays the path onto it. onTouchEvent extends the path and, at the end of
 * each gesture, measures how much has been cleared. Once half is gone, finished stops the cover
 * from being drawn, so the whole text shows.
 */
package com.belvenix.mywidgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Scratch card: the text lies under a cover of one colour that the finger wipes away. The first
 * stroke reports onScratchStarted; once half of the cover is gone the rest is cleared and
 * onScratchFinished is reported.
 */
public class ScratchTextView extends TextView {

	public interface OnScratchCompleteListener {
		void onScratchStarted();

		void onScratchFinished();
	}

	public interface OnScratchListener extends OnScratchCompleteListener {
	}

	private OnScratchCompleteListener listener;
	private ScrollView parentScrollView;
	private Bitmap cover;
	private Canvas coverCanvas;
	private final Paint eraser = new Paint();
	private final Path path = new Path();
	private int coverColor;
	private float tolerance;
	private float lastX, lastY;
	private boolean started;
	private boolean finished;

	public ScratchTextView(Context context) {
		super(context);
	}

	public ScratchTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initScratchCard(int color, int strokeWidth, float touchTolerance) {
		coverColor = color;
		tolerance = touchTolerance;
		eraser.setAntiAlias(true);
		eraser.setStyle(Paint.Style.STROKE);
		eraser.setStrokeCap(Paint.Cap.ROUND);
		eraser.setStrokeJoin(Paint.Join.ROUND);
		eraser.setStrokeWidth(strokeWidth);
		// CLEAR sets the pixels it touches to 0, which is the value clearedShare counts.
		eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		// Dropping the cover makes the next onDraw build a fresh, full one.
		cover = null;
		path.reset();
		started = false;
		finished = false;
		invalidate();
	}

	public void setOnScratchComplete(OnScratchCompleteListener listener) {
		this.listener = listener;
	}

	public void setParentScrollview(ScrollView scrollView) {
		parentScrollView = scrollView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (finished || getWidth() == 0 || getHeight() == 0)
			return;
		if (cover == null) {
			cover = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			coverCanvas = new Canvas(cover);
			coverCanvas.drawColor(coverColor);
		}
		// Replaying the whole path on every frame redraws already-cleared parts, which changes
		// nothing, and adds the newest stretch.
		coverCanvas.drawPath(path, eraser);
		canvas.drawBitmap(cover, 0, 0, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Until a cover has been drawn, or once the card is finished, touches get plain TextView
		// handling.
		if (finished || cover == null)
			return super.onTouchEvent(event);
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Keeps the scroll view from taking vertical strokes as a scroll.
			if (parentScrollView != null)
				parentScrollView.requestDisallowInterceptTouchEvent(true);
			if (!started) {
				started = true;
				if (listener != null)
					listener.onScratchStarted();
			}
			path.moveTo(x, y);
			lastX = x;
			lastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// Moves shorter than tolerance on both axes are skipped. Otherwise the curve runs to
			// the midpoint, with the last point as control: from (10,10) to (20,14) with tolerance
			// 4, it ends at (15,12).
			if (Math.abs(x - lastX) >= tolerance || Math.abs(y - lastY) >= tolerance) {
				path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
				lastX = x;
				lastY = y;
			}
			break;
		default:
			if (parentScrollView != null)
				parentScrollView.requestDisallowInterceptTouchEvent(false);
			coverCanvas.drawPath(path, eraser);
			if (clearedShare() >= 0.5f) {
				finished = true;
				if (listener != null)
					listener.onScratchFinished();
			}
			break;
		}
		invalidate();
		return true;
	}

	/** Share of the cover already wiped, sampled every 4th pixel both ways. */
	private float clearedShare() {
		int cleared = 0, total = 0;
		// A 200 by 100 cover gives 50 by 25 samples, so 1250 in all.
		for (int x = 0; x < cover.getWidth(); x += 4) {
			for (int y = 0; y < cover.getHeight(); y += 4) {
				total++;
				if (cover.getPixel(x, y) == 0)
					cleared++;
			}
		}
		return total == 0 ? 0 : (float) cleared / total;
	}
}
