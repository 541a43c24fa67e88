// Stand-in for the platform class com.talbero.argo.EdiCarrierService.
package com.talbero.argo;

import com.talbero.argo.util.XmlUtil;

import org.apache.xmlbeans.impl.values.XmlAnyTypeImpl;

/**
 * The carrier service of an EDI vessel visit. Plain values, no schema.
 */
public class EdiCarrierService extends XmlAnyTypeImpl {
    private String _carrierServiceId;
    public String getCarrierServiceId() {
        return _carrierServiceId;
    }
    public void setCarrierServiceId(String inValue) {
        _carrierServiceId = inValue;
    }
    private String _carrierServiceName;
    public String getCarrierServiceName() {
        return _carrierServiceName;
    }
    public void setCarrierServiceName(String inValue) {
        _carrierServiceName = inValue;
    }
    public String xmlText() {
        return XmlUtil.beanXmlText(this);
    }
}
