// Stand-in for the Baidu location SDK (com.baidu.location) BDLocation: one position fix.
package com.baidu.location;

public class BDLocation {

	public static final int TypeGpsLocation = 61;
	public static final int TypeNetWorkLocation = 161;

	private final double latitude;
	private final double longitude;
	private final float radius;
	private final int locType;
	private final String time;

	BDLocation(double latitude, double longitude, float radius, int locType, String time) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
		this.locType = locType;
		this.time = time;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	public int getLocType() {
		return locType;
	}

	public String getTime() {
		return time;
	}

	/**
	 * Fixed here; the Baidu SDK fills in speed and satellite count for GPS fixes.
	 */
	public float getSpeed() {
		return 0;
	}

	public int getSatelliteNumber() {
		return 0;
	}

	public String getAddrStr() {
		return null;
	}
}
