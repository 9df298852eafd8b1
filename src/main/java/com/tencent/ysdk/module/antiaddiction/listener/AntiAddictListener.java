package com.tencent.ysdk.module.antiaddiction.listener;

import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

/**
 * The game's anti-addiction listener: instructions given at sign-in and during play.
 */
public interface AntiAddictListener {
    void OnLoginLimitNotify(AntiAddictRet ret);

    void OnTimeLimitNotify(AntiAddictRet ret);
}
