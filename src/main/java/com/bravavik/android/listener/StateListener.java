package com.bravavik.android.listener;

import com.bravavik.android.ad2.RewardItem2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Events of a shown reward video. The adapters report the show and the reward under several names;
 * each forwards to the method an implementor writes.
 */
public interface StateListener {
    void onRewardedAdShow(@NotNull RewardItem2 rewardItem);

    void onRewardVerify(@NotNull RewardItem2 rewardItem);

    void onAdFailed(@Nullable String message);

    void onRewardClick();

    void onVideoComplete();

    void onSkippedVideo();

    void onRewardedAdClosed();

    void onVideoError();

    default void onAdShow(@NotNull RewardItem2 rewardItem) {
        onRewardedAdShow(rewardItem);
    }

    default void onRewardArrived(@NotNull RewardItem2 rewardItem) {
        onRewardVerify(rewardItem);
    }

    default void onReward(@NotNull RewardItem2 rewardItem) {
        onRewardVerify(rewardItem);
    }

    default void onUserEarnedReward(@NotNull RewardItem2 rewardItem) {
        onRewardVerify(rewardItem);
    }

    default void onRewardedAdShowFail(@Nullable String message) {
        onAdFailed(message);
    }
}
