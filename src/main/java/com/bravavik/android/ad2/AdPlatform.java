/*
 * Lists ad platforms, each tied to a fixed integer code, and maps a code back to its constant by
 * scanning the array that getAll returns.
 */
package com.bravavik.android.ad2;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

/**
 * The codes are not contiguous: 4 and 9 have no constant, so fromType returns null for them.
 */
public enum AdPlatform {
    PANG(1),
    UNION(2),
    VIVO(3),
    GRO_MORE(5),
    KS(6),
    M4399(7),
    OPPO(8),
    UNION_MORE(10),
    TUIA(11);

    @NotNull
    public static final Companion Companion = new Companion(null);
    public final int type;

    private AdPlatform(int type) {
        this.type = type;
    }

    public final int getType() {
        return type;
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * 广告方
         */
        @org.jetbrains.annotations.Nullable
        public final AdPlatform fromType(int type) {
            // Linear search over getAll. For example, fromType(5) yields GRO_MORE, and any
            // unmatched code falls through to null.
            for (AdPlatform platform : getAll()) {
                if (platform.getType() == type) {
                    return platform;
                }
            }
            return null;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @NotNull
    public static final AdPlatform[] getAll() {
        // Builds a new array on every call, so a caller that changes its copy affects no other
        // caller.
        return new AdPlatform[]{
                PANG,
                UNION,
                VIVO,
                GRO_MORE,
                KS,
                M4399,
                OPPO,
                UNION_MORE,
                TUIA
        };
    }
}
