// Stand-in for the platform class com.talbero.framework.portal.cache.IEntityCacheConfiguration.
package com.talbero.framework.portal.cache;

/**
 * How an entity cache is kept: which fields it loads and how often it refreshes.
 */
public interface IEntityCacheConfiguration {

    com.talbero.framework.metafields.MetafieldIdList getCachedFields();

    long getRefreshIntervalMillis();
}
