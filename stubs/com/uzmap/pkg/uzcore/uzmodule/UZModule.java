/*
 * Inserted views go straight into the page view's parent layout.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZWebView;

/**
 * Stand-in for the hybrid-app host's base of script modules: a module lives on one page view.
 */
public class UZModule {

	/** The context (activity) of the page. */
	protected Context mContext;
	private final UZWebView mWebView;

	public UZModule(UZWebView webView) {
		mWebView = webView;
		mContext = webView.getContext();
	}

	/** Adds the view to the window that holds the page, at those layout params. */
	public void insertViewToCurWindow(View view, RelativeLayout.LayoutParams params) {
		((ViewGroup) mWebView.getParent()).addView(view, params);
	}
}
