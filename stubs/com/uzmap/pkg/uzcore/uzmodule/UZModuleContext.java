/*
 * success passes each result straight to the callback given at construction.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import org.json.JSONObject;

/**
 * Stand-in for the hybrid-app host's script call: the call's JSON arguments, and the script's
 * callback that each result is handed to.
 */
public class UZModuleContext {

	/** The script's callback function. */
	public interface ScriptCallback {
		void call(JSONObject result, boolean delete);
	}

	private final JSONObject mArgs;
	private final ScriptCallback mCallback;

	public UZModuleContext(JSONObject args, ScriptCallback callback) {
		mArgs = args;
		mCallback = callback;
	}

	public JSONObject optJSONObject(String name) {
		return mArgs.optJSONObject(name);
	}

	public void success(JSONObject result, boolean delete) {
		mCallback.call(result, delete);
	}
}
