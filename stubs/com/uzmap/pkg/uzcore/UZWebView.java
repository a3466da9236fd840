/*
 * Adds nothing to WebView.
 */
package com.uzmap.pkg.uzcore;

import android.content.Context;
import android.webkit.WebView;

/**
 * Stand-in for the hybrid-app host's page view, on which the host creates script modules.
 */
public class UZWebView extends WebView {

	public UZWebView(Context context) {
		super(context);
	}
}
