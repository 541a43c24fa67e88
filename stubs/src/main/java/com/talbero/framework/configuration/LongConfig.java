// Stand-in for the platform class com.talbero.framework.configuration.LongConfig.
package com.talbero.framework.configuration;

import com.talbero.framework.portal.UserContext;

public class LongConfig extends Config {

    public LongConfig(String inModule, String inGroup, String inId, String inSequence, long inDefault, long inMin, long inMax,
                      int inLevels, int inMinLevel, Object inHelp, String inSinceVersion, Object inA, Object inB, Object inC) {
        super(inModule, inGroup, inId, String.valueOf(inDefault));
    }

    public long getValue(UserContext inUserContext) {
        return Long.parseLong(getSetting(inUserContext).trim());
    }
}
