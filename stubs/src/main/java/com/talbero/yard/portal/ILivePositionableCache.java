// Stand-in for the platform class com.talbero.yard.portal.ILivePositionableCache.
package com.talbero.yard.portal;

import com.talbero.yard.portal.yardbinstore.response.YardStoreBlock;

import java.util.List;

public interface ILivePositionableCache {
    void addNewBlocksToBlockIndexMap(List<YardStoreBlock> inList);

    void removeBlocksFromBlockIndexMap(List<YardStoreBlock> inList);
}
