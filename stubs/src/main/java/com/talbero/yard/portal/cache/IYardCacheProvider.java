// Stand-in for the platform class com.talbero.yard.portal.cache.IYardCacheProvider.
package com.talbero.yard.portal.cache;

import com.talbero.yard.portal.ILivePositionableCache;

import java.util.Map;
import java.util.Optional;

/** The yards' live caches and their set-up, by yard gkey. */
public interface IYardCacheProvider {

    /** The yard's cache; when none is loaded yet, one is made only if the caller requires it. */
    Optional<ILivePositionableCache> getLivePositionableCache(Long inYardGkey, boolean inIsLoadingRequired);

    Map<Long, ILivePositionableCacheConfiguration> getLivePositionableCacheConfigurationMap();
}
