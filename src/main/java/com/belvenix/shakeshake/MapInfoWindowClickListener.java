/*
 * Hides the map's info window when it is tapped, reaching the map through the marker listener that
 * created it.
 */
package com.belvenix.shakeshake;

import com.baidu.mapapi.map.InfoWindow.OnInfoWindowClickListener;

class MapInfoWindowClickListener implements OnInfoWindowClickListener
{
	final MapMarkerClickListener listener;

	MapInfoWindowClickListener(MapMarkerClickListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void onInfoWindowClick()
	{
		listener.activity.baiduMap.hideInfoWindow();
	}
}
