// Stand-in for the platform class com.talbero.argo.EdiDamage.
package com.talbero.argo;

import com.talbero.argo.util.XmlUtil;

import org.apache.xmlbeans.impl.values.XmlAnyTypeImpl;

/**
 * A damage of an EDI container. Plain values, no schema.
 */
public class EdiDamage extends XmlAnyTypeImpl {
    private String _damageType;
    public String getDamageType() {
        return _damageType;
    }
    public void setDamageType(String inValue) {
        _damageType = inValue;
    }
    private String _damageComponent;
    public String getDamageComponent() {
        return _damageComponent;
    }
    public void setDamageComponent(String inValue) {
        _damageComponent = inValue;
    }
    private String _damageSeverity;
    public String getDamageSeverity() {
        return _damageSeverity;
    }
    public void setDamageSeverity(String inValue) {
        _damageSeverity = inValue;
    }
    public String xmlText() {
        return XmlUtil.beanXmlText(this);
    }
}
