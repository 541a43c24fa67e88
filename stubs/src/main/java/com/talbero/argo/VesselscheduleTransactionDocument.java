// Stand-in for the platform class com.talbero.argo.VesselscheduleTransactionDocument.
package com.talbero.argo;

import com.talbero.argo.util.XmlUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.xmlbeans.impl.values.XmlAnyTypeImpl;

/**
 * The document holding one transaction: a vessel schedule transaction. Plain values, no schema.
 */
public class VesselscheduleTransactionDocument extends XmlAnyTypeImpl {
    public static final class Factory {
        private Factory() {
        }
        public static VesselscheduleTransactionDocument newInstance() {
            return new VesselscheduleTransactionDocument();
        }
        /** The document written in XML as xmlText writes it. */
        public static VesselscheduleTransactionDocument parse(String inXml) throws org.jdom.JDOMException {
            return XmlUtil.parseBean(inXml, VesselscheduleTransactionDocument.class);
        }
    }
    private VesselscheduleTransactionDocument.VesselscheduleTransaction _vesselscheduleTransaction;
    public VesselscheduleTransactionDocument.VesselscheduleTransaction getVesselscheduleTransaction() {
        return _vesselscheduleTransaction;
    }
    /**
     * Keeps the very object passed, so later changes to it show through the getter, unlike an
     * XMLBeans generated setter, which stores a copy of the value.
     */
    public void setVesselscheduleTransaction(VesselscheduleTransactionDocument.VesselscheduleTransaction inValue) {
        _vesselscheduleTransaction = inValue;
    }
    public VesselscheduleTransactionDocument.VesselscheduleTransaction addNewVesselscheduleTransaction() {
        _vesselscheduleTransaction = new VesselscheduleTransactionDocument.VesselscheduleTransaction();
        return _vesselscheduleTransaction;
    }
    public String xmlText() {
        return XmlUtil.beanXmlText(this);
    }
    public static class VesselscheduleTransaction extends XmlAnyTypeImpl {
        private String _msgFunction;
        public String getMsgFunction() {
            return _msgFunction;
        }
        public void setMsgFunction(String inValue) {
            _msgFunction = inValue;
        }
        private EdiVesselVisit _ediVesselVisit;
        public EdiVesselVisit getEdiVesselVisit() {
            return _ediVesselVisit;
        }
        /**
         * Keeps the object passed, not a copy as an XMLBeans generated setter would.
         */
        public void setEdiVesselVisit(EdiVesselVisit inValue) {
            _ediVesselVisit = inValue;
        }
        public EdiVesselVisit addNewEdiVesselVisit() {
            _ediVesselVisit = new EdiVesselVisit();
            return _ediVesselVisit;
        }
        private EdiFacility _vesselCallFacility;
        public EdiFacility getVesselCallFacility() {
            return _vesselCallFacility;
        }
        /**
         * Keeps the object passed, not a copy as an XMLBeans generated setter would.
         */
        public void setVesselCallFacility(EdiFacility inValue) {
            _vesselCallFacility = inValue;
        }
        public EdiFacility addNewVesselCallFacility() {
            _vesselCallFacility = new EdiFacility();
            return _vesselCallFacility;
        }
        private final List<Port> _pointCall = new ArrayList<Port>();
        public Port[] getPointCallArray() {
            return _pointCall.toArray(new Port[_pointCall.size()]);
        }
        public Port getPointCallArray(int inIndex) {
            return _pointCall.get(inIndex);
        }
        public List<Port> getPointCallList() {
            return _pointCall;
        }
        public Port addNewPointCall() {
            Port v = new Port();
            _pointCall.add(v);
            return v;
        }
        public String xmlText() {
            return XmlUtil.beanXmlText(this);
        }
    }
}
