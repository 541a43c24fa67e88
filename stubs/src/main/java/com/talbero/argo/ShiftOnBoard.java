// Stand-in for the platform class com.talbero.argo.ShiftOnBoard.
package com.talbero.argo;

import com.talbero.argo.util.XmlUtil;

import org.apache.xmlbeans.impl.values.XmlAnyTypeImpl;

/**
 * Shift-on-board counts. Plain values, no schema.
 */
public class ShiftOnBoard extends XmlAnyTypeImpl {
    private String _line;
    public String getLine() {
        return _line;
    }
    public void setLine(String inValue) {
        _line = inValue;
    }
    private String _terminal;
    public String getTerminal() {
        return _terminal;
    }
    public void setTerminal(String inValue) {
        _terminal = inValue;
    }
    private String _others;
    public String getOthers() {
        return _others;
    }
    public void setOthers(String inValue) {
        _others = inValue;
    }
    public String xmlText() {
        return XmlUtil.beanXmlText(this);
    }
}
