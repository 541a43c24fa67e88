// Stand-in for the platform class com.talbero.argo.EdiWeight.
package com.talbero.argo;

import com.talbero.argo.util.XmlUtil;

import org.apache.xmlbeans.impl.values.XmlAnyTypeImpl;

/**
 * An EDI weight. Plain values, no schema.
 */
public class EdiWeight extends XmlAnyTypeImpl {
    private String _wtValue;
    public String getWtValue() {
        return _wtValue;
    }
    public void setWtValue(String inValue) {
        _wtValue = inValue;
    }
    private String _wtUnit;
    public String getWtUnit() {
        return _wtUnit;
    }
    public void setWtUnit(String inValue) {
        _wtUnit = inValue;
    }
    public String xmlText() {
        return XmlUtil.beanXmlText(this);
    }
}
