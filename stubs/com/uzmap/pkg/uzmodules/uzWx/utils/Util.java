/*
 * getAppId reads manifest meta-data; a missing package throws IllegalStateException.
 */
package com.uzmap.pkg.uzmodules.uzWx.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Stand-in for the hybrid-app host's WeChat module helpers.
 */
public class Util {

	/** The WeChat app id that the app declares in its manifest meta-data "wx_app_id". */
	public static String getAppId(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			return info.metaData.getString("wx_app_id");
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
