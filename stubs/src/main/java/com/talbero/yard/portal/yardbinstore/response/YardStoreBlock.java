// Stand-in for the platform class com.talbero.yard.portal.yardbinstore.response.YardStoreBlock.
package com.talbero.yard.portal.yardbinstore.response;

import com.talbero.framework.metafields.MetafieldId;

import java.util.List;

public class YardStoreBlock {
    private Long binGKey;
    private String binName;
    private List optionalProperties;

    public void addChildBin(YardStoreSection inYardStoreSection) {
        // TODO
    }

    public Long getBinGKey() {
        return binGKey;
    }

    public String getBinName() {
        return binName;
    }

    public List getOptionalProperties() {
        return optionalProperties;
    }

    public Object getOptionalProperty(String inString) {
        // TODO
        return null;
    }

    public void setFieldValue(MetafieldId inMetafieldId, Object inObject) {
        // TODO
        throw new UnsupportedOperationException("setFieldValue is not in the stand-in");
    }
}
