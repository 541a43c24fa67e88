// Stand-in for the platform class com.talbero.framework.FrameworkConfig.
package com.talbero.framework;

import com.talbero.framework.configuration.CodedConfig;

/**
 * Settings of the framework.
 */
public class FrameworkConfig {

    private FrameworkConfig() {
    }

    /** How the mobile pages show a list of values. */
    public static final CodedConfig MOBILE_LOV_DISPLAY_STYLE = new CodedConfig("FRAMEWORK", "MOBILE", "MOBILE_LOV_DISPLAY_STYLE", "001",
            false, "CODE_ONLY", new String[]{"CODE_ONLY", "DESCRIPTION_ONLY", "BOTH_CODE_AND_DESCRIPTION"}, 5, 1, null, "1.0",
            null, null, null);
}
