// Stand-in for the platform class com.talbero.argo.EdiAttachedEquipment.
package com.talbero.argo;

import com.talbero.argo.util.XmlUtil;

import org.apache.xmlbeans.impl.values.XmlAnyTypeImpl;

/**
 * Equipment attached to an EDI container. Plain values, no schema.
 */
public class EdiAttachedEquipment extends XmlAnyTypeImpl {
    private String _equipmentNbr;
    public String getEquipmentNbr() {
        return _equipmentNbr;
    }
    public void setEquipmentNbr(String inValue) {
        _equipmentNbr = inValue;
    }
    private String _equipmentType;
    public String getEquipmentType() {
        return _equipmentType;
    }
    public void setEquipmentType(String inValue) {
        _equipmentType = inValue;
    }
    public String xmlText() {
        return XmlUtil.beanXmlText(this);
    }
}
