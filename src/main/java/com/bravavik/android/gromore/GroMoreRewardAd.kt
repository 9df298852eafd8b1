/*
 * Wraps a GroMore rewarded video ad behind the StateHost interface. loadAd2 builds a muted,
 * portrait ad slot carrying custom pass-through data, creates a fresh GMRewardAd and forwards its
 * load results to the HostListener. show() plays the ad only when it reports ready. It registers a
 * playback listener and a play-again listener that relay events to the StateListener, and reward
 * verification copies the returned custom data into adData.bundle. Both listener fields are read
 * when each callback fires, so they must be set before loading or showing for events to arrive.
 */
package com.bravavik.android.gromore

import android.app.Activity
import android.os.Bundle
import android.util.Log
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.reward.RewardItem
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo
import com.bradabex.ad.base.entity.AdData
import com.bravavik.android.ad2.RewardItem2
import com.bravavik.android.adloader.StateHost
import com.bravavik.android.config.AdConfig
import com.bravavik.android.listener.HostListener
import com.bravavik.android.listener.StateListener

class GroMoreRewardAd(private val activity: Activity, val adData: AdData) : StateHost {
    private val tag = "GroMoreReward"
    /**
     * Null until the first loadAd2 call; each load replaces it, so isReady and show always act on
     * the most recent instance.
     */
    private var rewardAd: GMRewardAd? = null
    var listener: StateListener? = null
        private set
    var loadListener: HostListener? = null
        private set
    /**
     * Set only through setVisible; its value at the moment show() runs is captured into the
     * RewardItem2 each listener passes on.
     */
    var cached = false
        private set
    private var loaded = false
    val context: Activity
        get() = activity

    override fun setStateListener(listener: StateListener?) {
        this.listener = listener
    }

    override fun setVisible(visible: Boolean) {
        cached = visible
    }

    override fun setHostListener(hostListener: HostListener?) {
        loadListener = hostListener

    }

    /**
     * Reports false before any load, because rewardAd is still null.
     */
    override fun isReady(): Boolean = rewardAd?.isReady ?: false

    override fun loadAd2(params: Map<String, Any>?, autoShow: Boolean) {
        val customData: MutableMap<String, String> = HashMap()
        customData["pangle"] = "pangle media_extra"
        customData["gdt"] = "gdt custom data"
        customData["ks"] = "ks custom data"
        // Embeds the position code and code id as a JSON string; handleRewardVerify reads this
        // same key back from the reward's custom data and logs it.
        customData["gromoreExtra"] =
            "{\"position_code\":\"${adData.posCode}\", \"code_id\":\"${adData.code}\"}"
        val adSlot = GMAdSlotRewardVideo.Builder()
            .setMuted(true)
            .setVolume(0f)
            .setGMAdSlotGDTOption(
                GMAdOptionUtil.getGMAdSlotGDTOption()
                    .build()
            )
            .setCustomData(customData)
            .setRewardName("金币") //奖励的名称
            .setRewardAmount(3)  //奖励的数量
            .setUserID(AdConfig.userId)//用户id
            .setUseSurfaceView(true) //设置渲染控件使用SurfaceView
            .setOrientation(1)//设置期望视频播放的方向
            .build()
        // The SDK ad is keyed by adData.code, and a new instance is created on every call, so an
        // earlier ad's callbacks stay attached to the old object.
        rewardAd = GMRewardAd(context, adData.code)
        rewardAd?.loadAd(adSlot, object : GMRewardedAdLoadCallback {
            override fun onRewardVideoAdLoad() {

                loadListener?.onRewardVideoAdLoad()
                loaded = true
                rewardAd?.multiBiddingEcpm?.forEach {
                    Log.e(
                        tag,
                        "多阶+client相关信息 AdNetworkPlatformId" + it.adNetworkPlatformId
                                + "  AdNetworkRitId:" + it.adNetworkRitId
                                + "  ReqBiddingType:" + it.reqBiddingType
                                + "  PreEcpm:" + it.preEcpm
                                + "  LevelTag:" + it.levelTag
                                + "  ErrorMsg:" + it.errorMsg
                    )
                }
                Log.e(tag, "load RewardVideo ad success !" + rewardAd?.isReady)
                Log.d(tag, "reward ad loadinfos: " + rewardAd?.adLoadInfoList)

            }

            override fun onRewardVideoCached() {

                loadListener?.onRewardVideoCached()
                Log.d(tag, "onRewardVideoCached....缓存成功" + rewardAd?.isReady)
                loaded = true
            }

            override fun onRewardVideoLoadFail(adError: AdError) {

                loadListener?.onRewardVideoLoadFail(adError.message)
                loaded = false
                Log.e(tag, "load RewardVideo ad error : " + adError.code + ", " + adError.message)
                Log.d(tag, "reward ad loadinfos: " + rewardAd?.adLoadInfoList)
            }
        })
    }

    override fun show() {
        // When the ad is not ready, show() returns silently and no StateListener callback reports
        // it.
        if (isReady()) {
            rewardAd?.setRewardAdListener(object : GMRewardedAdListener {
                // Built once per show() call, so every event from this listener carries the same
                // snapshot of cached and adData.
                val verifyData= RewardItem2(cached,adData)
                override fun onRewardClick() {
                    listener?.onRewardClick()

                }

                override fun onRewardVerify(rewardItem: RewardItem) {
                    handleRewardVerify(verifyData, rewardItem)
                }

                override fun onRewardedAdShow() {
                    // Reports the eCPM of the ad actually shown, which may be null if the SDK has
                    // none.
                    AdReporter.reportEcpm(adData,rewardAd?.showEcpm)
                    listener?.onRewardedAdShow(verifyData)


                }

                override fun onRewardedAdShowFail(adError: AdError) {
                    listener?.onRewardedAdShowFail(adError.message)

                }

                override fun onRewardedAdClosed() {
                    listener?.onRewardedAdClosed()

                }

                override fun onVideoComplete() {

                    listener?.onVideoComplete()
                }

                override fun onVideoError() {

                    listener?.onVideoError()
                }

                override fun onSkippedVideo() {
                    listener?.onSkippedVideo()

                }
            })
            // Replay events forward show, click, complete, skip and show-fail. Error and close are
            // ignored here, and verification is handled inline without writing to adData.bundle.
            rewardAd?.setRewardPlayAgainListener(object : GMRewardedAdListener {
                val verifyData= RewardItem2(cached,adData)
                override fun onRewardedAdShow() {
                    Log.d(tag, "Callback --> rewardPlayAgain show");
                    AdReporter.reportEcpm(adData,rewardAd?.showEcpm)
                    listener?.onRewardedAdShow(verifyData)

                }

                override fun onRewardClick() {
                    listener?.onRewardClick()

                }

                override fun onRewardVerify(p0: RewardItem) {
                    // The safe casts turn a non-map customData or a missing or non-Boolean flag
                    // into null.
                    val serverSideVerify =
                        (p0.customData as? Map<*, *>)?.get("isGroMoreServerSideVerify") as? Boolean
                    // A null or false flag grants the reward outright. With the flag true, the
                    // reward is granted only when rewardVerify() is true, so true and false means
                    // no callback.
                    if (serverSideVerify != true || p0.rewardVerify()) {
                        listener?.onRewardVerify(verifyData)
                    }
                }

                override fun onRewardedAdShowFail(p0: AdError) {
                    listener?.onRewardedAdShowFail(p0.message)

                }

                override fun onVideoComplete() {
                    listener?.onVideoComplete()

                }

                override fun onVideoError() {

                }

                override fun onRewardedAdClosed() {

                }

                override fun onSkippedVideo() {
                    listener?.onSkippedVideo()

                }

            })
            // An exception from showRewardAd is reported as onRewardedAdShowFail with the
            // exception text instead of propagating.
            try {
                rewardAd?.showRewardAd(context)

            } catch (e: Exception) {
                e.printStackTrace()
                Log.e("GroMoreReward","show ad failed :$e")
                listener?.onRewardedAdShowFail("show ad failed :$e")
            }
        }
    }


    /**
     * 处理激励回调：将回传数据写入adData.bundle，并按服务端验证结果通知发放奖励
     */
    private fun handleRewardVerify(d:RewardItem2,rewardItem: RewardItem) {
        // Expects customData to be a HashMap and casts it without a check, unlike the play-again
        // path.
        val cusData: HashMap<String, Any?> =
            rewardItem.customData as HashMap<String, Any?>
        //判断是否有serverSideVerify
        val serverSideVerify = cusData["isGroMoreServerSideVerify"] as Boolean?
        adData.bundle.put("is_verify", rewardItem.rewardVerify())
        // extraInfo is removed before putAll so its Bundle is flattened into individual keys
        // rather than stored whole. For example, extraInfo {a=1, b=null} adds a=1 and b="" to
        // adData.bundle.
        val extraData = cusData.remove("extraInfo") as? Bundle
        extraData?.keySet()?.forEach {
            adData.bundle.put(it, extraData.get(it) ?: "")
        }
        // Runs after the extraInfo keys, so a customData key with the same name overwrites them.
        // server_side_verify is written afterwards and overrides everything.
        adData.bundle.putAll(cusData)
        adData.bundle.put("server_side_verify", serverSideVerify == true)

        // Server-side path: with isGroMoreServerSideVerify=true and rewardVerify() false, the
        // reward callback is skipped. is_verify and server_side_verify are still recorded in
        // adData.bundle either way.
        if (serverSideVerify == true) {
            //服务端验证
            val rewardVerify = rewardItem.rewardVerify() //true表示发放奖励，false表示不发放奖励
            // reason, errorCode, errorMsg, gromoreExtra and transId are only logged here and do
            // not affect whether the reward is granted.
            val reason = cusData["reason"] as Int?
            if (reason != null) {
                Log.d(tag, "rewardItem，开发者服务器回传的reason，开发者不传时为空")
            }
            val errorCode = cusData["errorCode"] as Int?
            if (errorCode != null) {
                val errorMsg = cusData["errorMsg"] as String?
                Log.d(
                    tag,
                    "rewardItem, gromore服务端验证异常时的错误信息，未发生异常时为0或20000：errorCode:$errorCode, errMsg: $errorMsg"
                )
            }
            val extra = cusData["gromoreExtra"] as String?
            Log.d(
                tag,
                "rewardItem, 开发者通过AdSlot传入的extra信息，会透传给媒体的服务器。开发者不传时为空，extra:$extra"
            )
            val transId =
                cusData["transId"] as String?
            Log.d(
                tag,
                "rewardItem, gromore服务端验证产生的transId，一次广告播放会产生的唯一的transid: $transId"
            )

            // The reward is granted only when GroMore's server confirmed it.
            if (rewardVerify) {
                listener?.onRewardVerify(d)
            }
        } else {
            //发放奖励
            listener?.onRewardVerify(d)
        }
        // Logged on every verification, whether or not the reward was granted.
        Log.d(tag, "onRewardVerify")
    }
}
