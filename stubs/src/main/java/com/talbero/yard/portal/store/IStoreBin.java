// Stand-in for the platform class com.talbero.yard.portal.store.IStoreBin.
package com.talbero.yard.portal.store;

import com.talbero.framework.metafields.MetafieldId;

/** A bin of a cached bin model (block, section, stack or slot): its key, name, parent and field values. */
public interface IStoreBin {

    Long getBinGKey();

    String getBinName();

    Long getParentBinGKey();

    Object getFieldValue(MetafieldId inField);
}
