/*
 * Fetches message-box items for the logged-in account, keeps a per-account count of remaining
 * showings, and hands items to a MsgItemListener on the UI looper. A successful login with a new
 * open id posts what 1 to the worker handler, which runs requestMsgBox. Its response fills the
 * fetcher's pendingMap and posts what 2. The UI handler then decrements each item's frequency,
 * saves the map through ObjectStorage and calls the listener. Pushed JSON takes a shorter path:
 * onDataReceived parses it into PendingMsgHolder's single slot and posts what 3. The fetcher's
 * maps are set before the what-2 message and read on the UI thread after it.
 */
package com.bravavik.android.msgbox;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.core.shell.impl.module.push.MsgBoxDataSource;

import com.bravavik.android.log.Logger2;
import com.bravavik.android.login.LoginListener;
import com.bravavik.android.login.LoginManager;
import com.bravavik.android.pay.PayApi;
import com.bravavik.android.request.MsgBoxRequest;
import com.bravavik.android.request.MsgBoxResponse;
import com.bravavik.android.stat.EventReporter;
import com.bravavik.android.stat.EventType;
import com.bravavik.android.stat.StatService;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.msgbox.MsgItem;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.ShellEnvironment;
import com.tencent.ysdk.shell.framework.request.ResponseListener;
import com.tencent.ysdk.shell.framework.request.RequestSender;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgBoxManager {

    /**
     * uiHandler runs dispatch and push display on looper 0; workHandler runs the network request
     * on looper 1.
     */
    public Handler uiHandler = null;
    public Handler workHandler = null;

    /**
     * Receives every delivered item, whether it was fetched after login or pushed as JSON.
     */
    public MsgItemListener listener;
    public LoginMsgFetcher fetcher;
    public PendingMsgHolder pendingHolder;

    public interface MsgItemListener {
        void onMessage(MsgItem msgItem);
    }

    /**
     * Both handlers are created before the fetcher and the holder because those two post to them.
     */
    public MsgBoxManager(MsgItemListener l) {
        this.listener = l;

        Looper uiLooper = ShellEnvironment.getInstance().getLooper(0);
        uiHandler = new UiHandler(uiLooper);
        Looper workerLooper = ShellEnvironment.getInstance().getLooper(1);
        workHandler = new WorkHandler(workerLooper);

        fetcher = new LoginMsgFetcher();
        pendingHolder = new PendingMsgHolder();


        // Builds a MsgBoxDataSource around this manager and keeps no reference to it.
        new MsgBoxDataSource(this);
    }

    /***
     * 登录成功之后，通过登录拿到用户的Id以及登录方式，向网关请求消息
     */
    public class LoginMsgFetcher implements LoginListener {

        /**
         * Stored items for the current open id, keyed by message id. The map is reloaded on every
         * request and written back after every dispatch.
         */
        public HashMap msgMap;
        /**
         * Items from the latest successful response, waiting for the UI-thread dispatch.
         */
        public HashMap pendingMap;

        public LoginMsgFetcher() {

            // Registered once per fetcher, so login notifications reach it for as long as it
            // exists.
            LoginManager.addLoginListener(this);

        }

        @Override
        public void OnLoginNotify(UserLoginRet loginRet) {
            if(null == loginRet)return;
            // Only ret 0 with flag 0 counts as a successful login; any other result is just
            // logged.
            if (loginRet.ret == 0 && loginRet.flag == 0) {

                // Only login types 0 and 1 lead to a fetch.
                if (loginRet.getLoginType() == 0 || 1 == loginRet.getLoginType()) {
                    //请求消息里要求必须提供用户的openId
                    if (lastOpenId == null || !loginRet.open_id.equals(lastOpenId)) {
                        // Runs 3000 ms later on the worker looper. lastOpenId allows one fetch per
                        // account change: logins A, A, B, A give requests on the first, third and
                        // fourth.
                        workHandler.sendEmptyMessageDelayed(1, 3000);
                        lastOpenId = loginRet.open_id;
                    }
                } else {
                    loginRet.getLoginType();
                }
            } else {
                Logger2.warn("YSDK MSGBOX", "MsgBox login Fail");
            }
        }


        /**
         * Runs on the worker looper for what 1, and must run before dispatchMessages because it
         * sets msgMap.
         */
        public void requestMsgBox() {

            // Reads the login result current when the delayed request runs, not the one that
            // triggered it.
            final UserLoginRet loginRet = LoginManager.getInstance().getLoginRet();
            // The key is the fixed prefix plus the open id, so each account has its own map. A
            // missing or unreadable entry yields null and a fresh map.
            msgMap = (HashMap) ObjectStorage.readObject2("YSDK MSGBOX" + loginRet.open_id);
            StringBuilder
                    msgIds = new StringBuilder();
            if (msgMap == null) {
                msgMap = new HashMap();
            }


            Set<HashMap.Entry<String, MsgItem>> items = (Set<HashMap.Entry<String, MsgItem>>) msgMap.entrySet();
            Iterator iterator = items.iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                MsgItem item = (MsgItem) entry.getValue();
                // End time is compared in seconds. Expired entries are removed in memory here and
                // are only persisted by the next dispatch.
                if (item.getEndTime() > System.currentTimeMillis() / 1000) {
                    // Only items whose remaining frequency is zero or less go into the request's
                    // id list.
                    if(item.getShowFrequency() <=0)
                        msgIds.append(item.getMessageId()).append("_");
                } else {
                    iterator.remove();
                }
            }

            // Drops the trailing separator: ids a and b build "a_b_", which becomes "a_b". With no
            // eligible items the list stays empty.
            if (msgIds.toString().endsWith("_")) {
                msgIds.deleteCharAt(msgIds.lastIndexOf("_"));
            }


            // Platform 7 sends the pay token; every other platform sends the access token.
            String token = 7 == loginRet.platform ? loginRet.getPayToken() : loginRet.getAccessToken();

            MsgBoxRequest request = new MsgBoxRequest(MsgBoxRequest.RequestType.login, ePlatform.getEnum(loginRet.platform), loginRet.open_id,
                    token, msgIds.toString(), new ResponseListener() {

                public void onResponse(MsgBoxResponse response) {
                    if (0 == response.ret) {
                        pendingMap = response.msgItems;
                        // The pay channel's showMsgBox is called only for responses not marked
                        // cached, and it receives that flag and the cache data.
                        if (!response.cached) {
                            PayApi.getInstance().getPayChannel().showMsgBox(response.cached, response.cacheData);
                        }
                        // The dispatch is posted only for ret 0. A failed response leaves
                        // pendingMap unchanged and triggers no dispatch.
                        uiHandler.sendEmptyMessage(2);
                    } else {
                        Logger2.debug("YSDK MSGBOX", "get bad response");
                    }

                    // Both reports run for every response, whether it succeeded or failed.
                    reportPushResponse(response);
                    reportRequestResult(response);
                }

                @Override
                public void onResponse(Object o) {
                    // Bridges the generic listener callback to the typed handler above by casting.
                    onResponse((MsgBoxResponse) o);
                }

            });

            RequestSender.getInstance().enqueue(request);

            // The request event is reported right after enqueueing, before any response arrives.
            reportRequest();
        }

        public final void reportRequestResult(MsgBoxResponse response) {
            Map params = new HashMap();
            String name = "";
            String content = "";

            // A null response reports status -1 with the null-response error code. Otherwise
            // status is 0, error_code is the response ret, and MsgBox_Request holds the printed
            // item map.
            if (null == response) {
                params.put("request_status", String.valueOf(-1));
                name = "error_code";
                content = String.valueOf(StatService.ErrorCode.MSGBOX_RESPONSE_NULL.getCode());
            } else {
                params.put("request_status", String.valueOf(0));
                params.put("error_code", String.valueOf(response.ret));

                name = "MsgBox_Request";
                content = MsgItem.printMsgItemMap(response.msgItems);
            }

            {
                params.put(name, content);

                UserLoginRet loginRet = LoginManager.getInstance().getLoginRet();

                EventReporter.reportTypedEvent("YSDK_MsgBox_Request_Receive",
                        loginRet.ret, "", loginRet.platform, loginRet.open_id,
                        params, System.currentTimeMillis(), true, EventType.Default, "");
            }
        }

        public final void reportRequest() {

            Map params = new HashMap();

            UserLoginRet loginRet = LoginManager.getInstance().getLoginRet();

            EventReporter.reportTypedEvent("YSDK_MsgBox_Request",
                    loginRet.ret, "", loginRet.platform, loginRet.open_id,
                    params, System.currentTimeMillis(), true, EventType.Default, "");
        }

        public final void reportPushResponse(MsgBoxResponse response) {

            // The whole response, as JSON, is reported under msg_push_json.
            final String msgPushJson = response.getJsonString();

            Map params = new HashMap();
            params.put("msg_push_json", msgPushJson);

            UserLoginRet loginRet = LoginManager.getInstance().getLoginRet();

            EventReporter.reportTypedEvent("YSDK_MSG_PUSH_RESPONSE",
                    loginRet.ret, "", loginRet.platform, loginRet.open_id,
                    params, System.currentTimeMillis(), true, EventType.Default, "");
        }

        /**
         * Runs on the UI looper for what 2 and relies on requestMsgBox having set msgMap and a
         * successful response having set pendingMap.
         */
        public void dispatchMessages() {

            Set<Map.Entry<String, MsgItem>> items = pendingMap.entrySet();

            for (Map.Entry<String, MsgItem> entry : items) {
                String msgId = entry.getKey();
                MsgItem item = entry.getValue();
                int freq = 0;
                // The stored count wins over the server's. A stored frequency of 3 with a server
                // value of 5 saves 2. A new item with frequency 1 saves 0, so the next request
                // lists its id.
                if (msgMap.containsKey(msgId)) {
                    freq = ((MsgItem) msgMap.get(msgId)).getShowFrequency();
                } else {
                    freq = item.getShowFrequency();
                }
                --freq;
                item.setShowFrequency(freq);
                // The stored entry is replaced by the fresh server item, which carries the
                // decremented count.
                msgMap.put(msgId, item);
                // The listener gets every pending item whatever its count; the count only changes
                // what the next request sends.
                listener.onMessage(item);
            }
            UserLoginRet loginRet = LoginManager.getInstance().getLoginRet();
            // Writes the whole map back, including the expiries removed during the request, under
            // the current login's open id.
            ObjectStorage.writeObject2("YSDK MSGBOX" + loginRet.open_id, msgMap);
        }


        /**
         * Open id of the last login that scheduled a fetch; null until the first one.
         */
        public String lastOpenId = null;
    }

    /**
     * 保存推送来的消息，交给UI线程展示
     */
    public class PendingMsgHolder {

        /**
         * Holds one pushed item. A second push parsed before the UI handler runs replaces the
         * first, and the extra what 3 then finds the slot empty.
         */
        public MsgItem msgItem;

        /**
         * Runs on the UI looper for what 3. Clearing the slot after delivery makes a repeated what
         * 3 do nothing.
         */
        public void showPending() {
            if (msgItem != null) {
                listener.onMessage(msgItem);

                msgItem = null;
            }
        }


        /**
         * A parse failure throws from the JSONObject constructor before the slot changes or
         * anything is posted.
         */
        public void loadJson(String json) throws JSONException {
            JSONObject object = new JSONObject(json);
            msgItem = parseMsgItem(object);
            //展示消息，抛到UI线程
            uiHandler.sendEmptyMessage(3);
        }
    }


    /*
      * 1 请求消息
      * 2 分发拉取到的消息
      * 3 展示推送的消息
     */
    public class UiHandler extends Handler {
        public UiHandler(Looper looper) {
            super(looper);
        }


        @Override
        public void handleMessage(Message msg) {
            // Values other than 2 and 3 are ignored here; what 1 is handled by WorkHandler.
            switch (msg.what) {
                case 2:
                    fetcher.dispatchMessages();
                    break;
                case 3:
                    pendingHolder.showPending();
                    break;
            }
        }
    }

    public class WorkHandler extends Handler {
        public WorkHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    fetcher.requestMsgBox();
                    break;
            }
        }
    }


    /**
     * Malformed JSON is logged and shows nothing.
     */
    public void onDataReceived(String pushJson) {

        try {
            pendingHolder.loadJson(pushJson);

        } catch (JSONException e) {
            e.printStackTrace();
            Logger2.error("MsgBox Data Source get Bad Json String");
        }
    }

    /**
     * 从JSON解析消息体
     */
    public MsgItem parseMsgItem(JSONObject object) {

        // Missing keys take defaults: empty strings for text fields and 0 for numbers and end
        // time.
        MsgItem item = new MsgItem();
        item.setBgPicUrl(getString(object, "bg_pic_url", ""));
        item.setH5Url(getString(object, "h5_url", ""));
        item.setMessageId(getString(object, "message_id", ""));
        item.setMessageType(getInt(object, "message_type", 0));
        item.setPushButtonText(getString(object, "push_button_text", ""));
        item.setPushButtonUrl(getString(object, "push_button_url", ""));
        item.setShowDelaySec(getInt(object, "show_delay_sec", 0));
        item.setShowFrequency(getInt(object, "show_frequency", 0));
        item.setEndTime(getLong(object, "end_time", 0));
        item.setShowType(getInt(object, "show_type", 0));
        item.setText(getString(object, "text", ""));
        item.setTitle(getString(object, "title", ""));
        item.setBussinessId(getString(object, "bussiness_id", ""));

        return item;
    }

    public final String getString(JSONObject obj, String key, String defaultVal) {
        if (obj == null)
            return defaultVal;
        // A null object or a missing key returns defaultVal; only a present key goes through
        // optString.
        if (!obj.has(key))
            return defaultVal;
        return obj.optString(key);
    }

    public final int getInt(JSONObject obj, String key, int defaultVal) {
        if (obj == null)
            return defaultVal;
        if (!obj.has(key))
            return defaultVal;
        // A key that is present but not numeric yields optInt's own fallback of 0, not defaultVal;
        // getLong behaves the same way.
        return obj.optInt(key);
    }

    public final long getLong(JSONObject obj, String key, long defaultVal) {
        if (obj == null)
            return defaultVal;
        if (!obj.has(key))
            return defaultVal;
        return obj.optLong(key);
    }

}
