/*
 * Shows the user's position on a map and marks nearby coupons around it. The location client sends
 * fixes to MyLocationListener, which feeds the map's my-location layer. The first fix centres the
 * map and starts CouponLoadTask. That task posts the current position, the cid extra and the
 * chosen range, and then initPosition redraws a marker for each coupon plus a label at the user's
 * spot. The nearby label opens a popup of range choices, and picking a new one reloads the
 * coupons. onDestroy nulls mapView, and the location callback and finished tasks check for that
 * before touching the map.
 */
package com.belvenix.shakeshake;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.belvenix.mywidgets.LoadingDialogs;
import com.belvenix.ningbo.R;
import com.belvenix.response.CouponListResponse;
import com.belvenix.util.ApiHttpUtil;
import com.belvenix.util.AppUtils;
import com.belvenix.util.UserPrefs;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MyLocationActivity extends Activity implements OnClickListener
{
	MapView mapView;
	BaiduMap baiduMap;
	Button leftButton;
	TextView titleView;
	List<Marker> markers;
	InfoWindow infoWindow;
	TextView nearbyView;
	PopupWindow rangePopup;
	List<TextView> rangeViews;
	CouponListResponse couponResponse;
	private MyLocationConfiguration.LocationMode locationMode;
	public MyLocationListener myListener = new MyLocationListener();
	LocationClient locationClient;
	/**
	 * Cleared by the first location fix, so only that fix recentres the map and starts the initial
	 * coupon load; later fixes just move the location dot.
	 */
	boolean firstLocate=true;
	BitmapDescriptor locationIcon;
	String cid;
	/**
	 * Indexed by the range tag minus one: tag 1 picks "100000", tag 3 picks "2000" and tag 5 picks
	 * "500".
	 */
	String[] radiusOptions={"100000","5000","2000","1000","500"};
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mylocation);
		cid=getIntent().getStringExtra("cid");
		leftButton = (Button) findViewById(R.id.buttonleft);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.textviewtitle);
		titleView.setText(R.string.title_activity_map);
		
		nearbyView=(TextView)findViewById(R.id.textViewNear);
		// The tag holds the selected range, 1 to 5, which the popup and CouponLoadTask read; it
		// starts at the first option.
		nearbyView.setTag(1);
		nearbyView.setOnClickListener(this);
		
        // 获取地图控件引用
        mapView = (MapView) findViewById(R.id.bmapView);
        baiduMap = mapView.getMap();
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
        baiduMap.setMapStatus(msu);
        
        // Turns on the my-location layer that the listener updates with setMyLocationData and that
        // initPosition and CouponLoadTask read back with getLocationData.
        baiduMap.setMyLocationEnabled(true);
        
     // 定位初始化
     		locationClient = new LocationClient(this);
     		locationClient.registerLocationListener(myListener);
     		LocationClientOption option = new LocationClientOption();
     		option.setOpenGps(true);// 打开gps
     		option.setCoorType("bd09ll"); // 设置坐标类型
     		// Asks for a fix every 5000 ms, so the listener runs again and again, not just once.
     		option.setScanSpan(5000);
     		locationClient.setLocOption(option);
     		locationClient.start();
     		
        //设置marker图标
        locationMode=LocationMode.NORMAL;
        locationIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_myposition) ;
        baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(locationMode, true, locationIcon));
        mapView.showZoomControls(false);
        initPopUpWindow();
        baiduMap.setOnMarkerClickListener(new OnMarkerClickListener()
		{
			@Override
			public boolean onMarkerClick(Marker marker)
			{
				
				return false;
			}
		});
	}
	/**
	 * Rebuilds the map overlays from couponResponse. clear() drops the old coupon markers and the
	 * previous label window. Each coupon with both coordinates present then gets a marker. Finally
	 * a "我的位置" button is drawn to a bitmap and shown as an info window at the last location data.
	 * This runs only after a successful load, and a load starts only after the first fix has been
	 * set on the map.
	 */
	public void initPosition()
	{
		baiduMap.clear();
		BitmapDescriptor loaction = BitmapDescriptorFactory.fromResource(R.drawable.map_position);
		if(markers!=null)
		{
			markers.clear();
		}
		// A new list replaces the cleared one, so markers holds only the markers from this load.
		markers=new ArrayList<Marker>();
		for(int i=0;i<couponResponse.data.length;i++)
		{
			// Entries missing either coordinate, as null or empty text, are skipped; the others
			// are parsed as numbers.
			if(couponResponse.data[i].latitude==null||"".equals(couponResponse.data[i].latitude)||couponResponse.data[i].longitude==null||"".equals(couponResponse.data[i].longitude))
			{
				continue;
			}
			Double latitudeVal=Double.parseDouble(couponResponse.data[i].latitude);
			Double longitudeVal=Double.parseDouble(couponResponse.data[i].longitude);
			LatLng ll = new LatLng(latitudeVal, longitudeVal);
			MarkerOptions option = new MarkerOptions().position(ll).icon(loaction).zIndex(9).draggable(true);
			Marker marker = (Marker) (baiduMap.addOverlay(option));
			markers.add(marker);
		}
		Button btnLocation = new Button(getApplicationContext());
		btnLocation.setTextColor(Color.BLACK);
		btnLocation.setGravity(Gravity.CENTER);
		btnLocation.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		btnLocation.setText("我的位置");
		btnLocation.setBackgroundResource(R.drawable.popup);
		MyLocationData data=baiduMap.getLocationData();
		LatLng tempLocationLl = new LatLng(data.latitude, data.longitude);
		// The -30 is the label's vertical offset from the position, and the null argument means
		// the label has no click listener.
		infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(btnLocation), tempLocationLl, -30, null);
		baiduMap.showInfoWindow(infoWindow);
	}
	/**
	 * Builds the range popup once. The items rang_item1 to rang_item5 are looked up by name
	 * through R.id reflection, tagged 1 to 5 and wired to rangeClickListener. If a field is not
	 * found the loop stops, and rangeViews keeps only the items found before it.
	 */
	public void initPopUpWindow()
	{
		rangeViews=new ArrayList<TextView>();
		View rangeContent = LayoutInflater.from(this).inflate(R.layout.rangeitem, null);
		rangePopup = new PopupWindow(rangeContent, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
		// A background drawable is set so that touches outside the popup can dismiss it.
		rangePopup.setBackgroundDrawable(new BitmapDrawable());
		rangePopup.setOutsideTouchable(true);
		rangePopup.setFocusable(true);
		for(int i=1;i<=5;i++)
		{
			try
			{
				Field field=R.id.class.getDeclaredField("rang_item"+i);
				TextView rangeItem=(TextView)rangeContent.findViewById(field.getInt(null));
				rangeItem.setOnClickListener(rangeClickListener);
				rangeItem.setTag(i);
				rangeViews.add(rangeItem);
			} catch (Exception e)
			{
				e.printStackTrace();
				break;
			}
		}
		
	}
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.buttonleft:
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		break;
		case R.id.textViewNear:
			if(!rangePopup.isShowing())
			{
				// The item that is already chosen is hidden, so the popup lists only the other
				// options; with tag 2, index 1 is hidden and four items show.
				int tag = (Integer) nearbyView.getTag();
				for(int i=0;i<rangeViews.size();i++)
				{
					if((tag-1)==i)
					{
						rangeViews.get(i).setVisibility(View.GONE);
					}
					else
					{
						rangeViews.get(i).setVisibility(View.VISIBLE);
					}
				}
				rangePopup.setWidth(v.getWidth());
				// The height fits four rows of the label's height plus 12 dp, one row for each
				// visible item.
				rangePopup.setHeight(v.getHeight()*4+AppUtils.dpToPx(this, 12.0f));
				int[] position=new int[2];
				v.getLocationOnScreen(position);
				// The popup sits just above the label: y is the label's top on screen minus the
				// popup height, so its bottom edge meets the label's top.
				rangePopup.showAtLocation(v, Gravity.NO_GRAVITY, position[0], position[1]-rangePopup.getHeight());
			}
			else
			{
				rangePopup.dismiss();
			}
		break;
		}
	}
	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListener implements BDLocationListener
	{
		/**
		 * Each fix updates the map's location layer with the accuracy radius and a fixed direction
		 * of 0. It then builds a diagnostic string and logs it under a tag that depends on whether
		 * the fix came from GPS, the network or another source.
		 */
		@Override
		public void onReceiveLocation(BDLocation location)
		{
			// map view 销毁后不在处理新接收的位置
			if (location == null || mapView == null)
				return;
			
			MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(0).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
			baiduMap.setMyLocationData(locData);
			if (firstLocate)
			{
				firstLocate = false;
				MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
				baiduMap.animateMapStatus(msu);
				// The load starts here, after setMyLocationData, because CouponLoadTask reads the
				// position back from the map.
				new CouponLoadTask().execute();
			}
			StringBuffer sb = new StringBuffer(256);
			sb.append("time : ");
			sb.append(location.getTime());
			sb.append("\nerror code : ");
			sb.append(location.getLocType());
			sb.append("\nlatitude : ");
			sb.append(location.getLatitude());
			sb.append("\nlontitude : ");
			sb.append(location.getLongitude());
			sb.append("\nradius : ");
			sb.append(location.getRadius());
			if (location.getLocType() == BDLocation.TypeGpsLocation)
			{
				sb.append("\nspeed : ");
				sb.append(location.getSpeed());
				sb.append("\nsatellite : ");
				sb.append(location.getSatelliteNumber());
				Log.i("定位1", "BDLocation.TypeGpsLocation == " + sb.toString());
			} else if (location.getLocType() == BDLocation.TypeNetWorkLocation)
			{
				sb.append("\naddr : ");
				sb.append(location.getAddrStr());
				Log.i("定位2", "BDLocation.TypeNetWorkLocation == " + sb.toString());
			} else
			{
				Log.i("定位3", sb.toString());
			}
		}

		@Override
		public void onReceivePoi(BDLocation arg0)
		{
		}
	}
	/**
	 * Reloads only when a different range is picked; picking the current one does nothing. The new
	 * index is stored on nearbyView before the task starts, because doInBackground reads it from
	 * there.
	 */
	OnClickListener rangeClickListener=new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			int index=(Integer)v.getTag();
			if((Integer)nearbyView.getTag()!=index)
			{
				nearbyView.setTag(index);
				new CouponLoadTask().execute();
			}
		}
	};
	
	@Override
	protected void onPause()
	{
		// The map view has to follow the activity's pause and resume.
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy()
	{
		// Stops the fixes first, then turns off the layer and destroys the map; setting mapView to
		// null afterwards is the signal that the listener and CouponLoadTask check.
		locationClient.stop();
		baiduMap.setMyLocationEnabled(false);
		mapView.onDestroy();
		mapView = null;
		super.onDestroy();
	}
	class CouponLoadTask extends AsyncTask<Object, Object, Void>
	{
		Dialog loadingDialog=null;
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			loadingDialog=LoadingDialogs.createLoadingDialog(MyLocationActivity.this);
			loadingDialog.show();
			// Each run gets a fresh response object, which fillFromJson fills in place, so the
			// previous run's status and data are not reused.
			couponResponse = new CouponListResponse();
		}

		@Override
		protected Void doInBackground(Object... params)
		{
			// The position and the range are read when the task runs, so a range change uses the
			// latest fix.
			MyLocationData data=baiduMap.getLocationData();
			String s = ApiHttpUtil.postEncryptedQuery("http://yao.tvapp.example/plugin.php?id=tvapp_shake:api_get_coupons", 
					"&action=list&cflag=" + UserPrefs.getCflag(MyLocationActivity.this)
					+ "&page=1&cid="+cid+"&cate=map"
					+"&longitude="+data.longitude
					+"&latitude="+data.latitude
					+"&raidus="+radiusOptions[(Integer) nearbyView.getTag()-1]);
			ApiHttpUtil.fillFromJson(couponResponse, s);
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			// The activity was destroyed while loading, so its dialog window and map are gone.
			if (mapView == null)
			{
				return;
			}
			if(loadingDialog!=null)
			{
				loadingDialog.dismiss();
			}
			// Only status "ok" with data redraws the markers, and "no" shows the server's message;
			// any other status, or missing data, leaves the map as it was.
			if (couponResponse != null && "ok".equals(couponResponse.status))
			{
				if (couponResponse.data != null)
				{
					initPosition();
				}
			} else if (couponResponse != null && "no".equals(couponResponse.status))
			{
				AppUtils.showToast(MyLocationActivity.this, couponResponse.message);
			}
		}
	}
}
