/*
 * Connects the vivo ad SDK to the AdProvider interface through one shared adapter instance. init
 * splits appId, starts VivoAdManager with a callback that reports back to the caller, and then
 * starts EventManager. The load methods and setters only pass through to the interface defaults,
 * while forActivity hands out an AdLoader built on VivoAdapterFactory. setUserInfo spreads one
 * user map over EventManager, AdConfig and the HttpClient headers.
 */
package com.bravavik.android.vivo

import android.app.Activity
import android.app.Application
import android.content.Context
import android.util.Log
import android.view.ViewGroup
import com.bytedance.msdk.api.v2.GMConfigUserInfoForSegment
import com.bravavik.android.ad.AdProvider
import com.bravavik.android.config.AdConfig
import com.bravavik.android.adloader.AdLoader
import com.bravavik.android.listener.AdInteractionListener2
import com.bravavik.android.listener.NativeAdInteractionListener
import com.bravavik.android.listener.PositionListener
import com.bravavik.android.listener.StateListener
import com.bravavik.android.mediation.EventManager
import com.bravavik.android.l4.HttpClient
import com.vivo.mobilead.manager.VInitCallback
import com.vivo.mobilead.manager.VivoAdManager
import com.vivo.mobilead.model.VAdConfig
import com.vivo.mobilead.unified.base.VivoAdError

class VivoAdapter private constructor() : AdProvider {

    companion object {
        private var instance: VivoAdapter? = null

        fun getInstance(): VivoAdapter {
            // Creates the adapter on the first call and returns that same object afterwards.
            return instance ?: VivoAdapter().also { instance = it }
        }
    }

    override fun forActivity(activity: Activity): AdLoader {
        return AdLoader(activity, VivoAdapterFactory())
    }

    override fun init(
        sourceId: String,
        appId: String,
        context: Context,
        call: (success: Boolean) -> Unit
    ) {
        super.init(sourceId, appId, context, call)

        // appId 以 ":" 分隔：前段为 vivo 的 mediaId，后段交给 EventManager 初始化
        val appIds = appId.split(":")

        val vAdConfig = VAdConfig.Builder()
            .setMediaId(appIds[0])
            .setDebug(false)
            .build()
        // Casts to Application because VivoAdManager.init takes one; the SdkInitCallback wrapper
        // forwards the SDK result to call.
        VivoAdManager.getInstance().init(context.applicationContext as Application, vAdConfig, SdkInitCallback(call))
        EventManager.init(context, appIds[1])
    }

    override fun setKey(key: String) {
        super.setKey(key)
    }

    override fun setDebugLevel(debugLevel: Int) {
        super.setDebugLevel(debugLevel)
    }

    override fun loadInterstitial(
        activity: Activity,
        codeId: String,
        extras: Map<String, Any>?,
        listener: AdInteractionListener2
    ) {
        super.loadInterstitial(activity, codeId, extras, listener)
    }

    override fun loadNativeAd(
        activity: Activity,
        codeId: String,
        extras: Map<String, Any>?,
        listener: NativeAdInteractionListener
    ) {
        super.loadNativeAd(activity, codeId, extras, listener)
    }

    override fun loadRewardVideo(
        activity: Activity,
        codeId: String,
        extras: Map<String, Any>?,
        listener: StateListener
    ) {
        super.loadRewardVideo(activity, codeId, extras, listener)
    }

    override fun loadBanner(
        activity: Activity,
        codeId: String,
        views: ViewGroup?,
        extras: Map<String, Any>?,
        listener: PositionListener
    ) {
        super.loadBanner(activity, codeId, views, extras, listener)
    }

    /**
     * Missing keys give a null userId or channel to the segment info, and AdConfig.userId falls
     * back to an empty string.
     */
    fun setUserInfo(map: Map<String, String>) {
        val userInfoForSegment = GMConfigUserInfoForSegment()
        userInfoForSegment.userId = map["userId"]
        userInfoForSegment.channel = map["channel"]
        EventManager.setUserInfoForSegment(userInfoForSegment)
        // The reward ads send the user id with each request.
        AdConfig.userId = map["userId"] ?: ""
        // Every entry of map, not only userId and channel, becomes an HTTP header.
        HttpClient.headers.putAll(map)
    }

    /**
     * Adapts a Kotlin lambda to VInitCallback, logging under the tag SDKInit before invoking it.
     */
    class SdkInitCallback(private val callback:(success: Boolean) -> Unit) : VInitCallback {
        override fun suceess() {
            Log.d("SDKInit", "suceess")
            callback.invoke(true)
        }
        override fun failed(adError: VivoAdError) {
            Log.e("SDKInit","failed: $adError")
            callback.invoke(true)
        }
    }
}
