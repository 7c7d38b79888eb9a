// Stand-in for the Baidu Map SDK (com.baidu.mapapi) MapView: no map tiles (no network); draws the overlays,
// the user's position and the info window on a plain background in Web Mercator, and turns taps and drags
// into the BaiduMap listeners' calls.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {

	private final BaiduMap map = new BaiduMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Marker dragged;
	private float downX, downY;
	private boolean moved;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFFEDEAE2);
	}

	public BaiduMap getMap() {
		return map;
	}

	/**
	 * Ignored: no zoom buttons are drawn, unlike the Baidu SDK's MapView.
	 */
	public void showZoomControls(boolean show) {
	}

	/**
	 * Empty here; the Baidu SDK's MapView resumes map rendering in onResume and pauses it in
	 * onPause.
	 */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
		map.overlays.clear();
		map.infoWindow = null;
	}

	private double scale() {
		return 256 * Math.pow(2, map.zoom) * getResources().getDisplayMetrics().density / 2;
	}

	private static double worldX(LatLng p) {
		return (p.longitude + 180) / 360;
	}

	private static double worldY(LatLng p) {
		double s = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, p.latitude))));
		return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
	}

	private PointF toScreen(LatLng p) {
		double scale = scale();
		return new PointF((float) ((worldX(p) - worldX(map.center)) * scale + getWidth() / 2),
				(float) ((worldY(p) - worldY(map.center)) * scale + getHeight() / 2));
	}

	private LatLng fromScreen(float x, float y) {
		double scale = scale();
		double wx = worldX(map.center) + (x - getWidth() / 2) / scale;
		double wy = worldY(map.center) + (y - getHeight() / 2) / scale;
		double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy))));
		return new LatLng(lat, wx * 360 - 180);
	}

	private RectF bounds(Bitmap bitmap, LatLng p, int yOffset) {
		PointF s = toScreen(p);
		float w = bitmap == null ? 24 : bitmap.getWidth();
		float h = bitmap == null ? 24 : bitmap.getHeight();
		return new RectF(s.x - w / 2, s.y + yOffset - h, s.x + w / 2, s.y + yOffset);
	}

	private List<Marker> markers() {
		List<Marker> markers = new ArrayList<Marker>();
		for (Overlay overlay : map.overlays) {
			if (overlay instanceof Marker) {
				markers.add((Marker) overlay);
			}
		}
		Collections.sort(markers, new Comparator<Marker>() {
			public int compare(Marker a, Marker b) {
				return a.zIndex - b.zIndex;
			}
		});
		return markers;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Marker marker : markers()) {
			drawBitmap(canvas, marker.icon == null ? null : marker.icon.bitmap, bounds(marker.icon == null ? null
					: marker.icon.bitmap, marker.position, 0), Color.RED);
		}
		// Only a dot or the custom marker is drawn, and accuracy and direction are ignored; the
		// Baidu SDK draws an accuracy circle and, with enableDirection, the heading.
		if (map.myLocationEnabled && map.locationData != null) {
			LatLng p = new LatLng(map.locationData.latitude, map.locationData.longitude);
			Bitmap icon = map.locationConfiguration == null || map.locationConfiguration.customMarker == null ? null
					: map.locationConfiguration.customMarker.bitmap;
			RectF r = bounds(icon, p, 0);
			r.offset(0, r.height() / 2);
			drawBitmap(canvas, icon, r, Color.BLUE);
		}
		InfoWindow window = map.infoWindow;
		if (window != null && window.bitmap != null && window.bitmap.bitmap != null) {
			canvas.drawBitmap(window.bitmap.bitmap, null, bounds(window.bitmap.bitmap, window.position, window.yOffset),
					paint);
		}
	}

	private void drawBitmap(Canvas canvas, Bitmap bitmap, RectF r, int color) {
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, null, r, paint);
		} else {
			paint.setColor(color);
			canvas.drawCircle(r.centerX(), r.centerY(), r.width() / 2, paint);
		}
	}

	private Marker markerAt(float x, float y) {
		List<Marker> markers = markers();
		for (int i = markers.size() - 1; i >= 0; i--) {
			Marker m = markers.get(i);
			if (bounds(m.icon == null ? null : m.icon.bitmap, m.position, 0).contains(x, y)) {
				return m;
			}
		}
		return null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			downY = y;
			moved = false;
			dragged = null;
			return true;
		case MotionEvent.ACTION_MOVE:
			// A drag starts on the first move past this slop, whereas the Baidu SDK starts
			// dragging a marker with a long press.
			if (!moved && Math.hypot(x - downX, y - downY) > 10 * getResources().getDisplayMetrics().density) {
				moved = true;
				Marker m = markerAt(downX, downY);
				if (m != null && m.draggable) {
					dragged = m;
					if (map.markerDragListener != null) {
						map.markerDragListener.onMarkerDragStart(m);
					}
				}
			}
			if (moved && dragged != null) {
				dragged.position = fromScreen(x, y);
				if (map.markerDragListener != null) {
					map.markerDragListener.onMarkerDrag(dragged);
				}
			} else if (moved) {
				map.center = fromScreen(getWidth() / 2 - (x - downX), getHeight() / 2 - (y - downY));
				downX = x;
				downY = y;
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
			if (dragged != null) {
				if (map.markerDragListener != null) {
					map.markerDragListener.onMarkerDragEnd(dragged);
				}
			} else if (!moved) {
				tap(x, y);
			}
			dragged = null;
			return true;
		}
		return super.onTouchEvent(event);
	}

	private void tap(float x, float y) {
		InfoWindow window = map.infoWindow;
		if (window != null && window.bitmap != null && window.bitmap.bitmap != null
				&& bounds(window.bitmap.bitmap, window.position, window.yOffset).contains(x, y)) {
			if (window.listener != null) {
				window.listener.onInfoWindowClick();
			}
			return;
		}
		Marker m = markerAt(x, y);
		if (m != null && map.markerClickListener != null) {
			map.markerClickListener.onMarkerClick(m);
		}
	}
}
