// Stand-in for the platform class com.talbero.argo.EdiVerifiedGrossMass.
package com.talbero.argo;

import com.talbero.argo.util.XmlUtil;

import org.apache.xmlbeans.impl.values.XmlAnyTypeImpl;

/**
 * An EDI verified gross mass. Plain values, no schema.
 */
public class EdiVerifiedGrossMass extends XmlAnyTypeImpl {
    private String _verifiedGrossWt;
    public String getVerifiedGrossWt() {
        return _verifiedGrossWt;
    }
    public void setVerifiedGrossWt(String inValue) {
        _verifiedGrossWt = inValue;
    }
    private String _verifiedGrossWtUnit;
    public String getVerifiedGrossWtUnit() {
        return _verifiedGrossWtUnit;
    }
    public void setVerifiedGrossWtUnit(String inValue) {
        _verifiedGrossWtUnit = inValue;
    }
    private String _vgmEntity;
    public String getVgmEntity() {
        return _vgmEntity;
    }
    public void setVgmEntity(String inValue) {
        _vgmEntity = inValue;
    }
    public String xmlText() {
        return XmlUtil.beanXmlText(this);
    }
}
