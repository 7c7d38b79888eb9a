// Stand-in for the Baidu Map SDK (com.baidu.mapapi) MyLocationConfiguration: how the user's position is drawn.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

	final LocationMode locationMode;
	final boolean enableDirection;
	final BitmapDescriptor customMarker;

	public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
		this.locationMode = mode;
		this.enableDirection = enableDirection;
		this.customMarker = customMarker;
	}

	public enum LocationMode {
		NORMAL, FOLLOWING, COMPASS
	}
}
