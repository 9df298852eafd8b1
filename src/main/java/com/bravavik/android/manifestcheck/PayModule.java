/*
 * Runs the game-side payment flow over the Midas pay API. The entry points recharge, buyGoods,
 * buyGoodsSimple and buyGoodsWithItem first check a server-controlled enable flag, then pack their
 * arguments into a holder and post it to a Handler, whose handleMessage calls the matching *Async
 * method on the handler's looper. Those methods check the activity, the login record and the
 * cloud-game environment, fill a Midas request from the login session and launch payment either
 * through the sandbox MidasPay path or directly, and a MidasPayCallback turns the response into a
 * PayRet. Results reach the game's PayListener through another posted message, and events go to
 * EventReporter. onLoad must run first because it creates the handler that every posting method
 * uses; each successful login then queues Midas initialization.
 */
package com.bravavik.android.manifestcheck;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.bravavik.android.common.AccountUtils;
import com.bravavik.android.antiaddiction.AntiAddictionManager;
import com.bravavik.android.broadcast.LocalBroadcaster;
import com.bravavik.android.cglogin.CgInfo;
import com.bravavik.android.cglogin.LoginStateChecks;
import com.bravavik.android.cglogin.YybInfo;
import com.bravavik.android.crypto.Sha1Hasher;
import com.bravavik.android.freelogin.FreeLoginManager;
import com.bravavik.android.log.Logger2;
import com.bravavik.android.login.LoginListener;
import com.bravavik.android.login.LoginManager;
import com.bravavik.android.sandboxpay.MidasOfferIdRequest;
import com.bravavik.android.sandboxpay.MidasOfferIdResponse;
import com.bravavik.android.api.MsgBoxApi;
import com.bravavik.android.pay.PayChannel;
import com.bravavik.android.pipe.PipeClient;
import com.bravavik.android.sandbox.MidasPay;
import com.bravavik.android.sandbox.SandboxConfig;
import com.bravavik.android.startup.ModuleBase;
import com.bravavik.android.stat.EventReporter;
import com.bravavik.android.stat.EventType;
import com.bravavik.android.stat.StatConfig;
import com.bravavik.android.user.MidasInfo;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.APMidasResponse;
import com.tencent.midas.api.IAPMidasPayCallBack;
import com.tencent.midas.api.request.APMidasBaseRequest;
import com.tencent.midas.api.request.APMidasGameRequest;
import com.tencent.midas.api.request.APMidasGoodsRequest;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.verification.YSDKSupportVersion;
import com.tencent.ysdk.libware.file.MidasLogCallbackImpl;
import com.tencent.ysdk.module.msgbox.MsgItem;
import com.tencent.ysdk.module.pay.PayBuyGoodsPara;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Holds shared mutable state: the handler, plus the enable flag and its message, which showMsgBox
 * writes and the four public pay entry points read through checkPayEnabled.
 */
public class PayModule extends ModuleBase implements PayChannel {
    /**
     * Null until onLoad assigns it. Every method that posts a message dereferences it, so calling
     * them earlier, or after onLoad threw before the assignment, fails with a
     * NullPointerException.
     */
    public Handler handler = null;

    /**
     * Starts true and is replaced by showMsgBox. checkPayEnabled returns it, so the entry points
     * stop when it is false.
     */
    public boolean payEnabled = true;
	/**
	 * Optional message that checkPayEnabled shows each time a pay attempt is refused; when it is
	 * null the refusal is only logged.
	 */
	public MsgItem disableMsg = null;

    public PayModule() {
        moduleName = "pay";
    }

    @Override
    public void onLoad() {
        super.onLoad();
        try {
            // The handler runs on the looper the shell environment provides, so queued init,
            // recharge, buy and notify work runs one message at a time on that thread, in posting
            // order.
            handler = new PayHandler(com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getLooper(0));
            // After this registration, each later successful login queues message 1, which calls
            // initPayAsync; see LoginNotifyListener.
            LoginManager.addLoginListener(new LoginNotifyListener());

            String env;
            // The test environment turns Midas logging on and selects "test"; any other
            // environment selects "release" with logging off.
            if (com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().isTestEnv()) {
                Logger2.info("YSDK_PAY", "YSDK Pay init to test");
                APMidasPayAPI.setLogEnable(true);
                env = "test";
            } else {
                Logger2.info("YSDK_PAY", "YSDK Pay init to release");
                APMidasPayAPI.setLogEnable(false);
                env = "release";
            }

            APMidasPayAPI.setEnv(env);
            APMidasPayAPI.setLogCallback(MidasLogCallbackImpl.class);

            // In sandbox mode a pipe service in another app package is bound with
            // BIND_AUTO_CREATE, so the service is started if it is not running; PipeClient
            // receives the connection.
            if (SandboxConfig.isInitialized()) {
                Intent intent = new Intent();
                intent.setAction("com.tencent.ysdk.framework.communicate.PipeService");
                intent.setPackage("com.tencent.android.qqdownloader");
                com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getContext().bindService(intent, PipeClient.getInstance(), Context.BIND_AUTO_CREATE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        // Verifies the declared permissions first and then the activities; ManifestChecker handles
        // the results itself.
        ManifestChecker.checkPermissions();
        ManifestChecker.checkAllActivities();
    }

    /**
     * Always returns true, so checkPayEnabled depends only on payEnabled.
     */
    public final boolean isPayAllowed() {

        return true;
    }

    /**
     * First step of recharge, buyGoods, buyGoodsSimple and buyGoodsWithItem. When it returns false
     * the caller returns without calling the PayListener, so the game gets no callback, only the
     * optional message box and a YSDK_Pay_Disable log with code -1.
     */
    public final boolean checkPayEnabled() {
        if (!isPayAllowed()) {
            return false;
        }

        if (!payEnabled) {
            reportPayLog("YSDK_Pay_Disable", -1, "Pay is disable by Server", null, System.currentTimeMillis());
			if (disableMsg != null) {
                MsgBoxApi.getInstance().showMsgItem(disableMsg);
            }
		}
        return payEnabled;
    }

    /**
     * Reads a comma-separated list of class names from the YSDK_PAY_LIST config entry and reports
     * which of them can be loaded.
     */
    public final void checkPayClasses() {
        Logger2.info("YSDK_PAY", "doctor");
        String result = "";
        String payClasses = com.tencent.ysdk.shell.framework.g.YsdkConfIni.getString("YSDK_PAY_LIST", "");
        // An empty config value ends the check without any report.
        if (AccountUtils.isEmpty(payClasses)) {
            Logger2.debug("value is null");
            return;
        }

        String[] payList = payClasses.split(",");
        if (payList != null && payList.length > 0) {
            for (String className : payList) {
                Class<?> clazz = null;
                try {
                    // A name that cannot be loaded only prints its stack trace and is left out of
                    // the result.
                    clazz = Class.forName(className);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (clazz != null) {
                    // Keeps the simple name after the last dot, plus an underscore. For
                    // "a.b.Foo,a.c.Bar" with both classes loadable, the result is "Foo_Bar_". A
                    // name with no dot is kept whole, because lastIndexOf returns -1 and substring
                    // then starts at 0.
                    result = result + className.substring(className.lastIndexOf(".") + 1) + "_";
                }
            }
        }
        // The YSDK_Pay_Init event is sent only when at least one class loaded, with the joined
        // names under payInfo.
        if (AccountUtils.isEmpty(result)) {
            Logger2.debug("result is null");
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("payInfo", result);
            reportPayLog("YSDK_Pay_Init", 0, "pay doctor bad", params, System.currentTimeMillis());
        }

    }

    /**
     * Joins map entries as key=value pairs separated by '&'. Keys and values are appended as they
     * are, without URL encoding. Pair order follows the HashMap's iteration, not insertion order;
     * for example, {payitem=p1*100*2, sig=ab} may give "payitem=p1*100*2&sig=ab".
     */
    public final String buildQueryString(HashMap params) {
        StringBuffer urlSB = new StringBuffer();
        // The casts assume every key and value is a String; any other type throws
        // ClassCastException.
        for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
            urlSB.append((String) entry.getKey());
            urlSB.append("=");
            urlSB.append((String) entry.getValue());
            urlSB.append("&");
        }
        // Drops the trailing '&' left after the last pair; an empty map yields an empty string.
        if (urlSB.length() > 0) {
            urlSB.deleteCharAt(urlSB.length() - 1);
        }
        return urlSB.toString();
    }

    /**
     * Adds offerid and buyType to the caller's map, creating one when it is null, and returns it;
     * a given map is changed in place. buyType is whatever StatConfig last held, which
     * rechargeAsync sets to "recharge" and buyGoodsAsync sets to "buygoods".
     */
    public final Map addCommonParams(Map params) {
        if (params == null) {
            params = new HashMap();
        }
        try {
            params.put("offerid", com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().o());
            params.put("buyType", StatConfig.getValue());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return params;
    }

    /**
     * Reporting path for goods purchases; reportRechargeEvent does the same through the recharge
     * reporter.
     */
    public final void reportPayEvent(int payResultCode, String payMsg, Map params, long time,
                                EventType eventType, String eventResult) {
        params = addCommonParams(params);
        EventReporter.reportPayBuyGoods(payResultCode, payMsg, params, time, eventType, eventResult);
    }

    /**
     * Gets the Midas Key when using the sandbox environment
     */
    public final void prepareRechargeOrder(final ResultCallback resultCallback) {
        // Outside sandbox mode nothing is requested and the callback never runs; the callers only
        // invoke this method in sandbox mode.
        if (!SandboxConfig.isInitialized()) return;
        MidasOfferIdRequest orderIdRequest = new MidasOfferIdRequest(
                new com.tencent.ysdk.shell.framework.request.ResponseListener<MidasOfferIdResponse>() {
                    @Override
                    public void onResponse(MidasOfferIdResponse o) {
                        // A response is stored and forwarded only when both key and offer id are
                        // non-empty. Otherwise the callback is not called, so the pending recharge
                        // or purchase is dropped without any listener notification.
                        if (!TextUtils.isEmpty(o.midasKey) && !TextUtils.isEmpty(o.offerId)) {
                            // getPayProductId reads this stored key again and uses it in place of
                            // any key the game passed.
                            SandboxConfig.setOfferId(o.offerId);
                            SandboxConfig.setMidasKey(o.midasKey);

                            if (resultCallback != null) {
                                resultCallback.onResult(o.midasKey);
                            }
                        }
                    }
                }
        );
        // The request is sent asynchronously; the callback runs whenever RequestSender delivers
        // the response.
        com.tencent.ysdk.shell.framework.request.RequestSender.getInstance().enqueue(orderIdRequest);
    }

    /**
     * Posts message code 2 to the handler, so the listener is called on the handler thread through
     * notifyPayAsync and never on the caller's thread.
     */
    public final void notifyPayResult(PayListener listener, PayRet ret) {
        Logger2.info("YSDK_PAY", "notifyPay start");
        NotifyPayHolder holder = new NotifyPayHolder();
        holder.listener = listener;
        holder.ret = ret;
        Message msg = Message.obtain(handler, 2, (Object) holder);
        handler.sendMessage(msg);
    }

    /**
     * Copies the login session into a Midas request: openId, the pay token as openKey, pf and
     * pf_key, with acctType fixed to "common".
     */
    public final void fillRequestSession(UserLoginRet userLoginRet, APMidasBaseRequest request) {
        request.offerId = com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().o();
        Logger2.info("YSDK_PAY", request.offerId);
        request.openId = userLoginRet.open_id;
        request.openKey = userLoginRet.getPayToken();

        // Platforms 2 and 7 both use hy_gameid as the session id, with different session types;
        // platform 1 uses openid with kp_actoken. Any other platform value leaves sessionType and
        // sessionId untouched.
        if (2 == userLoginRet.platform) {
            request.sessionType = "wc_actoken";
            request.sessionId = "hy_gameid";
        } else if (1 == userLoginRet.platform) {
            request.sessionType = "kp_actoken";
            request.sessionId = "openid";
        } else if (7 == userLoginRet.platform) {
            request.sessionType = "st_dummy";
            request.sessionId = "hy_gameid";
        }

        request.pf = userLoginRet.pf;
        request.pfKey = userLoginRet.pf_key;
        request.acctType = "common";
    }

    /**
     * Sends a named event with the current login's platform and open id. It adds offerid, buyType
     * and loginIsVisitor ("1" for a visitor, "0" otherwise) to the params, changing a given map in
     * place.
     */
    public final void reportPayLog(String eventName, int code, String msg, Map params, long payStartTime) {
        UserLoginRet userLoginRet = LoginManager.getInstance().getLoginRecord();
        if (params == null) {
            params = new HashMap();
        }
        try {
            params.put("offerid", com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().o());
            params.put("buyType", StatConfig.getValue());
            params.put("loginIsVisitor", AntiAddictionManager.getInstance().isVisitor() ? "1" : "0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The final true flag is passed through to EventReporter unchanged.
        EventReporter.reportSimpleEvent(eventName, code, msg, userLoginRet.platform,
                userLoginRet.open_id, params, payStartTime, true);
    }

    /**
     * Outcome of checkCloudPayEnv. Code 0 means paying may go ahead; any other code is copied into
     * PayRet.flag and shown in the tip.
     */
    public static class PayResult {
        public int code;
        public String message;

        public PayResult(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }

	// Builds the signed product id query for an order created by the SDK.
	public final String buildPayProductId(boolean isCanChange, PayItem item, String midasKey, String appMetadata) {
		// Example: id "p1", price 100 and num 2 give payItem "p1*100*2"; name "Gem" and desc
		// "Pack" give goodsMeta "Gem*Pack".
		int price = item.price;
		String name = item.name;
		String desp = item.desc;
		String num = String.valueOf(item.num);

		String changeTag;

		// An empty count falls back to "1" and forces change mode "2". Otherwise "2" lets the
		// amount change and "1" fixes it.
		if (num.length() <= 0) {
			num = "1";
			changeTag = "2";
		} else if (isCanChange) {
			changeTag = "2";
		} else {
			changeTag = "1";
		}


		String payItem = item.id + "*" + price + "*" + num;

		String goodsMeta = name + "*" + desp;


		// Sorting the five parts before concatenating makes the signed string follow their
		// lexicographic order, not the argument order. All five must be non-null because the sort
		// compares them; a null midasKey or appMetadata throws NullPointerException.
		String[] strings = new String[] {payItem, changeTag, goodsMeta, appMetadata, midasKey};
		Arrays.sort(strings);
        String signStr = strings[0] + strings[1] + strings[2] + strings[3] + strings[4];
        // The midas key goes into the signature but not into the query, so only the hash depends
        // on it.
        HashMap params = new HashMap();
        params.put("payitem", payItem);
        params.put("appmode", changeTag);
        params.put("goodsmeta", goodsMeta);
        params.put("app_metadata", appMetadata);

		Sha1Hasher hasher = new Sha1Hasher();
        // The SHA-1 hash of the sorted concatenation is added as sig; buildQueryString then joins
        // the four remaining parameters and sig.
        signStr = hasher.hashString(signStr);
        params.put("sig", signStr);

        return buildQueryString(params);
	}

    public final void reportRechargeEvent(int payResultCode, String payMsg, Map params, long time,
                                     EventType eventType, String eventResult) {
        params = addCommonParams(params);
        EventReporter.reportPayRecharge(payResultCode, payMsg, params, time, eventType, eventResult);
    }

    /**
     * Continuation used by prepareRechargeOrder; result is the midas key returned by the server.
     */
    public interface ResultCallback {
        void onResult(String result);
    }

    /**
     * Dispatches on msg.what: 1 initializes Midas after login, 2 delivers a result to a listener,
     * 3 runs a recharge and 4 runs a goods purchase. A payload of the wrong type is logged and
     * reported as YSDK_Pay_Error with code -1 instead of throwing; unknown codes are ignored.
     */
    public class PayHandler extends Handler {
        public PayHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (msg.obj instanceof UserLoginRet) {
                        initPayAsync((UserLoginRet) msg.obj);
                    } else {
                        Logger2.warn("YSDK_PAY", "initPayAsync is bad , not instanceof UserLoginRet");
                        reportPayLog("YSDK_Pay_Error", -1, "initPayAsync is bad", null, System.currentTimeMillis());
                    }
                    break;
                case 2:
                    if (msg.obj instanceof NotifyPayHolder) {
                        NotifyPayHolder notifyPayHolder = (NotifyPayHolder) msg.obj;
                        notifyPayAsync(notifyPayHolder.listener, notifyPayHolder.ret);
                    } else {
                        Logger2.warn("YSDK_PAY", "NotifyPayPara is bad , not instanceof NotifyPayPara");
                        reportPayLog("YSDK_Pay_Error", -1, "NotifyPayPara is bad", null, System.currentTimeMillis());
                    }
                    break;
                case 3:
                    if (msg.obj instanceof RechargeHolder) {
                        RechargeHolder rechargePara = (RechargeHolder) msg.obj;
                        rechargeAsync(rechargePara.zoneId, rechargePara.saveValue, rechargePara.isCanChange,
                                rechargePara.resData, rechargePara.ysdkExtInfo, rechargePara.listener);
                    } else {
                        Logger2.warn("YSDK_PAY", "RechargePara is bad , not instanceof RechargePara");
                        reportPayLog("YSDK_Pay_Error", -1, "RechargePara is bad", null, System.currentTimeMillis());
                    }
                    break;
                case 4:
                    if (msg.obj instanceof BuyGoodsHolder) {
                        BuyGoodsHolder buyGoodsPara = (BuyGoodsHolder) msg.obj;
                        buyGoodsAsync(buyGoodsPara.para, buyGoodsPara.listener);
                    } else {
                        Logger2.warn("YSDK_PAY", "BuyGoodsPara is bad , not instanceof BuyGoodsPara");
                        reportPayLog("YSDK_Pay_Error", -1, "BuyGoodsPara is bad", null, System.currentTimeMillis());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds the signed product id from the item and sends it through buyGoods with tokenType 3,
     * unlike buyGoodsSimple, which sends a server token with tokenType 1. buyGoods runs
     * checkPayEnabled once more.
     */
    public final void doBuyGoodsWithSdkOrder(String zoneId, PayItem item, String midasKey, byte[] extraData,
                                        boolean isCanChange, String metaData, String ts, PayListener listener) {
        String productId = getPayProductId(isCanChange, item, midasKey, metaData);
        Logger2.debug("producId:" + productId);
        PayBuyGoodsPara payBuyGoodsPara = new PayBuyGoodsPara();
        payBuyGoodsPara.zoneId = zoneId;
        payBuyGoodsPara.resData = extraData;
        payBuyGoodsPara.ysdkExt = ts;
        payBuyGoodsPara.tokenType = 3;
        payBuyGoodsPara.prodcutId = productId;
        payBuyGoodsPara.isCanChange = isCanChange;
        // unit comes from the item; buyGoodsAsync passes an empty unit on as "".
        payBuyGoodsPara.unit = item.unit;
        buyGoods(payBuyGoodsPara, listener);
    }

    /**
     * Runs on the handler thread after each successful login notification, so Midas is initialized
     * again with the newest session each time.
     */
    public final void initPayAsync(UserLoginRet result) {
        Logger2.info("YSDK_PAY", "PayModule init async start");

        if (com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getActivity() != null) {
            Logger2.info("YSDK_PAY", "Activity:" + com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getActivity().toString());
        } else {
            Logger2.warn("YSDK_PAY", "init Pay Activity maybe wrong");
        }
        com.tencent.ysdk.shell.framework.tips.TipsLogger.logMidasIntegrated();
        APMidasGameRequest request = new APMidasGameRequest();
        fillRequestSession(result, request);

        // Init uses the current activity, which may be null here; the warning above is the only
        // guard.
        APMidasPayAPI.init(com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getActivity(), request);
        Logger2.info("YSDK_PAY", "Midas version:" + APMidasPayAPI.getMidasPluginVersion());

        // The class check runs after Midas init and reports through reportPayLog.
        checkPayClasses();
        Logger2.info("YSDK_PAY", "PayModule init async end");
    }

    /**
     * Runs on the handler thread for message 3.
     */
    public void rechargeAsync(String zoneId, String saveValue, boolean isCanChange, byte[] extraData,
                                 String ts, PayListener listener) {
        // When the H5 login manager handles the recharge, this method stops before any Midas work
        // or event report.
        if (com.bravavik.android.jiwan.LoginManager.getInstance().rechargeFromH5(zoneId, saveValue, listener)) return;

        // Set before the checks, so events reported afterwards carry buyType "recharge".
        StatConfig.setValue("recharge");

        if (com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getActivity() == null) {
            Logger2.warn("YSDK_PAY", "YSDK Activity is null");
            com.tencent.ysdk.shell.framework.tips.TipsLogger.logPayContextNull();
            // With no activity, the method returns without notifying the listener.
            return;
        }
        com.tencent.ysdk.shell.framework.tips.TipsLogger.logPayMidasTips();
        UserLoginRet loginRet = LoginManager.getInstance().getLoginRecord();
        Logger2.info("YSDK_PAY", loginRet.toString());
        // A failed environment check shows the tip with the code and notifies the listener with
        // payState -1 and that code as flag. It then reports the result and returns before the
        // click event below.
        PayResult payResult = checkCloudPayEnv(loginRet);
        if (payResult.code != 0) {
            showCloudPayTip("" + payResult.code);
            PayRet payRet = new PayRet();
            payRet.payState = -1;
            payRet.ret = 1;
            payRet.flag = payResult.code;
            payRet.msg = payResult.message;
            payRet.platform = loginRet.platform;
            payRet.ysdkExtInfo = ts;
            notifyPayResult(listener, payRet);

            EventReporter.reportPayResult(payRet);
            return;
        }
        // Only a login record with ret 0 and flag 0 starts a payment. Otherwise the listener gets
        // flag 3100, with the record's message appended.
        if (loginRet.ret == 0 && loginRet.flag == 0) {
            APMidasGameRequest request = new APMidasGameRequest();
            fillRequestSession(loginRet, request);

            request.zoneId = zoneId;
            request.saveValue = saveValue;
            request.isCanChange = isCanChange;
            request.resData = extraData;
            // Sandbox mode routes through MidasPay; otherwise launchPay runs on the current
            // activity. Both report back to a MidasPayCallback that carries the game's ts.
            if (SandboxConfig.isInitialized()) {
                MidasPay.getInstance().startPay(request, new MidasPayCallback(ts, listener));
            } else {
                APMidasPayAPI.launchPay(com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getActivity(), request, new MidasPayCallback(ts, listener));
            }
        } else {
            PayRet payRet = new PayRet();
            payRet.ret = 1;
            payRet.flag = 3100;
            payRet.msg = "recharge check login record invalid;" + loginRet.msg;
            payRet.platform = loginRet.platform;
            payRet.ysdkExtInfo = ts;
            notifyPayResult(listener, payRet);
        }

        // The click event is sent both after launching and after a rejected login record. It
        // carries the login record's flag and message, not the payment outcome.
        Map params = new HashMap();
        params.put("zoneId", zoneId);
        params.put("saveValue", saveValue);
        reportRechargeEvent(loginRet.flag, loginRet.msg, params, System.currentTimeMillis(), EventType.Click, "");
    }

	/**
	 * Calls the game's listener on the handler thread. An exception thrown by the listener is
	 * printed and swallowed, so the handler keeps processing later messages.
	 */
	public final void notifyPayAsync(PayListener listener, PayRet ret) {
        Logger2.info("YSDK_PAY", "notifyPayAsync: " + ret.toString());

        Logger2.info("YSDK_DOCTOR", "OK-notifyPayAsync");

		if (listener != null) {
            try {
                listener.OnPayNotify(ret);
                Logger2.info("YSDK_PAY", " listener.OnPayNotify");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
			Logger2.error("YSDK_DOCTOR", "ERROR-listener is null");
		}
    }

    /**
     * Midas callback for one payment; ysdkExtInfo holds the game's ts or ysdkExt value and is
     * copied into every PayRet this callback produces.
     */
    public class MidasPayCallback implements IAPMidasPayCallBack {
        public PayListener listener;
		public String ysdkExtInfo = "";
        public MidasPayCallback(String ts, PayListener listener) {
            this.listener = listener;
			ysdkExtInfo = ts;
        }

        /**
         * Treated like an invalid login record: flag 3100 reaches the listener and a YSDK_Pay_Fail
         * log is sent.
         */
        @Override
        public void MidasPayNeedLogin() {
            Log.i("YSDK_PAY", "UnipayNeedLogin");
			PayRet payRet = new PayRet();
			payRet.ret = 1;
			payRet.flag = 3100;
			payRet.msg = "MidasPayNeedLogin";
			// The platform is read from the login record as it stands when the callback runs.
			payRet.platform = LoginManager.getInstance().getLoginRecord().platform;
			payRet.ysdkExtInfo = ysdkExtInfo;
			notifyPayResult(listener, payRet);

			EventReporter.reportPayNotify(payRet.flag, payRet.msg, null, System.currentTimeMillis(), EventType.Default, "");

			String logEvent = "YSDK_Pay_Fail";
			reportPayLog(logEvent, payRet.flag, payRet.msg, null, System.currentTimeMillis());
        }

        @Override
        public void MidasPayCallBack(APMidasResponse response) {
            Logger2.info("YSDK_PAY", "response");
            PayRet payRet = new PayRet();
            payRet.platform = LoginManager.getInstance().getLoginRecord().platform;
            String payErrorCode;
            // A null response becomes ret 1 and flag -1, with payErrorCode "-2" in the reported
            // params.
            if (response == null) {
                Logger2.errorMsg("APMidasResponse is null");
                payRet.ret = 1;
                payRet.flag = -1;
                payRet.msg = "APMidasResponse is null";
                payErrorCode = String.valueOf(-2);
            } else {
                StringBuilder toastMsg = new StringBuilder();
                toastMsg.append("APMidasResponse");
                toastMsg.append("\nresultCode = " + response.resultCode);
                toastMsg.append("\npayChannel = " + response.payChannel);
                toastMsg.append("\npayState = " + response.payState);
                toastMsg.append("\nproviderState = " + response.provideState);
                toastMsg.append("\nsavetype = " + response.extendInfo);

                Logger2.info("YSDK_PAY", toastMsg.toString());

                payErrorCode = String.valueOf(response.resultCode);
				// resultCode 0 is success, with flag 0 and an afterPay local broadcast; any other
				// code is a failure with an afterPayFailed broadcast.
				if (response.resultCode == 0) {
                    payRet.ret = 0;
					payRet.flag = 0;
					payRet.msg = response.resultMsg;

                    try {
                        Intent intent = new Intent();
                        intent.setAction("com.tencent.ysdk.MSG_LOCAL_BROADCAST_AFTER_PAY");
                        intent.putExtra("pay_scene", "afterPay");
                        intent.putExtra("pay_errorcode", String.valueOf(response.resultCode));
                        LocalBroadcaster.getInstance(com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getContext()).sendBroadcast(intent);
                    } catch (Exception e) {
                        EventReporter.reportError(null, e);
                    }
                } else {
                    payRet.ret = 1;
                    // Codes 2 and 3 map to flags 4001 and 4002; any other failure keeps its own
                    // code, so resultCode 5 gives flag 5 and a message ending in ";code:5".
                    if (2 == response.resultCode) {
                        payRet.flag = 4001;
                    } else if (3 == response.resultCode) {
                        payRet.flag = 4002;
                    } else {
                        payRet.flag = response.resultCode;
                    }
                    payRet.msg = response.resultMsg + ";code:" + response.resultCode;
					try {
                        Intent intent = new Intent();
                        intent.setAction("com.tencent.ysdk.MSG_LOCAL_BROADCAST_AFTER_PAY");
                        intent.putExtra("pay_scene", "afterPayFailed");
                        intent.putExtra("pay_errorcode", String.valueOf(response.resultCode));
                        LocalBroadcaster.getInstance(com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getContext()).sendBroadcast(intent);
                    } catch (Exception e) {
                        EventReporter.reportError(null, e);
                    }
				}

                // These fields are copied on success and failure alike, but only when a response
                // exists.
                payRet.payChannel = response.payChannel;
                payRet.realSaveNum = response.realSaveNum;
                payRet.payState = response.payState;
                payRet.provideState = response.provideState;
                payRet.extendInfo = response.extendInfo;
                String metaData = response.payReserve1;
                payRet.payReserve1 = metaData;
                payRet.payReserve2 = response.payReserve2;
                payRet.payReserve3 = response.payReserve3;
            }

            // * 游戏回调时，与游戏传入的ysdkExt透传给游戏
            payRet.ysdkExtInfo = ysdkExtInfo;

            // The listener is notified through the handler before any reporting is done.
            notifyPayResult(this.listener, payRet);
            // In the test environment, any non-zero flag is logged in full along with the
            // error-code tips.
            if (com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().isTestEnv() && payRet.flag != 0) {
                Logger2.warn("YSDK_PAY", payRet.toString());
                com.tencent.ysdk.shell.framework.tips.TipsLogger.logPayErrorCodes();
            }

            // Collects the payment details for the final pay log.
            Map params = new HashMap();
            params.put("payChannel", String.valueOf(payRet.payChannel));
            params.put("saveValue", String.valueOf(payRet.realSaveNum));
            params.put("payState", String.valueOf(payRet.payState));
            params.put("extendInfo", payRet.extendInfo);
            params.put("provideState", String.valueOf(payRet.provideState));
            params.put("payErrorCode", payErrorCode);
            EventReporter.reportPayNotify(payRet.flag, payRet.msg, null, System.currentTimeMillis(), EventType.Default, "");

            // The event name is success for code 0 and cancel for code 2, which is also tagged
            // with the click event type; it is fail for other codes and for a null response.
            String logEvent = "YSDK_Pay_Fail";
            if (response != null) {
                if (response.resultCode == 0) {
                    logEvent = "YSDK_Pay_Success";
                } else if (response.resultCode == 2) {
                    logEvent = "YSDK_Pay_Cancel";
                    params.put("event_type", EventType.Click.getLabel());
                } else {
                    logEvent = "YSDK_Pay_Fail";
                }
            }
            reportPayLog(logEvent, payRet.flag, payRet.msg, params, System.currentTimeMillis());
        }
    }

    /**
     * Payload of message 2.
     */
    public class NotifyPayHolder {
        public PayListener listener = null;
        public PayRet ret = null;
    }

    /**
     * Payload of message 4.
     */
    public class BuyGoodsHolder {
        public PayBuyGoodsPara para;
        public PayListener listener = null;
    }

    /**
     * Payload of message 3; sendRechargeMessage overwrites the defaults.
     */
    public class RechargeHolder {
        public String zoneId = "";
        public String saveValue = "";
        public boolean isCanChange = true;
        public byte[] resData = null;
        public String ysdkExtInfo = "";
        public PayListener listener = null;
    }

    /**
     * Only a non-null result with ret 0 and flag 0 queues initialization; failed logins are
     * ignored.
     */
    public class LoginNotifyListener implements LoginListener {
        public LoginNotifyListener() {
        }

        @Override
        public void OnLoginNotify(UserLoginRet ret) {
            if (ret != null && ret.ret == 0 && ret.flag == 0) {
                Logger2.info("YSDK_PAY", "PayModule init start");
                Message msg = Message.obtain(handler, 1, (Object) ret);
                handler.sendMessage(msg);
                Logger2.info("YSDK_PAY", "PayModule init end");
            }
        }
    }

    /**
     * Packs the recharge arguments into a RechargeHolder and posts code 3, so rechargeAsync runs
     * on the handler thread.
     */
    public final void sendRechargeMessage(String zoneId, String saveValue, boolean isCanChange, byte[] extraData,
                                     String ts, PayListener listener) {
        RechargeHolder holder = new RechargeHolder();
        holder.zoneId = zoneId;
        holder.saveValue = saveValue;
        holder.isCanChange = isCanChange;
        holder.resData = extraData;
		holder.ysdkExtInfo = ts;
        holder.listener = listener;
        Message msg = Message.obtain(handler, 3, (Object) holder);
        handler.sendMessage(msg);
    }

	/**
	 * In sandbox mode the stored midas key replaces the passed one, so the key fetched by
	 * prepareRechargeOrder, or by an earlier fetch, is the one that gets signed.
	 */
	@Override
	public String getPayProductId(boolean isCanChange, PayItem payItem, String midasKey,
                                  String metaData) {
		Logger2.info("YSDK_PAY", "buyGoods getPayProductId");

        if (SandboxConfig.isInitialized()) {
            midasKey = SandboxConfig.getMidasKey();
        }
        return buildPayProductId(isCanChange, payItem, midasKey, metaData);
	}

    /**
     * Common entry for goods purchases, including those from buyGoodsSimple and
     * doBuyGoodsWithSdkOrder. It posts code 4, so buyGoodsAsync runs on the handler thread.
     */
    @Override
    public void buyGoods(PayBuyGoodsPara payBuyGoodsPara, PayListener listener) {
        Logger2.info("YSDK_PAY", "buyGoods send start");
        if (!checkPayEnabled()) {
            return;
        }

        BuyGoodsHolder buyGoodsPara = new BuyGoodsHolder();
        buyGoodsPara.para = payBuyGoodsPara;
        buyGoodsPara.listener = listener;
        Message msg = Message.obtain(handler, 4, (Object) buyGoodsPara);
        handler.sendMessage(msg);
    }

    /**
     * Handler-thread counterpart of buyGoods. Unlike rechargeAsync, it checks the activity before
     * asking the H5 login manager to handle the purchase.
     */
    public void buyGoodsAsync(final PayBuyGoodsPara payBuyGoodsPara, PayListener listener) {
        // Set first, so the events reported below carry buyType "buygoods".
        StatConfig.setValue("buygoods");

        Logger2.info("YSDK_PAY", "buyGoodsAsync start，" +
                " zoneId：" + payBuyGoodsPara.zoneId);
        Logger2.info("YSDK_PAY", "buyGoodsAsync start，" +
                " unit：" + payBuyGoodsPara.unit);
        Logger2.info("YSDK_PAY", "buyGoodsAsync start，" +
                " isShowNum：" + payBuyGoodsPara.isShowNum);
        Logger2.info("YSDK_PAY", "buyGoodsAsync start，" +
                " payChannel：" + payBuyGoodsPara.payChannel);
        Logger2.info("YSDK_PAY", "buyGoodsAsync start，" +
                " isCanChange：" + payBuyGoodsPara.isCanChange);
        if (com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getActivity() == null) {
            Logger2.warn("YSDK_PAY", "YSDK Activity is null");
            com.tencent.ysdk.shell.framework.tips.TipsLogger.logPayContextNull();
            return;
        }

		if (com.bravavik.android.jiwan.LoginManager.getInstance().buyGoodsFromH5(payBuyGoodsPara, listener)) return;

        com.tencent.ysdk.shell.framework.tips.TipsLogger.logPayMidasTips();
        UserLoginRet loginRet = LoginManager.getInstance().getLoginRecord();
        Logger2.info("YSDK_PAY", loginRet.toString());
        PayResult payResult = checkCloudPayEnv(loginRet);
        // On a failed environment check the listener is notified and the pay result is reported.
        if (payResult.code != 0) {
            showCloudPayTip("" + payResult.code);
            PayRet payRet = new PayRet();
			payRet.ret = 1;
			payRet.payState = -1;
			payRet.flag = payResult.code;
			payRet.msg = payResult.message;
			payRet.platform = loginRet.platform;
			payRet.ysdkExtInfo = payBuyGoodsPara.ysdkExt;
            notifyPayResult(listener, payRet);
            EventReporter.reportPayResult(payRet);
            return;
        }

        // Only a valid login record launches Midas. Optional fields are copied only when present,
        // and an empty unit or payChannel is passed on as "".
        if (loginRet.ret == 0 && loginRet.flag == 0) {
            APMidasGoodsRequest request = new APMidasGoodsRequest();
            fillRequestSession(loginRet, request);

            request.zoneId = payBuyGoodsPara.zoneId;
            request.mallType = payBuyGoodsPara.mallType;
            request.tokenType = payBuyGoodsPara.tokenType;
            // prodcutId is copied only when non-empty; server-order purchases carry goodsTokenUrl
            // instead.
            if (!AccountUtils.isEmpty(payBuyGoodsPara.prodcutId)) {
                Logger2.debug("prodcutId:" + payBuyGoodsPara.prodcutId);
                request.prodcutId = payBuyGoodsPara.prodcutId;
            }
            request.goodsTokenUrl = payBuyGoodsPara.goodsTokenUrl;
            request.isCanChange = payBuyGoodsPara.isCanChange;
            if (payBuyGoodsPara.resData != null) {
                request.resData = payBuyGoodsPara.resData;
            } else {
                Logger2.warnMsg("resData is null");
            }
            if (!AccountUtils.isEmpty(payBuyGoodsPara.reserv)) {
                Logger2.debug("reserv:" + payBuyGoodsPara.reserv);
                request.reserv = payBuyGoodsPara.reserv;
            }
            if (AccountUtils.isEmpty(payBuyGoodsPara.unit)) {
                Logger2.debug("bad unit:" + payBuyGoodsPara.unit);
                request.setUnit("");
            } else {
                request.setUnit(payBuyGoodsPara.unit);
            }
            request.setShowNum(payBuyGoodsPara.isShowNum);
            if (AccountUtils.isEmpty(payBuyGoodsPara.payChannel)) {
                Logger2.debug("bad payChannel:" + payBuyGoodsPara.payChannel);
                request.setPayChannel("");
            } else {
                request.setPayChannel(payBuyGoodsPara.payChannel);
            }
            // gameLogo is set only when positive; otherwise the request keeps its default.
            if (payBuyGoodsPara.gameLogo > 0) {
                Logger2.debug("game logo:" + payBuyGoodsPara.gameLogo);
                request.gameLogo = payBuyGoodsPara.gameLogo;
            }
            if (SandboxConfig.isInitialized()) {
                MidasPay.getInstance().startPay(request,
                        new MidasPayCallback(payBuyGoodsPara.ysdkExt, listener));
            } else {
                APMidasPayAPI.launchPay(com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getActivity(), request,
                        new MidasPayCallback(payBuyGoodsPara.ysdkExt, listener));
            }
        } else {
            PayRet payRet = new PayRet();
			payRet.ret = 1;
			payRet.flag = 3100;
			payRet.msg = "recharge check login record invalid;" + loginRet.msg;
			payRet.platform = loginRet.platform;
			payRet.ysdkExtInfo = payBuyGoodsPara.ysdkExt;
            notifyPayResult(listener, payRet);
        }

        // As in rechargeAsync, the click event is sent after launching or after a rejected login,
        // but not after the early returns.
        Map params = new HashMap();
        params.put("zoneId", payBuyGoodsPara.zoneId);
        params.put("tokenType", String.valueOf(payBuyGoodsPara.tokenType));
        params.put("productId", payBuyGoodsPara.prodcutId);
        reportPayEvent(loginRet.flag, loginRet.msg, params, System.currentTimeMillis(), EventType.Click, "");
    }

    // Checks whether paying is possible for this login, also inside a cloud game environment.
    public final PayResult checkCloudPayEnv(UserLoginRet loginRet) {
        // Checks run in a fixed order and the first failure wins: a missing login or token gives
        // 103119, and a token starting with "cloudgame" gives 103102. Outside a cloud environment,
        // any login that passes those checks gets code 0. For example, a normal token outside a
        // cloud environment returns 0, "not cloudEnv".
        if (loginRet == null) {
            return new PayResult(103119, "token is empty");
        }
        String token = loginRet.getAccessToken();
        if (TextUtils.isEmpty(token)) {
            return new PayResult(103119, "token is empty");
        }

        if (token.startsWith("cloudgame")) {
            return new PayResult(103102, "freeLogin not support pay");
        }
        if (!FreeLoginManager.getInstance().isCloudEnv()) {
            return new PayResult(0, "not cloudEnv");
        }
        // Inside a cloud environment, pf must be present and start with the platform id, and
        // pf_key must be present. A login on the ePlatform.QQ platform must also carry a pay
        // token.
        if (TextUtils.isEmpty(loginRet.pf)) {
            Logger2.warn("YSDK_PAY", "check cloud pay error, pf is empty");
			return new PayResult(103107, "pf is null");
        }
        if (!loginRet.pf.startsWith(MidasInfo.getPlatformId())) {
            return new PayResult(103120, "pf not startWith platformId");
        }
        if (TextUtils.isEmpty(loginRet.pf_key)) {
            Logger2.warn("YSDK_PAY", "check cloud pay error, pfKey is empty");
            return new PayResult(103108, "pf_key is null");
        }

        boolean isQq = loginRet.platform == ePlatform.QQ.val();
        if (isQq && TextUtils.isEmpty(loginRet.getPayToken())) {
            Logger2.warn("YSDK_PAY", "check cloud pay error, payToken is empty");
            return new PayResult(103109, "qq but payToken is null");
        }

        // The plugin version is checked only when yyb info exists and the login mode is in the
        // waiting state; a version that is too low gives 103111.
        CgInfo cgInfo = FreeLoginManager.getInstance().getCgInfo();
        YybInfo yybInfo = cgInfo.getYybInfo();
        if (yybInfo != null) {
            if (LoginStateChecks.isStateWaiting(cgInfo.getLoginMode())) {
                if (!yybInfo.isPluginVersionSupported()) {
                    Logger2.warn("YSDK_PAY", "check cloud pay error, yyb plugin " +
                            "framework version too low, " +
                            FreeLoginManager.getInstance().getUserFlag());
					return new PayResult(103111,
                            "yyb version is too low " + yybInfo.getPluginVersion());
                }
            }

        }
        return new PayResult(0, "cloudPayEnv ready");
    }

    /**
     * Shows a message box whose text comes from the YSDK_FREE_LOGIN_NO_PAY_MSG config entry, or
     * the built-in default, with the code appended in parentheses, as in "...(103102)".
     */
    public final void showCloudPayTip(String tip) {
        String msg = com.tencent.ysdk.shell.framework.g.YsdkConfIni.getString("YSDK_FREE_LOGIN_NO_PAY_MSG", "暂不支持云游戏内充值，请下载游戏完整包体后充值");
        MsgItem messageItem = new MsgItem();
        messageItem.setMessageType(3);
        messageItem.setText(msg + "(" + tip + ")");
        MsgBoxApi.getInstance().showMsgItem(messageItem);
    }

    /**
     * In sandbox mode a fresh midas key and offer id are fetched first, and the recharge is posted
     * only when that fetch succeeds; the fetched key itself is not passed on. Otherwise the
     * recharge is posted at once.
     */
    @Override
    public void recharge(final String zoneId, final String saveValue, final boolean isCanChange,
                         final byte[] extraData, final String ts, final PayListener listener) {
        Logger2.info("YSDK_PAY", "recharge start");
        if (!checkPayEnabled()) {
            return;
        }

        if (SandboxConfig.isInitialized()) {
            prepareRechargeOrder(new ResultCallback() {
                @Override
                public void onResult(String result) {
                    sendRechargeMessage(zoneId, saveValue, isCanChange, extraData, ts, listener);
                }
            });
            return;
        }
        sendRechargeMessage(zoneId, saveValue, isCanChange, extraData, ts, listener);
    }

    /**
     * Purchase with a server-made order: the token goes into goodsTokenUrl with tokenType 1, and
     * buyGoods then checks the enable flag again.
     */
    @Override
    public void buyGoodsSimple(String zoneId, String token, boolean isCanChange, byte[] resData,
                               String ysdkExt, PayListener listener) {
        Logger2.info("YSDK_PAY", "buyGoods with server order start");
        if (!checkPayEnabled()) {
            return;
        }
        PayBuyGoodsPara payBuyGoodsPara = new PayBuyGoodsPara();
        payBuyGoodsPara.zoneId = zoneId;
        payBuyGoodsPara.goodsTokenUrl = token;
        payBuyGoodsPara.resData = resData;
        payBuyGoodsPara.ysdkExt = ysdkExt;
        payBuyGoodsPara.tokenType = 1;
        payBuyGoodsPara.isCanChange = isCanChange;
        buyGoods(payBuyGoodsPara, listener);
    }

    /**
     * In sandbox mode the key returned by prepareRechargeOrder replaces the game's midasKey.
     * Otherwise the game's key is used, though getPayProductId still replaces it with the stored
     * key whenever sandbox mode is on.
     */
    @Override
    public void buyGoodsWithItem(final String zoneId, final PayItem item,  String midasKey, final byte[] extraData,
                                 final boolean isCanChange, final String metaData, final String ts, final PayListener listener) {
        Logger2.info("YSDK_PAY", "buyGoods with sdk order start");
        if (!checkPayEnabled()) {
            return;
        }
        if (SandboxConfig.isInitialized()) {
            prepareRechargeOrder(new ResultCallback() {
                @Override
                public void onResult(String result) {
                    doBuyGoodsWithSdkOrder(zoneId, item, result, extraData, isCanChange,
                            metaData, ts, listener);
                }
            });
            return;
        }
        doBuyGoodsWithSdkOrder(zoneId, item, midasKey, extraData, isCanChange, metaData, ts,
                listener);
    }

    /**
     * Server switch: isOn false makes recharge, buyGoods, buyGoodsSimple and buyGoodsWithItem
     * refuse and show msgItem, and true enables them again. The item is stored either way.
     */
    @YSDKSupportVersion("1.3.5")
    @Override
    public void showMsgBox(boolean isOn, MsgItem msgItem) {
        payEnabled = isOn;
        disableMsg = msgItem;
    }
}
