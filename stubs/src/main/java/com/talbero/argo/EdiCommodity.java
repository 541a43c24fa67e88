// Stand-in for the platform class com.talbero.argo.EdiCommodity.
package com.talbero.argo;

import com.talbero.argo.util.XmlUtil;

import org.apache.xmlbeans.impl.values.XmlAnyTypeImpl;

/**
 * An EDI commodity. Plain values, no schema.
 */
public class EdiCommodity extends XmlAnyTypeImpl {
    private String _commodityCode;
    public String getCommodityCode() {
        return _commodityCode;
    }
    public void setCommodityCode(String inValue) {
        _commodityCode = inValue;
    }
    private String _consignee;
    public String getConsignee() {
        return _consignee;
    }
    public void setConsignee(String inValue) {
        _consignee = inValue;
    }
    private String _destination;
    public String getDestination() {
        return _destination;
    }
    public void setDestination(String inValue) {
        _destination = inValue;
    }
    public String xmlText() {
        return XmlUtil.beanXmlText(this);
    }
}
