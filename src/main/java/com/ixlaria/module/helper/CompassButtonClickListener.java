/*
 * Callback that receives a heading, its two labels and an angle.
 */
package com.ixlaria.module.helper;

public interface CompassButtonClickListener {
	public void OnSubMit(String heading, String fxStr, String zxStr, float degree);
}
