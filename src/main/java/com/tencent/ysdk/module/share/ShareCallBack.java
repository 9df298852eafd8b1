package com.tencent.ysdk.module.share;

import com.tencent.ysdk.module.share.impl.ShareRet;

/**
 * What the game registers to hear how a share ended.
 */
public abstract class ShareCallBack {
    public abstract void onSuccess(ShareRet ret);

    public abstract void onError(ShareRet ret);

    public abstract void onCancel(ShareRet ret);
}
