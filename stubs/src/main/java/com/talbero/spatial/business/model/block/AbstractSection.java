// Stand-in for the platform class com.talbero.spatial.business.model.block.AbstractSection.
package com.talbero.spatial.business.model.block;

import com.talbero.framework.persistence.HibernateApi;
import com.talbero.spatial.business.atoms.BinNameTypeEnum;
import com.talbero.spatial.business.model.AbstractBin;
import com.talbero.spatial.business.model.BinName;
import com.talbero.spatial.business.model.BinNameTable;

import java.util.ArrayList;
import java.util.List;

/** A section (row) of a block: owns stacks; its columns are named by its column name table. */
public abstract class AbstractSection extends AbstractBin {

    private Long asnRowIndex;
    private Long asnRowPairedFrom;
    private Long asnRowPairedInto;
    private Long asnColTableOffset;
    private BinNameTable asnConvIdCol;

    public Long getAsnRowIndex() {
        return asnRowIndex;
    }

    public void setAsnRowIndex(Long inAsnRowIndex) {
        asnRowIndex = inAsnRowIndex;
    }

    public Long getAsnRowPairedFrom() {
        return asnRowPairedFrom;
    }

    public void setAsnRowPairedFrom(Long inAsnRowPairedFrom) {
        asnRowPairedFrom = inAsnRowPairedFrom;
    }

    public Long getAsnRowPairedInto() {
        return asnRowPairedInto;
    }

    public void setAsnRowPairedInto(Long inAsnRowPairedInto) {
        asnRowPairedInto = inAsnRowPairedInto;
    }

    public Long getAsnColTableOffset() {
        return asnColTableOffset;
    }

    public void setAsnColTableOffset(Long inAsnColTableOffset) {
        asnColTableOffset = inAsnColTableOffset;
    }

    public BinNameTable getAsnConvIdCol() {
        return asnConvIdCol;
    }

    public void setAsnConvIdCol(BinNameTable inAsnConvIdCol) {
        asnConvIdCol = inAsnConvIdCol;
    }

    /**
     * The row's name: the user name of the row index in the block's row name table (the alternate table for
     * alternate names), else the row index as text.
     */
    public String getRowName(BinNameTypeEnum inBinNameType) {
        AbstractBlock block = (AbstractBlock) HibernateApi.getInstance().downcast(getAbnParentBin(), AbstractBlock.class);
        BinNameTable table = block == null ? null
                : BinNameTypeEnum.ALTERNATE.equals(inBinNameType) ? block.getAblConvIdRowAlt() : block.getAblConvIdRowStd();
        BinName name = table == null || asnRowIndex == null ? null : table.findBinNameFromLogicalPosition(asnRowIndex);
        if (name != null) {
            return name.getBnmUserName();
        }
        return asnRowIndex == null ? "" : String.valueOf(asnRowIndex);
    }

    /** The internal name of the block (parent) followed by the row's name. */
    public String computeInternalBinName(BinNameTypeEnum inBinNameType) {
        return getAbnParentBin().computeInternalBinName(inBinNameType) + getRowName(inBinNameType);
    }

    private List<AbstractStack> findStacks() {
        List<AbstractStack> stacks = new ArrayList<AbstractStack>();
        for (AbstractBin bin : findOwnedBins(null)) {
            Object real = HibernateApi.getInstance().downcast(bin, Object.class);
            if (real instanceof AbstractStack) {
                stacks.add((AbstractStack) real);
            }
        }
        return stacks;
    }

    /** True when the section owns a stack with a column index. */
    public boolean hasStacks() {
        for (AbstractStack stack : findStacks()) {
            if (stack.getAstColIndex() != null) {
                return true;
            }
        }
        return false;
    }

    /** The highest column index of the section's stacks, 0 if it has none. */
    public long getMaxColumn() {
        Long max = null;
        for (AbstractStack stack : findStacks()) {
            Long col = stack.getAstColIndex();
            if (col != null && (max == null || col > max)) {
                max = col;
            }
        }
        return max == null ? 0L : max;
    }

    /** The lowest column index of the section's stacks, 0 if it has none. */
    public long getMinColumn() {
        Long min = null;
        for (AbstractStack stack : findStacks()) {
            Long col = stack.getAstColIndex();
            if (col != null && (min == null || col < min)) {
                min = col;
            }
        }
        return min == null ? 0L : min;
    }

    /** The highest tier (z index max) of the section's stacks, 0 if none is set. */
    public long getMaxTier() {
        long max = 0;
        for (AbstractStack stack : findStacks()) {
            if (stack.getAbnZIndexMax() != null) {
                max = Math.max(max, stack.getAbnZIndexMax());
            }
        }
        return max;
    }

    /** The lowest tier (z index min) of the section's stacks, 0 if none is set. */
    public long getMinTier() {
        Long min = null;
        for (AbstractStack stack : findStacks()) {
            Long tier = stack.getAbnZIndexMin();
            if (tier != null && (min == null || tier < min)) {
                min = tier;
            }
        }
        return min == null ? 0L : min;
    }
}
