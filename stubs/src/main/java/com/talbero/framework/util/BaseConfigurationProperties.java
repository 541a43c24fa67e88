// Stand-in for the platform class com.talbero.framework.util.BaseConfigurationProperties.
package com.talbero.framework.util;

/**
 * Base of the beans that carry deployment properties as their fields (set by the bean file).
 */
public abstract class BaseConfigurationProperties {

    protected String _containerType;

    public String getContainerType() {
        return _containerType;
    }

    public void setContainerType(String inContainerType) {
        _containerType = inContainerType;
    }
}
