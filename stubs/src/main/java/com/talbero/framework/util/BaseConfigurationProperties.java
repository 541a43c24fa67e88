// Stand-in for the platform class com.talbero.framework.util.BaseConfigurationProperties.
package com.talbero.framework.util;

/**
 * Base of the beans that carry deployment properties as their fields (set by the bean file).
 */
public abstract class BaseConfigurationProperties {
}
