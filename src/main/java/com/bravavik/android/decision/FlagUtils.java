package com.bravavik.android.decision;

/**
 * 策略处理配置工具类
 */
public class FlagUtils {
    /**
     * 检查flags是否包含flag
     * @param flags 配置项
     * @param flag 待测配置项
     * @return boolean true，包含；false，不包含
     */
    public static boolean hasFlag(int flags, int flag) {
        // True if any bit overlaps, e.g. hasFlag(6, 3) is true through the shared bit 2.
        return (flags & flag) != 0;
    }
}
