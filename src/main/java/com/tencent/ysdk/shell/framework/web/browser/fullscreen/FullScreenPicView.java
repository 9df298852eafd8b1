/*
 * Hosts the full-screen image viewer as a LinearLayout that adds itself over an activity's decor
 * view as soon as it is built. The constructor inflates the layout, finds the ViewPager and its
 * container, attaches the view with the container sized below the status bar, and takes focus so
 * it can receive key events. A caller then sets a PicPresenter and calls showPics. showPics checks
 * the list and lets the presenter install its adapter and starting page through setAdapter and
 * setCurrentItem. close, reached from the back key or from the presenter, hides the view and
 * removes it from the decor view.
 */
package com.tencent.ysdk.shell.framework.web.browser.fullscreen;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.bravavik.android.log.Logger2;
import com.bravavik.android.resource.ResourceIds;

import java.util.ArrayList;

/**
 * 全屏看图
 */
public class FullScreenPicView extends LinearLayout implements PicView
{
    public PicPresenter presenter;
    public Activity activity;

    public ViewGroup parent;
    public LinearLayout container;
    public ViewPager pager;

    /**
     * initViews must run before setUp, because attachToWindow reads the container's layout params.
     */
    public FullScreenPicView(Activity activity)
    {
        super(activity);
        this.activity = activity;
        this.initViews();
        this.setUp();
    }

    private int getScreenHeight()
    {
        DisplayMetrics screen = getResources().getDisplayMetrics();
        return screen.heightPixels;
    }

    private int getScreenWidth()
    {
        DisplayMetrics screen = getResources().getDisplayMetrics();
        return screen.widthPixels;
    }

    /**
     * Uses the system "status_bar_height" dimension. If lookup fails it logs and returns 0.
     */
    private int getStatusBarHeight()
    {
        int statusBarHeight = 0;
        try {
            Resources res = getContext().getResources();
            statusBarHeight = res.getDimensionPixelSize(
                    res.getIdentifier("status_bar_height", "dimen", "android"));

            // When the window is fullscreen there is no visible status bar, so no space is
            // reserved for it.
            if ((this.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN)
                    == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
                statusBarHeight = 0;
            }

            Logger2.debug("Browser", "status_bar_height:" + statusBarHeight);
        } catch (Exception e) {
            Logger2.error("Browser", e.toString());
        }

        return statusBarHeight;
    }

    /**
     * The decor root view is looked up once and cached for attach and close.
     */
    private ViewGroup getParentView()
    {
        if (parent == null)
            parent = (ViewGroup) activity.getWindow().getDecorView().getRootView();
        return parent;
    }

    private void setUp()
    {
        this.attachToWindow();
        // Focus lets dispatchKeyEvent see the back key.
        this.requestFocus();
    }

    private void initViews()
    {
        LayoutInflater.from(getContext()).inflate(ResourceIds.getLayoutId("con_tencent_ysdk_fullscreenpic_view"), this);
        this.pager = findViewById(ResourceIds.getViewId("fullscreenpic_viewpager"));
        this.container = findViewById(ResourceIds.getViewId("fullscreenpic_container"));
    }

    public void attachToWindow()
    {
        this.parent = getParentView();
        this.parent.addView(this);
        LayoutParams layoutParam = (LayoutParams) container.getLayoutParams();
        layoutParam.width = getScreenWidth();
        // Example: a 1920-pixel-high screen with a 63-pixel status bar gives a container 1857
        // high, pushed down by a 63-pixel top margin.
        layoutParam.height = getScreenHeight() - getStatusBarHeight();
        layoutParam.topMargin = getStatusBarHeight();
        layoutParam.gravity = Gravity.TOP;
        container.setLayoutParams(layoutParam);
        this.setVisibility(View.VISIBLE);
    }

    @Override
    public void setCurrentItem(int i)
    {
        pager.setCurrentItem(i);
    }

    /**
     * attach is called on the presenter as soon as it is set.
     */
    public void setPresenter(PicPresenter presenter)
    {
        this.presenter = presenter;
        this.presenter.attach();
    }

    @Override
    public void setAdapter(FullScreenPicPresenter.PicPagerAdapter adapter)
    {
        pager.setAdapter(adapter);
        // The adapter is also the page-change listener, which keeps the page counter updated.
        pager.setOnPageChangeListener(adapter);
    }

    @Override
    public void setPresenter(Object presenter)
    {
        this.setPresenter((PicPresenter) presenter);
    }

    public void showPics(ArrayList<String> picUrls, int currentIndex)
    {
        // A null or empty list, or a start index at or past the end, is logged and nothing is
        // shown.
        if (null == picUrls || picUrls.size() == 0 || picUrls.size() <= currentIndex) {
            Logger2.error(FullScreenPicConfig.TAG, "PicUrls size error");
            return;
        }
        this.presenter.show(this, picUrls, currentIndex);
        // A limit equal to the page count keeps every visited page instantiated rather than
        // destroying and reloading it.
        this.pager.setOffscreenPageLimit(picUrls.size());
    }

    @Override
    public void close()
    {
        setVisibility(GONE);
        // parent was set in attachToWindow during construction.
        this.parent.removeView(this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Only the key-down is consumed. The matching key-up and other keys go to the normal
        // dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            close();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
