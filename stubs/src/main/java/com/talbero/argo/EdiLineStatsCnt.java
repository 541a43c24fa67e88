// Stand-in for the platform class com.talbero.argo.EdiLineStatsCnt.
package com.talbero.argo;

import com.talbero.argo.util.XmlUtil;

import org.apache.xmlbeans.impl.values.XmlAnyTypeImpl;

/**
 * Counts of one line statistic. Plain values, no schema.
 */
public class EdiLineStatsCnt extends XmlAnyTypeImpl {
    private String _cntStatus;
    public String getCntStatus() {
        return _cntStatus;
    }
    public void setCntStatus(String inValue) {
        _cntStatus = inValue;
    }
    private String _equipIdentificationType;
    public String getEquipIdentificationType() {
        return _equipIdentificationType;
    }
    public void setEquipIdentificationType(String inValue) {
        _equipIdentificationType = inValue;
    }
    private String _equipLength;
    public String getEquipLength() {
        return _equipLength;
    }
    public void setEquipLength(String inValue) {
        _equipLength = inValue;
    }
    private String _cntDischargedCoastals;
    public String getCntDischargedCoastals() {
        return _cntDischargedCoastals;
    }
    public void setCntDischargedCoastals(String inValue) {
        _cntDischargedCoastals = inValue;
    }
    private String _cntDischargedImports;
    public String getCntDischargedImports() {
        return _cntDischargedImports;
    }
    public void setCntDischargedImports(String inValue) {
        _cntDischargedImports = inValue;
    }
    private String _cntDischargedOthers;
    public String getCntDischargedOthers() {
        return _cntDischargedOthers;
    }
    public void setCntDischargedOthers(String inValue) {
        _cntDischargedOthers = inValue;
    }
    private String _cntDischargedTransships;
    public String getCntDischargedTransships() {
        return _cntDischargedTransships;
    }
    public void setCntDischargedTransships(String inValue) {
        _cntDischargedTransships = inValue;
    }
    private String _cntLoadedCoastals;
    public String getCntLoadedCoastals() {
        return _cntLoadedCoastals;
    }
    public void setCntLoadedCoastals(String inValue) {
        _cntLoadedCoastals = inValue;
    }
    private String _cntLoadedExports;
    public String getCntLoadedExports() {
        return _cntLoadedExports;
    }
    public void setCntLoadedExports(String inValue) {
        _cntLoadedExports = inValue;
    }
    private String _cntLoadedOthers;
    public String getCntLoadedOthers() {
        return _cntLoadedOthers;
    }
    public void setCntLoadedOthers(String inValue) {
        _cntLoadedOthers = inValue;
    }
    private String _cntLoadedTransships;
    public String getCntLoadedTransships() {
        return _cntLoadedTransships;
    }
    public void setCntLoadedTransships(String inValue) {
        _cntLoadedTransships = inValue;
    }
    private String _cntRestowLine;
    public String getCntRestowLine() {
        return _cntRestowLine;
    }
    public void setCntRestowLine(String inValue) {
        _cntRestowLine = inValue;
    }
    private String _cntRestowOthers;
    public String getCntRestowOthers() {
        return _cntRestowOthers;
    }
    public void setCntRestowOthers(String inValue) {
        _cntRestowOthers = inValue;
    }
    private String _cntRestowTerminal;
    public String getCntRestowTerminal() {
        return _cntRestowTerminal;
    }
    public void setCntRestowTerminal(String inValue) {
        _cntRestowTerminal = inValue;
    }
    private String _cntSobLine;
    public String getCntSobLine() {
        return _cntSobLine;
    }
    public void setCntSobLine(String inValue) {
        _cntSobLine = inValue;
    }
    private String _cntSobOthers;
    public String getCntSobOthers() {
        return _cntSobOthers;
    }
    public void setCntSobOthers(String inValue) {
        _cntSobOthers = inValue;
    }
    private String _cntSobTerminal;
    public String getCntSobTerminal() {
        return _cntSobTerminal;
    }
    public void setCntSobTerminal(String inValue) {
        _cntSobTerminal = inValue;
    }
    public String xmlText() {
        return XmlUtil.beanXmlText(this);
    }
}
