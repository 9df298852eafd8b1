/*
 * Shows message items as floating windows, toasts or an in-app browser page, each after its own
 * delay. Each show3 call posts a delayed runnable. The floating kinds wait in the shared
 * floating-window queue and build their view only when the queue calls show(). The msgItem field
 * is shared by all pending items, so every path sets it just before the run method that reads it.
 * Each handed-off item is reported through MsgBoxReporter, and the queued kinds also report
 * through reportView when their view is built.
 */
package com.bravavik.android.msgbox;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.core.shell.impl.module.ui.widget.PopView;
import app.core.shell.impl.module.ui.widget.TipsView;

import com.bravavik.android.command.MsgBubbleCommand;
import com.bravavik.android.log.Logger2;
import com.bravavik.android.display.DisplayUtils;
import com.tencent.ysdk.module.msgbox.MsgItem;
import com.tencent.ysdk.shell.framework.ShellEnvironment;
import com.tencent.ysdk.shell.framework.floatingwindow.BaseFloatingWindowTask;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows items by message type after their delay. Types 1, 2 and 4 are passed to
 * FloatingWindowQueue.getInstance().a as BaseFloatingWindowTask wrappers whose show() builds the view; type 3
 * shows a toast directly.
 */
public class MsgBoxView implements MsgItemDisplay {

    /**
     * Fetched again from the current activity on every show.
     */
    public WindowManager windowManager;

    /**
     * The item that the run methods read; later show3 runnables and queued tasks overwrite it.
     */
    public MsgItem msgItem;
    /**
     * Holds only the latest tips view, which is the only view dismiss() can close.
     */
    public TipsView floatView;

    @Override
    public void show3(MsgItem msgItem) {
        if (msgItem == null) {
            Logger2.debug("YSDK MSGBOX", "Msg is null please check it");
            return;
        }
        Looper uiLooper = ShellEnvironment.getInstance().getLooper(0);
        Handler timerHandler = new Handler(uiLooper);

        final MsgItem item = msgItem;
        //显示延迟时间 ms
        long delayTime = msgItem.getShowAfterSec() * 1000L;
        // Example: 5 seconds gives 5000 ms. Negative values are clamped to 0, so the runnable
        // posts at once.
        if (delayTime < 0) {
            delayTime = 0;
        }
        //添加延迟显示任务
        timerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Set here for runToastView, which reads the field immediately.
                    MsgBoxView.this.msgItem = item;

                    int message_type = item.getMessageType();
                    String messageId = item.getMessageId();
                    String msgUrl = item.getH5Url();

                    // These defaults apply to type 1.
                    String pushFlag = "YSDK_MsgBox_POP";
                    String less = "showPopView";

                    switch (message_type) {
                        case 1:
                            // The queue may call show() much later, after other items have
                            // replaced the field, so show() sets it again.
                            BaseFloatingWindowTask pop = new BaseFloatingWindowTask(2) {
                                @Override
                                public void show() {
                                    MsgBoxView.this.msgItem = item;
                                    runPopView();
                                }
                            };
                            com.tencent.ysdk.shell.framework.floatingwindow.FloatingWindowQueue.getInstance().enqueue(pop);
                            break;

                        case 2:
                            BaseFloatingWindowTask tip = new BaseFloatingWindowTask(2) {
                                @Override
                                public void show() {
                                    MsgBoxView.this.msgItem = item;
                                    runTipsView();
                                }
                            };
                            com.tencent.ysdk.shell.framework.floatingwindow.FloatingWindowQueue.getInstance().enqueue(tip);
                            less = "showTipsView";
                            pushFlag = "YSDK_MsgBox_SHOW_TIPS";
                            break;
                        case 3:
                            runToastView();
                            less = "showToast";
                            pushFlag = "YSDK_MsgBox_SHOW_TOAST";
                            break;

                        case 4:
                            BaseFloatingWindowTask browser = new BaseFloatingWindowTask(2) {
                                @Override
                                public void show() {
                                    MsgBoxView.this.msgItem = item;
                                    runH5View();
                                }
                            };
                            com.tencent.ysdk.shell.framework.floatingwindow.FloatingWindowQueue.getInstance().enqueue(browser);
                            less = "showH5View";
                            pushFlag = "YSDK_MsgBox_SHOW_H5";
                            break;

                        // Unknown types return before anything is reported.
                        default:
                            return;
                    }

                    // Reported when the item is handed off, even for queued types whose view may
                    // not be showing yet.
                    MsgBoxReporter.reportPushEvent(pushFlag, 0, less, messageId, msgUrl);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, delayTime);
    }

    @Override
    public void bind(Object object) {
        // Objects that are not a MsgBoxListener throw ClassCastException. onBound is called
        // synchronously, inside bind.
        onCallback((MsgBoxListener) object);
    }

    public void onCallback(MsgBoxListener listener) {
        listener.onBound();
    }

    public void showView(View popView) {
        windowManager = getWindowManager();
        // Adding a view that is already attached would fail, so a view with a parent is skipped.
        if (popView.getParent() == null) {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(1000);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.format = PixelFormat.TRANSLUCENT;
            windowManager.addView(popView, params);
        }
    }

    public void showViewWithSize(View popView, int height, int width) {
        windowManager = getWindowManager();
        if (popView.getParent() == null) {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(1000);
            params.height = height;
            params.width = width;
            // Placed top-center and neither focusable nor touch-modal, so touches outside it reach
            // the windows behind.
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            params.format = PixelFormat.TRANSLUCENT;
            windowManager.addView(popView, params);
        }
    }

    public final WindowManager getWindowManager() {
        windowManager = (WindowManager) ShellEnvironment.getInstance().getActivity().getSystemService(Context.WINDOW_SERVICE);
        return windowManager;
    }

    public void dismiss() {

        // Pop views and the browser page are not tracked, so hideMsg cannot close them.
        if (floatView != null) {
            floatView.dismiss();
        }

    }

    public final void runPopView() {
        try {
            // Pop views report the background image URL with type code 2.
            reportView(msgItem.getBgPicUrl(), "2");

            // The bubble command is attached to a copy, so the shared msgItem field stays
            // unchanged.
            MsgItem itemPop = msgItem.cloneSelf();
            MsgBubbleCommand posCmdPop = new MsgBubbleCommand(itemPop);
            itemPop.setBubbleCommand(posCmdPop);

            PopView floatViewPop = new PopView(ShellEnvironment.getInstance().getUiContext());
            // The view is attached to the window before the item is bound.
            showView(floatViewPop);
            floatViewPop.bindItem(itemPop);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void runTipsView() {
        try {
            reportView(msgItem.getBgPicUrl(), "4");

            // Replacing floatView means dismiss() reaches only this newest tips view.
            floatView = new TipsView(ShellEnvironment.getInstance().getUiContext());

            MsgItem item = msgItem.cloneSelf();
            MsgBubbleCommand posCmd = new MsgBubbleCommand(item);
            item.setBubbleCommand(posCmd);

            // Arguments go height first, then width: content height and full screen width.
            showViewWithSize(floatView, RelativeLayout.LayoutParams.WRAP_CONTENT, DisplayUtils.getScreenWidth(floatView.getContext()));
            floatView.bindItem(item);
        } catch (Exception e) {
            //do nothing
        }
    }

    public final void runToastView() {
        try {
            // Uses the shell's plain context, not the UI context; any failure is swallowed.
            Toast.makeText(ShellEnvironment.getInstance().getContext(), msgItem.getText(), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
        }
    }

    /**
     * The bubble command runs when the browser reports the page closed through onClosed(type).
     */
    public final void runH5View() {
        // pushId and businessId go to the jump call as extra parameters.
        HashMap params = new HashMap();
        params.put("pushId", msgItem.getMessageId());
        params.put("businessId", msgItem.getBussinessId());

        // Browser pages report the H5 URL with type code 3.
        reportView(msgItem.getH5Url(), "3");

        MsgItem itemPos = msgItem.cloneSelf();
        MsgBubbleCommand posCmd1 = new MsgBubbleCommand(itemPos);
        itemPos.setBubbleCommand(posCmd1);

        // The opened URL has the message id and business id appended, the same way reportView
        // builds its URL.
        com.tencent.ysdk.shell.framework.jump.JumpHelper.jump(ShellEnvironment.getInstance().getUiContext(), com.tencent.ysdk.shell.framework.report.MsgBoxReporter.appendParams(itemPos.getH5Url(), itemPos.getMessageId(),
                itemPos.getBussinessId()), null, 8, params, new com.tencent.ysdk.shell.framework.web.browser.BrowserPage.BrowserListener() {

            @Override
            public void onClosed(int type) {
                posCmd1.execute();
            }

            @Override
            public void onPageStarted() {

            }

            @Override
            public void onPageFinished() {

            }
        });


    }

    /**
     * 为URL附加消息参数后上报
     */
    public final void reportView(String url, String msgType) {

        // Appends the message id and business id to the URL, then reports the item's duration with
        // the type code and a false flag.
        String urlWithParam = com.tencent.ysdk.shell.framework.report.MsgBoxReporter.appendParams(url, msgItem.getMessageId(),
                msgItem.getBussinessId());
        com.tencent.ysdk.shell.framework.report.MsgBoxReporter.reportPreLoadDuration(msgItem.getDuration(), urlWithParam, msgType, false);
    }

}
