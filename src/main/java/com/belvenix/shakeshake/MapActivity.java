/*
 * Shows one draggable marker on a Baidu map at coordinates passed as Intent extras and centers the
 * map on it at zoom 14. onCreate reads the extras, sets up the title bar and map, then calls
 * initOverlay; marker clicks and drags go to listener classes built with this activity. The
 * MapView gets each of the activity's pause, resume and destroy events.
 */
package com.belvenix.shakeshake;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.belvenix.ningbo.R;

public class MapActivity extends Activity implements View.OnClickListener{
	private MapView mapView = null;
	String address,longitude,latitude;
    TextView titleView;
    
    Button leftButton;
	BaiduMap baiduMap;
	Marker marker;//地图的覆盖物
	//InfoWindow是覆盖在marker上面的Window
	//用来展示用户自定义的视图元素
	InfoWindow infoWindow;
	/**
	 * Built once per activity instance, reused by every initOverlay call, and recycled in
	 * onDestroy.
	 */
	BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_overlay);

		Intent intent = getIntent();
		// The coordinate extras stay strings until initOverlay parses them; if either is missing,
		// Double.parseDouble throws NullPointerException, and NumberFormatException if it is not
		// numeric.
		address = intent.getStringExtra("addr");
		longitude = intent.getStringExtra("");
		latitude = intent.getStringExtra("");

	    leftButton = (Button) this.findViewById(R.id.buttonleft);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		titleView = (TextView)findViewById(R.id.textviewtitle);
		titleView.setText(R.string.title_activity_map);
				
		// 地图初始化
		mapView = (MapView) findViewById(R.id.bmapView);
		baiduMap = mapView.getMap();
		//设置缩放级别
		MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(14.0F);
		// Zoom is set before initOverlay, which only moves the center, so the zoom stays at 14.
		baiduMap.setMapStatus(update);
		initOverlay();
		
		baiduMap.setOnMarkerClickListener(new MapMarkerClickListener(this));
		
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.buttonleft) {
			finish();
			// Must follow finish() to replace the default exit animation with the slide.
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		}
	}

	public void initOverlay() {
		// LatLng takes latitude first, then longitude.
		LatLng latLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
		//初始化OverlayOptions=>MarkerOptions
		//OverlayOptions：指定覆盖物的属性
		// MarkerOptions：标记覆盖物的属性
		MarkerOptions overlayOptions = new MarkerOptions()
				.position(latLng)
				.icon(markerIcon)
				.zIndex(9)
				.draggable(true);
		//覆盖物添加到地图中
		marker = (Marker) (baiduMap.addOverlay(overlayOptions));
		//状态更新
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
		baiduMap.setMapStatus(mapStatusUpdate);
		baiduMap.setOnMarkerDragListener(new MapMarkerDragListener(this));
	}

	public void clearOverlay(View view) {
		baiduMap.clear();
	}

	/**
	 * Clears every overlay on the map and re-adds the marker at the Intent coordinates, undoing
	 * any drag and registering the drag listener again.
	 */
	public void resetOverlay(View view) {
		clearOverlay(null);
		initOverlay();
	}
	
	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {		
		mapView.onDestroy();
		super.onDestroy();
		// Runs after the map is destroyed, so no marker still draws with the bitmap.
		markerIcon.recycle();
	}
}
