// Stand-in for the platform class com.talbero.argo.EdiCarrierVisit.
package com.talbero.argo;

import com.talbero.argo.util.XmlUtil;

import org.apache.xmlbeans.impl.values.XmlAnyTypeImpl;

/**
 * An EDI carrier visit. Plain values, no schema.
 */
public class EdiCarrierVisit extends XmlAnyTypeImpl {
    private EdiVesselVisit _ediVesselVisit;
    public EdiVesselVisit getEdiVesselVisit() {
        return _ediVesselVisit;
    }
    public void setEdiVesselVisit(EdiVesselVisit inValue) {
        _ediVesselVisit = inValue;
    }
    public EdiVesselVisit addNewEdiVesselVisit() {
        _ediVesselVisit = new EdiVesselVisit();
        return _ediVesselVisit;
    }
    public String xmlText() {
        return XmlUtil.beanXmlText(this);
    }
}
