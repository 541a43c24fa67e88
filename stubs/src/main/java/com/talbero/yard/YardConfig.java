// Stand-in for the platform class com.talbero.yard.YardConfig.
package com.talbero.yard;

import com.talbero.framework.configuration.LongConfig;

/** The yard module's settings that the vessel module reads. */
public class YardConfig {

    public static final LongConfig LIVE_YARD_DATA_CACHE_LOAD_THREADS = new LongConfig(
            "YARD", "CORE", "LIVE_YARD_DATA_CACHE_LOAD_THREADS", "001", 4L, 1L, 99999L, 5, 1, null, "1.0", null, null, null);

    private YardConfig() {
    }

}
