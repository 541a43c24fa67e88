// Stand-in for the platform class com.talbero.argo.VesselscheduleTransactionsDocument.
package com.talbero.argo;

import com.talbero.argo.util.XmlUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.xmlbeans.impl.values.XmlAnyTypeImpl;

/**
 * The document holding a list of transactions, each a vessel schedule transaction. Plain values, no schema.
 */
public class VesselscheduleTransactionsDocument extends XmlAnyTypeImpl {
    public static final class Factory {
        private Factory() {
        }
        public static VesselscheduleTransactionsDocument newInstance() {
            return new VesselscheduleTransactionsDocument();
        }
        /** The document written in XML as xmlText writes it. */
        public static VesselscheduleTransactionsDocument parse(String inXml) throws org.jdom.JDOMException {
            return XmlUtil.parseBean(inXml, VesselscheduleTransactionsDocument.class);
        }
    }
    private VesselscheduleTransactionsDocument.VesselscheduleTransactions _vesselscheduleTransactions;
    public VesselscheduleTransactionsDocument.VesselscheduleTransactions getVesselscheduleTransactions() {
        return _vesselscheduleTransactions;
    }
    /**
     * Keeps the very object passed, so later changes to it show through the getter, unlike an
     * XMLBeans generated setter, which stores a copy of the value.
     */
    public void setVesselscheduleTransactions(VesselscheduleTransactionsDocument.VesselscheduleTransactions inValue) {
        _vesselscheduleTransactions = inValue;
    }
    public VesselscheduleTransactionsDocument.VesselscheduleTransactions addNewVesselscheduleTransactions() {
        _vesselscheduleTransactions = new VesselscheduleTransactionsDocument.VesselscheduleTransactions();
        return _vesselscheduleTransactions;
    }
    public String xmlText() {
        return XmlUtil.beanXmlText(this);
    }
    public static class VesselscheduleTransactions extends XmlAnyTypeImpl {
        private final List<VesselscheduleTransactionDocument.VesselscheduleTransaction> _vesselscheduleTransaction = new ArrayList<VesselscheduleTransactionDocument.VesselscheduleTransaction>();
        public VesselscheduleTransactionDocument.VesselscheduleTransaction[] getVesselscheduleTransactionArray() {
            return _vesselscheduleTransaction.toArray(new VesselscheduleTransactionDocument.VesselscheduleTransaction[_vesselscheduleTransaction.size()]);
        }
        public VesselscheduleTransactionDocument.VesselscheduleTransaction getVesselscheduleTransactionArray(int inIndex) {
            return _vesselscheduleTransaction.get(inIndex);
        }
        public VesselscheduleTransactionDocument.VesselscheduleTransaction addNewVesselscheduleTransaction() {
            VesselscheduleTransactionDocument.VesselscheduleTransaction v = new VesselscheduleTransactionDocument.VesselscheduleTransaction();
            _vesselscheduleTransaction.add(v);
            return v;
        }
        public String xmlText() {
            return XmlUtil.beanXmlText(this);
        }
    }
}
