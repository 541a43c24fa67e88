// Stand-in for the platform class com.talbero.yard.portal.ILivePositionableCache.
package com.talbero.yard.portal;

import com.talbero.yard.portal.yardbinstore.response.YardStoreBlock;

import java.util.List;

/** A yard's live cache of positionables, with an index of the blocks (yard and carrier) positions can be in. */
public interface ILivePositionableCache {

    void addNewBlocksToBlockIndexMap(List<YardStoreBlock> inBlocks);

    void removeBlocksFromBlockIndexMap(List<YardStoreBlock> inBlocks);

    /** The indexed block with the name, or null. */
    YardStoreBlock findIndexedBlock(String inBlockName);
}
