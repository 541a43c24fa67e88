// Stand-in for the platform class com.talbero.yard.portal.yardbinstore.response.YardStoreStack.
package com.talbero.yard.portal.yardbinstore.response;

import com.talbero.framework.metafields.MetafieldId;

public class YardStoreStack {
    public void setFieldValue(MetafieldId inMetafieldId, Long inLong) {
        // TODO
        throw new UnsupportedOperationException("setFieldValue is not in the stand-in");
    }

    public void setFieldValue(MetafieldId inMetafieldId, Object inObject) {
        // TODO
        throw new UnsupportedOperationException("setFieldValue is not in the stand-in");
    }
}
