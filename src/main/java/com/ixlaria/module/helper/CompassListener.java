/*
 * Callback for each heading change, with its labels and signed angle.
 */
package com.ixlaria.module.helper;

public interface CompassListener {
	public void OnChange(String trueHeading, String fxStr, String zxStr, float degree);
}
