// Stand-in for the platform class com.talbero.argo.ShippingLine.
package com.talbero.argo;

import com.talbero.argo.util.XmlUtil;

import org.apache.xmlbeans.impl.values.XmlAnyTypeImpl;

/**
 * A shipping line element. Plain values, no schema.
 */
public class ShippingLine extends XmlAnyTypeImpl {
    private String _shippingLineCode;
    public String getShippingLineCode() {
        return _shippingLineCode;
    }
    public void setShippingLineCode(String inValue) {
        _shippingLineCode = inValue;
    }
    private String _shippingLineCodeAgency;
    public String getShippingLineCodeAgency() {
        return _shippingLineCodeAgency;
    }
    public void setShippingLineCodeAgency(String inValue) {
        _shippingLineCodeAgency = inValue;
    }
    private String _shippingLineName;
    public String getShippingLineName() {
        return _shippingLineName;
    }
    public void setShippingLineName(String inValue) {
        _shippingLineName = inValue;
    }
    private OrganizationCodes _organizationCodes;
    public OrganizationCodes getOrganizationCodes() {
        return _organizationCodes;
    }
    public void setOrganizationCodes(OrganizationCodes inValue) {
        _organizationCodes = inValue;
    }
    public OrganizationCodes addNewOrganizationCodes() {
        _organizationCodes = new OrganizationCodes();
        return _organizationCodes;
    }
    public String xmlText() {
        return XmlUtil.beanXmlText(this);
    }
}
