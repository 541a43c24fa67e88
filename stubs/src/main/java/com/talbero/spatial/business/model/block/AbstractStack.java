// Stand-in for the platform class com.talbero.spatial.business.model.block.AbstractStack.
package com.talbero.spatial.business.model.block;

import com.talbero.framework.persistence.HibernateApi;
import com.talbero.spatial.business.atoms.BinNameTypeEnum;
import com.talbero.spatial.business.model.AbstractBin;
import com.talbero.spatial.business.model.BinName;

/** A stack (column) of a section. */
public abstract class AbstractStack extends AbstractBin {

    private Long astColIndex;

    public Long getAstColIndex() {
        return astColIndex;
    }

    public void setAstColIndex(Long inAstColIndex) {
        astColIndex = inAstColIndex;
    }

    /** The internal name of the section (parent) followed by the column's name. */
    public String computeInternalBinName(BinNameTypeEnum inBinNameType) {
        return getAbnParentBin().computeInternalBinName(inBinNameType) + getColumnName(inBinNameType);
    }

    /** The user name of this column in its section's column name table, else the column index (two digits at least). */
    public String getColumnName(BinNameTypeEnum inBinNameType) {
        AbstractSection section = (AbstractSection) HibernateApi.getInstance().downcast(getAbnParentBin(), AbstractSection.class);
        if (section != null && section.getAsnConvIdCol() != null && astColIndex != null) {
            long offset = section.getAsnColTableOffset() == null ? 0L : section.getAsnColTableOffset();
            BinName name = section.getAsnConvIdCol().findBinNameFromLogicalPosition(astColIndex + offset);
            if (name != null) {
                return name.getBnmUserName();
            }
        }
        return astColIndex == null ? "" : String.format("%02d", astColIndex);
    }
}
