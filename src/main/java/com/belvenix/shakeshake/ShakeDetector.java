/*
 * Turns accelerometer readings into shake events. The constructor registers for readings at game
 * rate. A reading is checked only if at least 70 ms have passed since the last one checked. It is
 * compared with that stored reading, and a large enough change per millisecond calls the listener.
 * The listener must be set before a shake can occur. unregisterSensor stops the readings, and
 * registerSensor starts them again.
 */
package com.belvenix.shakeshake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeDetector implements SensorEventListener {

	/** 两次检测的时间间隔 */
	private static final int UPDATA_INTERVAL_TIME = 70;

	// 传感器管理器
	private SensorManager sensorManager;

	// 传感器
	private Sensor sensor;

	// 摇一摇监听器
	private OnShakeListener listener;

	// 上下文
	private Context context;

	// 手机上一个位置时重力感应坐标
	private float lastX;
	private float lastY;
	private float lastZ;

	// 上次检测时间
	private long lastUpdateTime;

	// 接口定义
	public interface OnShakeListener {

		// 摇一摇接口
		public void onShake();

	}



	// 构造器
	public ShakeDetector(Context context) {
		this.context = context;
		registerSensor();
	}



	// 注册
	public void registerSensor() {
		// 获得传感管理器
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager != null) {
			// 获得加速度传感器
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}

		// 注册
		if (sensor != null) {
			// The listener is registered only when both the service and an accelerometer exist;
			// otherwise no readings ever arrive.
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}



	// 取消注册
	public void unregisterSensor() {
		sensorManager.unregisterListener(this);
	}



	// 设置摇一摇监听器
	public void setOnShakeListener(OnShakeListener listener) {
		this.listener = listener;
	}



	@Override
	public void onAccuracyChanged(Sensor arg0, int arg1) {
	}



	@SuppressWarnings("deprecation")
	@Override
	public void onSensorChanged(SensorEvent event) {
		// 获得当前时间
		long currentUpdateTime = System.currentTimeMillis();
		// 记录时间差
		long timeInterval = currentUpdateTime - lastUpdateTime;
		// 70毫秒以内不进行检测
		if (timeInterval < UPDATA_INTERVAL_TIME) {
			return;
		}

		// 记录时间
		lastUpdateTime = currentUpdateTime;

		// 获得X,Y,Z坐标
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];

		// 获得X,Y,Z的变化值
		float deltaX = x - lastX;
		float deltaY = y - lastY;
		float deltaZ = z - lastZ;
		// 记录坐标
		lastX = x;
		lastY = y;
		lastZ = z;

		// 摇动速度
		double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000;

		// 速度超过指定值，响应摇动
		if (speed >= 3000) {
			// Speed is the length of the change divided by the elapsed milliseconds, times 10000.
			// For example, a change of (3, 4, 0), length 5, over 100 ms gives 500 and does not
			// fire, while length 21 over 70 ms gives exactly 3000 and fires.
			listener.onShake();
		}
	}

}
