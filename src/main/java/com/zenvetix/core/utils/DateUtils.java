package com.zenvetix.core.utils;

public class DateUtils {

    /**
     * Unix time in whole seconds, as used for uids, event timestamps and session times.
     */
    public static long getCurrentTimeSeconds() {
        return System.currentTimeMillis() / 1000;
    }
}
