// Stand-in for the platform class com.talbero.yard.portal.cache.YardCacheProvider.
package com.talbero.yard.portal.cache;

import com.talbero.yard.portal.ILivePositionableCache;
import com.talbero.yard.portal.yardbinstore.response.YardStoreBlock;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps a live cache (a block index) a yard, made when first required, and each yard's set-up as
 * configured through {@link #configureYard} (bean "yardCacheProvider").
 */
public class YardCacheProvider implements IYardCacheProvider {

    private final Map<Long, ILivePositionableCache> _caches = new ConcurrentHashMap<Long, ILivePositionableCache>();
    private final Map<Long, ILivePositionableCacheConfiguration> _configurations = new ConcurrentHashMap<Long, ILivePositionableCacheConfiguration>();

    public Optional<ILivePositionableCache> getLivePositionableCache(Long inYardGkey, boolean inIsLoadingRequired) {
        ILivePositionableCache cache = _caches.get(inYardGkey);
        if (cache == null && inIsLoadingRequired) {
            cache = new BlockIndex();
            _caches.put(inYardGkey, cache);
        }
        return Optional.ofNullable(cache);
    }

    public Map<Long, ILivePositionableCacheConfiguration> getLivePositionableCacheConfigurationMap() {
        return Collections.unmodifiableMap(new HashMap<Long, ILivePositionableCacheConfiguration>(_configurations));
    }

    /** Sets whether the yard's cache indexes the positionables of vessels (the carrier bin model blocks). */
    public void configureYard(Long inYardGkey, final boolean inIndexVesselPositionables) {
        _configurations.put(inYardGkey, new ILivePositionableCacheConfiguration() {
            public boolean shouldVesselPositionablesBeIndexed() {
                return inIndexVesselPositionables;
            }
        });
    }

    /** A yard's block index, by block name. */
    static final class BlockIndex implements ILivePositionableCache {

        private final Map<String, YardStoreBlock> _blocks = new ConcurrentHashMap<String, YardStoreBlock>();

        public void addNewBlocksToBlockIndexMap(List<YardStoreBlock> inBlocks) {
            for (YardStoreBlock block : inBlocks) {
                _blocks.put(block.getBinName(), block);
            }
        }

        public void removeBlocksFromBlockIndexMap(List<YardStoreBlock> inBlocks) {
            for (YardStoreBlock block : inBlocks) {
                _blocks.remove(block.getBinName(), block);
            }
        }

        public YardStoreBlock findIndexedBlock(String inBlockName) {
            return _blocks.get(inBlockName);
        }
    }
}
