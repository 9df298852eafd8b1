/*
 * Callbacks for one banner's lifecycle; show failures and loaded ads arrive as nullable values.
 */
package com.bravavik.android.listener;

import org.jetbrains.annotations.Nullable;

/**
 * Events of a shown banner.
 */
public interface AdInteractionListener {
    void onAdShow();

    void onAdClicked();

    void onAdClosed();

    void onAdOpened();

    void onAdLeftApplication();

    void onAdShowFail(@Nullable String message);

    void onAdLoaded(@Nullable Object ad);
}
