// Stand-in for the platform class com.talbero.argo.business.snx.AbstractCtrSectionExporter.
package com.talbero.argo.business.snx;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.spatial.BlockField;

/** Exports container sections; the subclass names the entity and element. */
public abstract class AbstractCtrSectionExporter extends AbstractBinExporter {

    /** Path to the index of the section's column-numbering name table. */
    protected static final MetafieldId CONV_ID_COL_INDEX = MetafieldIdFactory.valueOf("asnConvIdCol.bntTableIndex");

    /** The section's row index, row pairing and column name table index. */
    protected void addBinSubClassFieldsToDq(DomainQuery inDq) {
        inDq.addDqField(BlockField.ASN_ROW_INDEX).addDqField(BlockField.ASN_ROW_PAIRED_FROM)
                .addDqField(BlockField.ASN_ROW_PAIRED_INTO).addDqField(CONV_ID_COL_INDEX);
    }
}
