/*
 * Persistence base for ship blocks, adding a nullable logical level index to AbstractBlock that
 * only subclasses or same-package code can set.
 */
package com.talbero.vessel.business.operation;

import com.talbero.spatial.business.model.block.AbstractBlock;

import java.io.Serializable;

@SuppressWarnings({"unused", "serial"})
public abstract class ShipBlockHbr extends AbstractBlock implements Serializable{

    private Long sbkLevelLogicalIndex;

   
    public Long getSbkLevelLogicalIndex() {
        return sbkLevelLogicalIndex;
    }


   
    protected  void setSbkLevelLogicalIndex(Long sbkLevelLogicalIndex) {
        this.sbkLevelLogicalIndex = sbkLevelLogicalIndex;
    }
}
