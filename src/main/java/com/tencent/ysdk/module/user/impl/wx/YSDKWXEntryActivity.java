/*
 * The OpenSDK handler receives the WeChat intent in both onCreate and onNewIntent, and calls back
 * onReq or onResp when the intent is one it understands; otherwise the activity closes at once.
 * Each callback copies the fields it gets into extras on an intent that reopens the game's launch
 * activity, then finishes.
 */
package com.tencent.ysdk.module.user.impl.wx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.ysdk.shell.framework.ShellEnvironment;

/**
 * The WeChat entry activity: the app answers sign-ins and shares here. Each answer is handed to
 * the game's activity as wx_* extras (read by WXUserModule.handleIntent and
 * ShareModule.checkWXCallBack), then this activity closes.
 */
public class YSDKWXEntryActivity extends Activity implements IWXAPIEventHandler {
    public IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per activity instance with the app id ShellEnvironment reports; onNewIntent
        // reuses it.
        wxApi = WXAPIFactory.createWXAPI(this, ShellEnvironment.getInstance().getWxAppId());
        if (!wxApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new intent rather than the one that first
        // created the activity.
        setIntent(intent);
        if (!wxApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        Intent intent = gameIntent();
        intent.putExtra("wx_callback", "onReq");
        // Requests carry no error fields, only the callback name, transaction and openId.
        intent.putExtra("wx_transaction", req.transaction);
        intent.putExtra("wx_openId", req.openId);
        startActivity(intent);
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Intent intent = gameIntent();
        intent.putExtra("wx_callback", "onResp");
        intent.putExtra("wx_transaction", resp.transaction);
        intent.putExtra("wx_errCode", resp.errCode);
        intent.putExtra("wx_errStr", resp.errStr);
        intent.putExtra("wx_openId", resp.openId);
        // Sign-in answers add the auth code, state, country and lang; share answers repeat errCode
        // under wx_share_err_code; other response types carry only the common extras.
        if (resp instanceof SendAuth.Resp) {
            SendAuth.Resp auth = (SendAuth.Resp) resp;
            intent.putExtra("wx_code", auth.code);
            intent.putExtra("wx_state", auth.state);
            intent.putExtra("country", auth.country);
            intent.putExtra("lang", auth.lang);
        } else if (resp instanceof SendMessageToWX.Resp) {
            intent.putExtra("wx_share_err_code", resp.errCode);
        }
        startActivity(intent);
        finish();
    }

    public final Intent gameIntent() {
        // Prefers the app's launcher intent; if the package has no launcher activity, a bare
        // package-scoped intent that names no component is used instead.
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent == null) {
            intent = new Intent();
            intent.setPackage(getPackageName());
        }
        // SINGLE_TOP with CLEAR_TOP brings an already running game activity forward and closes
        // activities above it, so the extras arrive as a new intent rather than in a second game
        // instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }
}
