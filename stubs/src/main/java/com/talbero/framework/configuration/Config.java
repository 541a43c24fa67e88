// Stand-in for the platform class com.talbero.framework.configuration.Config.
package com.talbero.framework.configuration;

import com.talbero.framework.business.Roastery;
import com.talbero.framework.portal.UserContext;

/**
 * A setting: its id, its default, and the values stored for scopes (through the bean configProvider).
 */
public abstract class Config {

    private final String _module;
    private final String _id;
    private final String _defaultSetting;

    protected Config(String inModule, String inGroup, String inId, String inDefaultSetting) {
        _module = inModule;
        _id = inId;
        _defaultSetting = inDefaultSetting;
    }

    public String getModule() {
        return _module;
    }

    public String getId() {
        return _id;
    }

    /** The value stored for the nearest scope of the user, else the default. */
    public String getSetting(UserContext inUserContext) {
        String stored = ((ConfigProvider) Roastery.getBean("configProvider")).findSetting(this, inUserContext);
        return stored != null ? stored : _defaultSetting;
    }

    public String toString() {
        return _id;
    }
}
