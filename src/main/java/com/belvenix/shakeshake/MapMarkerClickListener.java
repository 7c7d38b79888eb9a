/*
 * Handles marker taps on the map. For the activity's own marker it renders a styled button showing
 * the address into a bitmap and shows it as an info window. A tap on that window hides it again
 * through MapInfoWindowClickListener.
 */
package com.belvenix.shakeshake;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;

import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.belvenix.ningbo.R;

class MapMarkerClickListener implements OnMarkerClickListener
{
	final MapActivity activity;

	MapMarkerClickListener(MapActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onMarkerClick(Marker marker)
	{
		// The button is never added to a layout; it is only drawn into the window's bitmap, and it
		// is built for every tapped marker.
		Button button = new Button(activity.getApplicationContext());
		button.setTextColor(Color.BLACK);
		button.setGravity(Gravity.CENTER);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		button.setBackgroundResource(R.drawable.popup);

		if (marker == activity.marker)
		{
			button.setText(activity.address);

			MapInfoWindowClickListener infoWindowListener = new MapInfoWindowClickListener(
					this);

			LatLng position = marker.getPosition();
			// -50 is the vertical offset passed to the InfoWindow. The window is stored on the
			// activity, so a later tap replaces the reference.
			activity.infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(button),
					position, -50, infoWindowListener);
			activity.baiduMap.showInfoWindow(activity.infoWindow);
		}

		// Returns true for every marker, matched or not, marking each tap as handled.
		return true;
	}
}
