package com.belvenix.shake;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.os.Looper;
import android.widget.ListView;

import com.belvenix.AppHost;


import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

/** The device's part in the shake games: an accelerometer, a shake of the phone, the sounds played; and a login. */
final class Shaker {

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	static SensorManager sensors() {
		return (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
	}

	/** The phone has an accelerometer (before the screen that listens is created). */
	static void accelerometer() {
		shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
	}

	/** Two samples 100 ms apart, far enough apart for ShakeDetector to count a shake. */
	static void shake() throws Exception {
		Sensor acc = sensors().getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acc).setValues(new float[] { 0, 0, 9.8f }).build());
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acc).setValues(new float[] { 60, 60, 9.8f }).build());
	}

	/** The user scrolls the list to its end. */
	static void toEnd(ListView list) {
		AppHost.idleUntil(() -> {
			list.scrollListBy(list.getHeight());
			return list.getLastVisiblePosition() == list.getCount() - 1;
		}, 5000);
	}

	/** The sounds the screen's SoundPool (its field soundPool) has played. */
	static int played(Object screen) {
		SoundPool pool = ReflectionHelpers.getField(screen, "soundPool");
		List<?> played = ReflectionHelpers.getField(shadowOf(pool), "playedSounds");
		return played.size();
	}
}
