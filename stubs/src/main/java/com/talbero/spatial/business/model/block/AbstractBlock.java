// Stand-in for the platform class com.talbero.spatial.business.model.block.AbstractBlock.
package com.talbero.spatial.business.model.block;

import java.util.ArrayList;
import java.util.List;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.spatial.BinField;
import com.talbero.spatial.business.model.AbstractBin;
import com.talbero.spatial.business.model.BinNameTable;

/** A block of a bin model: owns sections (rows). */
public abstract class AbstractBlock extends AbstractBin {

    private BinNameTable ablConvIdRowStd;
    private BinNameTable ablConvIdRowAlt;
    private BinNameTable ablConvIdTier;

    public BinNameTable getAblConvIdRowStd() {
        return ablConvIdRowStd;
    }

    protected void setAblConvIdRowStd(BinNameTable inTable) {
        ablConvIdRowStd = inTable;
    }

    public BinNameTable getAblConvIdRowAlt() {
        return ablConvIdRowAlt;
    }

    protected void setAblConvIdRowAlt(BinNameTable inTable) {
        ablConvIdRowAlt = inTable;
    }

    public BinNameTable getAblConvIdTier() {
        return ablConvIdTier;
    }

    protected void setAblConvIdTier(BinNameTable inTable) {
        ablConvIdTier = inTable;
    }

    /**
     * Points the block's row (standard and alternate) and tier naming at the name tables with the given
     * indexes, owned by the block's parent bin; a zero or negative index leaves that reference as it is.
     */
    public void setBinNameTableRefs(int inRowConvIdStd, int inRowConvIdAlt, int inTierConvId) {
        AbstractBin owner = getAbnParentBin() != null ? getAbnParentBin() : this;
        if (inRowConvIdStd > 0) {
            ablConvIdRowStd = BinNameTable.findOrCreateBinNameTable(inRowConvIdStd, null, owner);
        }
        if (inRowConvIdAlt > 0) {
            ablConvIdRowAlt = BinNameTable.findOrCreateBinNameTable(inRowConvIdAlt, null, owner);
        }
        if (inTierConvId > 0) {
            ablConvIdTier = BinNameTable.findOrCreateBinNameTable(inTierConvId, null, owner);
        }
    }

    private List<AbstractSection> findSections() {
        List<AbstractSection> sections = new ArrayList<AbstractSection>();
        for (AbstractBin bin : findOwnedBins(null)) {
            Object real = HibernateApi.getInstance().downcast(bin, Object.class);
            if (real instanceof AbstractSection) {
                sections.add((AbstractSection) real);
            }
        }
        return sections;
    }

    /** The highest column index of the block's stacks, 0 if it has none. */
    public long getMaxColumn() {
        long max = 0;
        boolean any = false;
        for (AbstractSection section : findSections()) {
            if (section.hasStacks()) {
                max = any ? Math.max(max, section.getMaxColumn()) : section.getMaxColumn();
                any = true;
            }
        }
        return max;
    }

    /** The lowest column index of the block's stacks, 0 if it has none. */
    public long getMinColumn() {
        long min = 0;
        boolean any = false;
        for (AbstractSection section : findSections()) {
            if (section.hasStacks()) {
                min = any ? Math.min(min, section.getMinColumn()) : section.getMinColumn();
                any = true;
            }
        }
        return min;
    }

    /** The highest tier (z index) of the block's stacks, 0 if none is set. */
    public long getMaxTier() {
        long max = 0;
        for (AbstractSection section : findSections()) {
            max = Math.max(max, section.getMaxTier());
        }
        return max;
    }

    /** The lowest tier (z index) of the block's stacks, 0 if none is set. */
    public long getMinTier() {
        long min = 0;
        boolean any = false;
        for (AbstractSection section : findSections()) {
            if (section.hasStacks()) {
                min = any ? Math.min(min, section.getMinTier()) : section.getMinTier();
                any = true;
            }
        }
        return min;
    }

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
