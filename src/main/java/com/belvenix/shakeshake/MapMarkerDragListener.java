package com.belvenix.shakeshake;

import com.baidu.mapapi.map.BaiduMap.OnMarkerDragListener;
import com.baidu.mapapi.map.Marker;

class MapMarkerDragListener implements OnMarkerDragListener
{
	final MapActivity activity;

	MapMarkerDragListener(MapActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onMarkerDragStart(Marker marker)
	{
		// The info window stays at the old position, so it is hidden while the marker moves.
		activity.baiduMap.hideInfoWindow();
	}

	@Override
	public void onMarkerDrag(Marker marker)
	{
	}

	@Override
	public void onMarkerDragEnd(Marker marker)
	{
	}
}
