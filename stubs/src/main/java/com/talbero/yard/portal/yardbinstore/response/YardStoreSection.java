// Stand-in for the platform class com.talbero.yard.portal.yardbinstore.response.YardStoreSection.
package com.talbero.yard.portal.yardbinstore.response;

import com.talbero.framework.metafields.MetafieldId;

public class YardStoreSection {
    public void setFieldValue(MetafieldId inMetafieldId, Object inObject) {
        // TODO
        throw new UnsupportedOperationException("setFieldValue is not in the stand-in");
    }
}
