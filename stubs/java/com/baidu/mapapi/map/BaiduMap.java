// Stand-in for the Baidu Map SDK (com.baidu.mapapi) BaiduMap: keeps the map's state (centre, zoom, overlays,
// info window, the user's position) for its MapView, which draws it and calls the listeners.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {

	private final MapView mapView;
	final List<Overlay> overlays = new ArrayList<Overlay>();
	LatLng center = new LatLng(0, 0);
	float zoom = 12;
	InfoWindow infoWindow;
	boolean myLocationEnabled;
	MyLocationData locationData;
	MyLocationConfiguration locationConfiguration;
	OnMarkerClickListener markerClickListener;
	OnMarkerDragListener markerDragListener;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.target != null) {
			center = update.target;
		}
		if (update.zoom > 0) {
			zoom = Math.max(3, Math.min(19, update.zoom));
		}
		mapView.invalidate();
	}

	/**
	 * Moves at once, with none of the Baidu SDK's animation.
	 */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.build();
		overlays.add(overlay);
		mapView.invalidate();
		return overlay;
	}

	public void clear() {
		overlays.clear();
		infoWindow = null;
		mapView.invalidate();
	}

	public void showInfoWindow(InfoWindow window) {
		infoWindow = window;
		mapView.invalidate();
	}

	public void hideInfoWindow() {
		infoWindow = null;
		mapView.invalidate();
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMarkerDragListener(OnMarkerDragListener listener) {
		markerDragListener = listener;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		mapView.invalidate();
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		locationConfiguration = configuration;
		mapView.invalidate();
	}

	public void setMyLocationData(MyLocationData data) {
		locationData = data;
		if (locationConfiguration != null && locationConfiguration.locationMode != MyLocationConfiguration.LocationMode.NORMAL) {
			center = new LatLng(data.latitude, data.longitude);
		}
		mapView.invalidate();
	}

	public MyLocationData getLocationData() {
		return locationData;
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMarkerDragListener {
		void onMarkerDrag(Marker marker);

		void onMarkerDragEnd(Marker marker);

		void onMarkerDragStart(Marker marker);
	}
}
