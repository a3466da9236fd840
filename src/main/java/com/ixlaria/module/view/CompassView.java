/*
 * An ImageView whose updateDirection turns the whole picture to the given angle in degrees,
 * clockwise, through View.setRotation.
 */
package com.ixlaria.module.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The compass picture of compass_layout, turned to the given angle.
 */
public class CompassView extends ImageView {

	public CompassView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void updateDirection(float direction) {
		setRotation(direction);
	}
}
