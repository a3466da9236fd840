/*
 * A compass widget that inflates a layout with a pointer, two text fields, a lock button and a
 * submit button. startLocation binds those views, then starts CompassHelper and a 20 ms Handler
 * loop. Helper callbacks set the target angle and labels, and each tick moves the pointer part of
 * the way along the shorter arc. Detaching the view from its window ends both the loop and the
 * sensors.
 */
package com.ixlaria.module.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlaria.module.helper.CompassButtonClickListener;
import com.ixlaria.module.helper.CompassHelper;
import com.ixlaria.module.helper.CompassListener;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

public class Compass2View extends RelativeLayout{
	private CompassView mPointer;
	private AccelerateInterpolator mInterpolator;
	/**
	 * The angle now shown and the angle being approached, in degrees.
	 */
	private float mDirection;
	private float mTargetDirection;
	private boolean mStopDrawing;
	private static final float MAX_ROTATE_DEGREE = 1.0f;
	protected final Handler mHandler = new Handler();
	private Context mContext;
	private CompassHelper compassHelper;
	private TextView tvOrientation, tvDown;
	private Button btLock;
	private Button btSubmit;
	private FrameLayout flLock;
	/**
	 * True means the next click of the lock button stops the sensors.
	 */
	private boolean lockBtnFlag = true;

	private View view;
	
	public String mFxStr = "";
	public String mZxStr = "";
	public CompassButtonClickListener compassButtonClickListener;

	public Compass2View(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public Compass2View(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressWarnings("deprecation")
	public Compass2View(Context context) {
		super(context);
		mContext = context;
		// initResources looks up child views in this inflated layout, so startLocation must run
		// after this constructor.
		view = LayoutInflater.from(context).inflate(UZResourcesIDFinder.getResLayoutID("compass_layout"),
				this);
	}

	/**
	 * The views are bound first because every helper callback writes to the text fields.
	 */
	public void startLocation() {
		initResources();
		initServices();
	}

	private void initResources() {
		mDirection = 0.0f;
		mTargetDirection = 0.0f;
		mInterpolator = new AccelerateInterpolator();
		
		mStopDrawing = true;

		mPointer = view.findViewById(UZResourcesIDFinder.getResIdID("compass_pointer"));
		tvOrientation = view.findViewById(UZResourcesIDFinder.getResIdID("tvOrientation"));
		tvDown = view.findViewById(UZResourcesIDFinder.getResIdID("tvDown"));
		btLock = view.findViewById(UZResourcesIDFinder.getResIdID("btLock"));
		btSubmit = view.findViewById(UZResourcesIDFinder.getResIdID("btSubmit"));
		flLock = view.findViewById(UZResourcesIDFinder.getResIdID("flLock"));
		
		btLock.setOnClickListener(new LockListener());
		btSubmit.setOnClickListener(new SubMitListener());
	}

	private void initServices() {
		mStopDrawing = false;
		
		compassHelper = new CompassHelper(mContext);
		compassHelper.setCompassListener(new CompassListener() {
			
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public void OnChange(String trueHeading, String fxStr, String zxStr, float degree) {
				mFxStr = fxStr;
				mZxStr = zxStr;
				// Flooring keeps the target a whole degree: 330.7 becomes 330.0, and the label
				// shows 330.
				mTargetDirection = (float) Math.floor(Float.valueOf(trueHeading));
				updateDirection();
			}
		});
		compassHelper.start();
		
		//通过mHandler不断的调用updater这个Runnable动态的改变指针的指向
		mHandler.postDelayed(mCompassViewUpdater, 20);
	}
	
	//通过固定频率的调用CompassView的updateDirection()方法，动态的改变指针的指向
	protected Runnable mCompassViewUpdater = new Runnable() {
		@Override
		public void run() {
			if (mPointer != null && !mStopDrawing) {
				if (mDirection != mTargetDirection) {
					float to = mTargetDirection;
					// Picks the shorter arc: from 350 toward 10 the gap is -340, so to becomes
					// 370.
					if (to - mDirection > 180.0f) {
						to -= 360.0f;
					} else if (to - mDirection < -180.0f) {
						to += 360.0f;
					}

					// 单次旋转距离不超过MAX_ROTATE_DEGREE
					float distance = to - mDirection;
					// After this clamp the magnitude is at most 1, so getInterpolation gets 0.3,
					// which the default AccelerateInterpolator squares to 0.09.
					if (Math.abs(distance) > MAX_ROTATE_DEGREE) {
						distance = distance > 0 ? MAX_ROTATE_DEGREE
								: (-1.0f * MAX_ROTATE_DEGREE);
					}
					
					//目标旋转角度MAX_ROTATE_DEGREE为1
					mDirection = normalizeDegree(mDirection
							+ ((to - mDirection) * mInterpolator
									.getInterpolation(Math.abs(distance) > MAX_ROTATE_DEGREE ? 0.4f
											: 0.3f)));
					// Each step is 9% of the full gap, not of the clamped distance: 350 toward 370
					// moves to 351.8.
					mPointer.updateDirection(-mDirection);
				}

				updateDirection();

				// Reposting keeps the loop going; once mStopDrawing is set, a tick does not repost
				// and the loop ends.
				mHandler.postDelayed(mCompassViewUpdater, 20);
			}
		}
	};

	private void updateDirection() {
		tvOrientation.setText("向"+mFxStr+":"+String.valueOf(mTargetDirection).split("\\.")[0]);
		tvDown.setText(mZxStr);
	}

	public class LockListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// The flag is read before it flips, so both views are selected while the compass is
			// locked.
			btLock.setSelected(lockBtnFlag);
			flLock.setSelected(lockBtnFlag);
			if (lockBtnFlag) {
				compassHelper.end();
				btLock.setText("解锁罗盘");
			}else {
				compassHelper.start();
				btLock.setText("锁定罗盘");
			}
			lockBtnFlag = !lockBtnFlag;
		}
	}
	
	public class SubMitListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			if (compassButtonClickListener != null) {
				// The target is sent as a string such as 330.0, and the angle argument is 0.
				compassButtonClickListener.OnSubMit(String.valueOf(mTargetDirection), mFxStr, mZxStr, 0);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// A view taken out of its window stops its draw loop and its sensors.
		mStopDrawing = true;
		if (compassHelper != null) {
			compassHelper.end();
		}
	}

	public void setCompassButtonClickListener(CompassButtonClickListener compassButtonClickListener) {
		this.compassButtonClickListener = compassButtonClickListener;
	}

	private float calculateAltitude(float pressure) {
		return (SensorManager.PRESSURE_STANDARD_ATMOSPHERE - pressure) * 100.0f / 12.7f;
	}

	private float normalizeDegree(float degrees) {
		// Java's % keeps the sign of the dividend, so adding 720 keeps the result non-negative:
		// -1.8 gives 358.2 and 370 gives 10.
		return (degrees + 720) % 360;
	}
}
