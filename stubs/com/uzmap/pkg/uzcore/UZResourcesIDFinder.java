/*
 * Resolves names via the running app's resources; unknown names give 0.
 */
package com.uzmap.pkg.uzcore;

import android.app.ActivityThread;
import android.app.Application;

/**
 * Stand-in for the hybrid-app host's resource finder: looks up the running app's own resource id
 * of a name and type.
 */
public class UZResourcesIDFinder {

	public static int getResLayoutID(String name) {
		return getId(name, "layout");
	}

	public static int getResIdID(String name) {
		return getId(name, "id");
	}

	private static int getId(String name, String type) {
		Application app = ActivityThread.currentApplication();
		return app.getResources().getIdentifier(name, type, app.getPackageName());
	}
}
