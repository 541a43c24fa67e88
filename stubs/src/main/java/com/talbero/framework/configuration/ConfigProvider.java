// Stand-in for the platform class com.talbero.framework.configuration.ConfigProvider.
package com.talbero.framework.configuration;

import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.scope.ScopeCoordinates;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the values set for settings, per scope level and scope key (level 0: global); the bean configProvider.
 */
public class ConfigProvider {

    private final Map<String, String> _settings = new ConcurrentHashMap<String, String>();

    public void persistConfigSetting(Config inConfig, Object inValue, Number inScopeLevel, Serializable inScopeKey) {
        String key = key(inConfig, inScopeLevel.intValue(), inScopeKey);
        if (inValue == null) {
            _settings.remove(key);
        } else {
            _settings.put(key, String.valueOf(inValue));
        }
    }

    public void persistConfigSetting(UserContext inUserContext, Config inConfig, Object inValue, Number inScopeLevel,
                                     Serializable inScopeKey) {
        persistConfigSetting(inConfig, inValue, inScopeLevel, inScopeKey);
    }

    /** Removes the values set for the setting at every scope. */
    public void clearConfigSetting(UserContext inUserContext, Config inConfig) {
        String prefix = inConfig.getModule() + "." + inConfig.getId() + "/";
        for (Iterator<String> it = _settings.keySet().iterator(); it.hasNext(); ) {
            if (it.next().startsWith(prefix)) {
                it.remove();
            }
        }
    }

    /** The value set for the deepest scope level of the user that has one, else the global one, else null. */
    public String findSetting(Config inConfig, UserContext inUserContext) {
        ScopeCoordinates scope = inUserContext == null ? null : inUserContext.getScopeCoordinate();
        for (int level = scope == null ? 0 : scope.getMaxScopeLevel(); level > 0; level--) {
            String value = _settings.get(key(inConfig, level, scope.getScopeLevelCoord(level)));
            if (value != null) {
                return value;
            }
        }
        return _settings.get(key(inConfig, 0, null));
    }

    private static String key(Config inConfig, int inLevel, Serializable inScopeKey) {
        return inConfig.getModule() + "." + inConfig.getId() + "/" + inLevel + "/" + inScopeKey;
    }
}
