// Stand-in for the platform class com.talbero.argo.EdiAgent.
package com.talbero.argo;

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
}
