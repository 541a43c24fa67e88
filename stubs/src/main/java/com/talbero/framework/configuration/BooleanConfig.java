// Stand-in for the platform class com.talbero.framework.configuration.BooleanConfig.
package com.talbero.framework.configuration;

import com.talbero.framework.portal.UserContext;

public class BooleanConfig extends Config {

    public BooleanConfig(String inModule, String inGroup, String inId, String inSequence, boolean inDefault, int inLevels,
                         int inMinLevel, Object inHelp, String inSinceVersion, Object inA, Object inB, Object inC) {
        super(inModule, inGroup, inId, String.valueOf(inDefault));
    }

    public boolean isOn(UserContext inUserContext) {
        return Boolean.parseBoolean(getSetting(inUserContext).trim());
    }
}
