/*
 * Provides a floating debug panel where a tester can switch the backend environment, copy debug
 * info, remove the floating icon and fire simulated anti-addiction instructions. The constructor
 * inflates the layout, binds every button and routes all clicks to one onClick. show2 fills the
 * info texts, takes the window manager from DebugHelper, keeps it in windowManager and attaches
 * the panel. dismiss later uses that field to detach the panel. The anti-addiction buttons go
 * through dispatchInstruction, which wraps the chosen fields in a JSON instruction model and hands
 * it to AntiAddictionManager.
 */
package app.debug.overlay;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravavik.android.antiaddiction.AntiAddictionManager;
import com.bravavik.android.debug.DebugHelper;
import com.bravavik.android.log.Logger2;
import com.bravavik.android.resource.ResourceIds;
import com.tencent.ysdk.module.antiaddiction.impl.model.SingleInstructionModel;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK 调试页面
 */
public class DebugConfigView extends LinearLayout implements View.OnClickListener {

    /**
     * Stays null until show2 assigns it, so dismiss skips removal when the panel was never shown.
     */
    public WindowManager windowManager;
    /**
     * Kept so onClick can build its toasts with the same context the panel was created with.
     */
    public Context context;
    public Button closeButton;
    public Button formalButton;
    public Button testButton;
    public Button clearButton;
    public TextView infoText;
    public Button copyButton;
    public TextView removeIcon;
    public Button loginTipsButton;
    public Button loginLogoutHalfHoursButton;
    public Button loginOpenUrlOneButton;
    public Button loginOpenUrlTwoButton;
    public Button timeTipsButton;
    public Button timeLogoutButton;
    public Button timeOpenUrlOneButton;
    public Button timeOpenUrlTwoButton;

    public DebugConfigView(Context context) {
        super(context);
        this.context = context;
        // Inflating with this as the root makes the layout's views children of this LinearLayout,
        // so the findViewById calls below search inside it. Every name passed to ResourceIds must
        // match an id in that layout, because each result is dereferenced when its listener is
        // set.
        LayoutInflater.from(context).inflate(ResourceIds.getLayoutId("com_tencent_ysdk_debug_config_view"), this);
        closeButton = findViewById(ResourceIds.getId("com_tencent_ysdk_debug_config_close_button"));
        formalButton = findViewById(ResourceIds.getId("com_tencent_ysdk_debug_config_formal_button"));
        testButton = findViewById(ResourceIds.getId("com_tencent_ysdk_debug_config_test_button"));
        clearButton = findViewById(ResourceIds.getId("com_tencent_ysdk_debug_config_clear_button"));
        infoText = findViewById(ResourceIds.getId("com_tencent_ysdk_debug_config_info_text"));
        copyButton = findViewById(ResourceIds.getId("com_tencent_ysdk_debug_config_copy_button"));
        removeIcon = findViewById(ResourceIds.getId("com_tencent_ysdk_debug_config_remove_icon"));
        loginTipsButton = findViewById(ResourceIds.getId("com_tencent_ysdk_debug_loginantiaddictuon_tips_button"));
        loginLogoutHalfHoursButton = findViewById(ResourceIds.getId("com_tencent_ysdk_debug_loginantiaddictuon_logout_halfhours_button"));
        loginOpenUrlOneButton = findViewById(ResourceIds.getId("com_tencent_ysdk_debug_loginantiaddictuon_openurl_one_button"));
        loginOpenUrlTwoButton = findViewById(ResourceIds.getId("com_tencent_ysdk_debug_loginantiaddictuon_openurl_two_button"));
        timeTipsButton = findViewById(ResourceIds.getId("com_tencent_ysdk_debug_timeantiaddictuon_tips_button"));
        timeLogoutButton = findViewById(ResourceIds.getId("com_tencent_ysdk_debug_timeantiaddictuon_logout_button"));
        timeOpenUrlOneButton = findViewById(ResourceIds.getId("com_tencent_ysdk_debug_timeantiaddictuon_openurl_one_button"));
        timeOpenUrlTwoButton = findViewById(ResourceIds.getId("com_tencent_ysdk_debug_timeantiaddictuon_openyrl_two_button"));
        // The panel itself is registered as well; a click on its background reaches onClick,
        // matches no button and ends without effect.
        setOnClickListener(this);
        closeButton.setOnClickListener(this);
        formalButton.setOnClickListener(this);
        testButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        removeIcon.setOnClickListener(this);
        loginTipsButton.setOnClickListener(this);
        loginLogoutHalfHoursButton.setOnClickListener(this);
        loginOpenUrlOneButton.setOnClickListener(this);
        loginOpenUrlTwoButton.setOnClickListener(this);
        timeTipsButton.setOnClickListener(this);
        timeLogoutButton.setOnClickListener(this);
        timeOpenUrlOneButton.setOnClickListener(this);
        timeOpenUrlTwoButton.setOnClickListener(this);
        setGravity(Gravity.START);
    }

    /**
     * 移除控制页面
     */
    public void dismiss() {
        // Guards the case where show2 never ran and no window manager was obtained.
        if (windowManager != null) {
            windowManager.removeView(this);
        }
    }


    /**
     * ins_type is stored as the JSON "type" of the single instruction, while type is passed
     * separately to executeInstruction. In onClick, type 1 is used by the login buttons and type 2
     * by the play-time buttons. ins_type 1, 2 and 3 pair with the tip, logout and open-URL
     * buttons, and modal is 0 or 1 in every call.
     */
    public final void dispatchInstruction(int type, int ins_type, String title, String msg, int modal, String ruleFamily, String openURL) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", ins_type);
            jsonObject.put("title", title);
            jsonObject.put("msg", msg);
            jsonObject.put("modal", modal);
            jsonObject.put("ruleFamily", ruleFamily);
            jsonObject.put("url", openURL);
            // A new model and result wrapper are built on each call, so nothing carries over
            // between button presses.
            SingleInstructionModel singleInstructionModel = new SingleInstructionModel(jsonObject);
            AntiAddictRet ret = new AntiAddictRet(singleInstructionModel, "");
            AntiAddictionManager.getInstance().executeInstruction(type, ret);
        } catch (JSONException e) {
            Logger2.i("DebugConfigView", "模拟防沉迷指令下发异常");
            Logger2.i("DebugConfigView", e.getLocalizedMessage());
        }

    }


    public final int getPlayTime() {
        // The returned value is spliced into the simulated messages as a number of seconds.
        return AntiAddictionManager.getInstance().getPlayTime();
    }

    public void show2() {
        // Both texts are refreshed on every call, so reopening the panel shows the current channel
        // and debug info.
        TextView domainText = findViewById(ResourceIds.getId("com_tencent_ysdk_debug_config_current_domain_text"));
        domainText.setText(DebugHelper.getInstance().getPackageChannel());
        infoText.setText(DebugHelper.getInstance().buildDebugInfo());

        windowManager = DebugHelper.getInstance().getWindowManager();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        // Adding a view that already has a parent throws, so a repeated show2 only re-applies the
        // layout params.
        if (getParent() == null) {
            windowManager.addView(this, layoutParams);
        } else {
            windowManager.updateViewLayout(this, layoutParams);
        }
    }

    @Override
    public void onClick(View view) {
        // Close is checked first and returns without a toast.
        if (view == closeButton) {
            dismiss();
        } else {
            // Every branch that reaches the Toast at the end assigns this; the anti-addiction
            // branches return before it, so their text is only used as the instruction message.
            String toast;
            if (view == testButton) {
                DebugHelper.getInstance().setTestDomain();
                // The toast tells the tester that the switch only applies after a restart.
                toast = "已切换至沙箱环境，重启应用生效";
            } else if (view == formalButton) {
                DebugHelper.getInstance().setProductionDomain();
                toast = "已切换至正式环境，重启应用生效";
            } else if (view == clearButton) {
                DebugHelper.getInstance().readDebugDomain();
                toast = "已清除环境配置，以ysdkconf中配置生效，重启应用生效";
            } else if (view == copyButton) {
                // Newlines are replaced so the copied info fits on one line; for example "a\nb"
                // becomes "a,b".
                DebugHelper.getInstance().copyToClipboard(DebugHelper.getInstance().buildDebugInfo().replace('\n', ','));
                toast = "已复制进剪切板";
            } else if (view == removeIcon) {
                DebugHelper.getInstance().stopMonitor();
                // The toast warns that the icon will show again on the next launch.
                toast = "已移除调试页面的悬浮球，重启应用仍会展现";
            } else {
                if (view == loginTipsButton) {
                    // The play time is read at click time and embedded in the message that the
                    // instruction carries.
                    toast = "您今天的游戏时长为" + getPlayTime() + "秒(后台返回时长，每5分钟刷新一次)，为了您的健康着想，建议您适当休息，适度游戏。";
                    dispatchInstruction(1, 1, "登录-游戏温馨提示", toast,
                            0, "xg_work_tip", "https://jiazhang.qq.com///healthy///dist///faceRecognition///game_no.html?action_type=4\\u0026trace_id=HP1636619075WUBBRFGCGTNRTETCHS\\u0026authType=1203\\u0026action_expire_time=1636632000\\u0026regOpenId=OPEN_ID_PLACEHOLDER\\u0026hpappid=HP_APP_ID_PLACEHOLDER\\u0026adultType=1\\u0026limitStyle=\\u0026newStrategy=1\\");
                    return;
                }

                // Same message pattern as the tip button, but ins_type 2 with modal 1, the logout
                // variant of the login group.
                if (view == loginLogoutHalfHoursButton) {
                    toast = "您今天的游戏时长为" + getPlayTime() + "秒(后台返回时长，每5分钟刷新一次)，根据国家防沉迷通知的相关要求和腾讯最新强化的防沉迷策略，由于您是未成年人，仅能在周五、周六、周日及法定节假日20时至21时进入游戏。";
                    dispatchInstruction(1, 2, "登录-游戏温馨提示", toast,
                            1, "xg_work_noplay", "https://jiazhang.qq.com///healthy///dist///faceRecognition///game_no.html?action_type=4\\u0026trace_id=HP1636619075WUBBRFGCGTNRTETCHS\\u0026authType=1203\\u0026action_expire_time=1636632000\\u0026regOpenId=OPEN_ID_PLACEHOLDER\\u0026hpappid=HP_APP_ID_PLACEHOLDER\\u0026adultType=1\\u0026limitStyle=\\u0026newStrategy=1\\");
                    return;
                }

                // The two login open-URL buttons both send ins_type 3 and differ only in modal (0
                // or 1), rule family and message text.
                if (view == loginOpenUrlOneButton) {
                    dispatchInstruction(1, 3, "登录-游戏温馨提示", "登录时长OPENURl==1",
                            0, "xg_holiday_tip", "https://jiazhang.qq.com///healthy///dist///faceRecognition///game_no.html?action_type=4\\u0026trace_id=HP1636619075WUBBRFGCGTNRTETCHS\\u0026authType=1203\\u0026action_expire_time=1636632000\\u0026regOpenId=OPEN_ID_PLACEHOLDER\\u0026hpappid=HP_APP_ID_PLACEHOLDER\\u0026adultType=1\\u0026limitStyle=\\u0026newStrategy=1\\");
                    return;
                }

                if (view == loginOpenUrlTwoButton) {
                    dispatchInstruction(1, 3, "登录-游戏温馨提示", "登录时长OPENURl != 1",
                            1, "xg_holiday_noplay", "https://jiazhang.qq.com///healthy///dist///faceRecognition///game_no.html?action_type=4\\u0026trace_id=HP1636619075WUBBRFGCGTNRTETCHS\\u0026authType=1203\\u0026action_expire_time=1636632000\\u0026regOpenId=OPEN_ID_PLACEHOLDER\\u0026hpappid=HP_APP_ID_PLACEHOLDER\\u0026adultType=1\\u0026limitStyle=\\u0026newStrategy=1\\");
                    return;
                }
                // The play-time group repeats the login pattern with type 2 and uses one rule
                // family for all four buttons.
                if (view == timeTipsButton) {
                    toast = "您今天的游戏时长为" + getPlayTime() + "秒(后台返回时长，每5分钟刷新一次)，为了您的健康着想，建议您适当休息，适度游戏。";
                    dispatchInstruction(2, 1, "时长-游戏温馨提示", toast
                            , 0, "xg_alltime_noplaytime", "https://jiazhang.qq.com///healthy///dist///faceRecognition///game_no.html?action_type=4\\u0026trace_id=HP1636619075WUBBRFGCGTNRTETCHS\\u0026authType=1203\\u0026action_expire_time=1636632000\\u0026regOpenId=OPEN_ID_PLACEHOLDER\\u0026hpappid=HP_APP_ID_PLACEHOLDER\\u0026adultType=1\\u0026limitStyle=\\u0026newStrategy=1\\");
                    return;
                }

                if (view == timeLogoutButton) {
                    toast = "您今天的游戏时长为" + getPlayTime() + "秒(后台返回时长，每5分钟刷新一次)，根据国家防沉迷通知的相关要求和腾讯最新强化的防沉迷策略，由于您是未成年人，仅能在周五、周六、周日及法定节假日20时至21时进入游戏。";
                    dispatchInstruction(2, 2, "时长-游戏温馨提示", toast
                            , 1, "xg_alltime_noplaytime", "https://jiazhang.qq.com///healthy///dist///faceRecognition///game_no.html?action_type=4\\u0026trace_id=HP1636619075WUBBRFGCGTNRTETCHS\\u0026authType=1203\\u0026action_expire_time=1636632000\\u0026regOpenId=OPEN_ID_PLACEHOLDER\\u0026hpappid=HP_APP_ID_PLACEHOLDER\\u0026adultType=1\\u0026limitStyle=\\u0026newStrategy=1\\");
                    return;
                }

                if (view == timeOpenUrlOneButton) {
                    dispatchInstruction(2, 3, "时长-游戏温馨提示", "登录时长OPENURl==1"
                            , 0, "xg_alltime_noplaytime", "https://jiazhang.qq.com///healthy///dist///faceRecognition///game_no.html?action_type=4\\u0026trace_id=HP1636619075WUBBRFGCGTNRTETCHS\\u0026authType=1203\\u0026action_expire_time=1636632000\\u0026regOpenId=OPEN_ID_PLACEHOLDER\\u0026hpappid=HP_APP_ID_PLACEHOLDER\\u0026adultType=1\\u0026limitStyle=\\u0026newStrategy=1\\");
                    return;
                }

                if (view == timeOpenUrlTwoButton) {
                    dispatchInstruction(2, 3, "时长-游戏温馨提示", "登录时长OPENURl != 1"
                            , 1, "xg_alltime_noplaytime", "https://jiazhang.qq.com///healthy///dist///faceRecognition///game_no.html?action_type=4\\u0026trace_id=HP1636619075WUBBRFGCGTNRTETCHS\\u0026authType=1203\\u0026action_expire_time=1636632000\\u0026regOpenId=OPEN_ID_PLACEHOLDER\\u0026hpappid=HP_APP_ID_PLACEHOLDER\\u0026adultType=1\\u0026limitStyle=\\u0026newStrategy=1\\");
                    return;
                }
                // Views matching no branch, including the panel itself, return here without a
                // toast.
                return;
            }
            // Shown only for the environment, copy and icon-removal buttons.
            Toast.makeText(context, toast, Toast.LENGTH_LONG).show();
        }
    }
}
