// Stand-in for the platform class com.talbero.argo.PerformanceTransactionDocument.
package com.talbero.argo;

import com.talbero.argo.util.XmlUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.xmlbeans.impl.values.XmlAnyTypeImpl;

/**
 * The document holding one transaction: a vessel performance transaction. Plain values, no schema.
 */
public class PerformanceTransactionDocument extends XmlAnyTypeImpl {
    public static final class Factory {
        private Factory() {
        }
        public static PerformanceTransactionDocument newInstance() {
            return new PerformanceTransactionDocument();
        }
        /** The document written in XML as xmlText writes it. */
        public static PerformanceTransactionDocument parse(String inXml) throws org.jdom.JDOMException {
            // This stub throws JDOMException on bad input, unlike an XMLBeans-generated
            // parse(String), which throws XmlException.
            return XmlUtil.parseBean(inXml, PerformanceTransactionDocument.class);
        }
    }
    private PerformanceTransactionDocument.PerformanceTransaction _performanceTransaction;
    public PerformanceTransactionDocument.PerformanceTransaction getPerformanceTransaction() {
        return _performanceTransaction;
    }
    public void setPerformanceTransaction(PerformanceTransactionDocument.PerformanceTransaction inValue) {
        _performanceTransaction = inValue;
    }
    public PerformanceTransactionDocument.PerformanceTransaction addNewPerformanceTransaction() {
        _performanceTransaction = new PerformanceTransactionDocument.PerformanceTransaction();
        return _performanceTransaction;
    }
    public String xmlText() {
        return XmlUtil.beanXmlText(this);
    }
    public static class PerformanceTransaction extends XmlAnyTypeImpl {
        private String _msgReferenceNbr;
        public String getMsgReferenceNbr() {
            return _msgReferenceNbr;
        }
        public void setMsgReferenceNbr(String inValue) {
            _msgReferenceNbr = inValue;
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
        private EdiVesselVisit _ediVesselVisit;
        public EdiVesselVisit getEdiVesselVisit() {
            return _ediVesselVisit;
        }
        public void setEdiVesselVisit(EdiVesselVisit inValue) {
            _ediVesselVisit = inValue;
        }
        public EdiVesselVisit addNewEdiVesselVisit() {
            _ediVesselVisit = new EdiVesselVisit();
            return _ediVesselVisit;
        }
        private final List<EdiCraneStats> _ediCraneStats = new ArrayList<EdiCraneStats>();
        public EdiCraneStats[] getEdiCraneStatsArray() {
            return _ediCraneStats.toArray(new EdiCraneStats[_ediCraneStats.size()]);
        }
        public void setEdiCraneStatsArray(int inIndex, EdiCraneStats inValue) {
            _ediCraneStats.set(inIndex, inValue);
        }
        public EdiCraneStats addNewEdiCraneStats() {
            EdiCraneStats v = new EdiCraneStats();
            _ediCraneStats.add(v);
            return v;
        }
        private final List<EdiLineStats> _ediLineStats = new ArrayList<EdiLineStats>();
        public EdiLineStats[] getEdiLineStatsArray() {
            return _ediLineStats.toArray(new EdiLineStats[_ediLineStats.size()]);
        }
        public EdiLineStats addNewEdiLineStats() {
            EdiLineStats v = new EdiLineStats();
            _ediLineStats.add(v);
            return v;
        }
        public String xmlText() {
            return XmlUtil.beanXmlText(this);
        }
    }
}
