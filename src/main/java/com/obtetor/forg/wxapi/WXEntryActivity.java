/*
 * Handles WeChat SDK callbacks: onCreate and onNewIntent hand the incoming intent to the api,
 * which calls back onReq or onResp. For a request holding an app-extend message, onReq passes its
 * extInfo as app_params to UzWx.miniToApp. onResp copies the response into a broadcast limited to
 * this package.
 */
package com.obtetor.forg.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.uzmap.pkg.uzmodules.uzWx.UzWx;
import com.uzmap.pkg.uzmodules.uzWx.utils.Util;

import org.json.JSONObject;

/**
 * Receives WeChat SDK callbacks. Each response is rebroadcast inside this app, and the activity
 * then finishes, as it does after each request.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXEntryActivity";

    /**
     * Created in onCreate; onNewIntent uses it without a null check, so it relies on onCreate
     * having run first.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Util.getAppId(getApplicationContext()), false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent instead of the one that
        // created the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        if (baseReq != null) {
            try {
                // A request of another type, a null message or a non-app-extend media object
                // throws here or below and falls into the catch, so nothing is forwarded.
                ShowMessageFromWX.Req showReq = (ShowMessageFromWX.Req) baseReq;
                if (showReq != null) {
                    WXAppExtendObject obj = (WXAppExtendObject) showReq.message.mediaObject;
                    String extInfo = obj.extInfo;
                    JSONObject ret = new JSONObject();
                    ret.put("app_params", extInfo);
                    // With no listener set in UzWx, the extInfo is dropped.
                    if (UzWx.miniToApp != null) {
                        UzWx.miniToApp.success(ret, false);
                    }
                }
            } catch (Exception e) {
                // requests that are not app-extend messages are ignored
            }
        }
        // Reached even after a failed cast, so the activity finishes after every request.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Intent intent = new Intent();
        intent.putExtra("errCode", baseResp.errCode);
        intent.putExtra("type", baseResp.getType());
        intent.putExtra("msg", baseResp.errStr);
        // An auth response carries a code and a mini program response an extMsg. Other types send
        // only the common extras.
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            intent.putExtra("code", ((SendAuth.Resp) baseResp).code);
        } else if (baseResp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            intent.putExtra("extMsg", ((WXLaunchMiniProgram.Resp) baseResp).extMsg);
        }
        // For package p the action is p.weixinshare, and setPackage restricts delivery to
        // receivers in p.
        intent.setAction(getPackageName()+".weixinshare");
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
        // errCode only picks the verbose log line here, since the broadcast above already carries
        // it.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                Log.v(TAG, "发送成功");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Log.v(TAG, "发送取消");
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Log.v(TAG, "发送被拒绝");
                break;
            default:
                Log.v(TAG, "发送返回");
                break;
        }
        finish();
    }

}
