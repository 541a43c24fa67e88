// Stand-in for the platform class com.talbero.argo.EdiOperator.
package com.talbero.argo;

import com.talbero.argo.util.XmlUtil;

import org.apache.xmlbeans.impl.values.XmlAnyTypeImpl;

/**
 * An EDI operator. Plain values, no schema.
 */
public class EdiOperator extends XmlAnyTypeImpl {
    private String _operator;
    public String getOperator() {
        return _operator;
    }
    public void setOperator(String inValue) {
        _operator = inValue;
    }
    public String xmlText() {
        return XmlUtil.beanXmlText(this);
    }
}
