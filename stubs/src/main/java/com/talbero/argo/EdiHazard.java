// Stand-in for the platform class com.talbero.argo.EdiHazard.
package com.talbero.argo;

import com.talbero.argo.util.XmlUtil;

import org.apache.xmlbeans.impl.values.XmlAnyTypeImpl;

/**
 * An EDI hazard. Plain values, no schema.
 */
public class EdiHazard extends XmlAnyTypeImpl {
    private String _imdgClass;
    public String getImdgClass() {
        return _imdgClass;
    }
    public void setImdgClass(String inValue) {
        _imdgClass = inValue;
    }
    private String _unNbr;
    public String getUnNbr() {
        return _unNbr;
    }
    public void setUnNbr(String inValue) {
        _unNbr = inValue;
    }
    private String _deckRestrictions;
    public String getDeckRestrictions() {
        return _deckRestrictions;
    }
    public void setDeckRestrictions(String inValue) {
        _deckRestrictions = inValue;
    }
    private String _emergencyScheduleNbr;
    public String getEmergencyScheduleNbr() {
        return _emergencyScheduleNbr;
    }
    public void setEmergencyScheduleNbr(String inValue) {
        _emergencyScheduleNbr = inValue;
    }
    private String _explosiveClass;
    public String getExplosiveClass() {
        return _explosiveClass;
    }
    public void setExplosiveClass(String inValue) {
        _explosiveClass = inValue;
    }
    private String _flashPointUnit;
    public String getFlashPointUnit() {
        return _flashPointUnit;
    }
    public void setFlashPointUnit(String inValue) {
        _flashPointUnit = inValue;
    }
    private String _hazardDescription;
    public String getHazardDescription() {
        return _hazardDescription;
    }
    public void setHazardDescription(String inValue) {
        _hazardDescription = inValue;
    }
    private String _hazardProperName;
    public String getHazardProperName() {
        return _hazardProperName;
    }
    public void setHazardProperName(String inValue) {
        _hazardProperName = inValue;
    }
    private String _hazardTechnicalName;
    public String getHazardTechnicalName() {
        return _hazardTechnicalName;
    }
    public void setHazardTechnicalName(String inValue) {
        _hazardTechnicalName = inValue;
    }
    private String _hazardWtUnit;
    public String getHazardWtUnit() {
        return _hazardWtUnit;
    }
    public void setHazardWtUnit(String inValue) {
        _hazardWtUnit = inValue;
    }
    private String _imdgPageNbr;
    public String getImdgPageNbr() {
        return _imdgPageNbr;
    }
    public void setImdgPageNbr(String inValue) {
        _imdgPageNbr = inValue;
    }
    private String _medicalFirstAidGuideNbr;
    public String getMedicalFirstAidGuideNbr() {
        return _medicalFirstAidGuideNbr;
    }
    public void setMedicalFirstAidGuideNbr(String inValue) {
        _medicalFirstAidGuideNbr = inValue;
    }
    private String _packingGroup;
    public String getPackingGroup() {
        return _packingGroup;
    }
    public void setPackingGroup(String inValue) {
        _packingGroup = inValue;
    }
    private String _packingInstruction;
    public String getPackingInstruction() {
        return _packingInstruction;
    }
    public void setPackingInstruction(String inValue) {
        _packingInstruction = inValue;
    }
    private String _plannerReferenceNbr;
    public String getPlannerReferenceNbr() {
        return _plannerReferenceNbr;
    }
    public void setPlannerReferenceNbr(String inValue) {
        _plannerReferenceNbr = inValue;
    }
    private String _flashPoint;
    public String getFlashPoint() {
        return _flashPoint;
    }
    public void setFlashPoint(String inValue) {
        _flashPoint = inValue;
    }
    private String _hazardWt;
    public String getHazardWt() {
        return _hazardWt;
    }
    public void setHazardWt(String inValue) {
        _hazardWt = inValue;
    }
    private String _secondaryIMO1;
    public String getSecondaryIMO1() {
        return _secondaryIMO1;
    }
    public void setSecondaryIMO1(String inValue) {
        _secondaryIMO1 = inValue;
    }
    private String _secondaryIMO2;
    public String getSecondaryIMO2() {
        return _secondaryIMO2;
    }
    public void setSecondaryIMO2(String inValue) {
        _secondaryIMO2 = inValue;
    }
    private Object _limitedQty;
    public Object getLimitedQty() {
        return _limitedQty;
    }
    public void setLimitedQty(Object inValue) {
        _limitedQty = inValue;
    }
    private Object _marinePollutants;
    public Object getMarinePollutants() {
        return _marinePollutants;
    }
    public void setMarinePollutants(Object inValue) {
        _marinePollutants = inValue;
    }
    private IdentificationNbr _hazardIdentificationNbr;
    public IdentificationNbr getHazardIdentificationNbr() {
        return _hazardIdentificationNbr;
    }
    public void setHazardIdentificationNbr(IdentificationNbr inValue) {
        _hazardIdentificationNbr = inValue;
    }
    public IdentificationNbr addNewHazardIdentificationNbr() {
        _hazardIdentificationNbr = new IdentificationNbr();
        return _hazardIdentificationNbr;
    }
    public String xmlText() {
        return XmlUtil.beanXmlText(this);
    }
}
