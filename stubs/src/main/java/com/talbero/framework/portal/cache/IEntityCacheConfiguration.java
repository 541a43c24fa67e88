// Stand-in for the platform class com.talbero.framework.portal.cache.IEntityCacheConfiguration.
package com.talbero.framework.portal.cache;

/**
 * How an entity cache is kept (no member is called here).
 */
public interface IEntityCacheConfiguration {
}
