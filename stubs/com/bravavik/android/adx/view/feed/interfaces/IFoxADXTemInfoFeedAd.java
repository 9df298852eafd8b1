/*
 * Stand-in for the Tuia/FoxADX ad SDK (an ad service, renamed into this package, not rebuilt here): a feed (template)
 * ad: its view reports the exposure once on screen, a click reports the click.
 */
package com.bravavik.android.adx.view.feed.interfaces;

import android.view.View;

import com.bravavik.android.adx.base.FoxADXConstant;
import com.bravavik.android.view.bean.MessageData;

public interface IFoxADXTemInfoFeedAd {
    void setMargin(int left, int top, int right, int bottom);

    void setVideoSoundEnable(boolean enable);

    void setTextSize(float size);

    void setAutoPlay(boolean autoPlay);

    void setRepeatMode(int mode);

    void setResizeMode(int mode);

    void setWinPrice(String sdkName, int price, FoxADXConstant.CURRENCY currency);

    int getECPM();

    View getView();

    void destroy();

    void setLoadAdInteractionListener(LoadAdInteractionListener listener);

    interface LoadAdInteractionListener {
        void onAdExposure();

        void onAdClick();

        void onAdActivityClose(String data);

        void onAdCloseClick();

        void onAdMessage(MessageData messageData);

        void onAdLoadSuccess();

        void onAdLoadFailed();
    }
}
