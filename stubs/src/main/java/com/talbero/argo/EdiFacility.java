// Stand-in for the platform class com.talbero.argo.EdiFacility.
package com.talbero.argo;

import com.talbero.argo.util.XmlUtil;

import org.apache.xmlbeans.impl.values.XmlAnyTypeImpl;

/**
 * An EDI facility. Plain values, no schema.
 */
public class EdiFacility extends XmlAnyTypeImpl {
    private String _facilityId;
    public String getFacilityId() {
        return _facilityId;
    }
    public void setFacilityId(String inValue) {
        _facilityId = inValue;
    }
    public String xmlText() {
        return XmlUtil.beanXmlText(this);
    }
}
