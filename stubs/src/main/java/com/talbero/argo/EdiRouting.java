// Stand-in for the platform class com.talbero.argo.EdiRouting.
package com.talbero.argo;

import com.talbero.argo.util.XmlUtil;

import org.apache.xmlbeans.impl.values.XmlAnyTypeImpl;

/**
 * An EDI routing. Plain values, no schema.
 */
public class EdiRouting extends XmlAnyTypeImpl {
    private Port _loadPort;
    public Port getLoadPort() {
        return _loadPort;
    }
    /**
     * This stub keeps a reference to the Port it is given, so later changes to that object show
     * through here. An XMLBeans-generated setter for a child element copies the value into the
     * document instead.
     */
    public void setLoadPort(Port inValue) {
        _loadPort = inValue;
    }
    public Port addNewLoadPort() {
        _loadPort = new Port();
        return _loadPort;
    }
    private Port _dischargePort1;
    public Port getDischargePort1() {
        return _dischargePort1;
    }
    public void setDischargePort1(Port inValue) {
        _dischargePort1 = inValue;
    }
    public Port addNewDischargePort1() {
        _dischargePort1 = new Port();
        return _dischargePort1;
    }
    private Port _dischargePort2;
    public Port getDischargePort2() {
        return _dischargePort2;
    }
    public void setDischargePort2(Port inValue) {
        _dischargePort2 = inValue;
    }
    public Port addNewDischargePort2() {
        _dischargePort2 = new Port();
        return _dischargePort2;
    }
    private Port _originalLoadPort;
    public Port getOriginalLoadPort() {
        return _originalLoadPort;
    }
    public void setOriginalLoadPort(Port inValue) {
        _originalLoadPort = inValue;
    }
    public Port addNewOriginalLoadPort() {
        _originalLoadPort = new Port();
        return _originalLoadPort;
    }
    public String xmlText() {
        return XmlUtil.beanXmlText(this);
    }
}
