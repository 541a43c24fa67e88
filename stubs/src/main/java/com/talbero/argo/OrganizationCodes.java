// Stand-in for the platform class com.talbero.argo.OrganizationCodes.
package com.talbero.argo;

import com.talbero.argo.util.XmlUtil;

import org.apache.xmlbeans.impl.values.XmlAnyTypeImpl;

/**
 * The codes of an organization. Plain values, no schema.
 */
public class OrganizationCodes extends XmlAnyTypeImpl {
    private String _id;
    public String getId() {
        return _id;
    }
    public void setId(String inValue) {
        _id = inValue;
    }
    private String _bicCode;
    public String getBicCode() {
        return _bicCode;
    }
    public void setBicCode(String inValue) {
        _bicCode = inValue;
    }
    private String _scacCode;
    public String getScacCode() {
        return _scacCode;
    }
    public void setScacCode(String inValue) {
        _scacCode = inValue;
    }
    public String xmlText() {
        return XmlUtil.beanXmlText(this);
    }
}
