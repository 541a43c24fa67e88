// Stand-in for the platform class com.talbero.argo.business.snx.AbstractCtrSectionExporter.
package com.talbero.argo.business.snx;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

/** Exports container sections; the subclass names the entity and element. */
public abstract class AbstractCtrSectionExporter extends AbstractBinExporter {

    /** Path to the index of the section's column-numbering name table. */
    protected static final MetafieldId CONV_ID_COL_INDEX = MetafieldIdFactory.valueOf("csnConvIdCol.bntTableIndex");
}
