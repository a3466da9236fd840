/*
 * Bridges a JavaScript page to compass readings in two ways. startLocation runs a CompassHelper
 * and relays each OnChange heading to the stored callback context. openCompass launches
 * CompassActivity and answers through a listener when its submit button is pressed. endLocation
 * stops the current helper and detaches this module as its listener. Each callback sends a JSON
 * object with trueHeading, fxStr and zxStr; the float degree is not sent.
 */
package com.ixlaria.module;

import android.content.Intent;
import android.widget.RelativeLayout;

import com.ixlaria.module.helper.CompassButtonClickListener;
import com.ixlaria.module.helper.CompassHelper;
import com.ixlaria.module.helper.CompassListener;
import com.ixlaria.module.view.Compass2View;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.json.JSONObject;

public class APIModule extends UZModule implements CompassListener {

	/**
	 * Context of the latest startLocation call; OnChange reports to it, so helper updates after a
	 * restart go only to the newest caller.
	 */
	private UZModuleContext mJsCallback;
	private CompassHelper compassHelper;

	public APIModule(UZWebView webView) {
		super(webView);
	}

	/**
	 * 调用罗盘的方法
	 * 
	 * @param moduleContext
	 */
	public void jsmethod_startLocation(UZModuleContext moduleContext) {
		// Each call ends the previous helper, replaces the stored callback and builds a new helper.
		// The callback is set before start so OnChange never sees it null.
		jsmethod_endLocation(moduleContext);
		mJsCallback = moduleContext;
		compassHelper = new CompassHelper(mContext);
		compassHelper.setCompassListener(this);
		compassHelper.start();
	}

	public void jsmethod_openCompass(UZModuleContext moduleContext) {
		// The listener is held in a static field of the activity, so it is set before the activity
		// starts; a later openCompass replaces it, and a still-open activity then reports to the
		// new context.
		CompassActivity.setCompassButtonClickListener(submitTo(moduleContext));
		mContext.startActivity(new Intent(mContext, CompassActivity.class));
	}

	/**
	 * Shared by openCompass and openCompass2, so both report the same JSON shape; on a
	 * JSONException the trace is only printed and no callback is sent.
	 */
	private static CompassButtonClickListener submitTo(final UZModuleContext moduleContext) {
		return new CompassButtonClickListener() {
			@Override
			public void OnSubMit(String trueHeading, String fxStr, String zxStr, float degree) {
				JSONObject callBackJson = new JSONObject();
				try {
					callBackJson.put("trueHeading", trueHeading);
					callBackJson.put("fxStr", fxStr);
					callBackJson.put("zxStr", zxStr);
					moduleContext.success(callBackJson, false);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		};
	}

	/**
	 * 当前放弃使用了
	 * 
	 * @param moduleContext
	 */
	@Deprecated
	public void jsmethod_openCompass2(final UZModuleContext moduleContext) {
		JSONObject jsonObject = moduleContext.optJSONObject("rect");
		// A rect that lacks a key leaves the view filling its parent.
		RelativeLayout.LayoutParams relative = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		try {
			int x = jsonObject.getInt("x");
			int y = jsonObject.getInt("y");
			int w = jsonObject.getInt("w");
			int h = jsonObject.getInt("h");
			// If either width or height is zero, both fall back to MATCH_PARENT and the view
			// fills its parent.
			if (w != 0 && h != 0) {
				relative = new RelativeLayout.LayoutParams(w, h);
			} else {
				relative = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
			}
			// Margins come from x and y; when both are zero the margins are zero, so the view sits
			// at the parent's top left.
			if (x == 0 && y == 0) {
				relative.leftMargin = 0;
				relative.topMargin = 0;
			} else {
				relative.leftMargin = x;
				relative.topMargin = y;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		final Compass2View compassView = new Compass2View(mContext);
		// 设置回调
		compassView.setCompassButtonClickListener(submitTo(moduleContext));
		// 开始定位
		compassView.startLocation();
		// 设置布局
		compassView.setLayoutParams(relative);
		// 添加控件到当前页面
		insertViewToCurWindow(compassView, relative);
	}

	/**
	 * Does nothing before the first startLocation; the helper field is kept after ending, so a
	 * second call ends the same helper again.
	 */
	public void jsmethod_endLocation(UZModuleContext moduleContext) {
		if (compassHelper != null) {
			compassHelper.end();
			compassHelper.setCompassListener(null);
		}

	}

	@Override
	public void OnChange(String trueHeading, String fxStr, String zxStr, float degree) {
		try {
			JSONObject callBackJson = new JSONObject();
			callBackJson.put("trueHeading", trueHeading);
			callBackJson.put("fxStr", fxStr);
			callBackJson.put("zxStr", zxStr);
			mJsCallback.success(callBackJson, false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
