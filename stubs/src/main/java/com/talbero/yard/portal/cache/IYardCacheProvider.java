// Stand-in for the platform class com.talbero.yard.portal.cache.IYardCacheProvider.
package com.talbero.yard.portal.cache;

import com.talbero.yard.portal.ILivePositionableCache;

import java.util.Map;
import java.util.Optional;

public interface IYardCacheProvider {
    Optional<ILivePositionableCache> getLivePositionableCache(Long inLong, boolean inBoolean);

    Map<Long, ILivePositionableCacheConfiguration> getLivePositionableCacheConfigurationMap();
}
