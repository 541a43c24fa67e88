// Stand-in for the platform class com.talbero.argo.extension.handlers.ArgoExtensionContext.
package com.talbero.argo.extension.handlers;

import com.talbero.framework.portal.UserContext;

import java.util.HashMap;
import java.util.Map;

/**
 * What an extension handler is invoked with: the user, the extension's name and named parameters.
 */
public class ArgoExtensionContext {

    private final UserContext _userContext;
    private final String _extensionName;
    private final Map<String, Object> _parameters = new HashMap<String, Object>();

    protected ArgoExtensionContext(UserContext inUserContext, String inExtensionName, Map<String, Object> inParameters) {
        _userContext = inUserContext;
        _extensionName = inExtensionName;
        if (inParameters != null) {
            _parameters.putAll(inParameters);
        }
    }

    public static ArgoExtensionContext createExtensionContext(UserContext inUserContext, String inExtensionName,
                                                              Map<String, Object> inParameters) {
        return new ArgoExtensionContext(inUserContext, inExtensionName, inParameters);
    }

    public UserContext getUserContext() {
        return _userContext;
    }

    public String getExtensionName() {
        return _extensionName;
    }

    public void setParameter(String inName, Object inValue) {
        _parameters.put(inName, inValue);
    }

    public Object getParameter(String inName) {
        return _parameters.get(inName);
    }
}
