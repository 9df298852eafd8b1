/*
 * Connects a Cocos2d-x JavaScript game to the VivoAdapter ad layer for four kinds of ad: native
 * feed ("express"), interstitial, rewarded video and splash. init must run first. It sets up the
 * adapter and, on the UI thread, adds two containers that the feed and splash paths later fill and
 * hide. Each show method asks the adapter singleton to load an ad and handles its listener
 * callbacks. Those callbacks report show, reward, failure and close events to JavaScript as
 * "|"-joined strings from getUploadParams. The strings go through invokeAdBridge on the GL thread
 * or through callJs, always escaped by escapeJs. m_nativeAd is the feed ad shared by the load,
 * render and destroy callbacks.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bradabex.ad.base.entity.AdData;
import com.bravavik.android.vivo.VivoAdapter;
import com.bravavik.android.adloader.BaseAdView;
import com.bravavik.android.listener.AdInteractionListener2;
import com.bravavik.android.listener.NativeAdInteractionListener;
import com.bravavik.android.listener.StateListener;
import com.bravavik.android.listener.PositionListener;
import com.bravavik.android.ad2.RewardItem2;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public class AdSdk {

    /**
     * Full-width, bottom-aligned feed container. It is null until the first UI-thread task in init
     * runs, so the express methods need init to run first.
     */
    public static ViewGroup mViewContainer;  // 信息流广告的
    /**
     * Full-screen splash container that init creates fully transparent. It is passed to loadBanner
     * as the parent of the splash view.
     */
    public static ViewGroup mSplashContainer;  // 开屏广告的
    /**
     * The feed ad currently held. onAdLoaded replaces it, destoryExpressAd releases it and nulls
     * it, and the render task reads it on the UI thread.
     */
    public static BaseAdView m_nativeAd; // 信息流广告的

    /**
     * Joins the items with "|" and adds no trailing separator, so {"a","b","c"} gives "a|b|c" and
     * an empty array gives "". A null item is appended as "null". A "|" inside an item is not
     * escaped, so a reader that splits on "|" sees extra fields.
     */
    public static String contact(String[] params) {
        StringBuilder param = new StringBuilder();
        for (int i = 0; i < params.length; i++) {
            // Only the last item gets no separator after it.
            if (i != params.length - 1) {
                param.append(params[i]).append("|");
            } else {
                param.append(params[i]);
            }
        }
        return param.toString();
    }

    /** 销毁信息流广告 */
    public static void destoryExpressAd() {
        // View work is posted to the UI thread. The ad is released before the field is nulled. The
        // container is hidden even when no ad is held, so mViewContainer must already exist.
        AppActivity.pAppActivity.runOnUiThread(() -> {
            if (m_nativeAd != null) {
                m_nativeAd.release();
                m_nativeAd = null;
                // Removes the ad view that onRenderSuccess added.
                mViewContainer.removeAllViews();
            }
            mViewContainer.setVisibility(View.GONE);
        });

    }
    /**
     * Builds the ten-field record that JavaScript reads by position: the literal "true", then
     * code, position code, type, pre-ECPM, network version, network name, position name, RIT id
     * and request id. For example, type 3 becomes the field "3".
     */
    public static String getUploadParams(AdData adData){
        String preEcpm = adData.getPreEcpm();
        String posCode = adData.getPosCode();
        String adName = adData.getCode();
        int adType = adData.getType();
        String adnVersion = adData.getAdnVersion();
        String adnName = adData.getAdnName();
        String posName = adData.getPositionName();
        String adRitId = adData.getAdRitId();
        String requestId = adData.getRequestId();
        return  AdSdk.contact(new String[]{"true",adName,posCode,String.valueOf(adType),preEcpm,adnVersion,adnName,posName,adRitId,requestId});
    }

    /**
     * 广告sdk初始化
     */
    public static void init(Activity activity, String vivoAppId, String cloudAppId, String cloudKey, String logTag, String ksAppID) throws PackageManager.NameNotFoundException {

        Log.e(AppActivity.logTag, "广告初始化：" + vivoAppId + "|" + cloudAppId + "|" + cloudKey + "|" + logTag +"|"+ ksAppID);

        VivoAdapter adapter = VivoAdapter.Companion.getInstance();
        adapter.setDebugLevel(1);

        adapter.setKey(vivoAppId);
        // The cloud key and the log tag go to the adapter as one argument joined by ":", so "k"
        // and "t" give "k:t". The media-config callback just returns null.
        adapter.init(cloudAppId, cloudKey + ":" + logTag,activity,(mediaConfig)->{
            return null;
        });

        // 信息流广告的容器
        activity.runOnUiThread(() -> {
            // The feed container spans the full width, takes the height of its content, and sits
            // at the bottom.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            mViewContainer = (ViewGroup) View.inflate(AppActivity.pAppActivity, R.layout.ad_express_view, null);
            mViewContainer.setLayoutParams(layoutParams);
            ViewGroup decor = (ViewGroup) AppActivity.pAppActivity.findViewById(android.R.id.content);
            // The first child of the content view must exist and be a ViewGroup, or the cast
            // fails. The container is added after that child's existing views, so it is drawn over
            // them.
            View decorChild = decor.getChildAt(0);
            ((ViewGroup) decorChild).addView(mViewContainer);
        });
        // 开屏广告的容器
        activity.runOnUiThread(() -> {
            // 开屏容器初始透明, 展示时再显示
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            mSplashContainer = (ViewGroup) View.inflate(AppActivity.pAppActivity, R.layout.ad_splash_view, null);
            // Alpha 0 keeps the splash container in the layout but invisible until the splash
            // onAdShow sets alpha 1. The two posted tasks run in order, so the splash container
            // ends up above the feed container.
            mSplashContainer.setAlpha(0f);
            mSplashContainer.setLayoutParams(layoutParams);
            ViewGroup decor = (ViewGroup) AppActivity.pAppActivity.findViewById(android.R.id.content);
            View decorChild = decor.getChildAt(0);
            ((ViewGroup) decorChild).addView(mSplashContainer);
        });

    }

    /** 方便js调用 */
    public static void invokeAdBridge(String method, String params){
        // evalString runs on the GL thread and produces csjSDK.instance.<method>('<escaped
        // params>'). Only params is escaped, so method must be a plain identifier.
        AppActivity.pAppActivity.runOnGLThread(() -> {
            Cocos2dxJavascriptJavaBridge.evalString("csjSDK.instance."+ method +"('" + escapeJs(params) + "');");
        });
    }

    /** 转义为js单引号字符串内容 */
    private static String escapeJs(String value) {
        // String.valueOf turns a null value into "null".
        String text = String.valueOf(value);
        StringBuilder out = new StringBuilder(text.length());
        for (char ch : text.toCharArray()) {
            if (ch == '\\' || ch == '\'' || ch == '"') {
                out.append('\\').append(ch);
            } else if (ch < 0x20 || ch == 0x2028 || ch == 0x2029 || ch == '<' || ch == '>') {
                out.append(String.format("\\u%04x", (int) ch));
            } else {
                out.append(ch);
            }
        }
        return out.toString();
    }

    /** 设置userID, channel */
    public static void setUserId(String userId, String channel){
        Log.e(AppActivity.logTag,"userId:"+userId);
        Log.e(AppActivity.logTag,"channel："+channel);
        VivoAdapter adapter = VivoAdapter.Companion.getInstance();
        // The adapter receives a map with the keys "userId" and "channel". HashMap accepts null
        // values for either.
        HashMap<String, String> map = new HashMap<>();
        map.put("userId",userId);
        map.put("channel",channel);
        adapter.setUserInfo(map);
    }

    /** 信息流广告 */
    public static void showExpressAd(String codeID) throws UnsupportedEncodingException {
        Log.e(AppActivity.logTag, "showExpressAd:"+ codeID);
        AppActivity.pAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The container is shown before loading starts and stays empty until
                // onRenderSuccess fills it. destoryExpressAd hides it again.
                mViewContainer.setVisibility(View.VISIBLE);
            }
        });

        // 获取广告适配器单例
        VivoAdapter adapter = VivoAdapter.Companion.getInstance();
        // 加载信息流广告
        adapter.loadNativeAd(AppActivity.pAppActivity, codeID, null, new NativeAdInteractionListener() {
            @Override
            public void onAdShow(@NotNull AdData adData) {
                Log.e(AppActivity.logTag, "onAdShow:"+ adData);
                // Each impression reports the ten-field record to onExpressStart.
                invokeAdBridge("onExpressStart", getUploadParams(adData));
            }

            @Override
            public void onAdLoaded(@NotNull BaseAdView baseAdView) {
                // The new ad is stored before the old one is released, so m_nativeAd never points
                // at a released ad. The old ad is released on the UI thread, and the same object
                // is never released twice if the adapter delivers it again.
                BaseAdView previous = m_nativeAd;
                m_nativeAd = baseAdView;
                if (previous != null && previous != baseAdView) {
                    AppActivity.pAppActivity.runOnUiThread(previous::release);
                }
                Log.d("SDKLOG_ExpressAdData","信息流广告加载成功");
            }

            @Override
            public void onAdClick() {
                Log.e(AppActivity.logTag, "onAdShow:onAdClick");
            }

            @Override
            public void onAdClose() {
                // Closing goes through destoryExpressAd, which releases the ad and hides the
                // container.
                destoryExpressAd();
            }

            @Override
            public void onAdFailed(@NotNull String s) {
                Log.d("SDKLOG_ExpressAdData",String.valueOf("信息流广告加载失败:" + s));
                // The failure text is escaped and sent with callJs to
                // window.csjSDK.instance.onExpressFail, not through invokeAdBridge.
                AppActivity.pAppActivity.callJs("window.csjSDK.instance.onExpressFail('" + escapeJs(s) + "');");
            }

            @Override
            public void onRenderSuccess(float v, float v1) {
                // The render sizes v and v1 are not used. The null check covers an ad that was
                // destroyed before this posted task ran.
                AppActivity.pAppActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (m_nativeAd != null) {
                            // 获取广告的View
                            View adView = m_nativeAd.getAdView();
                            // The ad view matches the container's width and wraps its own height.
                            adView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                            // 放到信息流容器中显示
                            mViewContainer.removeAllViews();
                            // The old views are removed just before this, so only one ad view is
                            // ever in the container.
                            mViewContainer.addView(adView);
                        }
                    }
                });
            }
        });
    }

    /** 插屏广告 */
    public static void showInterstitialAd(String codeID) throws UnsupportedEncodingException {
        // The interstitial needs no container. Only a failure or a show reaches JavaScript;
        // leaving the app, clicks and closing are only logged.
        Log.e(AppActivity.logTag,"SDKLOG_Interstitial:" + codeID);

        // 获取广告适配器单例
        VivoAdapter adapter = VivoAdapter.Companion.getInstance();
        adapter.loadInterstitial(AppActivity.pAppActivity, codeID, null, new AdInteractionListener2() {

            @Override
            public void onAdFailed(@Nullable String s) {
                // s may be null, and escapeJs sends it as "null".
                AppActivity.pAppActivity.callJs("window.csjSDK.instance.onInterstitialFail('" + escapeJs(s) + "');");
            }

            @Override
            public void onInterstitialShow(@NotNull AdData adData) {
                Log.d(AppActivity.logTag, "IntersAdData:" + adData);
                // The show is reported to onInterstitialStart with the ten-field record.
                invokeAdBridge("onInterstitialStart", getUploadParams(adData));
            }

            @Override
            public void onAdLeftApplication() {
                Log.d(AppActivity.logTag, "IntersAdData:onAdLeftApplication");
            }

            @Override
            public void onInterstitialAdClick() {
                Log.d(AppActivity.logTag, "IntersAdData:onInterstitialAdClick");
            }

            @Override
            public void onInterstitialClosed() {
                Log.d(AppActivity.logTag, "IntersAdData:onInterstitialClosed");
            }

        });
    }

    /** 激励视频广告 */
    public static void showRewardAd(String codeID) throws UnsupportedEncodingException {
        // 获取广告适配器单例
        VivoAdapter adapter = VivoAdapter.Companion.getInstance();
        // Callback routing: a show goes to onRewardVideoStart and reward verification to
        // onRewardVideoComplete. A skip or a close goes to onRewardVideoClose, and a load failure
        // or a video error goes to onRewardAdErrorCall with empty params. A click or video
        // completion does nothing.
        adapter.loadRewardVideo(AppActivity.pAppActivity, codeID, null, new StateListener() {
            @Override
            public void onRewardedAdShow(@NotNull RewardItem2 rewardItem) {
                Log.d(AppActivity.logTag, "clRewardItem:" + rewardItem);
                invokeAdBridge("onRewardVideoStart", getUploadParams(rewardItem.getAdData()));
            }

            @Override
            public void onRewardClick() {


            }

            @Override
            public void onRewardVerify(@NotNull RewardItem2 rewardItem) {
                Log.d(AppActivity.logTag, "clRewardItem："  +  rewardItem );
                AdData adData = rewardItem.getAdData();
                // The raw bundle map is serialised by JSONObject. server_side_verify is read with
                // String.valueOf, so a missing key gives "null".
                Map bundle1 = adData.getBundle();
                JSONObject jsonObject = new JSONObject(bundle1);
                Object isServer = String.valueOf(bundle1.get("server_side_verify"));
                Log.d(AppActivity.logTag, "isServer:" + isServer);
                String s = getUploadParams(adData);
                // Two fields are added to the ten-field record. isServer "true" and bundle {"a":1}
                // give "<ten fields>|true|{"a":1}". The JSON text can itself contain "|".
                invokeAdBridge("onRewardVideoComplete", s + String.format("|%s|%s", isServer, jsonObject));
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onAdFailed(@Nullable String s) {
                // Errors send empty params, so JavaScript gets no reason.
                invokeAdBridge("onRewardAdErrorCall", "");
            }

            @Override
            public void onSkippedVideo() {
                Log.d(AppActivity.logTag, "onSkippedVideo:激励视频被跳过");
                // A skip sends the same onRewardVideoClose call as a close.
                invokeAdBridge("onRewardVideoClose", "");
            }

            @Override
            public void onRewardedAdClosed() {
                Log.d(AppActivity.logTag, "onSkippedVideo:激励视频被关闭");
                invokeAdBridge("onRewardVideoClose", "");
            }

            @Override
            public void onVideoError() {
                invokeAdBridge("onRewardAdErrorCall", "");
            }
        });
    }

    /** 开屏广告 */
    public static void showSplashAd(String codeID) throws UnsupportedEncodingException {
        // The splash ad loads into mSplashContainer, which only becomes visible once the ad shows.
        Log.d(AppActivity.logTag, "展示开屏广告");
        // 获取广告适配器单例
        VivoAdapter adapter = VivoAdapter.Companion.getInstance();

        // 加载开屏广告
        adapter.loadBanner(AppActivity.pAppActivity, codeID, mSplashContainer, null, new PositionListener() {
            @Override
            public void onAdShow(@NonNull AdData adData) {
                Log.d(AppActivity.logTag, "开屏广告展示成功：" + adData.toString());
                if (adData != null) {
                    // Visibility and alpha are both reset on the UI thread. init leaves alpha at 0
                    // and onAdDismiss leaves the container GONE.
                    AppActivity.pAppActivity.runOnUiThread(()->{
                        mSplashContainer.setVisibility(View.VISIBLE);
                        mSplashContainer.setAlpha(1f);
                    });
                    // The show is reported to onOpenScreenAdShowCall with the ten-field record.
                    invokeAdBridge("onOpenScreenAdShowCall", getUploadParams(adData));
                }
            }

            @Override
            public void onAdFailed(int i, @Nullable String s) {
                Log.d(AppActivity.logTag, "开屏广告展示失败：" + s);
                // The escaped failure text goes to onOpenScreenAdErrorCall. Then the same cleanup
                // as a close runs.
                AppActivity.pAppActivity.callJs("window.csjSDK.instance.onOpenScreenAdErrorCall('" + escapeJs(s) + "');");  // 转出去
                onAdDismiss();
            }

            @Override
            public void onAdClicked() {
                Log.d(AppActivity.logTag, "开屏广告被点击");
            }

            @Override
            public void onAdDismiss() {
                Log.d(AppActivity.logTag, "开屏广告关闭");
                // 记得释放缓存
                if(mSplashContainer != null){
                    // The container stays GONE until the next splash shows.
                    mSplashContainer.removeAllViews();
                    // Removing the children drops the splash view. Destroying the drawing cache
                    // frees any bitmap the container has cached.
                    mSplashContainer.destroyDrawingCache();
                    mSplashContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAdSkip() {
                Log.d(AppActivity.logTag, "开屏广告跳过");
                // A skip uses the same cleanup as a dismiss.
                onAdDismiss();
            }

            @Override
            public void onAdTimeOver() {
                Log.d(AppActivity.logTag, "开屏广告时间结束");
                // When the time runs out, the same cleanup as a dismiss runs.
                onAdDismiss();
            }
        });
    }

}
