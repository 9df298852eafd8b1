/*
 * Static byte helpers: a UTF-8 charset, comparison of ranges in two arrays, a bounds check,
 * byte-order reversal for short, int and long, and rethrowing checked throwables without declaring
 * them.
 */
package com.bravavik.android.bytes;

import java.nio.charset.Charset;

public final class Bytes {
    public static final Charset utf8 = Charset.forName("UTF-8");

    /**
     * Compares byteCount bytes from each offset without checking bounds first, so an out-of-range
     * index throws ArrayIndexOutOfBoundsException, and a byteCount of zero or less returns true.
     */
    public static boolean arrayRangeEquals(byte[] first, int firstOffset, byte[] second, int secondOffset, int byteCount) {
        for (int i = 0; i < byteCount; i++) {
            if (first[i + firstOffset] != second[secondOffset + i]) {
                return false;
            }
        }
        return true;
    }

    public static void checkOffsetAndCount(long size, long offset, long byteCount) {
        // Or-ing offset and byteCount is negative when either one is. Comparing size - offset with
        // byteCount avoids overflowing offset + byteCount: size 10, offset 4 and byteCount 7
        // throws, since 6 < 7.
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException(String.format("size=%s offset=%s byteCount=%s", new Object[]{Long.valueOf(size), Long.valueOf(offset), Long.valueOf(byteCount)}));
        }
    }

    public static int reverseBytesInt(int value) {
        // Moves each byte to its mirrored position, so 0x11223344 becomes 0x44332211.
        return (value >>> 24) | ((value << 8) & 16711680) | ((value >>> 8) & 65280) | (value << 24);
    }

    public static long reverseBytesLong(long value) {
        return (value >>> 56) | ((71776119061217280L & value) >>> 40) | ((280375465082880L & value) >>> 24) | ((1095216660480L & value) >>> 8) | ((4278190080L & value) << 8) | ((16711680L & value) << 24) | ((65280L & value) << 40) | (value << 56);
    }

    public static short reverseBytesShort(short value) {
        // Masking to the low 16 bits stops sign extension, so the right shift brings in zeros.
        int i = value & 65535;
        return (short) (((i & 65280) >>> 8) | ((i & 255) << 8));
    }

    // Rethrows a checked throwable without declaring it.
    public static <T extends Throwable> void sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    public static void throwUnchecked(Throwable throwable) {
        sneakyThrow(throwable);
        // Never reached, because sneakyThrow always throws.
        throw null;
    }
}
