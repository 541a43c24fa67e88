// Stand-in for the platform class com.talbero.framework.web.JSFManager.
package com.talbero.framework.web;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The bean "JSFManager": data the pages of all users share, by name.
 */
public class JSFManager {

    private final Map<String, Object> _sharedData = new ConcurrentHashMap<String, Object>();

    public Object getSharedData(String inName) {
        return _sharedData.get(inName);
    }

    public void setSharedData(String inName, Object inValue) {
        _sharedData.put(inName, inValue);
    }
}
