/*
 * Checks WXEntryActivity by building the intents the WeChat SDK would deliver. fromWeChat sends a
 * bundle through MMessageActV2 to this app's package and takes the intent Robolectric recorded as
 * started. A response must come out as exactly one broadcast to the app's weixinshare action,
 * carrying errCode, type and the response's fields. A ShowMessageFromWX request with an app-extend
 * object must reach UzWx.miniToApp's callback as app_params, other requests leave no trace, and
 * the activity finishes after handling.
 */
package com.obtetor.forg.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzmodules.uzWx.UzWx;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** WeChat's responses and app-extend messages reach the app. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final List<JSONObject> results = new ArrayList<>();

	/** Plays the WeChat app: sends the bundle to this app the way the WeChat SDK does. */
	private Intent fromWeChat(Bundle bundle) {
		// The SDK's receiving side checks this key on incoming intents. Without it, the activity
		// would get nothing from WeChat.
		bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
		MMessageActV2.Args args = new MMessageActV2.Args();
		args.targetPkgName = app.getPackageName();
		args.bundle = bundle;
		// send returns false when it could not start the target activity.
		assertTrue(MMessageActV2.send(app, args));
		// getNextStartedActivity removes the intent it returns, so each call yields the one just
		// sent.
		return shadowOf(app).getNextStartedActivity();
	}

	private Intent response(BaseResp resp) {
		Bundle bundle = new Bundle();
		resp.toBundle(bundle);
		return fromWeChat(bundle);
	}

	private Intent request(BaseReq req) {
		Bundle bundle = new Bundle();
		req.toBundle(bundle);
		return fromWeChat(bundle);
	}

	private Intent broadcast() {
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// Exactly one broadcast is expected, addressed by explicit action and package.
		assertEquals(1, sent.size());
		assertEquals("com.obtetor.forg.weixinshare", sent.get(0).getAction());
		assertEquals("com.obtetor.forg", sent.get(0).getPackage());
		return sent.get(0);
	}

	@Test
	public void anAuthResponseIsBroadcastAndTheActivityFinishes() {
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.code = "auth-code";
		resp.errStr = "ok";
		// create() alone is enough, because the intent is handled while the activity is created.
		WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, response(resp)).create().get();
		Intent sent = broadcast();
		// The default of -100 makes a missing extra fail. ERR_OK is 0, so a default of 0 would let
		// it pass.
		assertEquals(BaseResp.ErrCode.ERR_OK, sent.getIntExtra("errCode", -100));
		// type is the response's command type as the SDK numbers it, 1 for SendAuth.
		assertEquals(1, sent.getIntExtra("type", 0));
		assertEquals("ok", sent.getStringExtra("msg"));
		assertEquals("auth-code", sent.getStringExtra("code"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aCancelledMiniProgramResponseToARunningActivityCarriesExtMsg() {
		// setup() leaves the activity running. Its first intent, a GetMessageFromWX request,
		// produces nothing, as the last test shows.
		ActivityController<WXEntryActivity> controller = Robolectric.buildActivity(WXEntryActivity.class,
				request(new GetMessageFromWX.Req())).setup();
		WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
		resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
		resp.extMsg = "ext";
		// The response reaches the already-running activity as a new intent, not at creation.
		controller.newIntent(response(resp));
		Intent sent = broadcast();
		assertEquals(BaseResp.ErrCode.ERR_USER_CANCEL, sent.getIntExtra("errCode", 0));
		// 19 is the SDK's command type for launching a mini program.
		assertEquals(19, sent.getIntExtra("type", 0));
		assertEquals("ext", sent.getStringExtra("extMsg"));
		// Only the auth response carries a code.
		assertFalse(sent.hasExtra("code"));
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void anAppExtendMessageReachesTheScriptsListenerAndTheActivityFinishes() {
		// miniToApp is static, so the listener set here outlives the test unless reset.
		UzWx.miniToApp = new UZModuleContext(new JSONObject(), (result, delete) -> results.add(result));
		WXAppExtendObject extend = new WXAppExtendObject();
		extend.extInfo = "page=home";
		ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
		req.message = new WXMediaMessage(extend);
		WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, request(req)).create().get();
		assertEquals(1, results.size());
		assertEquals("page=home", results.get(0).optString("app_params"));
		assertTrue(activity.isFinishing());

		// Clearing the listener keeps later tests clean and checks that the same request, with no
		// listener, neither throws nor adds a result.
		UzWx.miniToApp = null;
		Robolectric.buildActivity(WXEntryActivity.class, request(req)).create();
		assertEquals(1, results.size());
	}

	@Test
	public void aRequestOfAnotherKindIsIgnored() {
		UzWx.miniToApp = new UZModuleContext(new JSONObject(), (result, delete) -> results.add(result));
		// GetMessageFromWX is not a ShowMessageFromWX request, so it must neither call the
		// listener nor broadcast.
		Robolectric.buildActivity(WXEntryActivity.class, request(new GetMessageFromWX.Req())).create();
		assertTrue(results.isEmpty());
		assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
	}
}
