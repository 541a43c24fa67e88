// Stand-in for the platform class com.talbero.framework.util.time.TimeUtils.
package com.talbero.framework.util.time;

import java.util.Date;

public class TimeUtils {

    private TimeUtils() {
    }

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static Date getCurrentTime() {
        return new Date(getCurrentTimeMillis());
    }
}
