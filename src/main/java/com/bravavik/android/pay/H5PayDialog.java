/*
 * Shows a web payment page in a full-screen dialog and reports the outcome to a PayListener. The
 * static factories build a parameter map from the login state plus recharge or goods fields, then
 * encode it as a query string. The constructor appends that string to the pay page's base address.
 * The WebView client hands app schemes to other apps and treats the success callback address, sent
 * as the "su" parameter, as payment success. Pressing Back with no web history, or the close
 * button, reports a failure result instead.
 */
package com.bravavik.android.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.bravavik.android.log.Logger2;
import com.bravavik.android.login.LoginManager;
import com.bravavik.android.resource.ResourceIds;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.pay.PayBuyGoodsPara;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class H5PayDialog extends Dialog {


    /**
     * Stored for the web client, which reads it on the success redirect; the key and close
     * handlers use the constructor's parameter.
     */
    public PayListener payListener;


    public H5PayDialog(@NonNull Context context, String url, final PayListener payListener) {
        super(context);
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.payListener = payListener;
        WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        // webViewClient is set by a field initializer, which runs right after super(context), so
        // it is already assigned here.
        webView.setWebViewClient(webViewClient);
        String baseUrl = "https://pay.qq.com/h5/index.shtml?";
        // The sandbox base comes from the same z() call that sets the "sandbox" parameter in
        // buildBuyParams, so the two agree.
        if (com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().z()) {
            baseUrl = "https://sandbox.pay.qq.com/h5/index.shtml?";
        }
        url = baseUrl + url;
        Logger2.i("YSDK.H5PayDialog", "url= " + baseUrl);
        webView.loadUrl(url);
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                Logger2.i("YSDK.H5PayDialog", "keyCode= " + keyCode + " , action= " + event.getAction() + " , canGoBack= " + webView.canGoBack());
                // Only the key-up of Back is handled; the key-down and all other keys fall through
                // to return false.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    // Returning true consumes Back, so the dialog stays open while the page steps
                    // back through its history.
                    if (webView.canGoBack()) {
                        Logger2.i("YSDK.H5PayDialog", "can go back");
                        webView.goBack();
                        return true;
                    } else {
                        // With no history left, the failure result is sent and false is returned.
                        // The dialog's own Back handling then cancels it, since setupWindow makes
                        // it cancelable.
                        if (payListener != null) {
                            PayRet payRet = new PayRet();
                            payRet.ret = 1;
                            payRet.flag = 4003;
                            payRet.msg = "pay error";
                            payListener.OnPayNotify(payRet);
                        }
                    }
                }
                return false;
            }
        });
        // The layout is inflated with the shell's UI context rather than the dialog's context.
        // setContentView must come before the findViewById calls below.
        LayoutInflater layoutInflater = LayoutInflater.from(com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getUiContext());
        View rootView = layoutInflater.inflate(ResourceIds.getLayoutId("com_tencent_ysdk_h5_pay_dialog"), null);
        setContentView(rootView);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        FrameLayout webviewContainer =  findViewById(ResourceIds.getId("com_tencent_h5_pay_webview_container"));
        webviewContainer.addView(webView, layoutParams);
        findViewById(ResourceIds.getId("com_tencent_h5_pay_webview_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payListener != null) {
                    PayRet payRet = new PayRet();
                    payRet.ret = 1;
                    payRet.flag = 4003;
                    payRet.msg = "pay error";
                    payListener.OnPayNotify(payRet);
                }
                H5PayDialog.this.dismiss();
            }
        });
        setupWindow();
    }


    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            Logger2.i("YSDK.H5PayDialog", "shouldOverrideUrlLoading url= " + url);
            // These schemes cannot load in the WebView, so they open through an ACTION_VIEW intent
            // and loading in the page stops.
            if (url != null && (url.startsWith("mqqapi://") || url.startsWith("weixin://") || url.startsWith("sms://"))) {
                webView.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            } else if (url != null && url.equals("https://pay.qq.com/YSDK_H5_PAY_SUCCESS_CALLBACK")) {
                Logger2.i("YSDK.H5PayDialog", "shouldOverrideUrlLoading pay success");
                // The dialog is dismissed before notifying, so the listener runs after the dialog
                // has closed.
                dismiss();
                if (payListener != null) {
                    Logger2.i("YSDK.H5PayDialog", "notify pay result");
                    PayRet payRet = new PayRet();
                    payRet.flag = 0;
                    payRet.ret = 0;
                    payRet.msg = "pay success";
                    payRet.payState = 0;
                    payListener.OnPayNotify(payRet);
                }

                return true;
            }
            return false;
        }
    };


    public static H5PayDialog createRechargeDialog(@NonNull Context context, String appMeta, String accountType, PayListener payListener) {
        // The buy parameters go in first, then the recharge ones; appMeta ends up as "zoneid" and
        // accountType as the title "n".
        String url = encodeParams(buildRechargeParams(buildBuyParams(new HashMap()), appMeta, accountType));
        Logger2.i("YSDK.H5PayDialog", "buildRechargeH5PayDialog");
        H5PayDialog payDialog = new H5PayDialog(context, url, payListener);
        return payDialog;
    }

    public static H5PayDialog createBuyGoodsDialog(@NonNull Context context, PayBuyGoodsPara payBuyGoodsPara, PayListener payListener) {
        // The goods step runs after the buy step and overwrites "c" with "goods".
        String url = encodeParams(buildGoodsParams(buildBuyParams(new HashMap()), payBuyGoodsPara.goodsTokenUrl, payBuyGoodsPara.zoneId, payBuyGoodsPara.saveValue, payBuyGoodsPara.prodcutId));
        H5PayDialog payDialog = new H5PayDialog(context, url, payListener);
        return payDialog;
    }


    public static Map buildBuyParams(Map params) {

        if (params == null) {
            params = new HashMap();
        }
        params.put("m", "buy");
        UserLoginRet loginRet = LoginManager.getInstance().getLoginRet();
        // Only QQ and WX logins get channel and session keys. QQ sends the pay token and WX sends
        // the access token as "openkey"; other platforms get neither.
        if (loginRet.platform == ePlatform.QQ.val()) {
            params.put("c", "game");
            params.put("account", "qq");
            params.put("sessionid", "openid");
            params.put("sessiontype", "kp_actoken");
            params.put("openid", loginRet.open_id);
            params.put("openkey", loginRet.getPayToken());
        } else if (loginRet.platform == ePlatform.WX.val()) {
            params.put("c", "wechat_game");
            params.put("account", "wechat");
            params.put("sessionid", "hy_gameid");
            params.put("sessiontype", "wc_actoken");
            params.put("openid", loginRet.open_id);
            params.put("openkey", loginRet.getAccessToken());
        }


        params.put("wxAppid", com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getWxAppId());
        params.put("wxAppid2", com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getWxAppId());
        params.put("sandbox", com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().z() ?"1": "0");
        params.put("appid", com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().o());


        params.put("pf", loginRet.pf);
        params.put("pfkey", loginRet.pf_key);

        // The page is sent to this address on success, and shouldOverrideUrlLoading intercepts it.
        params.put("su", "https://pay.qq.com/YSDK_H5_PAY_SUCCESS_CALLBACK");
        return params;
    }

    public static Map buildRechargeParams(Map params, String buyMeta, String uiTitle) {
        if (params == null) {
            params = new HashMap();
        }
        params.put("n", uiTitle);
        params.put("_version", "v3");
        params.put("as", "1");
        params.put("zoneid", buyMeta);


        return params;
    }
    public static Map buildGoodsParams(Map params, String goodsParams, String zoneId, String saveValue, String productId) {
        // A non-empty map is filled in and returned as passed; a null or empty one is replaced by
        // a new map.
        if (params == null || params.isEmpty()) {
            params = new HashMap();
        }
        params.put("params", goodsParams);
        params.put("c", "goods");
        params.put("prodcutId", productId);
        
        Logger2.i("YSDK_PAY", "productId= " + productId);
        return params;
    }


    public static String encodeParams(Map params) {
        if (params == null || params.isEmpty()) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        try {
            Set entrySet = params.entrySet();
            
            // HashMap order is unspecified, so the order of the pairs varies. Each pair ends with
            // "&": {m=buy, n=Top up} gives "m=buy&n=Top+up&" in some order, with the space encoded
            // as "+".
            for (Iterator localIterator = entrySet.iterator(); localIterator.hasNext(); ) {
                Map.Entry entry = (Map.Entry)localIterator.next();
                String key = (String)entry.getKey();
                String value = (String)entry.getValue();
                // A null or non-String value throws here, and the catch then keeps only the pairs
                // already appended.
                String encodedValue = URLEncoder.encode(value, Charset.forName("UTF-8").name());
                stringBuilder.append(key).append("=").append(encodedValue).append("&");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        String url = stringBuilder.toString();
        Logger2.i("YSDK.H5PayDialog", "generatePayParams length= " + url.length());
        return url;
    }
    
    public void setupWindow() {
        // Cancelling by Back or by a touch outside goes through cancel, not the close button, so a
        // touch outside sends no PayRet.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams localLayoutParams = window.getAttributes();
            // -1 is MATCH_PARENT, so the window fills the screen width and height and sits at the
            // bottom.
            localLayoutParams.width = -1;
            localLayoutParams.height = -1;
            window.setAttributes(localLayoutParams);
            window.setGravity(Gravity.BOTTOM);
        }
    }
}
