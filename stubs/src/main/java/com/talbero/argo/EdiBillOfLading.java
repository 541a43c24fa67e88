// Stand-in for the platform class com.talbero.argo.EdiBillOfLading.
package com.talbero.argo;

import com.talbero.argo.util.XmlUtil;

import org.apache.xmlbeans.impl.values.XmlAnyTypeImpl;

/**
 * An EDI bill of lading. Plain values, no schema.
 */
public class EdiBillOfLading extends XmlAnyTypeImpl {
    private String _blNbr;
    public String getBlNbr() {
        return _blNbr;
    }
    public void setBlNbr(String inValue) {
        _blNbr = inValue;
    }
    public String xmlText() {
        return XmlUtil.beanXmlText(this);
    }
}
