/*
 * Builds the fixture the module tests share: a Robolectric activity whose content is a
 * RelativeLayout holding a UZWebView, an APIModule created on that page, and sensors registered in
 * the activity's sensor manager. call wraps JSON arguments and a callback as a script call, face
 * and feed push sensor events to registered listeners, and tick advances the main looper. The page
 * must be in the window before the module is made, because the module's insertViewToCurWindow adds
 * views to the page's parent.
 */
package com.ixlaria.module;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;

/**
 * Plays the host app's part under Robolectric: a page in an activity's window, the module created
 * on it, script calls, and the phone's sensors.
 */
class Host {
	final Activity activity = Robolectric.setupActivity(Activity.class);
	final RelativeLayout window = new RelativeLayout(activity);
	final APIModule module;

	Host() {
		UZWebView page = new UZWebView(activity);
		window.addView(page);
		activity.setContentView(window);
		module = new APIModule(page);
		// feed finds sensors only through getDefaultSensor, so readings need the sensors added
		// here.
		addSensors(activity);
	}

	/** Gives the phone's sensors to the sensor manager of that context. */
	static void addSensors(Context context) {
		// The accelerometer and magnetic sensors serve face. TYPE_ORIENTATION serves
		// CompassActivity, which reads azimuth directly.
		for (int type : new int[] { Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_ORIENTATION }) {
			shadowOf(sensorManager(context)).addSensor(ShadowSensor.newInstance(type));
		}
	}

	private static SensorManager sensorManager(Context context) {
		return (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	UZModuleContext call(String args, UZModuleContext.ScriptCallback callback) throws JSONException {
		return new UZModuleContext(new JSONObject(args), callback);
	}

	/** A reading of that sensor, to the listeners of the context's sensor manager. */
	static void feed(Context context, int type, float... values) {
		Sensor sensor = sensorManager(context).getDefaultSensor(type);
		// The event reaches every listener registered with that manager, synchronously, before
		// feed returns.
		shadowOf(sensorManager(context)).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).build());
	}

	/** Lays the phone flat with its top toward that heading, clockwise from magnetic north. */
	void face(double heading) {
		double r = Math.toRadians(heading);
		// Gravity straight along the screen's z axis means the phone lies flat, face up.
		feed(activity, Sensor.TYPE_ACCELEROMETER, 0f, 0f, 9.81f);
		// The horizontal field is (-30 sin h, 30 cos h). At 0 it is (0, 30), along the top, so the
		// top faces north. At 90 it is (-30, 0), pointing left, so the top faces east. The
		// vertical -40 does not change the computed heading.
		feed(activity, Sensor.TYPE_MAGNETIC_FIELD, (float) (-30 * Math.sin(r)), (float) (30 * Math.cos(r)), -40f);
	}

	/** Lets the 20 ms drawing loops run once. */
	void tick() {
		// Runs the main-looper tasks due within the next 20 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}
}
