// Stand-in for the platform class com.talbero.spatial.business.model.block.AbstractSection.
package com.talbero.spatial.business.model.block;

import com.talbero.spatial.business.atoms.BinNameTypeEnum;
import com.talbero.spatial.business.model.AbstractBin;
import com.talbero.spatial.business.model.BinNameTable;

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

    /** The row's name: its row index as text. */
    public String getRowName(BinNameTypeEnum inBinNameType) {
        return asnRowIndex == null ? "" : String.valueOf(asnRowIndex);
    }
}
