/*
 * Singleton that runs a floating in-game icon, a bottom removal area and a slide-in menu panel as
 * windows added through the current activity's WindowManager. initIfNeeded builds the drag
 * strategy, the icon view and one LayoutParams object. The icon, both edge helpers and the drag
 * strategy all move the window through that object. showIconWindow positions and attaches the
 * icon, and the drag callbacks move it, highlight the removal area and on release either dock it
 * to an edge or remove it. Clicking the icon hides it, opens the menu panel, clears the red-point
 * badge and reports events. The icon position is stored per login open_id, and closeAllView
 * detaches every view and drops the singleton so the next getInstance starts fresh.
 */
package com.bravavik.android.icon;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.bravavik.android.iconconfig.IconConfigManager;
import com.bravavik.android.iconconfig.MenuItemInfo;
import com.bravavik.android.display.DisplayUtils;
import com.bravavik.android.floatball.EdgeDockAnimator;
import com.bravavik.android.floatball.EdgeSnapHelper;
import com.bravavik.android.floatball.IconCloseDialog;
import com.bravavik.android.k1.FloatingIcon;
import com.bravavik.android.k1.IconActionCallback;
import com.bravavik.android.floaticon.IconLayoutHelper;
import com.bravavik.android.k1.IconPrefs;
import com.bravavik.android.k1.IconStrategyFactory;
import com.bravavik.android.k1.IconVisibilityCallback;
import com.bravavik.android.k1.TouchStrategy;
import com.bravavik.android.freelogin.FreeLoginManager;
import com.bravavik.android.icon2.ClearBadgesRequest;
import com.bravavik.android.icon3.IconViewUtils;
import com.bravavik.android.log.Logger2;
import com.bravavik.android.login.LoginManager;
import com.bravavik.android.stat.EventReporter;
import com.bravavik.android.stat.EventType;
import com.bravavik.android.stat.PageType;
import com.bravavik.android.task.TaskDispatcher;
import com.bravavik.android.f0.ThreadManager;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.msgbox.MsgItem;
import com.tencent.ysdk.module.user.UserLoginRet;
import floatmenu.FloatMenuView;
import floatmenu.RemoveIconView;
import floatmenu.icon.FloatIconView;
import floatmenu.icon.message.MessageIconView;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 悬浮窗管理器：负责图标悬浮窗、拖拽容器、浮动面板的显示/隐藏/更新。
 * 维护悬浮图标、拖拽、吸附等交互逻辑，并管理浮动菜单集合。
 */
public class MyWindowManager {

    /**
     * Written once under the class lock in getInstance and cleared by closeAllView; volatile so
     * the double-checked read outside the lock sees a fully built manager.
     */
    public static volatile MyWindowManager instance;
    /**
     * Lazily taken from the activity by getWindowManager and reused for every later add, update
     * and remove.
     */
    public WindowManager windowManager;

    // 是否刘海屏
    public static boolean notchSupported = false;

    /**
     * 获取 Icon 的删除容器视图。
     *
     * @param instance 当前的 MyWindowManager 实例
     * @return Icon 删除容器视图
     */
    public static RemoveIconView getIconContainer(MyWindowManager instance) {
        return instance.iconContainer;
    }

    /**
     * 获取悬浮按钮的位置坐标。
     *
     * @param instance 当前的 MyWindowManager 实例
     * @return 表示悬浮按钮位置的 Point 对象
     */
    public static Point getIconPoint(MyWindowManager instance) {
        return instance.iconPoint;
    }

    /**
     * Created once by getIconLayoutParams and then shared by reference with the drag strategy and
     * both edge helpers, so a change made by any of them moves the same window.
     */
    public WindowManager.LayoutParams iconLayoutParams;

    /**
     * Background executor that loadIcon uses for the network download.
     */
    public ThreadManager settings;
    public FloatMenuView floatMenuView;
    public RemoveIconView iconContainer;//删除区域

    /**
     * 获取浮动菜单视图。
     *
     * @param instance 当前的 MyWindowManager 实例
     * @return 浮动菜单视图
     */
    public static FloatMenuView getFloatMenu(MyWindowManager instance) {
        return instance.floatMenuView;
    }

    public Context context;
    public View floatView;

    /**
     * Drag strategy created in initIfNeeded; it must exist before the icon view, which is
     * constructed around it.
     */
    public TouchStrategy dragHelper;

    public FloatingIcon iconView;
    /**
     * Position captured at drag start and before a message is shown. noCloseListener and
     * restoreIconPosition put the icon back here, and getIconStatsMap reports it as the pre-move
     * position.
     */
    public Point iconPoint = new Point();

    /**
     * 获取浮动图标的布局参数。
     *
     * @param instance 当前的 MyWindowManager 实例
     * @return 浮动图标的布局参数
     */
    public static WindowManager.LayoutParams getLayoutParams2(MyWindowManager instance) {
        // The first call builds the shared params, which needs the icon view to exist already.
        return instance.getIconLayoutParams();
    }

    public IconActionCallback positionHelper;

    /**
     * Guards initIfNeeded; closeAllView resets it so a later call rebuilds the views.
     */
    public boolean initialized = false;

    /**
     * 刷新图标状态的方法。
     *
     * @param instance 当前的 MyWindowManager 实例
     */
    public static void refreshIconState(MyWindowManager instance) {
        instance.updateIconVisibility();
    }

    /**
     * 判断给定的标签名称是否包含"float_tab"。
     *
     * @param tabInfo 标签名称
     * @return 如果包含"float_tab"返回true，否则返回false
     */
    public static boolean containsFloatTab(String tabInfo) {
        // 标签名称是以逗号分隔的字符串
        String[] tabList = tabInfo.split(",");
        // Matches whole comma-separated entries only, so "home,float_tab" gives true while
        // "float_tabs" gives false; tabInfo must not be null because split is called on it.
        for (String tabName : tabList) {
            if (tabName.equals("float_tab")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取图标是否可关闭监听的接口引用
     */
    public IconVisibilityCallback noCloseListener = new IconVisibilityCallback() {
        @Override
        public void onShow() {
            Logger2.info("YSDK MyWindowManager", "onNoCloseClick");
            if (null == iconView) {
                return;
            }
            // 设置图标逻辑
            iconView.resumeIcon();
            iconView.dismiss();
            // The view is made visible before the move because updateIconLocation does nothing
            // unless it is VISIBLE. The move back to iconPoint is saved, so the drag-start
            // position becomes the stored one.
            iconView.getIconView().setVisibility(View.VISIBLE);
            updateIconLocation(iconPoint.x, iconPoint.y, true, false);
            iconView.setCloseable(false, iconView);
        }

        @Override
        public void onDismiss() {
            // Used when the close dialog confirms removal: the icon window is removed and reported
            // first, then the view is hidden.
            hideIconWindow();

            if (null != iconView) {
                iconView.getIconView().setVisibility(View.GONE);
            }
        }
    };

    /**
     * 获取图标拖动事件的监听接口引用
     */
    public TouchStrategy.TouchCallback dragCallback = new TouchStrategy.TouchCallback() {
        @Override
        public void onClick(View view) {
            Logger2.info("YSDK MyWindowManager", "onClick");

            // Clicks that arrive while an animation on the view has already started are dropped,
            // so a tap during an animation does not open the menu.
            if (view.getAnimation() != null && view.getAnimation().hasStarted()) {
                return;
            }
            onIconClick();
        }

        @Override
        public void onStart() {
            if (null == iconView) {
                return;
            }

            // Records where the window was before this drag. This feeds the pre-move position that
            // reportIconMove sends and the point restored when closing is cancelled.
            WindowManager.LayoutParams params = getIconLayoutParams();
            iconPoint.x = params.x;
            iconPoint.y = params.y;
        }


        @Override
        public void onMove(int x, int y) {
            // Each move step repositions the window without saving it and re-checks whether the
            // icon overlaps the removal area.
            if (null != iconView) {
                iconView.recycle();
            }
            //移动悬浮窗并更新
            setIconLocation(x, y);
            //更新删除区域位置
            updateContainerLocation(x, y);
        }

        @Override
        public void onMoveEnd(int x, int y, int targetX) {
            if (null == iconView) {
                return;
            }

            // On release the icon's animations are stopped first. If the icon overlaps the removal
            // area, it is hidden and refreshIconState either hides the view or asks through the
            // close dialog. Otherwise it is placed at the final point and docked to the edge given
            // by targetX.
            iconView.hide();//停止动画
            iconView.dismiss();
            //滑动移除图标
            if (iconContainer.isOverlapping(iconView.getIconView())) {
                hideIconWindow();
                refreshIconState(MyWindowManager.this);
                //否则停靠到边缘
            } else {
                setIconLocation(x, y);
                iconView.setEdge(targetX);
                iconView.setCloseable(false, iconView);
            }
            reportIconMove();

            // The removal area is detached after every drag end, whichever branch ran, and the
            // badge is then refreshed from the config red-point flag.
            attachView(iconContainer, false);
            // 刷新红点状态
            notifyStateChange();
        }

        @Override
        public void onCancel() {
            if (null != iconView) {
                iconView.dismiss();
            }
            // A cancelled drag only stops the icon animations and removes the removal area; the
            // icon stays where the last move put it.
            attachView(iconContainer, false);
        }
    };

    public MyWindowManager() {
        DisplayUtils.dpToPx(com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getUiContext(), 44.0F);
        context = com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getUiContext();
        com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getContext();

        settings = ThreadManager.getInstance();
        floatMenuView = new FloatMenuView(context);
        iconContainer = new RemoveIconView(context);//删除容器

        // Notch support defaults to API 28 or higher. initIfNeeded may override it from config and
        // setNotchSupport from callers, and the static value is shared across instances.
        notchSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    public static MyWindowManager getInstance() {
        // Double-checked locking: the unlocked check skips synchronisation once the instance
        // exists, and the second check inside the lock stops two threads from both constructing
        // one.
        if (instance == null) {
            synchronized (MyWindowManager.class) {
                if (instance == null) {
                    instance = new MyWindowManager();
                }
            }
        }
        return instance;
    }

    public JSONObject getFloatMenuJson() {
        return floatMenuView.getCurrentTabJson();
    }

    /**
     * 获取 Icon 的布局参数。
     *
     * @return Icon 的布局参数
     */
    public final WindowManager.LayoutParams getIconLayoutParams() {
        // Returns the cached params after the first call, so every caller gets the same object.
        // The first call needs iconView set because the window size is read from it.
        if (iconLayoutParams != null) {
            WindowManager.LayoutParams layoutParams = iconLayoutParams;
            return layoutParams;
        }
        iconLayoutParams = createLayoutParams();

        //设置图标尺寸
        iconLayoutParams.width = iconView.getIconWidth();
        iconLayoutParams.height = iconView.getIconHeight();
        //读取保存的位置
        Point startPoint = new Point();
        // The position is stored under the current login's open_id, the same key
        // updateIconLocation writes when saving.
        int locationXFromStorage = IconPrefs.getIconX(LoginManager.getInstance().getLoginRet().open_id);
        int locationYFromStorage = IconPrefs.getIconY(LoginManager.getInstance().getLoginRet().open_id);

        // A stored y of 0 or less counts as unset and becomes 92dp, e.g. 276 px at a density of 3,
        // while x is used as stored even when it is 0.
        if (locationYFromStorage <= 0) {
            locationYFromStorage = DisplayUtils.dpToPx(com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getUiContext(), 92.0F);
        }

        startPoint.set(locationXFromStorage, locationYFromStorage);
        iconLayoutParams.x = startPoint.x;
        iconLayoutParams.y = startPoint.y;
        Logger2.info("YSDK MyWindowManager", "init x : " + startPoint.x + " , y : "
                + startPoint.y + " , locationXFromStorage : " + locationXFromStorage
                + " , locationYFromStorage : " + locationYFromStorage);

        // Not focusable so the game keeps key input, not touch modal so touches outside the icon
        // reach the game, and no layout limits so the window may extend past the screen edge.
        iconLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        return iconLayoutParams;
    }

    public com.tencent.ysdk.shell.framework.web.browser.BrowserPage loadH5Page(String url) {
        Logger2.info("YSDK MyWindowManager", "loadUrlInH5Async");
        // Initialises lazily, then hands the URL to the menu panel and returns the page it loads
        // into.
        initIfNeeded();
        return floatMenuView.loadUrl(url);
    }

    /**
     * 显示悬浮图标窗口。
     */
    public synchronized void showIconWindow(String iconUrl) {

        Logger2.info("YSDK MyWindowManager", "showIconWindow");
        // Building goes on only while iconView is null. Once any initIfNeeded call has created it,
        // later calls just pause the icon and return.
        if (null != iconView) {
            iconView.pauseIcon();
            return;
        }

        if (FreeLoginManager.getInstance().isCloudEnv()) {
            return;
        }

        // Initialisation comes before the config and sandbox checks, so the icon view and its
        // params exist even when showing is then refused.
        initIfNeeded();

        //权限管控
        if (!IconConfigManager.getInstance().isIconCanBeShowed()) {
            Logger2.info("YSDK MyWindowManager", "icon can't be showed by config ");
            return;
        }

        if (!IconConfigManager.getInstance().isSandboxEnabled()) {
            Logger2.info("YSDK MyWindowManager", "icon can't be showed by sandbox config ");
            return;
        }

        floatMenuView.initOnce();//初始化浮动菜单

        // The removal area gets full width at the bottom and is only prepared here;
        // updateContainerLocation attaches it when a drag moves the icon.
        WindowManager.LayoutParams iconParams = createLayoutParams();
        iconParams.gravity = Gravity.BOTTOM;
        iconParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        iconParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        iconContainer.setLayoutParams(iconParams);//设置位置信息
        iconContainer.selected = true;

        // The edge is worked out from the saved position. correctIconLocation then snaps the point
        // to that edge before it is written back into the shared params.
        WindowManager.LayoutParams params = getIconLayoutParams();
        // 确定 Icon 停靠的边
        int edge = IconViewUtils.getIconEdge(
                iconView.getIconView(),
                params.x, params.y,
                dragHelper.getNotchRect()
        );
        iconView.setEdge(edge);
        Point iconPoint = new Point(params.x, params.y);

        //按停靠边修正悬浮窗位置
        correctIconLocation(iconPoint);

        params.x = iconPoint.x;
        params.y = iconPoint.y;

        iconView.getIconView().setLayoutParams(params);
        // Updates the window if the view is already attached and adds it otherwise, so showing
        // again cannot add the view twice.
        if (iconView.getIconView().getParent() != null) {
            getWindowManager().updateViewLayout(iconView.getIconView(), params);
        } else {
            getWindowManager().addView(iconView.getIconView(), params);
        }

        // The image is fetched in the background, and the badge follows the config red-point flag
        // before the view is shown and the show event reported.
        loadIcon(iconUrl);
        boolean hasRedPoint = IconConfigManager.getInstance().hasRedPoint();
        iconView.setVisible(hasRedPoint);//设置红点信息

        iconView.getIconView().setVisibility(View.VISIBLE);
        iconView.show();

        Map<String, String> extrasMap = new HashMap<>();
        extrasMap.put("icon_source", String.valueOf(IconConfigManager.getInstance().getIconSource()));
        extrasMap.put("redpoint_status", hasRedPoint ? "1" : "0");
        IconReporter.reportIconEvent("YSDK_Icon_SHOW_ICON", 0, "showIconWindow",
                extrasMap, EventType.Show, "icon");
    }

    /**
     * 获取悬浮图标相关信息的映射表
     *
     * @return 包含悬浮图标移动前后位置和图标来源的映射表
     */
    public final Map<String, String> getIconStatsMap() {
        Map<String, String> extrasMap = new HashMap<>();
        // iconPoint holds the drag-start position and the shared params hold the current one,
        // giving reportIconMove its before/after pair.
        extrasMap.put("iconPrePosition", "{" + iconPoint.x + "," + iconPoint.y + "}");
        WindowManager.LayoutParams params = getIconLayoutParams();
        extrasMap.put("iconAftPosition", "{" + params.x + "," + params.y + "}");

        extrasMap.put("icon_source", String.valueOf(IconConfigManager.getInstance().getIconSource()));
        return extrasMap;
    }

    /**
     * 加载悬浮图标资源
     */
    public final void loadIcon(final String iconUrl) {
        // 检查iconUrl是否为空，如果为空则记录日志
        if (TextUtils.isEmpty(iconUrl)) {
            Logger2.warn("YSDK MyWindowManager", "Icon URL is Empty can`t update");
            return;
        }

        initIfNeeded();

        // 如果iconUrl不为空，则执行异步加载
        if (!TextUtils.isEmpty(iconUrl)) {
            // Download and decode run on the background executor, and the stream is closed even if
            // decoding throws. Failures are only logged. The bitmap is applied only when decoding
            // succeeded and the icon still exists, since closeAllView may have cleared it
            // meanwhile.
            settings.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // 通过URL加载图标并设置到图标视图中
                        InputStream in = new URL(iconUrl).openStream();
                        Bitmap bitmap;
                        try {
                            bitmap = BitmapFactory.decodeStream(in);
                        } finally {
                            in.close();
                        }
                        if (bitmap != null && null != iconView) {
                            iconView.setIconBitmap(bitmap);
                        }
                    } catch (Exception e) {
                        Logger2.error("YSDK MyWindowManager", e);
                    }
                }
            });
        }
    }

    /**
     * 获取 WindowManager 实例
     */
    public WindowManager getWindowManager() {
        if (windowManager == null) {
            // Taken from the activity current at the first call and cached from then on.
            windowManager = (WindowManager) com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getActivity()
                    .getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }


    public final boolean resizeIcon() {
        // 检查图标是否需要调整尺寸
        boolean b = false;
        // Acts only when the icon reports a non-zero offset. Both the window params and the view's
        // own params are set to the icon size and the window is relaid out. The result tells
        // whether that happened, and iconView must be set.
        if (iconView.getOffset() != 0) {
            // 将iconLayoutParams的宽高设置为图标的宽高
            WindowManager.LayoutParams layoutParams = getIconLayoutParams();
            layoutParams.width = iconView.getIconWidth();
            layoutParams.height = iconView.getIconHeight();

            // 获取iconView的布局参数并设置其宽高
            ViewGroup.LayoutParams iconParams = iconView.getIconView().getLayoutParams();
            iconParams.width = iconView.getIconWidth();
            iconParams.height = iconView.getIconHeight();

            // 更新iconView的布局参数
            iconView.getIconView().setLayoutParams(iconParams);

            // 更新WindowManager中的视图布局
            getWindowManager().updateViewLayout(iconView.getIconView(), layoutParams);
            b = true;
        }
        return b;
    }


    /**
     * 更新图标显示隐藏
     */
    public final void updateIconVisibility() {
        // With the close dialog disabled the icon is just hidden. Otherwise the dialog is
        // dispatched, and noCloseListener either restores the icon at iconPoint or removes it.
        if (!IconCloseDialog.isPopupEnabled()) {
            if (null != iconView) {
                iconView.getIconView().setVisibility(View.GONE);
            }
        } else {
            TaskDispatcher.dispatch(new IconCloseDialog(com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getActivity(), noCloseListener));
        }
    }

    /**
     * 隐藏浮动窗口。
     */
    public void hideFloatWindow() {

        Logger2.info("YSDK MyWindowManager", "hideFloatWindow");
        // 检查浮动窗口是否已创建
        if (floatMenuView != null) {
            attachView(floatMenuView, false);
        }
    }

    /**
     * 关闭悬浮窗口。
     */
    public void hideIconWindow() {

        Logger2.info("YSDK MyWindowManager", "hideIconWindow");

        // 移除图标视图
        if (iconView != null) {
            // The remove event is reported even when there is no icon view.
            iconView.remove();
        }

        Map<String, String> extrasMap = new HashMap<>();
        extrasMap.put("icon_source", String.valueOf(IconConfigManager.getInstance().getIconSource()));
        IconReporter.reportIconEvent("YSDK_Icon_REMOVE_ICON", 0, "removeGameAssistantAsync",
                extrasMap, EventType.Click, "icon");
    }

    public final void initIfNeeded() {
        // Order matters: the drag strategy is needed to build the icon view, and the icon view
        // must exist before getIconLayoutParams first runs because it reads the icon size. That
        // single params object then goes to each helper.
        if (initialized) return;

        // LayoutParams 稍后生成，这里先准备好工具类
        dragHelper = IconStrategyFactory.createStrategy(com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance(), dragCallback);//设置滑动监听

        // 从本地配置读取刘海屏标记（覆盖默认）
        String notchFlag = com.tencent.ysdk.shell.framework.g.YsdkConfIni.getString("YSDK_ICON_NOTCH_SUPPORT_STATUS", "0");
        // "1" forces notch support on and "2" forces it off; any other value, including the
        // default "0", keeps the current static flag.
        if ("1".equals(notchFlag)) {
            notchSupported = true;
        } else if ("2".equals(notchFlag)) {
            notchSupported = false;
        }
        dragHelper.setNotchSupported(notchSupported);

        iconView = new FloatIconView(context, dragHelper);
        iconView.getIconView().setAlpha(0.35f);

        // 如果是消息图标，绑定布局工具
        if (iconView instanceof MessageIconView) {
            IconLayoutHelper helper = new IconLayoutHelper(getIconLayoutParams());
            ((MessageIconView) iconView).bindLayoutHelper(helper);
        }

        // 初始化位置修正器
        positionHelper = new EdgeDockAnimator(dragHelper, getIconLayoutParams(), getWindowManager());

        // The snap helper receives the icon's state callbacks and the dock animator its action
        // callbacks; both move the same params through the same window manager.
        EdgeSnapHelper updater = new EdgeSnapHelper(
                getIconLayoutParams(),
                getWindowManager(),
                dragHelper
        );
        // 设置状态监听器
        iconView.setCallback(updater);

        // 设置操作事件监听器
        iconView.setActionCallback(positionHelper);

        // 配置拖拽策略
        dragHelper.setLayoutParams(getIconLayoutParams());
        initialized = true;
    }

    /**
     * 处理悬浮图标的点击事件。
     */
    public final void onIconClick() {
        // The dock animator handles the click on the view first, then the icon may be resized
        // before it is hidden.
        if (iconView != null) {
            positionHelper.onViewClick(iconView.getIconView());
        }

        // 检查并保存当前小红点状态
        boolean redPointStatus = IconConfigManager.getInstance().hasRedPoint();
        // 尝试调整图标大小
        resizeIcon();

        // 隐藏图标窗口并显示浮动窗口
        hideIconWindow();
        // The icon is removed and the panel opened. clearRedPoint then resets the badge, which is
        // why its state was read beforehand for the click report.
        showFloatWindow();

        clearRedPoint();

        if (iconView != null) {
            Map<String, String> extrasMap = new HashMap<>();
            extrasMap.put("icon_source", String.valueOf(IconConfigManager.getInstance().getIconSource()));
            extrasMap.put("redpoint_status", redPointStatus ? "1" : "0");
            IconReporter.reportIconEvent("YSDK_Icon_CLICK_ICON", 0, "onClick",
                    extrasMap, EventType.Click, "icon");
        }
    }

    /**
     * Lifecycle hooks that only log.
     */
    public void onPause() {
        Logger2.info("YSDK MyWindowManager", "onPause");
    }


    public void onResume() {
        Logger2.info("YSDK MyWindowManager", "onResume");
    }

    /**
     * 上报图标移动事件。
     */
    public final void reportIconMove() {
        // Sends the before/after positions with the current time; onMoveEnd calls it after each
        // drag, whether the icon was docked or removed.
        EventReporter.reportWithLogin(
                "YSDK_Icon_Move_Icon",
                0,
                "icon move",
                getIconStatsMap(),
                System.currentTimeMillis(), true);
    }

    public void restoreIconPosition() {
        // Puts the shared params back to the drag-start point, so iconLayoutParams must already
        // exist. The null URL makes loadIcon skip the download, and showIconWindow rebuilds the
        // window only while iconView is null.
        iconLayoutParams.x = iconPoint.x;
        iconLayoutParams.y = iconPoint.y;
        showIconWindow(null);
    }

    /**
     * 显示浮动窗口。
     */
    public void showFloatWindow() {

        Logger2.info("YSDK MyWindowManager", "showFloatWindow");

        //权限管控
        if (!IconConfigManager.getInstance().isIconCanBeShowed()) {
            Logger2.info("YSDK MyWindowManager", "float menu can't be showed by config ");
            return;
        }

        if (!IconConfigManager.getInstance().isSandboxEnabled()) {
            Logger2.info("YSDK MyWindowManager", "float menu can't be showed by sandbox config ");
            return;
        }

        initIfNeeded();
        floatMenuView.refresh();
        WindowManager.LayoutParams params = createLayoutParams();
        Point origin = new Point(0, 0);
        // moveToPoint fills origin with the panel position from the drag strategy, and
        // resizeSpacer adjusts the fresh params from it.
        dragHelper.moveToPoint(floatMenuView, origin); // 计算浮动菜单的位置
        Logger2.info("YSDK MyWindowManager", origin.toString());

        // 根据计算出的位置调整布局
        floatMenuView.resizeSpacer(params, origin);

        // 设置布局参数
        params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        // Unlike the icon, the panel window has no FLAG_NOT_FOCUSABLE, so it can take focus; it
        // still passes outside touches on and may extend past the screen.
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        floatMenuView.setLayoutParams(params);

        // slideIn receives the landscape result from checkNotch for the current activity.
        floatMenuView.slideIn(checkNotch(com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getActivity()));

        System.currentTimeMillis();

        floatMenuView.pendingLoad = true;

        // 附加到窗口管理器
        attachView(floatMenuView, true);

        // 上报事件
        String subType = UUID.randomUUID().toString().replace("-", "");

        // Each showing gets its own subType, a random UUID with hyphens removed (32 hex
        // characters). Only the first configured menu item is added as extras, and with no items
        // the report goes out without extras.
        IconReporter.ReportParams reportParams = new IconReporter.ReportParams();
        reportParams.setEventName("YSDK_Icon_FLOAT_SHOW");
        reportParams.setPlatform(0);
        reportParams.setOpenId("showFloatWindow");
        reportParams.setEventSource(PageType.FloatWindow);
        reportParams.setSceneName("1");
        reportParams.setSubType(subType);
        reportParams.setCategory(EventType.Show);
        reportParams.setRemark("floatWindow");

        List<MenuItemInfo> items = IconConfigManager.getInstance().getMenuItems();
        if (items != null && items.size() > 0) {
            MenuItemInfo itemInfo = items.get(0);
            //上报第一个菜单项的信息
            Map<String, String> extrasMap = new HashMap<>();
            extrasMap.put("iconName", itemInfo.getIconName());
            extrasMap.put("tab_source", String.valueOf(itemInfo.getTabSource()));
            reportParams.setExtras(extrasMap);
        }

        IconReporter.reportWithParams(reportParams);
    }

    /**
     * 通知悬浮窗状态changed
     */
    public void notifyStateChange() {
        // Initialises first so an icon view normally exists, then mirrors the config red-point
        // flag onto the badge.
        initIfNeeded();

        if (iconView != null) {
            Log.d(RedPointMgr.logTag, "Icon notifyStateChange updateViewRed point");
            boolean hasRedPoint = IconConfigManager.getInstance().hasRedPoint();
            //更新红点显示
            iconView.setVisible(hasRedPoint);
        } else {
            Log.d(RedPointMgr.logTag, "Icon notifyStateChange has no Icon to be show");
        }
    }


    /**
     * 清除小红点
     */
    public final void clearRedPoint() {
        // Returns early when no badge is set, so the request is sent only once per badge.
        // Otherwise the flag is reset, the badge hidden and a request for "icon_red_point"
        // enqueued. iconView must be set.
        if (!IconConfigManager.getInstance().hasRedPoint()) {
            return;
        }

        IconConfigManager.getInstance().setRedPoint(false);
        iconView.setVisible(false);
        sendReport("icon_red_point");
    }

    public void selectTab(int tabIndex) {
        // The tab is selected first so the panel opened by onIconClick shows it.
        floatMenuView.setSelectedIndex(tabIndex);
        onIconClick();
    }

    /**
     * 更新底部删除区域的位置。
     *
     * @param x 新的 X 坐标位置
     * @param y 新的 Y 坐标位置
     */
    public final void updateContainerLocation(int x, int y) {
        if (iconContainer == null) {
            return;
        }

        // attachView adds the removal area only on the first move of a drag; after that its
        // highlight just follows whether the icon overlaps it.
        attachView(iconContainer, true);
        getIconLayoutParams();
        iconContainer.setFocused(iconContainer.isOverlapping(iconView.getIconView()));
        attachView(floatView, true);
    }

    /**
     * 将悬浮图标移动到指定坐标
     *
     * @param x        目标位置的X坐标
     * @param y        目标位置的Y坐标
     * @param saveTo   是否保存目标位置
     * @param noLimits 窗口是否允许超出屏幕边界
     */
    public final void updateIconLocation(int x, int y, boolean saveTo, boolean noLimits) {
        // Does nothing unless the icon exists and is VISIBLE.
        if (iconView == null || iconView.getIconView().getVisibility() != View.VISIBLE) {
            return;
        }

        // 获取布局参数
        WindowManager.LayoutParams params = getIconLayoutParams();

        // 设置新的位置
        params.x = x;
        params.y = y;

        // 设置窗口标志
        if (noLimits) {
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        } else {
            // The flags are rewritten on each call. Without noLimits the layout-no-limits flag is
            // dropped, so the window is kept within the screen.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        }

        // 确定 Icon 停靠的边
        int edge = IconViewUtils.getIconEdge(
                iconView.getIconView(),
                params.x, params.y,
                dragHelper.getNotchRect()
        );

        // 更新悬浮窗视图布局
        getWindowManager().updateViewLayout(iconView.getIconView(), params);
        // The edge comes from the new coordinates and is applied after the window is relaid out.
        iconView.setEdge(edge);

        if (saveTo) {
            // 保存位置信息到首选项
            String openId = LoginManager.getInstance().getLoginRet().open_id;
            // Saved under the current login's open_id, the same key getIconLayoutParams reads
            // back.
            IconPrefs.saveIconPosition(openId, params.x, params.y);
        }
    }

    /**
     * 纠正悬浮按钮的位置
     *
     * @param iconPoint 需要纠正的悬浮点位置
     */
    public final void correctIconLocation(Point iconPoint) {
        int displayWidth = DisplayUtils.getScreenWidth(com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getActivity());
        int displayHeight = DisplayUtils.getScreenHeight(com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getActivity());
        int screenMargin = DisplayUtils.getEdgeMargin(com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getActivity());
        int edge = iconView.getEdge();
        Logger2.info("YSDK MyWindowManager", "iconViewLocationInitCorrect edge = " + edge);
        // Case 1 pins x to the right side (screen width minus icon width minus margin), case 2
        // pins y to 0, case 3 pins y to the bottom, and any other edge pins x to 0. After the drag
        // helper's adjustment the point moves half an icon further outward. E.g. width 1080, icon
        // 100, margin 20 gives x = 960, then 1010 if the adjustment leaves x unchanged.
        switch (edge) {
            case 1:
                iconPoint.x = displayWidth - iconView.getIconWidth() - screenMargin;
                adjustPointForView(iconView.getIconView(), iconPoint);
                iconPoint.x = (int) (iconPoint.x + iconView.getIconWidth() / 2.0f);
                break;
            case 2:
                iconPoint.y = 0;
                adjustPointForView(iconView.getIconView(), iconPoint);
                iconPoint.y = (int) (iconPoint.y - iconView.getIconHeight() / 2.0f);
                break;
            case 3:
                iconPoint.y = displayHeight - iconView.getIconHeight();
                adjustPointForView(iconView.getIconView(), iconPoint);
                iconPoint.y = (int) (iconPoint.y + iconView.getIconHeight() / 2.0f);
                break;
            default:
                iconPoint.x = 0;
                adjustPointForView(iconView.getIconView(), iconPoint);
                iconPoint.x = (int) (iconPoint.x - iconView.getIconWidth() / 2.0f);
                break;
        }
        Logger2.info("YSDK MyWindowManager", "iconViewLocationInitCorrect location = " + iconPoint.toString());
    }

    /**
     * 根据指定的视图调整坐标点
     *
     * @param view  目标视图
     * @param point 要调整的坐标点
     */
    public final void adjustPointForView(View view, Point point) {
        // 调用dragHelper的方法，根据给定的视图和点调整坐标
        if (dragHelper != null) {
            // No-op until initIfNeeded has created the drag strategy.
            dragHelper.moveToPointNoCheck(view, point);
        }
    }

    /**
     * 将视图附加或分离到窗口管理器中。
     *
     * @param view   待处理的视图
     * @param enable 是否附加视图
     */
    public void attachView(View view, boolean enable) {
        if (view == null) {
            return;
        }

        try {
            // Uses the view's own layout params, so callers set them before attaching. Adding an
            // attached view or removing a detached one is skipped, and WindowManager errors are
            // logged instead of thrown.
            if (enable) { // 尝试附加视图
                if (view.getParent() == null) { // 视图尚未添加
                    getWindowManager().addView(view, view.getLayoutParams());
                }
            } else { // 尝试分离视图
                if (view.getParent() != null) { // 视图存在于窗口管理器中，尝试移除
                    getWindowManager().removeView(view);
                }
            }
        } catch (Exception e) {
            // 捕获并记录异常
            Logger2.error("YSDK MyWindowManager", e);
        }
    }

    public void handleMessage(MsgItem message) {
        if (iconView instanceof MessageIconView) {
            // The current window position is copied to iconPoint before the message is shown;
            // iconLayoutParams must already exist.
            iconPoint.x = iconLayoutParams.x;
            iconPoint.y = iconLayoutParams.y;

            ((MessageIconView) iconView).showMessage(message);
        }
    }

    public void updateTabs(String tabName) {
        // Every "float_tab" becomes the current tab name, or stays when there is no current tab.
        // E.g. "float_tab,gift" with current tab "home" becomes "home,gift", and the menu badge is
        // then cleared on the main thread. The resulting names update the menu and are sent in the
        // clear request.
        if (containsFloatTab(tabName)) {
            // 将"float_tab"替换为当前标签的名称
            tabName = tabName.replace("float_tab", floatMenuView.getCurrentTabInfo() != null ? floatMenuView.getCurrentTabInfo().getTabName() : "float_tab");
            // 异步清除悬浮菜单的红点
            ThreadManager.getInstance().postToMain(new Runnable() {
                @Override
                public void run() {
                    getFloatMenu(MyWindowManager.this).clearRedPoint();
                }
            });
        }

        // 根据逗号分割标签名称并更新悬浮菜单项
        updateMenuItems(tabName.split(","));

        // 发送上报
        sendReport(tabName);
    }

    /**
     * 设置刘海屏支持状态，并更新窗口管理器中的相关配置
     */
    public void setNotchSupport(boolean isSupportNotch) {
        // 更新配置中的刘海屏支持标志
        MyWindowManager.notchSupported = isSupportNotch;
        // 如果dragHelper已实例化，则设置其支持刘海屏的状态
        if (dragHelper != null) {
            // Before initIfNeeded only the static flag changes. initIfNeeded later copies it into
            // the new strategy unless the config forces a value.
            dragHelper.setNotchSupported(isSupportNotch);
        }

    }

    public final void updateMenuItems(String[] tabList) {
        floatMenuView.updateTabParams(tabList);
    }

    /**
     * 检查Activity的显示状态
     *
     * @param activity 需要检查的Activity
     * @return 检查结果
     */
    public final boolean checkNotch(Activity activity) {
        // Returns the panel's landscape check for the activity, which showFloatWindow passes to
        // slideIn.
        return floatMenuView.isLandscape(activity);
    }

    /**
     * 关闭所有视图并释放相关资源
     */
    public void closeAllView() {
        Logger2.info("YSDK MyWindowManager", "closeAllView");
        // 清理悬浮窗视图
        if (null != iconView) {
            // Each view is hidden and removed, ignoring removal errors since it may never have
            // been attached. Clearing iconView and initialized lets initIfNeeded rebuild, and
            // clearing instance makes getInstance create a new manager.
            iconView.getIconView().setVisibility(View.GONE);
            iconView.dismiss();
            try {
                getWindowManager().removeView(iconView.getIconView());
            } catch (Exception e) { /* 忽略移除失败 */ }
            iconView = null;
            initialized = false;
        }

        // 清理浮动菜单视图
        if (null != floatMenuView) {
            floatMenuView.setVisibility(View.GONE);
            floatMenuView.release();
            try {
                getWindowManager().removeView(floatMenuView);
            } catch (Exception e) { /* 忽略移除失败 */ }
            floatMenuView = null;
        }

        // 清理删除区域视图
        if (null != iconContainer) {
            iconContainer.setVisibility(View.GONE);
            try {
                getWindowManager().removeView(iconContainer);
            } catch (Exception e) { /* 忽略移除失败 */ }
            iconContainer = null;
        }

        // 释放单例实例
        instance = null;
    }

    /**
     * 将悬浮按钮移动到指定坐标，不保存位置
     *
     * @param x 目标位置的X坐标
     * @param y 目标位置的Y坐标
     */
    public final void setIconLocation(final int x, final int y) {
        updateIconLocation(x, y, false, false);
    }

    /**
     * 发送上报数据的方法
     *
     * @param tabName 表示当前页签的名称或标识
     */
    public final void sendReport(String tabName) {
        // 获取登录信息
        UserLoginRet loginRet = LoginManager.getInstance().getLoginRet();

        // 构建上报所需的ClearBadgesRequest对象，包含用户ID、登录信息、平台和页签信息
        ClearBadgesRequest request = new ClearBadgesRequest(
                loginRet.open_id,
                loginRet.getAccessToken(),
                ePlatform.getEnum(loginRet.platform),
                tabName);

        // 发送请求
        com.tencent.ysdk.shell.framework.request.RequestSender.getInstance().enqueue(request);
    }

    /**
     * 开启或关闭浮动窗口功能
     *
     * @param flag 控制浮动窗口功能的开启或关闭，true为开启，false为关闭
     */
    public void setFloatMenuEnabled(boolean flag) {
        // Initialises first, then toggles the browser inside the panel.
        initIfNeeded();
        floatMenuView.setBrowserVisible(flag);
    }


    /**
     * 创建悬浮窗的布局参数。
     *
     * @return 返回配置好的WindowManager.LayoutParams对象。
     */
    public WindowManager.LayoutParams createLayoutParams() {
        // 设置窗口类型为应用面板
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);

        // 在Android 9以上版本，允许悬浮窗延伸到刘海区域
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;

        // 设置窗口背景透明
        layoutParams.format = PixelFormat.TRANSLUCENT;
        // 设置悬浮窗的重力为左上角
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        // A new object is built on every call; only getIconLayoutParams keeps one. The defaults
        // are a translucent panel window anchored top-left, with short-edges cutout mode on API 28
        // and up.
        return layoutParams;
    }

    public int getTabIndex(String tabName) {
        // Gives -1 when the panel is gone, e.g. after closeAllView.
        if (floatMenuView == null) {
            return -1;
        }
        return floatMenuView.indexOfTab(tabName);
    }
}
