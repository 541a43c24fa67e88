// Stand-in for the platform class com.talbero.argo.LoadlistTransactionDocument.
package com.talbero.argo;

import com.talbero.argo.util.XmlUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.xmlbeans.impl.values.XmlAnyTypeImpl;

/**
 * The document holding one transaction: a load list transaction. Plain values, no schema.
 */
public class LoadlistTransactionDocument extends XmlAnyTypeImpl {
    public static final class Factory {
        private Factory() {
        }
        public static LoadlistTransactionDocument newInstance() {
            return new LoadlistTransactionDocument();
        }
        /** The document written in XML as xmlText writes it. */
        public static LoadlistTransactionDocument parse(String inXml) throws org.jdom.JDOMException {
            // This stub throws JDOMException on bad input, unlike an XMLBeans-generated
            // Factory.parse, which throws org.apache.xmlbeans.XmlException. This stub also checks
            // the text against no schema.
            return XmlUtil.parseBean(inXml, LoadlistTransactionDocument.class);
        }
    }
    private LoadlistTransactionDocument.LoadlistTransaction _loadlistTransaction;
    public LoadlistTransactionDocument.LoadlistTransaction getLoadlistTransaction() {
        return _loadlistTransaction;
    }
    /**
     * This stub keeps the given object by reference; an XMLBeans-generated setter copies it into
     * the document. The same holds for the other object setters in this class.
     */
    public void setLoadlistTransaction(LoadlistTransactionDocument.LoadlistTransaction inValue) {
        _loadlistTransaction = inValue;
    }
    public LoadlistTransactionDocument.LoadlistTransaction addNewLoadlistTransaction() {
        _loadlistTransaction = new LoadlistTransactionDocument.LoadlistTransaction();
        return _loadlistTransaction;
    }
    public String xmlText() {
        return XmlUtil.beanXmlText(this);
    }
    public static class LoadlistTransaction extends XmlAnyTypeImpl {
        private String _msgFunction;
        public String getMsgFunction() {
            return _msgFunction;
        }
        public void setMsgFunction(String inValue) {
            _msgFunction = inValue;
        }
        private String _containerId;
        public String getContainerId() {
            return _containerId;
        }
        public void setContainerId(String inValue) {
            _containerId = inValue;
        }
        private String _category;
        public String getCategory() {
            return _category;
        }
        public void setCategory(String inValue) {
            _category = inValue;
        }
        private String _freightKind;
        public String getFreightKind() {
            return _freightKind;
        }
        public void setFreightKind(String inValue) {
            _freightKind = inValue;
        }
        private String _containerType;
        public String getContainerType() {
            return _containerType;
        }
        public void setContainerType(String inValue) {
            _containerType = inValue;
        }
        private String _sealNbr1;
        public String getSealNbr1() {
            return _sealNbr1;
        }
        public void setSealNbr1(String inValue) {
            _sealNbr1 = inValue;
        }
        private String _sealNbr2;
        public String getSealNbr2() {
            return _sealNbr2;
        }
        public void setSealNbr2(String inValue) {
            _sealNbr2 = inValue;
        }
        private String _sealNbr3;
        public String getSealNbr3() {
            return _sealNbr3;
        }
        public void setSealNbr3(String inValue) {
            _sealNbr3 = inValue;
        }
        private String _sealNbr4;
        public String getSealNbr4() {
            return _sealNbr4;
        }
        public void setSealNbr4(String inValue) {
            _sealNbr4 = inValue;
        }
        private Interchange _interchange;
        public Interchange getInterchange() {
            return _interchange;
        }
        public void setInterchange(Interchange inValue) {
            _interchange = inValue;
        }
        public Interchange addNewInterchange() {
            _interchange = new Interchange();
            return _interchange;
        }
        private EdiOperator _containerOperator;
        public EdiOperator getContainerOperator() {
            return _containerOperator;
        }
        public void setContainerOperator(EdiOperator inValue) {
            _containerOperator = inValue;
        }
        public EdiOperator addNewContainerOperator() {
            _containerOperator = new EdiOperator();
            return _containerOperator;
        }
        private EdiWeight _grossWeight;
        public EdiWeight getGrossWeight() {
            return _grossWeight;
        }
        public void setGrossWeight(EdiWeight inValue) {
            _grossWeight = inValue;
        }
        public EdiWeight addNewGrossWeight() {
            _grossWeight = new EdiWeight();
            return _grossWeight;
        }
        private EdiVerifiedGrossMass _verifiedGrossMass;
        public EdiVerifiedGrossMass getVerifiedGrossMass() {
            return _verifiedGrossMass;
        }
        public void setVerifiedGrossMass(EdiVerifiedGrossMass inValue) {
            _verifiedGrossMass = inValue;
        }
        public EdiVerifiedGrossMass addNewVerifiedGrossMass() {
            _verifiedGrossMass = new EdiVerifiedGrossMass();
            return _verifiedGrossMass;
        }
        private EdiCommodity _ediCommodity;
        public EdiCommodity getEdiCommodity() {
            return _ediCommodity;
        }
        public void setEdiCommodity(EdiCommodity inValue) {
            _ediCommodity = inValue;
        }
        public EdiCommodity addNewEdiCommodity() {
            _ediCommodity = new EdiCommodity();
            return _ediCommodity;
        }
        private EdiFlexFields _ediFlexFields;
        public EdiFlexFields getEdiFlexFields() {
            return _ediFlexFields;
        }
        public void setEdiFlexFields(EdiFlexFields inValue) {
            _ediFlexFields = inValue;
        }
        public EdiFlexFields addNewEdiFlexFields() {
            _ediFlexFields = new EdiFlexFields();
            return _ediFlexFields;
        }
        private Dimension _oogDimensions;
        public Dimension getOogDimensions() {
            return _oogDimensions;
        }
        public void setOogDimensions(Dimension inValue) {
            _oogDimensions = inValue;
        }
        public Dimension addNewOogDimensions() {
            _oogDimensions = new Dimension();
            return _oogDimensions;
        }
        private Temperature _temperature;
        public Temperature getTemperature() {
            return _temperature;
        }
        public void setTemperature(Temperature inValue) {
            _temperature = inValue;
        }
        public Temperature addNewTemperature() {
            _temperature = new Temperature();
            return _temperature;
        }
        private EdiVesselVisit _ediOutboundVesselVisit;
        public EdiVesselVisit getEdiOutboundVesselVisit() {
            return _ediOutboundVesselVisit;
        }
        public void setEdiOutboundVesselVisit(EdiVesselVisit inValue) {
            _ediOutboundVesselVisit = inValue;
        }
        public EdiVesselVisit addNewEdiOutboundVesselVisit() {
            _ediOutboundVesselVisit = new EdiVesselVisit();
            return _ediOutboundVesselVisit;
        }
        private final List<EdiHazard> _ediHazard = new ArrayList<EdiHazard>();
        public EdiHazard[] getEdiHazardArray() {
            return _ediHazard.toArray(new EdiHazard[_ediHazard.size()]);
        }
        public EdiHazard getEdiHazardArray(int inIndex) {
            return _ediHazard.get(inIndex);
        }
        public List<EdiHazard> getEdiHazardList() {
            return _ediHazard;
        }
        public EdiHazard addNewEdiHazard() {
            EdiHazard v = new EdiHazard();
            _ediHazard.add(v);
            return v;
        }
        public EdiHazard insertNewEdiHazard(int inIndex) {
            EdiHazard v = new EdiHazard();
            _ediHazard.add(inIndex, v);
            return v;
        }
        private String _containerHandlingInstructions;
        public String getContainerHandlingInstructions() {
            return _containerHandlingInstructions;
        }
        public void setContainerHandlingInstructions(String inValue) {
            _containerHandlingInstructions = inValue;
        }
        private String _orderNbr;
        public String getOrderNbr() {
            return _orderNbr;
        }
        public void setOrderNbr(String inValue) {
            _orderNbr = inValue;
        }
        private EdiRouting _exportRouting;
        public EdiRouting getExportRouting() {
            return _exportRouting;
        }
        public void setExportRouting(EdiRouting inValue) {
            _exportRouting = inValue;
        }
        public EdiRouting addNewExportRouting() {
            _exportRouting = new EdiRouting();
            return _exportRouting;
        }
        public String xmlText() {
            return XmlUtil.beanXmlText(this);
        }
    }
}
