/*
 * Loads a per-user list of icon menu entries after login and opens an entry's url when the game
 * asks for it by tag. With the switch on, onLoad puts one handler on shell looper 0 and another on
 * looper 1 and adds a login listener. A qualifying login posts message 1, which sends an
 * IconMenuRequest whose callback stores the items in features. performFeature posts message 2 to
 * the show handler, which looks up the tag and jumps; a request made before the list arrives is
 * held and replayed on load. Red-point state is mapped from icon ids back to tags for the
 * registered listener.
 */
package com.bravavik.android.immersiveicon2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.bravavik.android.icon.RedPointMgr;
import com.bravavik.android.iconmenu.IconMenuRequest;
import com.bravavik.android.iconmenu.IconMenuResponse;
import com.bravavik.android.immersiveicon.ImmersiveIconDelegate;
import com.bravavik.android.log.Logger2;
import com.bravavik.android.login.LoginListener;
import com.bravavik.android.login.LoginManager;
import com.bravavik.android.startup.ModuleBase;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.immersiveicon.OnStateChangeListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.ShellEnvironment;
import com.tencent.ysdk.shell.framework.g.YsdkConfIni;
import com.tencent.ysdk.shell.framework.request.ResponseListener;
import com.tencent.ysdk.shell.framework.request.RequestSender;

import java.util.HashMap;
import java.util.List;

/**
 * Handlers are created only in onLoad with YSDK_IMMERSIVE_ICON_SWITCH on. performFeature does not
 * check the switch; without the handlers it only logs a warning.
 */
public class ImmersiveIconManager extends ModuleBase implements ImmersiveIconDelegate
{
    public Handler showHandler = null;
    public Handler featureHandler = null;

    /**
     * Stays empty unless onLoad reads it from config, where a missing key gives YSDK_1.
     */
    public String iconVersion = "";
    /**
     * Raw list of ImmersiveIconItem taken from IconMenuResponse.menuItems, null until the first
     * reply with ret 0. A null list tells performIconActionInUiThread to hold the request as
     * pending.
     */
    public List features;

    /**
     * Only one pending request is kept, so a second call before the list arrives overwrites the
     * first call's tag and extras.
     */
    public String pendingTag = null;
    public HashMap pendingExtras;
    /**
     * While this is null, setIconState drops notifications.
     */
    public OnStateChangeListener listener;

    public ImmersiveIconManager() {
        super();
        this.moduleName = "immersiveIcon";
    }

    public void fetchFeatureListFromServer() {
        // The switch is checked again because featureHandler exists only when onLoad saw the
        // switch on.
        if (YsdkConfIni.getBoolean("YSDK_IMMERSIVE_ICON_SWITCH", false)) {
            Logger2.infoTag("YSDK IMMERSIVE ICON", "get Feature List From Server");
            featureHandler.sendEmptyMessage(1);
        }
        else {
            Logger2.warn("getFeatureListFromServer icon module is closed");
        }
    }

    @Override
    public void onLoad() {
        super.onLoad();
        if (YsdkConfIni.getBoolean("YSDK_IMMERSIVE_ICON_SWITCH", false)) {

            iconVersion = YsdkConfIni.getString("YSDK_IMMERSIVE_ICON_VERSION", "YSDK_1");

            // 执行图标跳转的Handler
            Looper showLooper = ShellEnvironment.getInstance().getLooper(0);
            showHandler = new ShowIconHandler(showLooper);

            //请求数据在另一个looper上运行
            Looper featureListLooper = ShellEnvironment.getInstance().getLooper(1);
            featureHandler = new FeatureListHandler(featureListLooper);

            // Within this class, the list fetch starts only from this listener, so nothing loads
            // until a login notification arrives after onLoad.
            LoginManager.addLoginListener(new IconLoginListener());
        } else {
            Logger2.warnTag("YSDK IMMERSIVE ICON", "ImmersiveIcon is closed");
        }

    }

    /**
     * Builds the menu request from the stored login record. Platform 7 sends the pay token in
     * place of the access token; every other platform sends the access token.
     */
    public final void requestFeatureList() {

        FeatureListCallback featureListCallback = new FeatureListCallback();
        UserLoginRet lr = LoginManager.getInstance().getLoginRecord();
        String acessToken;
        if (7 == lr.platform) {
            acessToken = lr.getPayToken();
        } else {
            acessToken = lr.getAccessToken();
        }
        IconMenuRequest request = new IconMenuRequest(ePlatform.getEnum(lr.platform), lr.open_id, acessToken,  featureListCallback);
        RequestSender.getInstance().enqueue(request);

    }

    @Override
    public void performFeature(String tag)
    {
        Logger2.debug("performImmersiveIconAction tag " + tag);
        performFeature(tag, null);
    }

    @Override
    public void performFeature(String tag, HashMap extra) {
        Logger2.debug("performImmersiveIconAction tag " + tag);
        if (showHandler == null) {
            Logger2.warn("performFeature icon module is closed");
            return;
        }
        // 通过消息队列交给showHandler执行跳转
        Message msg = showHandler.obtainMessage();
        msg.what = 2;
        Bundle b = new Bundle();
        b.putSerializable("KEY_ICON_SHOW_PERFORM_FEATURE_EXTRADATA",extra);
        b.putSerializable("KEY_ICON_SHOW_PERFORM_FEATURE_TAG",tag);
        msg.setData(b);
        showHandler.sendMessage(msg);
    }

    /**
     * Runs on looper 0 and has three outcomes. A found entry triggers the jump, plus a red-point
     * update if the entry is red. A still-missing list stores the request as pending. A tag not
     * found in a loaded list is dropped after findFeatureItem logs it. An empty tag is only logged
     * here and is not rejected.
     */
    public void performIconActionInUiThread(String tag,HashMap extra)
    {
        Logger2.debug("performImmersiveIconActionInUIThread tag " + tag);
        if(TextUtils.isEmpty(tag)){
            Logger2.debug("performImmersiveIconActionInUIThread tag is Null");
        }
        ImmersiveIconItem feature = findFeatureItem(tag);
        if (feature != null) {
            com.tencent.ysdk.shell.framework.jump.JumpHelper.jump(ShellEnvironment.getInstance().getContext(), feature.getUrl(), extra, 32);
            if (feature.isRed()) {
                Log.i(RedPointMgr.logTag, "performImmersiveIconActionInUIThread tag " + tag + " isRed.");
                RedPointMgr.updateRedPointState(feature.getIconId(),feature.getIconName());
            }
            else {
                Log.i(RedPointMgr.logTag, "performImmersiveIconActionInUIThread tag " + tag + " is Not Red.");
            }
        }
        else if (features == null) {
            Log.i(RedPointMgr.logTag, "performImmersiveIconActionInUIThread tag " + tag + " is Not ready. will load soon");
            pendingTag = tag;
            pendingExtras = extra;
        }
    }

    /**
     * Linear scan that returns the first entry whose tag equals the argument, so with duplicate
     * tags the earlier entry wins. The cast assumes every element of features is an
     * ImmersiveIconItem.
     */
    public final ImmersiveIconItem findFeatureItem(String tag)
    {
        if(features == null || tag == null)
        {
            Logger2.error("performImmersiveIconModule not init or param error");
            return null;
        }
        for (Object feature : features) {
            ImmersiveIconItem item = (ImmersiveIconItem) feature;
            if (tag.equals(item.getTag())) {
                Logger2.debug("performImmersiveIconAction tag " + tag + " find ,URL is " + item.getUrl());
                return item;
            }
        }
        Logger2.error("performImmersiveIconAction tag " + tag + " not find");
        return null;
    }

    @Override
    public String getIconVersion2() {
        return getIconVersion();
    }
    public String getIconVersion()
    {
        // Gives an empty version whenever the switch reads false, whatever iconVersion holds.
        if (YsdkConfIni.getBoolean("YSDK_IMMERSIVE_ICON_SWITCH", false)) {
            Logger2.infoTag("YSDK IMMERSIVE ICON", "getIconVersion");
            return iconVersion;
        }
        else {
            Logger2.warn("getFeatureListFromServer icon module is closed");
            return "";
        }

    }

    /**
     * Replaces the listener and, if the list is already loaded, reports the current state of each
     * red entry at once; entries not marked red are never reported here. Registering before the
     * list loads reports nothing at that time.
     */
    @Override
    public void regOnStateChangeListener(OnStateChangeListener listener) {
        Log.d(RedPointMgr.logTag,"ImmersiveIcon regOnStateChangeListener");
        this.listener = listener;
        if(this.features == null)
            return;
        for (Object feature : this.features){
            ImmersiveIconItem item = (ImmersiveIconItem) feature;
            if (item.isRed()) {
                Log.d(RedPointMgr.logTag,"ImmersiveIcon iconID: " + item.getIconId() + "isRed");
                // A red entry is reported with whatever needShowRedPoint returns, so it may be
                // reported as false.
                boolean needShowRedPoint = RedPointMgr.needShowRedPoint(item.getIconId(),item.getIconName());
                setIconState(item.getIconId(), needShowRedPoint);
            }
        }
    }

    /**
     * Maps an icon id to its entry's tag because the listener is keyed by tag. For example, with
     * an entry of tag "shop" and iconId "7", setIconState("7", true) calls onStateChange("shop",
     * true). An id that matches no entry, or an entry with an empty tag, only logs an error. Any
     * exception, including one thrown by the listener, is caught and printed instead of reaching
     * the caller.
     */
    @Override
    public void setIconState(String innerTag, boolean hasNew) {
        Log.d(RedPointMgr.logTag,"ImmersiveIcon NotifyStateChange innerTag:" + innerTag +" hasNew"+ hasNew);
        if (listener == null) {
            Log.d(RedPointMgr.logTag,"ImmersiveIcon NotifyStateChange listener is Null");
            return;
        }
        try{
            String outterTag = null;
            for (Object feature : features){
                ImmersiveIconItem item = (ImmersiveIconItem) feature;
                if (!TextUtils.isEmpty(item.getIconId()) && item.getIconId().equals(innerTag)) {
                    outterTag = item.getTag();
                    Log.d(RedPointMgr.logTag,"Find innerTag:" + innerTag +" outterTag "+ outterTag);
                    break;
                }
            }
            if (!TextUtils.isEmpty(outterTag)) {
                listener.onStateChange(outterTag,hasNew);
            }
            else {
                Log.e(RedPointMgr.logTag,"innerID Not match out Tag");
            }
        }catch (Exception e){
            Log.e(RedPointMgr.logTag,"游戏请检查红点状态改变逻辑异常");
            e.printStackTrace();
        }

    }


    /**
     * Acts only on message 2; other what values are ignored.
     */
    public class ShowIconHandler extends Handler{

        public ShowIconHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 2:
                    String tag = (String)msg.getData().get("KEY_ICON_SHOW_PERFORM_FEATURE_TAG");
                    HashMap map = (HashMap)msg.getData().get("KEY_ICON_SHOW_PERFORM_FEATURE_EXTRADATA");
                    performIconActionInUiThread(tag,map);
                    break;
            }

        }
    }

    public class IconLoginListener implements LoginListener
    {
        public IconLoginListener() {
        }

        @Override
        public void OnLoginNotify(UserLoginRet loginRet)
        {
            if (loginRet == null) {
                return;
            }

            // Only a login with ret 0, flag 0 and login type 0 or 1 starts the fetch. Other
            // successful login types are ignored without a log.
            if (loginRet.ret == 0 && loginRet.flag == 0) {
                boolean byOpenId =
                        0 == loginRet.getLoginType() || 1 == loginRet.getLoginType();
                if (byOpenId) {
                    fetchFeatureListFromServer();
                }
            }
            else
            {
                Logger2.error("Immersive IconModule login Fail");
            }
        }
    }
    public class FeatureListCallback implements ResponseListener
    {
        /**
         * On ret 0, stores menuItems as the list and replays the pending request through
         * performFeature, which re-posts it to the show handler instead of running it on this
         * callback's thread. Any other ret keeps the previous list and the pending request.
         */
        public void onFeatureListResponse(IconMenuResponse rsp)
        {
            Logger2.debug(rsp.toString());
            if (rsp.ret == 0) {
                features = rsp.menuItems;
                if (pendingTag != null) {
                    performFeature(pendingTag, pendingExtras);
                    pendingTag = null;
                    pendingExtras = null;
                }
            } else {
                Logger2.warn("load icon get bad response, don't show icon");
            }
        }

        /**
         * The cast assumes the sender delivers an IconMenuResponse for this request.
         */
        @Override
        public void onResponse(Object rsp) {
            onFeatureListResponse((IconMenuResponse) rsp);
        }
    }


    /**
     * Acts only on message 1 and runs requestFeatureList on looper 1.
     */
    public class FeatureListHandler extends Handler{

        public FeatureListHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    requestFeatureList();
                    break;
            }

        }
    }
}
