// Stand-in for the platform class com.talbero.spatial.business.model.block.AbstractBlock.
package com.talbero.spatial.business.model.block;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.spatial.BinField;
import com.talbero.spatial.business.model.AbstractBin;

/** A block of a bin model: owns sections (rows). */
public abstract class AbstractBlock extends AbstractBin {

    /** The field holding a block's code, its bin name. */
    public static MetafieldId getBlockCodeMetaFieldId() {
        return BinField.ABN_NAME;
    }

    public String getBlockName() {
        return getAbnName();
    }

    public Long getMinRow() {
        Long min = null;
        for (AbstractBin bin : findOwnedBins(null)) {
            Long row = bin instanceof AbstractSection ? ((AbstractSection) bin).getAsnRowIndex() : null;
            if (row != null && (min == null || row < min)) {
                min = row;
            }
        }
        return min;
    }

    public Long getMaxRow() {
        Long max = null;
        for (AbstractBin bin : findOwnedBins(null)) {
            Long row = bin instanceof AbstractSection ? ((AbstractSection) bin).getAsnRowIndex() : null;
            if (row != null && (max == null || row > max)) {
                max = row;
            }
        }
        return max;
    }
}
