/*
 * Shows a compass screen whose pointer follows the device orientation sensor and lets the user
 * lock the reading and submit it. The sensor listener only stores the latest heading in
 * mTargetDirection. A Handler runnable posted every 20 ms eases mDirection toward that heading,
 * rotates the CompassView and rewrites the two text labels. initServices registers the sensors and
 * restarts the loop, onPause stops it through mStopDrawing, and the lock button unregisters or
 * re-registers the sensors. Submitting passes the current heading and labels to the static
 * listener that APIModule sets before launching the activity.
 */
package com.ixlaria.module;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.TextView;

import com.ixlaria.module.helper.CompassButtonClickListener;
import com.ixlaria.module.view.CompassView;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

public class CompassActivity extends Activity {

	public CompassActivity() {
		mHandler = new Handler();
		// 创建一点点延时进行罗盘的定时更新
		mCompassViewUpdater = new Runnable() {

			public void run() {
				// The runnable stops rescheduling itself once mStopDrawing is true, so only
				// initServices restarts the loop after onPause.
				if (mPointer != null && !mStopDrawing) {
					if (mDirection != mTargetDirection) {
						// 计算上次与下次的角度差
						float to = mTargetDirection;
						// Picks the shorter way around the dial. For example, mDirection 350 and
						// target 10 give to - mDirection = -340, so to becomes 370 and the pointer
						// turns 20 degrees forward instead of 340 back.
						if (to - mDirection > 180) {
							to -= 360;
						} else if (to - mDirection < -180) {
							to += 360;
						}
						// 刷新地磁方向
						// 角度偏差 值
						float distance = to - mDirection;
						// Math.abs() 是求绝对值
						if (Math.abs(distance) > MAX_ROTATE_DEGREE) {
							distance = distance > 0 ? MAX_ROTATE_DEGREE : (-1.0f * MAX_ROTATE_DEGREE);
						}

						// Moves a fraction of the remaining gap each tick. With distance already
						// capped, 0.3 is passed, and AccelerateInterpolator with its default
						// factor returns t squared, giving 0.09. Continuing the example, (370 -
						// 350) * 0.09 = 1.8, so mDirection becomes 351.8 after normalizing.
						mDirection = normalizeDegree(mDirection + (to - mDirection)
								* mInterpolator.getInterpolation(Math.abs(distance) > MAX_ROTATE_DEGREE ? 0.4f : 0.3f));
						// 指针旋转一定的位置
						mPointer.updateDirection(-mDirection);

					}
					// 更新 方向
					updateDirection();
					// 1000/50 每秒的刷新率
					mHandler.postDelayed(mCompassViewUpdater, 20);
				}
			}
		};
		mOrientationSensorEventListener = new SensorEventListener() {

			public void onSensorChanged(SensorEvent event) {
				// Only values[0] of the orientation sensor is used, floored to whole degrees, so
				// the labels and the submitted value carry no fraction other than .0.
				mTargetDirection = (float) Math.floor(event.values[0]);
			}

			public void onAccuracyChanged(Sensor sensor, int accuracy) {
			}

		};
		mPressureSensorEventListener = new SensorEventListener() {

			public void onSensorChanged(SensorEvent event) {
			}

			public void onAccuracyChanged(Sensor sensor, int accuracy) {
			}

		};
	}

	/**
	 * Upper bound in degrees for the magnitude of distance in the updater.
	 */
	private final float MAX_ROTATE_DEGREE = 1.0f;

	private SensorManager mSensorManager;

	private Sensor mOrientationSensor;

	private Sensor mPressureSensor;

	protected final Handler mHandler;

	protected Runnable mCompassViewUpdater;

	private TextView tvOrientation;

	private TextView tvDown;

	private CompassView mPointer;
	/**
	 * True while the sensors are live; the lock button flips it, so false means the heading is
	 * frozen.
	 */
	private boolean lockBtnFlag = true; // 锁定罗盘
	private Button btLock;
	private Button btSubmit;
	/**
	 * Angle the pointer currently shows, kept in [0, 360) by normalizeDegree.
	 */
	private float mDirection; // 存放接收的地磁角度

	private float mTargetDirection; // 目标指针方向角度
	private AccelerateInterpolator mInterpolator;
	private boolean mStopDrawing;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(UZResourcesIDFinder.getResLayoutID("compass_layout"));
		initResources();
		initServices();
	}

	@Override
	protected void onResume() {
		super.onResume();

		initServices();
		// A locked heading stays locked: the sensors registered again above are released.
		if (!lockBtnFlag) {
			mSensorManager.unregisterListener(mPressureSensorEventListener);
			mSensorManager.unregisterListener(mOrientationSensorEventListener);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mStopDrawing = true;

		// 注销传感器
		if (mOrientationSensor != null)
			mSensorManager.unregisterListener(mOrientationSensorEventListener);
		if (mPressureSensor != null)
			mSensorManager.unregisterListener(mPressureSensorEventListener);
	}

	private void initResources() {
		mDirection = 0.0f;
		mTargetDirection = 0.0f;
		mInterpolator = new AccelerateInterpolator();
		// Drawing stays off until initServices clears the flag and posts the first update.
		mStopDrawing = true; // 控制是否刷新罗盘
		mPointer = findViewById(UZResourcesIDFinder.getResIdID("compass_pointer"));
		tvOrientation = findViewById(UZResourcesIDFinder.getResIdID("tvOrientation"));
		tvDown = findViewById(UZResourcesIDFinder.getResIdID("tvDown"));
		btLock = findViewById(UZResourcesIDFinder.getResIdID("btLock"));
		btSubmit = findViewById(UZResourcesIDFinder.getResIdID("btSubmit"));
		btLock.setOnClickListener(new LockListener());
		btSubmit.setOnClickListener(new SubMitListener());
	}

	/**
	 * Called from onCreate, onResume and unlocking. A missing sensor is skipped, and the update
	 * loop is posted either way.
	 */
	private void initServices() {
		// Service
		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		// 获得方向感应器
		mOrientationSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		// 获得气压感应器
		mPressureSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);

		// 注册传感器
		if (mOrientationSensor != null)
			mSensorManager.registerListener(mOrientationSensorEventListener, mOrientationSensor,
					SensorManager.SENSOR_DELAY_GAME);
		if (mPressureSensor != null)
			mSensorManager.registerListener(mPressureSensorEventListener, mPressureSensor,
					SensorManager.SENSOR_DELAY_GAME);

		mStopDrawing = false;
		mHandler.postDelayed(mCompassViewUpdater, 20);
	}

	private SensorEventListener mOrientationSensorEventListener;
	// 添加一个气压传感器监听
	private SensorEventListener mPressureSensorEventListener;
	public String fxStr = "";
	public String zxStr = "";
	/**
	 * Both labels are chosen from mTargetDirection, the raw reading, not from the animated
	 * mDirection. fxStr uses eight 45-degree sectors centred on multiples of 45, and zxStr uses
	 * twenty-four 15-degree sectors centred on multiples of 15. In each set, the sector around 0
	 * is split across the wrap at 360.
	 */
	private void updateDirection() { //更新方向和坐向信息
		/**
		 * 方向
		 */
		if ((mTargetDirection >= 337.5 && mTargetDirection < 360) || (mTargetDirection >= 0 && mTargetDirection < 22.5)) {
			fxStr = "\u5317";
		} else if (mTargetDirection >= 22.5 && mTargetDirection < 67.5) {
			fxStr = "\u4E1C\u5317";
		} else if (mTargetDirection >= 67.5 && mTargetDirection < 112.5) {
			fxStr = "\u4E1C";
		} else if (mTargetDirection >= 112.5 && mTargetDirection < 157.5) {
			fxStr = "\u4E1C\u5357";
		} else if (mTargetDirection >= 157.5 && mTargetDirection < 202.5) {
			fxStr = "\u5357";
		} else if (mTargetDirection >= 202.5 && mTargetDirection < 247.5) {
			fxStr = "\u897F\u5357";
		} else if (mTargetDirection >= 247.5 && mTargetDirection < 292.5) {
			fxStr = "\u897F";
		} else if (mTargetDirection >= 292.5 && mTargetDirection < 337.5) {
			fxStr = "\u897F\u5317";
		}
		/**
		 * 下向的度数范围为：15度
		 */

		if (mTargetDirection >= 352.5 && mTargetDirection < 360 || mTargetDirection >= 0 && mTargetDirection < 7.5) {
			zxStr = "\u5750\u5348\u5411\u5B50";
		} else if (mTargetDirection >= 7.5 && mTargetDirection < 22.5) {
			zxStr = "\u5750\u4E01\u5411\u7678";
		} else if (mTargetDirection >= 22.5 && mTargetDirection < 37.5) {
			zxStr = "\u5750\u672A\u5411\u4E11";
		} else if (mTargetDirection >= 37.5 && mTargetDirection < 52.5) {
			zxStr = "\u5750\u5764\u5411\u826E";
		} else if (mTargetDirection >= 52.5 && mTargetDirection < 67.5) {
			zxStr = "\u5750\u7533\u5411\u5BC5";
		} else if (mTargetDirection >= 67.5 && mTargetDirection < 82.5) {
			zxStr = "\u5750\u5E9A\u5411\u7532";
		} else if (mTargetDirection >= 82.5 && mTargetDirection < 97.5) {
			zxStr = "\u5750\u9149\u5411\u536F";
		} else if (mTargetDirection >= 97.5 && mTargetDirection < 112.5) {
			zxStr = "\u5750\u8F9B\u5411\u4E59";
		} else if (mTargetDirection >= 112.5 && mTargetDirection < 127.5) {
			zxStr = "\u5750\u620C\u5411\u8FB0";
		} else if (mTargetDirection >= 127.5 && mTargetDirection < 142.5) {
			zxStr = "\u5750\u4E7E\u5411\u5DFD";
		} else if (mTargetDirection >= 142.5 && mTargetDirection < 157.5) {
			zxStr = "\u5750\u4EA5\u5411\u5DF3";
		} else if (mTargetDirection >= 157.5 && mTargetDirection < 172.5) {
			zxStr = "\u5750\u58EC\u5411\u4E19";
		} else if (mTargetDirection >= 172.5 && mTargetDirection < 187.5) {
			zxStr = "\u5750\u5B50\u5411\u5348";
		} else if (mTargetDirection >= 187.5 && mTargetDirection < 202.5) {
			zxStr = "\u5750\u7678\u5411\u4E01";
		} else if (mTargetDirection >= 202.5 && mTargetDirection < 217.5) {
			zxStr = "\u5750\u4E11\u5411\u672A";
		} else if (mTargetDirection >= 217.5 && mTargetDirection < 232.5) {
			zxStr = "\u5750\u826E\u5411\u5764";
		} else if (mTargetDirection >= 232.5 && mTargetDirection < 247.5) {
			zxStr = "\u5750\u5BC5\u5411\u7533";
		} else if (mTargetDirection >= 247.5 && mTargetDirection < 262.5) {
			zxStr = "\u5750\u7532\u5411\u5E9A";
		} else if (mTargetDirection >= 262.5 && mTargetDirection < 277.5) {
			zxStr = "\u5750\u536F\u5411\u9149";
		} else if (mTargetDirection >= 277.5 && mTargetDirection < 292.5) {
			zxStr = "\u5750\u4E59\u5411\u8F9B";
		} else if (mTargetDirection >= 292.5 && mTargetDirection < 307.5) {
			zxStr = "\u5750\u8FB0\u5411\u620C";
		} else if (mTargetDirection >= 307.5 && mTargetDirection < 322.5) {
			zxStr = "\u5750\u5DFD\u5411\u4E7E";
		} else if (mTargetDirection >= 322.5 && mTargetDirection < 337.5) {
			zxStr = "\u5750\u5DF3\u5411\u4EA5";
		} else if (mTargetDirection >= 337.5 && mTargetDirection < 352.5) {
			zxStr = "\u5750\u4E19\u5411\u58EC";
		}

		// The heading is cut at the decimal point of its string form, so 123.0 becomes 123.
		tvOrientation.setText("\u5411" + fxStr + ":" + String.valueOf(mTargetDirection).split("\\.")[0]);
		tvDown.setText(zxStr);

	}

	private float normalizeDegree(float degree) {
		// Adding 720 keeps the operand positive for inputs down to -720, so -10 gives 710 % 360 =
		// 350.
		return (degree + 720) % 360;
	}

	private float calculateAltitude(float p) {
		float p0 = SensorManager.PRESSURE_STANDARD_ATMOSPHERE;
		return (p0 - p) * 100 / 12.7f;
	}

	// 注册事件

	public static CompassButtonClickListener compassButtonClickListener;

	public static void setCompassButtonClickListener(CompassButtonClickListener compassButtonClickListener) {
		CompassActivity.compassButtonClickListener = compassButtonClickListener;
	}

	public class SubMitListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (compassButtonClickListener != null) {
				// The heading is sent as its float string, such as 123.0, and degree is always 0.
				compassButtonClickListener.OnSubMit(mTargetDirection+"", fxStr, zxStr, 0);
			}
		}
	}

	public class LockListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// 设置锁定罗盘效果
			btLock.setSelected(lockBtnFlag);
			if (lockBtnFlag) { // 如果为真
				// Unregistering freezes mTargetDirection; the update loop keeps running and
				// settles the pointer on that value.
				mSensorManager.unregisterListener(mPressureSensorEventListener);
				mSensorManager.unregisterListener(mOrientationSensorEventListener);
				btLock.setText("\u89e3\u9501\u7f57\u76d8");
			} else {
				// Unlocking registers the sensors again and posts another update.
				initServices();
				btLock.setText("\u9501\u5b9a\u7f57\u76d8");
			}
			lockBtnFlag = !lockBtnFlag;
		}
	}
}
