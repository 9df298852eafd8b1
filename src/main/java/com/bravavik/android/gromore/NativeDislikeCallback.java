/*
 * Handles the user's dislike choice on a native ad: it empties the container holding the ad's view
 * and tells the adapter's current interaction listener that the ad closed. Other dislike dialog
 * events are ignored.
 */
package com.bravavik.android.gromore;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bravavik.android.listener.NativeAdInteractionListener;

import org.jetbrains.annotations.Nullable;

public final class NativeDislikeCallback implements GMDislikeCallback {

    public final View view;
    public final GmNativeAdapter adapter;


    public NativeDislikeCallback(View view, GmNativeAdapter adapter) {
        this.view = view;
        this.adapter = adapter;
    }

    @Override
    public void onSelected(int position, @Nullable String value) {
        // When the view is null, was never attached, or its parent is not a ViewGroup, nothing is
        // removed but onAdClose is still sent; removeAllViews clears every child of the container,
        // not only this view.
        ViewParent parent = view == null ? null : view.getParent();
        ViewGroup expressFeedContainer = parent instanceof ViewGroup ? (ViewGroup) parent : null;
        if (expressFeedContainer != null) {
            expressFeedContainer.removeAllViews();
        }

        NativeAdInteractionListener expressListener = adapter.getExpressListener();
        if (expressListener != null) {
            expressListener.onAdClose();
        }
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onCancel() {
        //dislike弹窗取消回调
    }

    @Override
    public void onRefuse() {
        //dislike弹窗关闭回调
    }
}
