// Stand-in for the platform class com.talbero.argo.Port.
package com.talbero.argo;

import com.talbero.argo.util.XmlUtil;

import org.apache.xmlbeans.impl.values.XmlAnyTypeImpl;

/**
 * A port named by id and convention, with its codes and call times. Plain values, no schema.
 */
public class Port extends XmlAnyTypeImpl {
    private String _portId;
    public String getPortId() {
        return _portId;
    }
    public void setPortId(String inValue) {
        _portId = inValue;
    }
    private String _portIdConvention;
    public String getPortIdConvention() {
        return _portIdConvention;
    }
    public void setPortIdConvention(String inValue) {
        _portIdConvention = inValue;
    }
    private String _estimatedTimeArrival;
    public String getEstimatedTimeArrival() {
        return _estimatedTimeArrival;
    }
    public void setEstimatedTimeArrival(String inValue) {
        _estimatedTimeArrival = inValue;
    }
    private String _estimatedTimeDeparture;
    public String getEstimatedTimeDeparture() {
        return _estimatedTimeDeparture;
    }
    public void setEstimatedTimeDeparture(String inValue) {
        _estimatedTimeDeparture = inValue;
    }
    private String _finalClosingTimeDangerousGoods;
    public String getFinalClosingTimeDangerousGoods() {
        return _finalClosingTimeDangerousGoods;
    }
    public void setFinalClosingTimeDangerousGoods(String inValue) {
        _finalClosingTimeDangerousGoods = inValue;
    }
    private String _fullContinersClosingTime;
    public String getFullContinersClosingTime() {
        return _fullContinersClosingTime;
    }
    public void setFullContinersClosingTime(String inValue) {
        _fullContinersClosingTime = inValue;
    }
    private PortCodes _portCodes;
    public PortCodes getPortCodes() {
        return _portCodes;
    }
    public void setPortCodes(PortCodes inValue) {
        _portCodes = inValue;
    }
    public PortCodes addNewPortCodes() {
        _portCodes = new PortCodes();
        return _portCodes;
    }
    public String xmlText() {
        return XmlUtil.beanXmlText(this);
    }
}
