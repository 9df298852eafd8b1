/*
 * Lists ad formats with integer codes 1 through 8 and resolves a code back to its constant through
 * a linear scan of getAll.
 */
package com.bravavik.android.ad2;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

public enum AdType {
    Native(1),
    FEED(2),
    BANNER(3),
    Interstitial(4),
    FullVideo(5),
    SPLASH(6),
    REWARD(7),
    Draw(8);

    @NotNull
    public static final Companion Companion = new Companion(null);
    public final int type;

    private AdType(int type) {
        this.type = type;
    }

    public final int getType() {
        return type;
    }

    public static final class Companion {
        public Companion() {
        }

        @org.jetbrains.annotations.Nullable
        public final AdType fromType(int type) {
            // fromType(7) returns REWARD. Zero, negatives or anything above 8 find no match and
            // return null, so callers must handle null.
            for (AdType adType : getAll()) {
                if (adType.getType() == type) {
                    return adType;
                }
            }
            return null;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @NotNull
    public static final AdType[] getAll() {
        // A new array is built on every call, in declaration order, which is the order fromType
        // checks.
        return new AdType[]{
                Native,
                FEED,
                BANNER,
                Interstitial,
                FullVideo,
                SPLASH,
                REWARD,
                Draw
        };
    }
}
