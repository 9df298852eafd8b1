/*
 * Drives the floating assistant icon across two handler threads. A successful login calls
 * createGameAssistant, which posts message 1 to the create handler; that thread sends the menu
 * request. The response callback stores the menu settings in IconConfigManager and, if no icon is
 * up, posts message 2 with the picture URL to the control handler, which queues a floating-window
 * task that shows the icon. A failed login or removeGameAssistant posts message 3 to hide it, and
 * onDestroy closes the views directly. onLoad must run first, because it creates both handlers and
 * registers the login listener.
 */
package com.bravavik.android.icon;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.bravavik.android.icon2.IconMenuRequest;
import com.bravavik.android.icon2.IconMenuResponse;
import com.bravavik.android.iconapi.IconCallback;
import com.bravavik.android.iconconfig.IconConfigManager;
import com.bravavik.android.icondata.menu.TabStatusFormatter;
import com.bravavik.android.log.Logger2;
import com.bravavik.android.login.LoginManager;
import com.bravavik.android.startup.ModuleBase;
import com.bravavik.android.stat.EventType;
import com.bravavik.android.stat.StatService;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.msgbox.MsgItem;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.request.ResponseListener;
import com.tencent.ysdk.shell.framework.request.RequestSender;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Icon module: requests the game assistant menu after login and shows or removes the floating icon.
 */
public class GameAssistantIcon extends ModuleBase implements IconCallback {
    /**
     * Handles show (2) and hide (3) on looper 0 of the shell environment; it stays null when the
     * icon switch is off at load, and the public calls below only touch it when that same switch
     * reads on.
     */
    public Handler controlHandler = null;
    public Handler createHandler = null;
    /**
     * Set true by the response callback after it posts a show, and false by hide and destroy;
     * while true, further good responses skip the show, and the login listener reads it to decide
     * whether a failed login must remove the icon.
     */
    public boolean iconShowing = false;
    /**
     * Stays empty until onLoad reads the configured version, defaulting to YSDK_2 when none is
     * set.
     */
    public String iconVersion = "";

    public GameAssistantIcon() {
        this.moduleName = "icon";
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // The icon switch defaults to on; when it reads off, no handlers or login listener are set
        // up, so logins never create the icon.
        if (com.tencent.ysdk.shell.framework.g.YsdkConfIni.getBoolean("YSDK_ICON_SWITCH", true)) {
            this.iconVersion = com.tencent.ysdk.shell.framework.g.YsdkConfIni.getString("YSDK_ICON_VERSION", "YSDK_2");
            // The request path and the show/hide path use two different loopers, taken from the
            // shell environment by index 0 and 1.
            this.controlHandler = new ShowHandler(com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getLooper(0));
            this.createHandler = new CreateHandler(com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getLooper(1));
            LoginManager.addLoginListener(new LoginListener());
            return;
        }
        Logger2.warn("YSDK ICON", "icon is closed_init");
    }

    @Override
    public void createGameAssistant() {
        if (com.tencent.ysdk.shell.framework.g.YsdkConfIni.getBoolean("YSDK_ICON_SWITCH", true)) {
            Logger2.info("YSDK ICON", "createGameAssistant");
            // Message 1 is the only code CreateHandler acts on; it makes that thread build and
            // queue the menu request.
            this.createHandler.sendEmptyMessage(1);
            return;
        }
        Logger2.notice("createGameAssistant icon module is closed");
    }

    @Override
    public void removeGameAssistant() {
        if (com.tencent.ysdk.shell.framework.g.YsdkConfIni.getBoolean("YSDK_ICON_SWITCH", true)) {
            Logger2.info("YSDK ICON", "removeGameAssistant");
            // Message 3 makes the control thread close all icon views, clear iconShowing and
            // report the removal.
            this.controlHandler.sendEmptyMessage(3);
            return;
        }
        Logger2.notice("createGameAssistant icon module is closed");
    }

    @Override
    public String getIconVersion() {
        if (com.tencent.ysdk.shell.framework.g.YsdkConfIni.getBoolean("YSDK_ICON_SWITCH", true)) {
            Logger2.info("YSDK ICON", "getIconVersion");
            return this.iconVersion;
        }
        Logger2.notice("createGameAssistant icon module is closed");
        // Returns empty when the switch is off, even if a version was read at load.
        return "";
    }

    @Override
    public void onPause() {
        if (com.tencent.ysdk.shell.framework.g.YsdkConfIni.getBoolean("YSDK_ICON_SWITCH", true)) {
            Logger2.info("YSDK ICON", "onPause");
            MyWindowManager.getInstance().onPause();
            return;
        }
        Logger2.notice("onPause icon module is closed");
    }

    @Override
    public void onResume() {
        if (com.tencent.ysdk.shell.framework.g.YsdkConfIni.getBoolean("YSDK_ICON_SWITCH", true)) {
            Logger2.info("YSDK ICON", "onResume");
            MyWindowManager.getInstance().onResume();
            return;
        }
        Logger2.notice("onResume icon module is closed");
    }

    @Override
    public void onDestroy() {
        if (com.tencent.ysdk.shell.framework.g.YsdkConfIni.getBoolean("YSDK_ICON_SWITCH", true)) {
            Logger2.info("YSDK ICON", "onDestroy");
            MyWindowManager.getInstance().closeAllView();
            // Cleared so that the next good menu response shows the icon again.
            this.iconShowing = false;
            return;
        }
        Logger2.notice("onDestroy icon module is closed");
    }

    /**
     * Called with 1 right after a show is posted; the body here does nothing.
     */
    public void onIconCreated(int state) {
    }

    @Override
    public void notifyStateChange(String iconID, boolean needShowRedPoint) {
        Log.d(RedPointMgr.logTag, "Icon notifyStateChange need Show RedPoint:" + needShowRedPoint);
        MyWindowManager.getInstance().notifyStateChange();
    }

    @Override
    public void showIconBubble(MsgItem msgItem) {
        Logger2.info(RedPointMgr.logTag, "showIconBubble");
        MyWindowManager.getInstance().handleMessage(msgItem);
    }

    public class ShowHandler extends Handler {
        public ShowHandler(Looper looper) {
            super(looper);
        }

        @Override // android.os.Handler
        public void handleMessage(Message msg) {
            // Code 2 carries the picture URL in obj and shows the icon, code 3 hides it, and any
            // other code is ignored.
            int i = msg.what;
            if (i == 2) {
                GameAssistantIcon.this.showGameAssistantAsync(msg.obj);
            } else if (i == 3) {
                GameAssistantIcon.this.hideGameAssistant();
            }
        }
    }

    public class CreateHandler extends Handler {
        public CreateHandler(Looper looper) {
            super(looper);
        }

        @Override // android.os.Handler
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                GameAssistantIcon.this.requestGameAssistant();
            }
        }
    }

    public final void requestGameAssistant() {
        ResponseCallback menuCallBack = new ResponseCallback();
        UserLoginRet userLoginRet = LoginManager.getInstance().getUserLoginRet();
        String accesstoken = "";
        // Platform value 7 sends the pay token in place of the access token; every other platform
        // sends the access token.
        if (7 == userLoginRet.platform) {
            accesstoken = userLoginRet.getPayToken();
        } else {
            accesstoken = userLoginRet.getAccessToken();
        }
        // The response comes back to menuCallBack, and the request event is reported right after
        // queuing, whether or not a response ever arrives.
        RequestSender.getInstance().enqueue(new IconMenuRequest(ePlatform.getEnum(userLoginRet.platform), userLoginRet.open_id, accesstoken, IconConfigManager.getInstance().getMenuRequestParam(), menuCallBack));
        reportIconRequest();
    }

    public class ResponseCallback implements ResponseListener {
        public void onIconResponse(IconMenuResponse response) {
            Logger2.info("YSDK ICON", response.toString());
            // Reported before the ret check, so failed responses are counted too. The report reads
            // this response, not the stored menu data updated below.
            GameAssistantIcon.this.reportMenuResponse(response);
            // Only ret 0 counts as success; any other ret just logs and leaves both the stored
            // menu settings and the icon as they were.
            if (response.ret == 0) {
                IconConfigManager.getInstance().setShowFlag(response.showFlag);
                IconConfigManager.getInstance().setIconCanBeShowed(response.iconCanBeShowed);
                IconConfigManager.getInstance().setIconCount(response.iconCount);
                IconConfigManager.getInstance().setMenuMsgUrl(response.menuMsgUrl);
                IconConfigManager.getInstance().setMenuItems(response.menuItems);
                IconConfigManager.getInstance().setMenuResponse(response);
                // An empty item list forces iconCanBeShowed to false, overriding the server value
                // stored just above; size() needs menuItems to be non-null.
                if (response.menuItems.size() == 0) {
                    IconConfigManager.getInstance().setIconCanBeShowed(false);
                }
                // Only a good response that arrives while no icon is up posts a show; later
                // responses only refresh the stored settings. The flag is set here, when the show
                // is posted, not when the window actually appears.
                if (!GameAssistantIcon.this.iconShowing) {
                    GameAssistantIcon.this.showGameAssistant(response.yybPicUrl);
                    GameAssistantIcon.this.onIconCreated(1);
                    GameAssistantIcon.this.iconShowing = true;
                    return;
                }
                return;
            }
            Logger2.info("YSDK ICON", "load icon get bad response, don't show icon");
        }

        @Override // com.tencent.ysdk.shell.framework.k.h
        public void onResponse(Object response) {
            // The cast expects an IconMenuResponse; any other object throws ClassCastException.
            onIconResponse((IconMenuResponse) response);
        }
    }

    public final void reportIconRequest() {
        IconReporter.reportIconEvent("YSDK_Icon_Request", 0, "createGameAssistantAsync", null, EventType.Default, "icon");
    }

    public final void reportMenuResponse(IconMenuResponse response) {
        String tabStatus;
        String errorCode;
        Map extras = new HashMap();
        // A null response records only the null-response error code under error_code, and none of
        // the other keys are set.
        if (response == null) {
            errorCode = "error_code";
            tabStatus = String.valueOf(StatService.ErrorCode.ICON_CONFIG_RESPONSE_NULL.getCode());
        } else {
            // Reads the response itself, so these two flags describe this menu, not the stored one.
            List menuItems = response.menuItems;
            int isTabValid = 0;
            // Example: with three items, is_tab_valid is 1, and icon_can_be_showed is 1 only if
            // the response flag is also true. With a null or empty list, both are 0.
            if (menuItems != null && !menuItems.isEmpty()) {
                isTabValid = 1;
            }
            extras.put("is_tab_valid", isTabValid != 0 ? "1" : "0");
            extras.put("icon_can_be_showed", !(response.iconCanBeShowed && isTabValid != 0) ? "0" : "1");
            // request_status is always 0, and error_code carries the server ret, so ret 5 reports
            // "5".
            extras.put("request_status", String.valueOf(0));
            extras.put("error_code", String.valueOf(response.ret));
            extras.put("icon_source", String.valueOf(response.getIconPicSource()));
            errorCode = "tab_status";
            tabStatus = TabStatusFormatter.format(response.menuItems);
        }
        // errorCode holds the key name and tabStatus its value, so this puts error_code for a null
        // response and tab_status otherwise.
        extras.put(errorCode, tabStatus);
        IconReporter.reportIconEvent("YSDK_Icon_Request_Receive", 0, "reportGetMenuResponse", extras, EventType.Default, "icon");
    }

    public final void showGameAssistant(String yybPicUrl) {
        Logger2.info("YSDK ICON", "showGameAssistant");
        Message message = new Message();
        message.what = 2;
        message.obj = yybPicUrl;
        // Posting moves the show onto the control looper, where message 2 calls
        // showGameAssistantAsync.
        this.controlHandler.sendMessage(message);
    }

    public final void showGameAssistantAsync(Object obj) {
        Logger2.info("YSDK ICON", "showGameAssistantAsync " + (obj == null));
        // A null or non-String obj becomes an empty URL, which is still passed on to
        // showIconWindow.
        final String text = (obj instanceof String) ? (String) obj : "";
        try {
            // The window appears only when the floating-window queue runs this task's show(); any
            // exception raised while queuing is logged and not rethrown.
            com.tencent.ysdk.shell.framework.floatingwindow.FloatingWindowQueue.getInstance().enqueue(new com.tencent.ysdk.shell.framework.floatingwindow.BaseFloatingWindowTask(1) {
                @Override
                public void show() {
                    MyWindowManager.getInstance().showIconWindow(text);
                }
            });
        } catch (Exception e) {
            Logger2.error("YSDK ICON", e);
        }
    }

    /**
     * Reports the icon source from the stored config rather than from any response, and records
     * the removal as a click event.
     */
    public final void hideGameAssistant() {
        MyWindowManager.getInstance().closeAllView();
        this.iconShowing = false;
        Map map = new HashMap();
        map.put("icon_source", String.valueOf(IconConfigManager.getInstance().getIconSource()));
        IconReporter.reportIconEvent("YSDK_Icon_REMOVE_ICON", 0, "removeGameAssistantAsync", map, EventType.Click, "icon");
    }

    public class LoginListener implements com.bravavik.android.login.LoginListener {
        public LoginListener() {
        }

        @Override
        public void OnLoginNotify(UserLoginRet userLoginRet) {
            // A null result is ignored. Success needs both ret and flag to be 0, and only login
            // types 0 and 1 create the icon, so a successful login of another type does nothing.
            if (userLoginRet != null) {
                if (userLoginRet.ret == 0 && userLoginRet.flag == 0) {
                    if (userLoginRet.getLoginType() == 0 || 1 == userLoginRet.getLoginType()) {
                        String openID = userLoginRet.open_id;
                        GameAssistantIcon.this.createGameAssistant();
                    }
                } else if (GameAssistantIcon.this.iconShowing) {
                    GameAssistantIcon.this.removeGameAssistant();
                }
            }
        }
    }
}
