// Stand-in for the platform class com.talbero.argo.EdiVesselVisit.
package com.talbero.argo;

import com.talbero.argo.util.XmlUtil;

import org.apache.xmlbeans.impl.values.XmlAnyTypeImpl;

/**
 * An EDI vessel visit. Plain values, no schema.
 */
public class EdiVesselVisit extends XmlAnyTypeImpl {
    private String _vesselId;
    public String getVesselId() {
        return _vesselId;
    }
    public void setVesselId(String inValue) {
        _vesselId = inValue;
    }
    private String _vesselIdConvention;
    public String getVesselIdConvention() {
        return _vesselIdConvention;
    }
    public void setVesselIdConvention(String inValue) {
        _vesselIdConvention = inValue;
    }
    private String _vesselName;
    public String getVesselName() {
        return _vesselName;
    }
    public void setVesselName(String inValue) {
        _vesselName = inValue;
    }
    private String _visitId;
    public String getVisitId() {
        return _visitId;
    }
    public void setVisitId(String inValue) {
        _visitId = inValue;
    }
    private String _vesselType;
    public String getVesselType() {
        return _vesselType;
    }
    public void setVesselType(String inValue) {
        _vesselType = inValue;
    }
    private String _vesselClassification;
    public String getVesselClassification() {
        return _vesselClassification;
    }
    public void setVesselClassification(String inValue) {
        _vesselClassification = inValue;
    }
    private String _vesselCountryCode;
    public String getVesselCountryCode() {
        return _vesselCountryCode;
    }
    public void setVesselCountryCode(String inValue) {
        _vesselCountryCode = inValue;
    }
    private String _inVoyageNbr;
    public String getInVoyageNbr() {
        return _inVoyageNbr;
    }
    public void setInVoyageNbr(String inValue) {
        _inVoyageNbr = inValue;
    }
    private String _outVoyageNbr;
    public String getOutVoyageNbr() {
        return _outVoyageNbr;
    }
    public void setOutVoyageNbr(String inValue) {
        _outVoyageNbr = inValue;
    }
    private String _inOperatorVoyageNbr;
    public String getInOperatorVoyageNbr() {
        return _inOperatorVoyageNbr;
    }
    public void setInOperatorVoyageNbr(String inValue) {
        _inOperatorVoyageNbr = inValue;
    }
    private String _outOperatorVoyageNbr;
    public String getOutOperatorVoyageNbr() {
        return _outOperatorVoyageNbr;
    }
    public void setOutOperatorVoyageNbr(String inValue) {
        _outOperatorVoyageNbr = inValue;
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
    private String _actualTimeArrival;
    public String getActualTimeArrival() {
        return _actualTimeArrival;
    }
    public void setActualTimeArrival(String inValue) {
        _actualTimeArrival = inValue;
    }
    private String _actualTimeDeparture;
    public String getActualTimeDeparture() {
        return _actualTimeDeparture;
    }
    public void setActualTimeDeparture(String inValue) {
        _actualTimeDeparture = inValue;
    }
    private String _timeStartWork;
    public String getTimeStartWork() {
        return _timeStartWork;
    }
    public void setTimeStartWork(String inValue) {
        _timeStartWork = inValue;
    }
    private String _timeEndWork;
    public String getTimeEndWork() {
        return _timeEndWork;
    }
    public void setTimeEndWork(String inValue) {
        _timeEndWork = inValue;
    }
    private String _labourOnBoard;
    public String getLabourOnBoard() {
        return _labourOnBoard;
    }
    public void setLabourOnBoard(String inValue) {
        _labourOnBoard = inValue;
    }
    private String _labourOnShore;
    public String getLabourOnShore() {
        return _labourOnShore;
    }
    public void setLabourOnShore(String inValue) {
        _labourOnShore = inValue;
    }
    private String _notes;
    public String getNotes() {
        return _notes;
    }
    public void setNotes(String inValue) {
        _notes = inValue;
    }
    private EdiCarrierService _carrierService;
    public EdiCarrierService getCarrierService() {
        return _carrierService;
    }
    /**
     * This stub stores the passed object by reference; an XMLBeans-generated setter copies it into
     * the document, so later edits to the argument would not show through there. The other object
     * setters in this class behave the same way.
     */
    public void setCarrierService(EdiCarrierService inValue) {
        _carrierService = inValue;
    }
    public EdiCarrierService addNewCarrierService() {
        _carrierService = new EdiCarrierService();
        return _carrierService;
    }
    private ShippingLine _shippingLine;
    public ShippingLine getShippingLine() {
        return _shippingLine;
    }
    public void setShippingLine(ShippingLine inValue) {
        _shippingLine = inValue;
    }
    public ShippingLine addNewShippingLine() {
        _shippingLine = new ShippingLine();
        return _shippingLine;
    }
    private ShippingLine _sharedShippingLine;
    public ShippingLine getSharedShippingLine() {
        return _sharedShippingLine;
    }
    public void setSharedShippingLine(ShippingLine inValue) {
        _sharedShippingLine = inValue;
    }
    public ShippingLine addNewSharedShippingLine() {
        _sharedShippingLine = new ShippingLine();
        return _sharedShippingLine;
    }
    private VesselCodes _vesselCodes;
    public VesselCodes getVesselCodes() {
        return _vesselCodes;
    }
    public void setVesselCodes(VesselCodes inValue) {
        _vesselCodes = inValue;
    }
    public VesselCodes addNewVesselCodes() {
        _vesselCodes = new VesselCodes();
        return _vesselCodes;
    }
    private Port _loadPort;
    public Port getLoadPort() {
        return _loadPort;
    }
    public void setLoadPort(Port inValue) {
        _loadPort = inValue;
    }
    public Port addNewLoadPort() {
        _loadPort = new Port();
        return _loadPort;
    }
    private Port _nextPortOfCall;
    public Port getNextPortOfCall() {
        return _nextPortOfCall;
    }
    public void setNextPortOfCall(Port inValue) {
        _nextPortOfCall = inValue;
    }
    public Port addNewNextPortOfCall() {
        _nextPortOfCall = new Port();
        return _nextPortOfCall;
    }
    private EdiVvFlexFields _vesselVisitFlexFields;
    public EdiVvFlexFields getVesselVisitFlexFields() {
        return _vesselVisitFlexFields;
    }
    public void setVesselVisitFlexFields(EdiVvFlexFields inValue) {
        _vesselVisitFlexFields = inValue;
    }
    public EdiVvFlexFields addNewVesselVisitFlexFields() {
        _vesselVisitFlexFields = new EdiVvFlexFields();
        return _vesselVisitFlexFields;
    }
    public String xmlText() {
        return XmlUtil.beanXmlText(this);
    }
}
