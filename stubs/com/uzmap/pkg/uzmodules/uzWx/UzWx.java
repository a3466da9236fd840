/*
 * Holds just the static listener.
 */
package com.uzmap.pkg.uzmodules.uzWx;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

/**
 * Stand-in for the hybrid-app host's WeChat module: holds the script's listener for WeChat
 * app-extend messages, null while none is registered.
 */
public class UzWx {

	public static UZModuleContext miniToApp;
}
