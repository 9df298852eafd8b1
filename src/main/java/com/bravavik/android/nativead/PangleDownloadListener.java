/*
 * Implements the Pangle SDK's app-download callbacks with empty bodies, so download progress,
 * pause, failure, completion and install events are received and dropped. The reward video wrapper
 * attaches an instance just after it starts a video.
 */
package com.bravavik.android.nativead;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

import org.jetbrains.annotations.Nullable;

/**
 * Each method takes the SDK's byte counts and names and does nothing with them.
 */
public final class PangleDownloadListener implements TTAppDownloadListener {
    @Override
    public void onIdle() {

    }

    @Override
    public void onDownloadActive(long totalBytes, long currentBytes, @Nullable String fileName, @Nullable String appName) {
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currentBytes, @Nullable String fileName, @Nullable String appName) {
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currentBytes, @Nullable String fileName, @Nullable String appName) {
    }

    @Override
    public void onDownloadFinished(long totalBytes, @Nullable String fileName, @Nullable String appName) {
    }

    @Override
    public void onInstalled(@Nullable String fileName, @Nullable String appName) {
    }
}
