// Stand-in for the platform class com.talbero.argo.ActivityTransactionDocument.
package com.talbero.argo;

import com.talbero.argo.util.XmlUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.xmlbeans.impl.values.XmlAnyTypeImpl;

/**
 * The document holding one transaction: a vessel activity transaction. Plain values, no schema.
 */
public class ActivityTransactionDocument extends XmlAnyTypeImpl {
    public static final class Factory {
        private Factory() {
        }
        public static ActivityTransactionDocument newInstance() {
            return new ActivityTransactionDocument();
        }
        /** The document written in XML as xmlText writes it. */
        public static ActivityTransactionDocument parse(String inXml) throws org.jdom.JDOMException {
            // Parse errors surface here as JDOMException; a Factory.parse generated by XmlBeans
            // throws XmlException.
            return XmlUtil.parseBean(inXml, ActivityTransactionDocument.class);
        }
    }
    private ActivityTransactionDocument.ActivityTransaction _activityTransaction;
    public ActivityTransactionDocument.ActivityTransaction getActivityTransaction() {
        return _activityTransaction;
    }
    public void setActivityTransaction(ActivityTransactionDocument.ActivityTransaction inValue) {
        _activityTransaction = inValue;
    }
    public ActivityTransactionDocument.ActivityTransaction addNewActivityTransaction() {
        _activityTransaction = new ActivityTransactionDocument.ActivityTransaction();
        return _activityTransaction;
    }
    public String xmlText() {
        return XmlUtil.beanXmlText(this);
    }
    public static class ActivityTransaction extends XmlAnyTypeImpl {
        private String _msgFunction;
        public String getMsgFunction() {
            return _msgFunction;
        }
        public void setMsgFunction(String inValue) {
            _msgFunction = inValue;
        }
        private String _eventCode;
        public String getEventCode() {
            return _eventCode;
        }
        public void setEventCode(String inValue) {
            _eventCode = inValue;
        }
        private String _eventTime;
        public String getEventTime() {
            return _eventTime;
        }
        public void setEventTime(String inValue) {
            _eventTime = inValue;
        }
        private EdiActivityContainer _ediContainer;
        public EdiActivityContainer getEdiContainer() {
            return _ediContainer;
        }
        public void setEdiContainer(EdiActivityContainer inValue) {
            _ediContainer = inValue;
        }
        public EdiActivityContainer addNewEdiContainer() {
            _ediContainer = new EdiActivityContainer();
            return _ediContainer;
        }
        private EdiCarrierVisit _ediInboundVisit;
        public EdiCarrierVisit getEdiInboundVisit() {
            return _ediInboundVisit;
        }
        public void setEdiInboundVisit(EdiCarrierVisit inValue) {
            _ediInboundVisit = inValue;
        }
        public EdiCarrierVisit addNewEdiInboundVisit() {
            _ediInboundVisit = new EdiCarrierVisit();
            return _ediInboundVisit;
        }
        private EdiCarrierVisit _ediOutboundVisit;
        public EdiCarrierVisit getEdiOutboundVisit() {
            return _ediOutboundVisit;
        }
        public void setEdiOutboundVisit(EdiCarrierVisit inValue) {
            _ediOutboundVisit = inValue;
        }
        public EdiCarrierVisit addNewEdiOutboundVisit() {
            _ediOutboundVisit = new EdiCarrierVisit();
            return _ediOutboundVisit;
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
        private final List<EdiBillOfLading> _ediBillOfLading = new ArrayList<EdiBillOfLading>();
        public EdiBillOfLading[] getEdiBillOfLadingArray() {
            return _ediBillOfLading.toArray(new EdiBillOfLading[_ediBillOfLading.size()]);
        }
        public List<EdiBillOfLading> getEdiBillOfLadingList() {
            return _ediBillOfLading;
        }
        public EdiBillOfLading addNewEdiBillOfLading() {
            EdiBillOfLading v = new EdiBillOfLading();
            _ediBillOfLading.add(v);
            return v;
        }
        public String xmlText() {
            return XmlUtil.beanXmlText(this);
        }
    }
}
