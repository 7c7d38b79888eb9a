/*
 * Draws a captcha image on a white bitmap. Each character of the text gets its own random color,
 * boldness and skew and sits in an evenly spaced slot across the width. Ten random-colored
 * one-pixel lines are then drawn over the text.
 */
package com.belvenix.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

public class CaptchaBitmapFactory {

	public static Bitmap createCaptchaBitmap(int width, int height,
			String content, int textSize) {
		Random random = new Random();
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint();
		paint.setTextSize(textSize);
		for (int i = 0; i < content.length(); i++) {
			randomizeTextStyle(paint, random);
			// Characters sit in equal slots inside a 20-pixel margin on each side. For example,
			// width 200 and 4 characters give a slot of (200-40)/4 = 40, so x = 20, 60, 100, 140.
			// The baseline is a third of the text size below the vertical center.
			canvas.drawText("" + content.charAt(i), ((width - 40)/content.length()) * i + 20, (height/2) + (textSize/3), paint);
		}
		for (int i = 0; i < 10; i++) {
			drawNoiseLine(canvas, paint, width, height, random);
		}
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return bitmap;
	}

	private static void drawNoiseLine(Canvas canvas, Paint paint, int width,
			int height, Random random) {
		int color = randomColor(1, random);
		int startX = random.nextInt(width);
		int startY = random.nextInt(height);
		int stopX = random.nextInt(width);
		int stopY = random.nextInt(height);
		paint.setStrokeWidth(1);
		paint.setColor(color);
		canvas.drawLine(startX, startY, stopX, stopY, paint);
	}

	/**
	 * With rate 1, which both callers pass, each channel is uniform in 0..255; a larger rate would
	 * divide every channel toward black.
	 */
	private static int randomColor(int rate, Random random) {
		return Color.rgb(random.nextInt(256) / rate, random.nextInt(256) / rate,
				random.nextInt(256) / rate);
	}

	private static void randomizeTextStyle(Paint paint, Random random) {
		paint.setColor(randomColor(1, random));
		paint.setFakeBoldText(random.nextBoolean());
		// The skew magnitude is one of 0.0 to 1.0 in steps of a tenth, and the next line gives it
		// a random sign.
		float skewX = random.nextInt(11) / 10.0f;
		skewX = random.nextBoolean() ? -skewX : skewX;
		paint.setTextSkewX(skewX);
	}
}
