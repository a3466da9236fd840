/*
 * Turns accelerometer and magnetic-field readings into a compass heading and sends labelled
 * headings to a CompassListener. start registers one inner listener for both sensors. Each reading
 * from either sensor stores that sensor's values and recomputes the heading from the latest pair.
 * The heading is wrapped into 0–360 degrees and mapped to an eight-point label and to one of 24
 * sector labels. It is reported only after a change of more than a degree, and end unregisters the
 * listener that start created.
 */
package com.ixlaria.module.helper;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class CompassHelper {
	private Context mContext;

	private SensorManager mSensorManager;
	private MySensorEventListener mMySensorEventListener;

	/**
	 * Start as zero arrays; each event replaces the array of the sensor that reported.
	 */
	private float[] accelerometerValues = new float[3];// 加速度
	private float[] magneticFieldValues = new float[3];// 地磁场
	private CompassListener mCompassListener;

	private double previousValue;

	public CompassHelper(Context context) {
		mContext = context;
	}

	@SuppressWarnings("deprecation")
	public void start() {
		// The service is looked up again on each call, so start can follow end to resume readings.
		mSensorManager = (SensorManager) mContext
				.getSystemService(Context.SENSOR_SERVICE);
		// 加速度传感器
		Sensor accelerometerSensor = mSensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// 地磁场传感器
		Sensor magneticFieldSensor = mSensorManager
				.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

		// One listener serves both sensors: the accelerometer at game rate and the magnetic field
		// at UI rate.
		mMySensorEventListener = new MySensorEventListener();
		mSensorManager.registerListener(mMySensorEventListener,
				accelerometerSensor, SensorManager.SENSOR_DELAY_GAME);
		mSensorManager.registerListener(mMySensorEventListener,
				magneticFieldSensor, SensorManager.SENSOR_DELAY_UI);
	}

	/**
	 * Relies on start having run, since the manager and listener are only set there.
	 */
	public void end() {
		mSensorManager.unregisterListener(mMySensorEventListener);
	}

	public class MySensorEventListener implements SensorEventListener {

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		/**
		 * A fresh reading from one sensor is combined with the last stored reading from the other.
		 */
		@Override
		public void onSensorChanged(SensorEvent event) {
			if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				// 赋值加速度的值
				accelerometerValues = event.values;
			}
			if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
				// 赋值地磁场的值
				magneticFieldValues = event.values;
			}
			// 调用方向计算方法
			calculateOrientation();
		}

	}

	/**
	 * 具体计算方向的方法
	 */
	private void calculateOrientation() {
		String fxStr = "";
		String zxStr = "";
		float[] values = new float[3];
		float[] R = new float[9];

		// 必须这两个都不为空，得到的才是真实方向
		SensorManager.getRotationMatrix(R, null, accelerometerValues,
				magneticFieldValues);
		// Only the azimuth in values[0] is used; after toDegrees it lies between -180 and 180.
		SensorManager.getOrientation(R, values);
		values[0] = (float) Math.toDegrees(values[0]);
		
		double trueHeading = 0;

		// Wraps the signed azimuth into 0–360, e.g. -30 becomes 330.
		if (values[0] < 0) {
			trueHeading = values[0] + 360;
		} else {
			trueHeading = values[0];
		}

		// 八个方位
		if ((trueHeading >= 337.5 && trueHeading < 360)
				|| (trueHeading >= 0 && trueHeading < 22.5)) {
			// There are eight 45-degree sectors centred on 0, 45, 90 and so on. The first sector
			// spans 0, so it tests two ranges; a heading of 330 falls in 292.5–337.5.
			fxStr = "北";
		} else if (trueHeading >= 22.5 && trueHeading < 67.5) {
			fxStr = "东北";
		} else if (trueHeading >= 67.5 && trueHeading < 112.5) {
			fxStr = "东";
		} else if (trueHeading >= 112.5 && trueHeading < 157.5) {
			fxStr = "东南";
		} else if (trueHeading >= 157.5 && trueHeading < 202.5) {
			fxStr = "南";
		} else if (trueHeading >= 202.5 && trueHeading < 247.5) {
			fxStr = "西南";
		} else if (trueHeading >= 247.5 && trueHeading < 292.5) {
			fxStr = "西";
		} else if (trueHeading >= 292.5 && trueHeading < 337.5) {
			fxStr = "西北";
		} 
		
		// There are 24 fifteen-degree sectors, and the first again spans 0. Every third boundary,
		// such as 22.5 or 67.5, matches an eight-point boundary above; 330 falls in 322.5–337.5.
		if (trueHeading >= 352.5 && trueHeading < 360 || trueHeading >= 0 && trueHeading < 7.5) {
			zxStr = "坐午向子";
		} else if (trueHeading >= 7.5 && trueHeading < 22.5) {
			zxStr = "坐丁向癸";
		} else if (trueHeading >= 22.5 && trueHeading < 37.5) {
			zxStr = "坐未向丑";
		} else if (trueHeading >= 37.5 && trueHeading < 52.5) {
			zxStr = "坐坤向艮";
		} else if (trueHeading >= 52.5 && trueHeading < 67.5) {
			zxStr = "坐申向寅";
		} else if (trueHeading >= 67.5 && trueHeading < 82.5) {
			zxStr = "坐庚向甲";
		} else if (trueHeading >= 82.5 && trueHeading < 97.5) {
			zxStr = "坐酉向卯";
		} else if (trueHeading >= 97.5 && trueHeading < 112.5) {
			zxStr = "坐辛向乙";
		} else if (trueHeading >= 112.5 && trueHeading < 127.5) {
			zxStr = "坐戌向辰";
		} else if (trueHeading >= 127.5 && trueHeading < 142.5) {
			zxStr = "坐乾向巽";
		} else if (trueHeading >= 142.5 && trueHeading < 157.5) {
			zxStr = "坐亥向巳";
		} else if (trueHeading >= 157.5 && trueHeading < 172.5) {
			zxStr = "坐壬向丙";
		} else if (trueHeading >= 172.5 && trueHeading < 187.5) {
			zxStr = "坐子向午";
		} else if (trueHeading >= 187.5 && trueHeading < 202.5) {
			zxStr = "坐癸向丁";
		} else if (trueHeading >= 202.5 && trueHeading < 217.5) {
			zxStr = "坐丑向未";
		} else if (trueHeading >= 217.5 && trueHeading < 232.5) {
			zxStr = "坐艮向坤";
		} else if (trueHeading >= 232.5 && trueHeading < 247.5) {
			zxStr = "坐寅向申";
		} else if (trueHeading >= 247.5 && trueHeading < 262.5) {
			zxStr = "坐甲向庚";
		} else if (trueHeading >= 262.5 && trueHeading < 277.5) {
			zxStr = "坐卯向酉";
		} else if (trueHeading >= 277.5 && trueHeading < 292.5) {
			zxStr = "坐乙向辛";
		} else if (trueHeading >= 292.5 && trueHeading < 307.5) {
			zxStr = "坐辰向戌";
		} else if (trueHeading >= 307.5 && trueHeading < 322.5) {
			zxStr = "坐巽向乾";
		} else if (trueHeading >= 322.5 && trueHeading < 337.5) {
			zxStr = "坐巳向亥";
		} else if (trueHeading >= 337.5 && trueHeading < 352.5) {
			zxStr = "坐丙向壬";
		}
		
		// Keeps the signed angle, so the listener gets -30 while trueHeading is 330.
		float degree = values[0];

		// Notifies only after a move of more than one degree since the last report. previousValue
		// starts at 0, so a first heading within one degree of 0 is not sent. The comparison does
		// not wrap, so 359.5 against 0.2 counts as a change.
		if (Math.abs(trueHeading - previousValue) > 1) {
			// previousValue changes only when a listener is set, so readings before that are
			// compared with the last reported heading, or 0.
			if (mCompassListener != null) {
				mCompassListener.OnChange(String.valueOf(trueHeading), fxStr, zxStr, degree);
				previousValue = trueHeading;
			}
		}

	}

	public void setCompassListener(CompassListener compassListener) {
		mCompassListener = compassListener;
	}
}
