/*
 * Builds its screen in code, with a status line above an image, then runs a scan login in steps.
 * onCreate queues a WxScanLoginRequest with a fresh nonce, and the response is moved to the UI
 * thread. If the response is signed, it goes to the OpenSDK's DiffDevOAuth. Its callbacks show the
 * code image, report the scan, and finally deliver the auth code, which is passed to
 * WxLoginManager inside a WxUserLoginRet before the activity closes.
 */
package com.tencent.ysdk.module.user.impl.wx.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravavik.android.log.Logger2;
import com.bravavik.android.wxlogin.WxScanLoginRequest;
import com.bravavik.android.wxlogin.WxScanLoginResponse;
import com.bravavik.android.wxlogin2.WxLoginManager;
import com.bravavik.android.wxlogin2.WxUserLoginRet;
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;
import com.tencent.ysdk.shell.framework.ShellEnvironment;
import com.tencent.ysdk.shell.framework.request.ResponseListener;
import com.tencent.ysdk.shell.framework.request.RequestSender;

import java.util.UUID;

/**
 * WeChat sign-in by scanning a code, for when the app is not on this device: fetches the signed
 * scan parameters from the SDK server, shows the code the WeChat service gives for them, and hands
 * the auth code the scan yields to the WeChat module, which verifies it as an app sign-in's code.
 */
public class QRActivity extends Activity implements OAuthListener {
    /**
     * The OAuth scope sent to the SDK server for signing; onScanParams then uses the scope
     * returned in the response.
     */
    public static final String SCOPE = "snsapi_login";
    public IDiffDevOAuth oauth;
    public ImageView qrImage;
    public TextView status;

    /**
     * Starts the activity with no extras; everything it needs comes from ShellEnvironment and the
     * server.
     */
    public static void enterActivity(Activity activity) {
        activity.startActivity(new Intent(activity, QRActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        status = new TextView(this);
        status.setText("正在获取二维码");
        qrImage = new ImageView(this);
        root.addView(status);
        root.addView(qrImage);
        setContentView(root);

        // A random UUID without dashes gives a 32-hex-character nonce, so each opening of the
        // screen asks for a new signature.
        String nonceStr = UUID.randomUUID().toString().replace("-", "");
        // Views may be touched only on the UI thread, so the response is cast to
        // WxScanLoginResponse and posted with runOnUiThread before onScanParams runs.
        RequestSender.getInstance().enqueue(new WxScanLoginRequest(null, ShellEnvironment.getInstance().getWxAppId(), SCOPE, nonceStr, null, new ResponseListener() {
            @Override
            public void onResponse(Object obj) {
                final WxScanLoginResponse response = (WxScanLoginResponse) obj;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onScanParams(response);
                    }
                });
            }
        }));
    }

    public final void onScanParams(WxScanLoginResponse response) {
        Logger2.i("YSDK_USER_WX", response.toString());
        // A missing signature counts as failure: the status shows the error and no auth session
        // starts, so oauth stays null.
        if (response.signature == null) {
            status.setText("获取二维码失败");
            return;
        }
        oauth = DiffDevOAuthFactory.getDiffDevOAuth();
        // This activity is the listener; every other argument comes from the server response, not
        // from local values.
        oauth.auth(response.appId, response.scope, response.nonceStr, response.timestamp, response.signature, this);
    }

    @Override
    public void onAuthGotQrcode(String qrcodeImgPath, byte[] imgBuf) {
        // Only the image bytes are used; the file path argument is ignored.
        qrImage.setImageBitmap(BitmapFactory.decodeByteArray(imgBuf, 0, imgBuf.length));
        status.setText("请使用微信扫一扫登录");
    }

    @Override
    public void onQrcodeScanned() {
        status.setText("扫描成功，请在微信中确认登录");
    }

    @Override
    public void onAuthFinish(OAuthErrCode errCode, String authCode) {
        Logger2.i("YSDK_USER_WX", "scan login finish " + errCode);
        if (errCode == OAuthErrCode.WechatAuth_Err_OK) {
            // Only wxCode is set on the record; its other fields keep their defaults.
            WxUserLoginRet record = new WxUserLoginRet();
            record.wxCode = authCode;
            WxLoginManager.getInstance().loginWithCloudRecord(record);
            // The activity closes only on success; on any other code it stays open showing the
            // error, and no new code is requested.
            finish();
        } else {
            status.setText("登录失败: " + errCode);
        }
    }

    @Override
    protected void onDestroy() {
        // oauth is null if the response had no signature or never arrived, so detach runs only for
        // a session that started.
        if (oauth != null) {
            oauth.detach();
        }
        super.onDestroy();
    }
}
