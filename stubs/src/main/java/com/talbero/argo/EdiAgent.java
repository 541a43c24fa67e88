// Stand-in for the platform class com.talbero.argo.EdiAgent.
package com.talbero.argo;

import com.talbero.argo.util.XmlUtil;

import org.apache.xmlbeans.impl.values.XmlAnyTypeImpl;

/**
 * An EDI agent. Plain values, no schema.
 */
public class EdiAgent extends XmlAnyTypeImpl {
    private String _agentId;
    public String getAgentId() {
        return _agentId;
    }
    public void setAgentId(String inValue) {
        _agentId = inValue;
    }
    public String xmlText() {
        return XmlUtil.beanXmlText(this);
    }
}
