// Stand-in for the platform class com.talbero.argo.IdentificationNbr.
package com.talbero.argo;

import com.talbero.argo.util.XmlUtil;

import org.apache.xmlbeans.impl.values.XmlAnyTypeImpl;

/**
 * Hazard identification numbers. Plain values, no schema.
 */
public class IdentificationNbr extends XmlAnyTypeImpl {
    private String _hazardIdentificationNbrUpper;
    public String getHazardIdentificationNbrUpper() {
        return _hazardIdentificationNbrUpper;
    }
    public void setHazardIdentificationNbrUpper(String inValue) {
        _hazardIdentificationNbrUpper = inValue;
    }
    private String _substanceIdentificationNbrLower;
    public String getSubstanceIdentificationNbrLower() {
        return _substanceIdentificationNbrLower;
    }
    public void setSubstanceIdentificationNbrLower(String inValue) {
        _substanceIdentificationNbrLower = inValue;
    }
    public String xmlText() {
        return XmlUtil.beanXmlText(this);
    }
}
