// Stand-in for the platform class com.talbero.framework.configuration.CodedConfig.
package com.talbero.framework.configuration;

import com.talbero.framework.portal.UserContext;

/**
 * A setting of one (or, comma separated, several) of a list of codes.
 */
public class CodedConfig extends Config {

    public CodedConfig(String inModule, String inGroup, String inId, String inSequence, boolean inHidden, String inDefault,
                       String[] inCodes, int inLevels, int inMinLevel, Object inHelp, String inSinceVersion, Object inA, Object inB,
                       Object inC) {
        super(inModule, inGroup, inId, inDefault);
    }

    /** The codes of the setting (none for an empty setting). */
    public String[] getSettings(UserContext inUserContext) {
        String setting = getSetting(inUserContext);
        if (setting == null || setting.trim().length() == 0) {
            return new String[0];
        }
        String[] codes = setting.split(",");
        for (int i = 0; i < codes.length; i++) {
            codes[i] = codes[i].trim();
        }
        return codes;
    }

    public boolean isSetTo(String inCode, UserContext inUserContext) {
        for (String code : getSettings(inUserContext)) {
            if (code.equals(inCode)) {
                return true;
            }
        }
        return false;
    }
}
