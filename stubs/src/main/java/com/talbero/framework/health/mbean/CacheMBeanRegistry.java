// Stand-in for the platform class com.talbero.framework.health.mbean.CacheMBeanRegistry.
package com.talbero.framework.health.mbean;

/**
 * Where caches report their health (no member is called here).
 */
public class CacheMBeanRegistry {
}
