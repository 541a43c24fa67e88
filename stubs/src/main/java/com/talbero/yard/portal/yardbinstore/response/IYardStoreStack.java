// Stand-in for the platform class com.talbero.yard.portal.yardbinstore.response.IYardStoreStack.
package com.talbero.yard.portal.yardbinstore.response;

import com.talbero.framework.metafields.MetafieldId;

public interface IYardStoreStack {
    Object getFieldValue(MetafieldId inMetafieldId);

    IYardStoreSection getSection();
}
