// Stand-in for the platform class com.talbero.argo.PortCodes.
package com.talbero.argo;

import com.talbero.argo.util.XmlUtil;

import org.apache.xmlbeans.impl.values.XmlAnyTypeImpl;

/**
 * The codes of a port. Plain values, no schema.
 */
public class PortCodes extends XmlAnyTypeImpl {
    private String _id;
    public String getId() {
        return _id;
    }
    public void setId(String inValue) {
        _id = inValue;
    }
    private String _unLocCode;
    public String getUnLocCode() {
        return _unLocCode;
    }
    public void setUnLocCode(String inValue) {
        _unLocCode = inValue;
    }
    private String _scheduleDCode;
    public String getScheduleDCode() {
        return _scheduleDCode;
    }
    public void setScheduleDCode(String inValue) {
        _scheduleDCode = inValue;
    }
    private String _scheduleKCode;
    public String getScheduleKCode() {
        return _scheduleKCode;
    }
    public void setScheduleKCode(String inValue) {
        _scheduleKCode = inValue;
    }
    private String _splcCode;
    public String getSplcCode() {
        return _splcCode;
    }
    public void setSplcCode(String inValue) {
        _splcCode = inValue;
    }
    public String xmlText() {
        return XmlUtil.beanXmlText(this);
    }
}
