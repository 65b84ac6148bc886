/*
 * Wraps the system clock as milliseconds since the epoch.
 */
package com.zalvolia.gdmouse.util;

public class DateUtils {

    /**
     * 当前时间戳（毫秒）
     */
    public static long getTimeStamp() {
        return System.currentTimeMillis();
    }
}
