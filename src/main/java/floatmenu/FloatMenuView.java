/*
 * Builds and drives a slide-in floating menu: a strip of tabs built from the icon configuration, a
 * header with the user's avatar and nickname, and an embedded browser that shows the selected
 * tab's page. The constructor's steps must run in order: orientation is read first because it
 * picks the layout, and views are found before listeners and sizing use them. refresh fills the
 * header and rebuilds the tabs; clicking a tab restyles it, loads its URL with tracking parameters
 * through loadUrl, and reports the click and how long the previous tab was shown. The close
 * button, empty area, browser close, back key, swipe and outside touch all hide the window and
 * bring back the icon, while release tears down the browser and resets the one-time setup flag.
 */
package floatmenu;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.bravavik.android.device.DeviceInfo2;
import com.bravavik.android.display.DisplayUtils;
import com.bravavik.android.icon.IconReporter;
import com.bravavik.android.icon.MyWindowManager;
import com.bravavik.android.icon.RedPointMgr;
import com.bravavik.android.iconconfig.IconConfigManager;
import com.bravavik.android.iconconfig.MenuItemInfo;
import com.bravavik.android.log.Logger2;
import com.bravavik.android.login.LoginManager;
import com.bravavik.android.k1.IconPrefs;
import com.bravavik.android.resource.ResourceIds;
import com.bravavik.android.stat.EventReporter;
import com.bravavik.android.stat.EventType;
import com.bravavik.android.stat.PageType;
import com.bravavik.android.f0.ThreadManager;
import com.bravavik.android.common.AccountUtils;
import com.bravavik.android.common.UrlUtils;
import com.bravavik.android.iconapi.IconVersionManager;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.shell.framework.ShellEnvironment;
import com.tencent.ysdk.shell.framework.floatingwindow.RoundCornerImageView;
import com.tencent.ysdk.shell.framework.web.browser.BrowserFactory;
import com.tencent.ysdk.shell.framework.web.browser.BrowserPage;
import com.tencent.ysdk.shell.framework.web.browser.FloatWindowWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * onTouch returns false, so registering the view as its own touch listener only watches gestures
 * and lets the normal touch handling still run after it.
 */
public class FloatMenuView extends RelativeLayout implements View.OnTouchListener {
    public Context context;

    // --- View references ---
    public RelativeLayout floatWindowLayout;
    public LinearLayout itemContainer;
    public RoundCornerImageView avatarView;
    public RelativeLayout sidebar;
    public RelativeLayout sidebarBackground;
    public FloatWindowWebView webView;
    public TextView nickNameView;
    public ImageView closeImage;
    public ImageView bafuImage;
    public Button closeButton;
    public LinearLayout emptyArea;
    public View spacerView;

    // --- Tab state ---
    public List<IconItemView> itemViews;
    /**
     * Menu entries from IconConfigManager, reloaded by buildTabViews and preloadFirstTab;
     * selectedIndex, currentIndex and lastIndex index this list and itemViews, which buildTabViews
     * fills in the same order.
     */
    public List<MenuItemInfo> tabs;
    /**
     * Tab to highlight on the next buildTabViews; clampSelectedIndex turns any value outside the
     * tab list into 0.
     */
    public int selectedIndex = 0;
    /**
     * Tab currently shown; exposure, close and red point code read the entry at this index.
     */
    public int currentIndex = 0;
    /**
     * Previously highlighted tab, whose style switchTab reverts on the next click; -1 means no tab
     * has been highlighted yet.
     */
    public int lastIndex = -1;
    public String currentTabName = "";
    /**
     * Epoch milliseconds when currentTabName became visible; reportTabDuration subtracts it from
     * the current time.
     */
    public long tabStartTime = 0;
    /**
     * Full URL of the selected tab including its tracking parameters; slideIn loads it as the
     * window opens.
     */
    public String currentUrl = "";

    // --- Touch / gesture ---
    public boolean animating;
    public int touchDownX;
    public int touchDownY;
    public int moveX;
    /**
     * Horizontal speed in pixels per second from the last move event; negative values mean a
     * leftward swipe.
     */
    public float velocityX;
    public VelocityTracker velocityTracker;
    /**
     * Fixed at construction: it picks the layout and the close icon and makes setupLayout skip
     * portrait sizing; a later rotation does not update it.
     */
    public boolean isLandscape;

    // --- Flags ---
    public boolean needShowFirstIcon = false;
    /**
     * Overwritten from config by initOnce; it also selects item styles and is sent to pages as the
     * isDarkMode parameter.
     */
    public boolean darkMode = true;
    public volatile boolean pendingLoad;
    /**
     * Set when buildTabViews has selected a tab; the preload idle handler then does nothing, since
     * the selected tab's URL is loaded instead.
     */
    public boolean tabReady = false;

    // --- Browser ---
    public BrowserPage browserController;

    // --- Static ---
    public static boolean initialized = false;

    // --- Theme colors ---
    public static final @ColorInt int COLOR_BG_LIGHT = Color.parseColor("#F5F6F9");
    public static final @ColorInt int COLOR_BG_DARK = Color.parseColor("#202127");
    /**
     * The A6 alpha byte is 166 of 255, about 65 percent opacity, used for the nickname text in
     * each theme.
     */
    public static final @ColorInt int COLOR_TEXT_LIGHT = Color.parseColor("#A6000000");
    public static final @ColorInt int COLOR_TEXT_DARK = Color.parseColor("#A6FFFFFF");

    /**
     * The order matters: initFields sets isLandscape, which inflateLayout needs to choose a
     * layout; initListeners and setupLayout then use the views inflateLayout found.
     */
    public FloatMenuView(Context context) {
        super(context);
        initFields(context);
        inflateLayout(context);
        initListeners();
        setupLayout(ShellEnvironment.getInstance().getActivity(), isLandscape);
    }

    public final void initFields(Context context) {
        this.context = context;
        // Orientation comes from the host activity, not from the context passed in, so both must
        // refer to the same screen.
        this.isLandscape = isLandscape(ShellEnvironment.getInstance().getActivity());
        ShellEnvironment.getInstance().getContext();
    }

    public final void inflateLayout(Context context) {
        String layoutName = isLandscape
                ? "com_tencent_ysdk_icon_float_menu_view_landscape"
                : "com_tencent_ysdk_icon_float_menu_view_portrait";
        // Inflating with this as the root attaches the layout's children straight to this view, so
        // the findViewById calls below search them.
        LayoutInflater.from(context).inflate(ResourceIds.getLayoutId(layoutName), this);

        // find views
        floatWindowLayout = (RelativeLayout) findViewById(ResourceIds.getId("com_tencent_ysdk_icon_floatwindow"));
        avatarView = (RoundCornerImageView) findViewById(ResourceIds.getId("com_tencent_ysdk_icon_xiaoxi_icon"));
        nickNameView = (TextView) findViewById(ResourceIds.getId("com_tencent_ysdk_float_window_nick_name"));
        sidebar = (RelativeLayout) findViewById(ResourceIds.getId("com_tencent_ysdk_icon_sidebar"));
        sidebarBackground = (RelativeLayout) findViewById(ResourceIds.getId("com_tencent_ysdk_float_window_sidebar_background"));
        webView = (FloatWindowWebView) findViewById(ResourceIds.getId("com_tencent_ysdk_icon_web_browser_view"));
        closeImage = (ImageView) findViewById(ResourceIds.getId("com_tencent_ysdk_floating_window_close"));
        // Must follow the closeImage lookup, since it sets that view's icon.
        updateCloseView();
        // Creates the first browser controller, so loadUrl works even before buildTabViews runs.
        initBrowser(webView);
        bafuImage = (ImageView) findViewById(ResourceIds.getId("com_tencent_ysdk_float_window_bafu_image"));
        emptyArea = (LinearLayout) findViewById(ResourceIds.getId("com_tencent_ysdk_float_window_empty_area"));

        // spacer view to occupy remaining space
        spacerView = new View(context);
        RelativeLayout.LayoutParams spacerParams = new RelativeLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        spacerView.setLayoutParams(spacerParams);
        spacerView.setVisibility(GONE);
        // Index 0 makes the spacer the first child, so it is drawn beneath the inflated content;
        // it stays hidden at zero width until resizeSpacer sizes it.
        addView(spacerView, 0);
    }

    public final void initListeners() {
        setOnTouchListener(this);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IconReporter.reportIconEvent("YSDK_Icon_HEAD_ONCLICK", 0, "head icon click", null, EventType.Click, "floatHead");
            }
        });
        emptyArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close source "2" marks a tap on the empty area; "1" is used for the close image
                // and button, and browser close types map onto these codes in initBrowser.
                dismiss("2");
            }
        });
        // findViewById returns null when the inflated layout lacks this id, so the listener is
        // only attached when the image exists.
        if (closeImage != null) {
            closeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss("1");
                }
            });
        }
    }

    /**
     * The header is filled before the tabs are rebuilt; buildTabViews also replaces the browser
     * controller.
     */
    public void refresh() {
        refreshUserInfo();
        buildTabViews();
    }

    /**
     * Applies theme, background and preload once, until release() resets it.
     */
    public void initOnce() {
        // Theme, background and preload run only when the shared flag is clear, so repeated calls
        // and other instances do not redo them.
        if (initialized) return;
        darkMode = IconConfigManager.getInstance().isDarkMode();
        applyTheme(darkMode);
        loadBackground();
        if (IconConfigManager.getInstance().isPreloadEnabled()) {
            // Preload is queued before the flag is set, but it only runs later, when the message
            // queue is idle.
            preloadFirstTab();
        }
        initialized = true;
    }

    public final void applyTheme(boolean dark) {
        // Each themed surface switches between the same dark and light pair of colors defined
        // above.
        sidebar.setBackgroundColor(dark ? COLOR_BG_DARK : COLOR_BG_LIGHT);
        spacerView.setBackgroundColor(dark ? COLOR_BG_DARK : COLOR_BG_LIGHT);
        sidebarBackground.setBackgroundResource(ResourceIds.getDrawableId(dark
                ? "com_tencent_ysdk_float_window_background_gradient_black"
                : "com_tencent_ysdk_floating_window_menu_bg"));
        nickNameView.setTextColor(dark ? COLOR_TEXT_DARK : COLOR_TEXT_LIGHT);
        webView.getWebView().setBackgroundColor(dark ? COLOR_BG_DARK : COLOR_BG_LIGHT);
    }

    /**
     * The bafu image loads at once. A background URL wins over a background color: the bitmap is
     * fetched on a worker thread and applied through post, because views may only change on the UI
     * thread. If the fetch fails, the themed background stays. A color string that
     * Color.parseColor cannot read throws IllegalArgumentException, which the catch below reports.
     */
    public final void loadBackground() {
        try {
            String bafuUrl = IconConfigManager.getInstance().getBafuUrl();
            DisplayUtils.loadImageInto(bafuImage, bafuUrl);

            String bgUrl = IconConfigManager.getInstance().getBgUrl();
            String bgColor = IconConfigManager.getInstance().getBgColor();
            if (!TextUtils.isEmpty(bgUrl)) {
                final String url = bgUrl;
                ThreadManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        DisplayUtils.loadBitmap(url, new DisplayUtils.BitmapCallback() {
                            @Override
                            public void onLoaded(final Bitmap bitmap) {
                                sidebarBackground.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        BitmapDrawable drawable = new BitmapDrawable(
                                                ShellEnvironment.getInstance().getUiContext().getResources(), bitmap);
                                        sidebarBackground.setBackgroundDrawable(drawable);
                                    }
                                });
                            }

                            @Override
                            public void onFailed() {
                            }
                        });
                    }
                });
            } else if (!TextUtils.isEmpty(bgColor)) {
                sidebarBackground.setBackgroundColor(Color.parseColor(bgColor));
            }
        } catch (Exception e) {
            EventReporter.reportError(null, e);
        }
    }

    public final void preloadFirstTab() {
        // Loads the tab list here because initOnce can run before buildTabViews has set tabs.
        tabs = IconConfigManager.getInstance().getMenuItems();
        if (tabs != null) {
            // The handler waits until the UI thread has no pending messages, so the preload does
            // not compete with drawing the menu.
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    if (tabReady) {
                        // Returning false removes the idle handler, so it runs at most once, and
                        // it stops here if a tab was already selected.
                        return false;
                    }
                    // Marks the request with isPreloadUrl=1, while tab clicks and selection use 0,
                    // so pages can tell a warm-up load from a real visit.
                    String url = UrlUtils.appendParams(tabs.get(0).getUrl(),
                            "isPreloadUrl=1&uniq_id=" + tabs.get(0).getUniqId()
                                    + "&tabName=" + UrlUtils.encode(tabs.get(0).getName()));
                    loadUrl(url);
                    return false;
                }
            });
        }
    }

    /**
     * Example: selectedIndex 5 with three tabs becomes 0. The caller must ensure tabs is not null.
     */
    public final void clampSelectedIndex() {
        if (selectedIndex < 0 || selectedIndex >= tabs.size()) {
            selectedIndex = 0;
        }
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public final void buildTabViews() {
        itemContainer = (LinearLayout) findViewById(ResourceIds.getId("com_tencent_ysdk_icon_float_view_vertical_Item"));
        // Old item views are removed before new ones are made, so itemViews and the container hold
        // only the views of this build.
        itemContainer.removeAllViews();
        tabs = IconConfigManager.getInstance().getMenuItems();
        itemViews = new ArrayList<>();
        // Builds a new browser controller on each rebuild, replacing the previous one and its
        // listener.
        initBrowser(webView);

        if (tabs == null) {
            return;
        }

        clampSelectedIndex();
        // Records whether the first tab is the selected one after clamping; reportTabDuration
        // sends this flag.
        needShowFirstIcon = (selectedIndex == 0);

        for (int i = 0; i < tabs.size(); i++) {
            final MenuItemInfo item = tabs.get(i);
            final String name = item.getName();
            final int index = i;

            final IconItemView itemView = new IconItemView(context, isLandscape);
            itemViews.add(itemView);
            itemView.word.setText(name);
            itemView.redPoint.setVisibility(item.getRedPointVisibility());

            if (i == selectedIndex) {
                // selected tab
                tabReady = true;
                // currentIndex and lastIndex both point at the selected tab, so the first click on
                // another tab reverts this one's style.
                currentIndex = i;
                lastIndex = i;
                item.applyItemStyle(itemView, true, darkMode);
                item.setRedPointEnabled(false);
                // Selecting a tab counts as seeing it, so its red point state is stored as read.
                RedPointMgr.updateRedPointState(item.getRedPointKey(), item.getRedPointValue());

                String url = item.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    url = url.trim();
                }
                // The selected URL is only stored here; slideIn loads it when the window opens.
                currentUrl = UrlUtils.appendParams(url,
                        "isPreloadUrl=0&uniq_id=" + item.getUniqId()
                                + "&tabName=" + UrlUtils.encode(item.getName()));
                currentTabName = item.getName();
                tabStartTime = System.currentTimeMillis();
            } else {
                // non-selected tab
                item.applyItemStyle(itemView, false, darkMode);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // currentIndex changes first, while lastIndex still holds the old tab, so
                    // switchTab can restyle both; lastIndex is updated only after.
                    currentIndex = index;
                    switchTab(itemView, currentIndex, lastIndex);
                    lastIndex = index;
                    item.setRedPointEnabled(false);
                    RedPointMgr.updateRedPointState(item.getRedPointKey(), item.getRedPointValue());

                    String url = item.getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        url = url.trim();
                    }
                    url = UrlUtils.appendParams(url,
                            "isPreloadUrl=0&uniq_id=" + item.getUniqId()
                                    + "&tabName=" + UrlUtils.encode(item.getName()));
                    // Reloads the page even when the clicked tab was already selected, because
                    // switchTab returns early but this handler continues.
                    loadUrl(url);

                    // report tab click
                    final IconReporter.ReportParams params = new IconReporter.ReportParams();
                    params.setEventName("YSDK_Icon_ITEM_ONCLICK");
                    params.setPlatform(0);
                    params.setOpenId("click");
                    Map<String, String> extras = new HashMap<>();
                    extras.put("iconName", item.getName());
                    extras.put("loadH5", String.valueOf(url));
                    extras.put("tab_source", String.valueOf(item.getTabSource()));
                    extras.put("redpoint_status", item.hasRedPoint() ? "1" : "0");
                    params.setExtras(extras);
                    params.setEventSource(PageType.FloatWindow);
                    params.setSceneName(String.valueOf(index));
                    // A random UUID without dashes, 32 hex characters, gives each click report its
                    // own id.
                    params.setSubType(UUID.randomUUID().toString().replace("-", ""));
                    params.setCategory(EventType.Click);
                    params.setRemark("floatTab");
                    IconReporter.reportWithParams(params);

                    // Duration is reported only on a real change of tab, so clicking the shown tab
                    // again keeps the running timer.
                    if (!currentTabName.equals(item.getName())) {
                        reportTabDuration();
                        currentTabName = item.getName();
                        tabStartTime = System.currentTimeMillis();
                    }
                    currentUrl = url;
                }
            });

            itemContainer.addView(itemView, i);
        }
    }

    /**
     * Sent when a page finishes loading; tab details are added only when currentIndex lies inside
     * the current menu list.
     */
    public final void reportExposure() {
        final IconReporter.ReportParams params = new IconReporter.ReportParams();
        params.setEventName("YSDK_Icon_FLOAT_EXPOSURE");
        params.setPlatform(0);
        params.setOpenId("exposureFloatWindow");
        params.setEventSource(PageType.FloatWindow);
        params.setSceneName("1");
        params.setCategory(EventType.Show);
        params.setRemark("floatWindow");

        List<MenuItemInfo> menuItems = IconConfigManager.getInstance().getMenuItems();
        if (menuItems != null && menuItems.size() > currentIndex) {
            MenuItemInfo item = menuItems.get(currentIndex);
            Map<String, String> extras = new HashMap<>();
            params.setExtras(extras);
            extras.put("iconName", item.getName());
            extras.put("tab_source", String.valueOf(item.getTabSource()));
            extras.put("redpoint_status", item.hasRedPoint() ? "1" : "0");
        }
        IconReporter.reportWithParams(params);
    }

    /**
     * Highlights the clicked view with the style of tab to and reverts the view of tab from. Equal
     * indexes change nothing, and a negative from stops after highlighting. Example: to 2, from 0
     * gives tab 2 the selected style and itemViews entry 0 the normal one.
     */
    public final void switchTab(IconItemView itemView, int to, int from) {
        if (to == from) {
            return;
        }
        if (tabs != null && itemViews != null) {
            MenuItemInfo fromInfo = tabs.get(to);
            fromInfo.applyItemStyle(itemView, true, darkMode);
            if (from < 0) {
                return;
            }
            MenuItemInfo toInfo = tabs.get(from);
            IconItemView toView = itemViews.get(from);
            toInfo.applyItemStyle(toView, false, darkMode);
        }
    }

    public void clearRedPoint() {
        // Hides the shown tab's red point and zeroes its count; tabs and itemViews must come from
        // the same build for the index to match.
        if (itemViews != null && itemViews.get(currentIndex) != null) {
            itemViews.get(currentIndex).redPoint.setVisibility(GONE);
            tabs.get(currentIndex).setRedPointCount(0);
        }
    }

    public boolean isLandscape(Activity activity) {
        // Any orientation other than portrait counts as landscape here.
        return DeviceInfo2.getOrientation(activity) != Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Landscape layouts keep their inflated sizes. In portrait the web view gets 70 percent of the
     * screen height minus the sidebar height: a 2000 pixel screen and a 200 pixel sidebar give
     * 1400 - 200 = 1200 pixels. A result of zero or less leaves the web view height as it was.
     */
    public final void setupLayout(Activity activity, boolean isLandscape) {
        if (isLandscape) {
            return;
        }

        int h = (int) (DisplayUtils.getScreenHeight(activity) * 0.7);
        int sbh = sidebar.getLayoutParams().height;
        int webViewH = h - sbh;
        if (webViewH > 0) {
            ViewGroup.LayoutParams webParams = webView.getLayoutParams();
            webParams.height = webViewH;
            webView.setLayoutParams(webParams);
        }
        if (webView != null) {
            webView.matchParentHeight();
        }

        // setup close button for portrait mode
        closeButton = (Button) findViewById(ResourceIds.getId("com_tencent_ysdk_float_window_close_button"));
        // Only portrait shows and wires this button; pressing dims it to 0.6 alpha, and dismiss
        // restores full alpha.
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeButton.setAlpha(0.6f);
                dismiss("1");
            }
        });
    }

    /**
     * Must run after closeImage is found and isLandscape is set, since both choose the icon.
     */
    public final void updateCloseView() {
        if (isLandscape) {
            configLandscapeCloseView();
        } else {
            configPortraitCloseView();
        }
    }

    public final void configLandscapeCloseView() {
        try {
            int closeIcon = ResourceIds.getDrawableId("com_tencent_ysdk_icon_floating_window_close_hori_white");
            // The dark setting is read from config here, not from darkMode, which initOnce sets
            // only later.
            if (IconConfigManager.getInstance().isDarkMode()) {
                closeIcon = ResourceIds.getDrawableId("com_tencent_ysdk_icon_floating_window_close_hori_black");
            }
            closeImage.setImageResource(closeIcon);
        } catch (Exception e) {
            Logger2.error("YSDK FloatMenuView", "configLandscapeFloatingWindowCloseView e= " + e.getMessage());
        }
    }

    public final void configPortraitCloseView() {
        try {
            int closeIcon = ResourceIds.getDrawableId("com_tencent_ysdk_icon_floating_window_close_ver_white");
            if (IconConfigManager.getInstance().isDarkMode()) {
                closeIcon = ResourceIds.getDrawableId("com_tencent_ysdk_icon_floating_window_close_ver_black");
            }
            closeImage.setImageResource(closeIcon);
        } catch (Exception e) {
            Logger2.error("YSDK FloatMenuView", "configPortraitFloatingWindowCloseView e= " + e.getMessage());
        }
    }

    public BrowserPage loadUrl(String url) {
        // Returns null without loading when the URL is empty or no controller exists; otherwise it
        // returns the controller after starting the load.
        if (AccountUtils.isEmpty(url) || browserController == null) {
            Logger2.error("YSDK FloatMenuView", "jumpUrl is null");
            return null;
        }

        // Appends the icon version, package name, game screen orientation, a fixed scene value,
        // the SDK version and the dark mode flag to every page request.
        String loadUrl = UrlUtils.appendParams(url,
                "version=" + IconVersionManager.getInstance().getIconVersion() + "&"
                        + "pkgname" + "=" + ShellEnvironment.getInstance().getUiContext().getPackageName() + "&"
                        + "gameScreenDir" + "=" + ShellEnvironment.getInstance().getScreen().getOrientation() + "&"
                        + "scene" + "=" + "20180701" + "&"
                        + "YSDKVersion" + "=" + ShellEnvironment.getInstance().getSdkVersion() + "&"
                        + "isDarkMode" + "=" + (darkMode ? "1" : "0"));
        Logger2.info("YSDK FloatMenuView", "loadUrlInH5Async" + loadUrl);
        browserController.loadUrl(loadUrl);
        return browserController;
    }

    /**
     * Reset tab tracking fields (does NOT close menu).
     */
    public void resetState() {
        // Reports the visit first, then clears the name, so a second call finds an empty name and
        // sends no duplicate duration.
        reportTabDuration();
        currentTabName = "";
        tabStartTime = 0;
    }

    /**
     * Dismiss the float window and restore icon.
     */
    public final void dismiss(String closeSource) {
        // Hides at once without animation, unlike hideWithAnimation, and always brings the icon
        // back.
        MyWindowManager.getInstance().hideFloatWindow();
        MyWindowManager.getInstance().showIconWindow(null);
        if (closeButton != null) {
            closeButton.setAlpha(1.0f);
        }
        resetState();
        // Report exit event
        reportCloseEvent(closeSource);
    }

    /**
     * Builds the report on the calling thread, then sends it on a worker thread; closeType is sent
     * even when no tab details are known.
     */
    public final void reportCloseEvent(String closeSource) {
        final IconReporter.ReportParams params = new IconReporter.ReportParams();
        params.setEventName("YSDK_Icon_FLOAT_CLOSE");
        params.setPlatform(0);
        params.setOpenId("closeFloatWindow");
        params.setEventSource(PageType.FloatWindow);
        params.setSceneName("1");
        params.setCategory(EventType.Click);
        params.setRemark("floatWindow");

        List<MenuItemInfo> menuItems = IconConfigManager.getInstance().getMenuItems();
        Map<String, String> extras = new HashMap<>();
        if (menuItems != null && menuItems.size() > currentIndex) {
            MenuItemInfo item = menuItems.get(currentIndex);
            extras.put("iconName", item.getName());
            extras.put("tab_source", String.valueOf(item.getTabSource()));
        }
        extras.put("closeType", closeSource);
        params.setExtras(extras);
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                IconReporter.reportWithParams(params);
            }
        });
    }

    /**
     * Hide float window with slide-out animation.
     */
    public final void hideWithAnimation(final boolean showIcon) {
        // The window slides toward the side where the icon sits. Example: screen width 1080 and
        // icon x 100 give 100 < 540, so it moves one own width to the left; icon x 800 slides it
        // right.
        String openId = LoginManager.getInstance().getLoginRet().open_id;
        int iconX = IconPrefs.getIconX(openId);
        int screenWidth = DisplayUtils.getScreenWidth(context);
        boolean leftSide = iconX < screenWidth / 2;

        // disable all tab clicks during animation
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            itemContainer.getChildAt(i).setClickable(false);
        }

        float toX = leftSide ? -1.0f : 1.0f;
        TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, toX,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        anim.setDuration(400L);
        anim.setRepeatCount(0);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The window is removed only when the slide ends, so the animation remains visible
                // until then.
                MyWindowManager.getInstance().hideFloatWindow();
                animating = false;
                if (showIcon) {
                    MyWindowManager.getInstance().showIconWindow(null);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        floatWindowLayout.startAnimation(anim);
    }

    /**
     * Slides the window in from the left, or up from the bottom.
     */
    public void slideIn(boolean leftSide) {
        // Both animations start one own width or height away and end at the final position in 300
        // ms.
        TranslateAnimation anim;
        if (leftSide) {
            anim = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, -1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
        } else {
            anim = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
        }
        anim.setDuration(300L);
        anim.setRepeatCount(0);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Loading starts together with the slide, so the page can render while the window
                // moves in.
                loadUrl(currentUrl);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        floatWindowLayout.startAnimation(anim);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the release of the back key closes the menu and consumes the event; the press and
        // other keys go to the normal handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP
                && !animating) {
            hideWithAnimation(true);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Rect tabsRect = new Rect();
        // Reads the tab strip's on-screen bounds on every event; release uses them to tell taps
        // inside the strip from taps outside.
        itemContainer.getGlobalVisibleRect(tabsRect);
        trackVelocity(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                touchDownX = (int) event.getX();
                touchDownY = (int) event.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                moveX = (int) event.getX();
                velocityX = getVelocityX();
                break;
            }
            case MotionEvent.ACTION_UP: {
                // A swipe needs more than 10 pixels of horizontal travel and a leftward speed
                // above 100 pixels per second. Example: down at x 400, last move at x 300 with
                // speed -800 gives a distance of 100 and counts as a swipe.
                boolean swiped = Math.abs(moveX - touchDownX) > 10.0f && velocityX < -100.0f;
                if (!animating) {
                    // A release whose starting touch lay outside the tab strip also closes the
                    // menu.
                    if (swiped || !tabsRect.contains(touchDownX, touchDownY)) {
                        // Swiped left off screen or touched outside tab area
                        hideWithAnimation(true);
                    }
                }
                // Each gesture gets a fresh tracker: it is recycled on release and trackVelocity
                // obtains a new one at the next event.
                recycleVelocityTracker();
                break;
            }
        }
        return false;
    }

    public final void trackVelocity(MotionEvent event) {
        // Creates the tracker lazily, so the first event of each gesture starts a clean record.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    public final int getVelocityX() {
        // Unit 1000 makes the velocity pixels per second; the int cast truncates toward zero.
        velocityTracker.computeCurrentVelocity(1000);
        return (int) velocityTracker.getXVelocity();
    }

    public final void recycleVelocityTracker() {
        // Clearing the reference after recycle prevents reuse of a returned tracker.
        velocityTracker.recycle();
        velocityTracker = null;
    }

    public void resizeSpacer(WindowManager.LayoutParams params, Point point) {
        // In landscape the spacer takes point.x as width, in portrait point.y as height; other
        // orientations leave it unchanged.
        int orientation = DeviceInfo2.getOrientation(getContext());
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            spacerView.setVisibility(VISIBLE);
            ViewGroup.LayoutParams spacerParams = spacerView.getLayoutParams();
            spacerParams.width = point.x;
            spacerView.setLayoutParams(spacerParams);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            spacerView.setVisibility(VISIBLE);
            ViewGroup.LayoutParams spacerParams = spacerView.getLayoutParams();
            spacerParams.height = point.y;
            spacerView.setLayoutParams(spacerParams);
        }
    }

    public void setBrowserVisible(boolean visible) {
        browserController.setVisible(visible);
    }

    public final void initBrowser(FloatWindowWebView webView) {
        // The listener ties page events to this view: a finished page sends an exposure report and
        // a browser close dismisses the menu.
        browserController = BrowserFactory.create(1, webView);
        browserController.setShowCloseBar(false);
        browserController.setMode(BrowserPage.Mode.FLOAT_MENU);
        browserController.setListener(new BrowserPage.BrowserListener() {
            @Override
            public void onPageStarted() {
            }

            @Override
            public void onPageFinished() {
                reportExposure();
            }

            @Override
            public void onClosed(int type) {
                String closeSource;
                // Browser close type 3 maps to source "3", type 2 to "2", and any other type to
                // "1".
                if (type == 3) {
                    closeSource = "3";
                } else if (type == 2) {
                    closeSource = "2";
                } else {
                    closeSource = "1";
                }
                dismiss(closeSource);
            }
        });
    }

    /**
     * Current tab info, or null when there are no tabs.
     */
    public MenuItemInfo getCurrentTabInfo() {
        if (tabs != null && tabs.get(currentIndex) != null) {
            return tabs.get(currentIndex);
        }
        return null;
    }

    public JSONObject getCurrentTabJson() {
        // Returns an empty JSON object instead of null when tabs is null.
        if (tabs != null && tabs.get(currentIndex) != null) {
            return tabs.get(currentIndex).toJson();
        }
        return new JSONObject();
    }

    public final void reportTabDuration() {
        // Nothing is sent when no tab is being timed. Example: a tab shown at 10000 and left at
        // 13500 reports a duration of 3500 milliseconds.
        if (TextUtils.isEmpty(currentTabName)) {
            return;
        }
        Map<String, String> extras = new HashMap<>();
        extras.put("iconName", currentTabName);
        extras.put("showDuration", String.valueOf(System.currentTimeMillis() - tabStartTime));
        // The first tab's name falls back to an empty string when the list is null or empty.
        extras.put("firstIconName", tabs != null && tabs.size() > 0 ? tabs.get(0).getName() : "");
        extras.put("needShowFirstIcon", String.valueOf(needShowFirstIcon));
        extras.put("loadH5", currentUrl);
        IconReporter.reportWithLogin("YSDK_Icon_FLOAT_TAB_DURATION", 0, "tabShowDuration", extras);
    }

    /**
     * Update the current tab's dynamic parameters.
     */
    public void updateTabParams(String[] params) {
        // Requires tabs to be built and currentIndex to lie inside it.
        tabs.get(currentIndex).setTabParams(params);
    }

    /**
     * Find tab index by URL.
     */
    public int indexOfTab(String url) {
        // Compares with each tab's raw URL, without the parameters added on load; returns -1 when
        // no tab matches or there are no tabs.
        if (tabs != null && tabs.size() > 0) {
            for (int i = 0; i < tabs.size(); i++) {
                if (url.equals(tabs.get(i).getUrl())) {
                    return i;
                }
            }
        }
        return -1;
    }

    public final void refreshUserInfo() {
        UserLoginRet ret = LoginManager.getInstance().getLoginRet();
        // Looks up the nickname cached for the logged-in open id; an empty value triggers a server
        // query, otherwise the cached avatar and name are shown at once.
        String cachedNickname = com.tencent.ysdk.shell.framework.UserProfileCache.getInstance().getNickName(ret.open_id);

        if (AccountUtils.isEmpty(cachedNickname)) {
            LoginManager.getInstance().queryUserInfo(
                    ePlatform.getEnum(ret.platform),
                    new UserInfoListener());
        } else {
            com.tencent.ysdk.shell.framework.UserProfileCache.getInstance().loadAvatar(avatarView);
            nickNameView.setText(com.tencent.ysdk.shell.framework.UserProfileCache.getInstance().getNickName());
        }
    }

    public class UserInfoListener implements UserRelationListener {
        public UserInfoListener() {
        }

        @Override
        public void OnRelationNotify(UserRelationRet ret) {
            // Only a successful result of info type 1 updates the cache and views; any exception
            // while reading the first person is printed, and the views keep what they showed.
            if (ret.ret == 0 && 1 == ret.info_type) {
                try {
                    PersonInfo person = ret.persons.firstElement();
                    com.tencent.ysdk.shell.framework.UserProfileCache.getInstance().set(
                            person.openId, person.nickName, person.pictureMiddle);
                    com.tencent.ysdk.shell.framework.UserProfileCache.getInstance().loadAvatar(avatarView);
                    nickNameView.setText(person.nickName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Logger2.warn("query user info is bad");
            }
        }
    }

    public void release() {
        // The listener is removed before dropping the controller, so a late browser callback
        // cannot dismiss or report through this view.
        if (browserController != null) {
            browserController.setListener(null);
            browserController = null;
        }
        if (webView != null) {
            webView.destroyWebView();
            webView = null;
        }
        // Clearing the shared flag lets the next initOnce apply theme, background and preload
        // again, and clearing tabReady lets a new preload run.
        initialized = false;
        tabReady = false;
        tabs = null;
    }
}
