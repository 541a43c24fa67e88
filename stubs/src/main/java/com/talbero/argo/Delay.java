// Stand-in for the platform class com.talbero.argo.Delay.
package com.talbero.argo;

import com.talbero.argo.util.XmlUtil;

import org.apache.xmlbeans.impl.values.XmlAnyTypeImpl;

/**
 * A crane delay. Plain values, no schema.
 */
public class Delay extends XmlAnyTypeImpl {
    private String _delayCode;
    public String getDelayCode() {
        return _delayCode;
    }
    public void setDelayCode(String inValue) {
        _delayCode = inValue;
    }
    private String _delayDate;
    public String getDelayDate() {
        return _delayDate;
    }
    public void setDelayDate(String inValue) {
        _delayDate = inValue;
    }
    private String _delayDescription;
    public String getDelayDescription() {
        return _delayDescription;
    }
    public void setDelayDescription(String inValue) {
        _delayDescription = inValue;
    }
    private String _delayTime;
    public String getDelayTime() {
        return _delayTime;
    }
    public void setDelayTime(String inValue) {
        _delayTime = inValue;
    }
    public String xmlText() {
        return XmlUtil.beanXmlText(this);
    }
}
