/*
 * Displays an ad picture as a full-screen window over the current activity, with a countdown skip
 * label. show() attaches the view at once and then loads the image in the background. On success a
 * 3 s timer removes the overlay; on failure it is removed immediately. Tapping the picture opens
 * actionUrl and closes the overlay, while tapping the skip label only closes it. The WindowManager
 * and views are created lazily and kept on the instance, so repeated showAdView calls reuse them.
 */
package com.bravavik.android.k0;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravavik.android.display.DisplayUtils;
import com.bravavik.android.resource.ResourceIds;

import java.util.HashMap;

public class AdOverlay {
    public ImageView adImageView;
    public String actionUrl;
    public String imageUrl;
    public int screenHeight;
    public int screenWidth;
    public TextView skipTextView;
    public RelativeLayout mRootLayout;
    public WindowManager mWindowManager;

    public AdOverlay(String str, String str2) {
        imageUrl = str;
        actionUrl = str2;
    }

    /**
     * Synchronized because the skip tap, the picture tap, a load failure and the 3 s timer can all
     * call it. Hiding first and removing only while the view has a parent lets repeated calls skip
     * removeView. Exceptions from the window manager are caught and printed.
     */
    public final synchronized void removeAdView() {
        try {
            mRootLayout.setVisibility(8);
            if (mRootLayout.getParent() != null) {
                mWindowManager.removeView(mRootLayout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showAdView() {
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getActivity().getSystemService("window");
        }
        // Inflates again if any of the three views is missing, so all three fields always come
        // from the same inflated tree.
        if (adImageView == null || mRootLayout == null || skipTextView == null) {
            mRootLayout = (RelativeLayout) LayoutInflater.from(com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getUiContext()).inflate(ResourceIds.getLayoutId("com_tencent_ysdk_ad"), null);
            adImageView = (ImageView) mRootLayout.findViewById(ResourceIds.getId("com_tencent_ysdk_ad_imageView"));
            skipTextView = (TextView) mRootLayout.findViewById(ResourceIds.getId("com_tencent_ysdk_ad_jumpover"));
            skipTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    removeAdView();
                }
            });
        }
        screenWidth = DisplayUtils.getScreenWidth(com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getContext());
        screenHeight = DisplayUtils.getScreenHeight(com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getContext());
        // A window of type 1000, sized to the full screen dimensions read just above.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(1000);
        layoutParams.height = screenHeight;
        layoutParams.width = screenWidth;
        // An already attached view is updated rather than added, because adding the same view
        // twice makes WindowManager throw.
        if (mRootLayout.getParent() == null) {
            mWindowManager.addView(mRootLayout, layoutParams);
        } else {
            mWindowManager.updateViewLayout(mRootLayout, layoutParams);
        }
        mRootLayout.setVisibility(0);
        adImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                com.tencent.ysdk.shell.framework.jump.JumpHelper.jump(com.tencent.ysdk.shell.framework.ShellEnvironment.getInstance().getActivity(), actionUrl, 2);
                // The click report passes actionUrl as the string argument with no extras map,
                // unlike the other ad events.
                AdReporter.reportWithLogin("YSDK_AD_CLICK_AD", 0, actionUrl, null);
                removeAdView();
            }
        });
    }

    public void show() {
        showAdView();
        ImageLoader.showImage(imageUrl, adImageView, new ImageLoader.LoadCallback() {
            @Override
            public void onFailure() {
                removeAdView();
            }

            @Override
            public void onSuccess() {
                // The countdown label starts at 2. Three delayed posts then set it to 1 at 1 s and
                // to 0 at 2 s, and close the overlay at 3 s. The Handlers bind to the main thread
                // because onSuccess is called from onPostExecute. The 3 s close and the jump-over
                // report run whether or not a tap has already dismissed the overlay.
                skipTextView.setText("跳过 2");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        removeAdView();
                        HashMap hashMap = new HashMap();
                        hashMap.put("ACTION_URL", actionUrl);
                        hashMap.put("IMAGE_URL", imageUrl);
                        AdReporter.reportWithLogin("YSDK_AD_JUMP_OVER_AD", 0, "", hashMap);
                    }
                }, 3000);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        skipTextView.setText("跳过 0");
                    }
                }, 2000);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        skipTextView.setText("跳过 1");
                    }
                }, 1000);
            }
        });
    }
}
