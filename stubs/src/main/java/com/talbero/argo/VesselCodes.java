// Stand-in for the platform class com.talbero.argo.VesselCodes.
package com.talbero.argo;

import com.talbero.argo.util.XmlUtil;

import org.apache.xmlbeans.impl.values.XmlAnyTypeImpl;

/**
 * The codes of a vessel. Plain values, no schema.
 */
public class VesselCodes extends XmlAnyTypeImpl {
    private String _id;
    public String getId() {
        return _id;
    }
    public void setId(String inValue) {
        _id = inValue;
    }
    private String _callSign;
    public String getCallSign() {
        return _callSign;
    }
    public void setCallSign(String inValue) {
        _callSign = inValue;
    }
    private String _lloydsCode;
    public String getLloydsCode() {
        return _lloydsCode;
    }
    public void setLloydsCode(String inValue) {
        _lloydsCode = inValue;
    }
    public String xmlText() {
        return XmlUtil.beanXmlText(this);
    }
}
