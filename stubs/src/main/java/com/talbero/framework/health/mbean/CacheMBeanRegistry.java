// Stand-in for the platform class com.talbero.framework.health.mbean.CacheMBeanRegistry.
package com.talbero.framework.health.mbean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The caches that report their health, by name.
 */
public class CacheMBeanRegistry {

    private final Map<String, Object> _caches = new ConcurrentHashMap<String, Object>();

    public void register(String inName, Object inCache) {
        _caches.put(inName, inCache);
    }

    public void unregister(String inName) {
        _caches.remove(inName);
    }

    public Object getCache(String inName) {
        return _caches.get(inName);
    }
}
