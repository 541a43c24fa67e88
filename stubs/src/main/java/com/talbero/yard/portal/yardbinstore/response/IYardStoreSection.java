// Stand-in for the platform class com.talbero.yard.portal.yardbinstore.response.IYardStoreSection.
package com.talbero.yard.portal.yardbinstore.response;

import com.talbero.framework.metafields.MetafieldId;

public interface IYardStoreSection {
    void addChildBin(YardStoreStack inYardStoreStack);

    Object getFieldValue(MetafieldId inMetafieldId);

    Long getParentBinGKey();
}
