// Stand-in for the platform class com.talbero.framework.configuration.XmlConfig.
package com.talbero.framework.configuration;

/**
 * A setting whose value is an XML document (an empty text by default).
 */
public class XmlConfig extends Config {

    public XmlConfig(String inModule, String inGroup, String inId, String inSequence, boolean inHidden, int inLevels,
                     int inMinLevel, Object inHelp, String inSinceVersion, Object inA, Object inB, Object inC) {
        super(inModule, inGroup, inId, "");
    }
}
