// Stand-in for the platform class com.talbero.argo.PerformanceTransactionsDocument.
package com.talbero.argo;

import com.talbero.argo.util.XmlUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.xmlbeans.impl.values.XmlAnyTypeImpl;

/**
 * The document holding a list of transactions, each a vessel performance transaction. Plain values, no schema.
 */
public class PerformanceTransactionsDocument extends XmlAnyTypeImpl {
    public static final class Factory {
        private Factory() {
        }
        public static PerformanceTransactionsDocument newInstance() {
            return new PerformanceTransactionsDocument();
        }
        /** The document written in XML as xmlText writes it. */
        public static PerformanceTransactionsDocument parse(String inXml) throws org.jdom.JDOMException {
            // This stub throws JDOMException on bad input, where an XMLBeans-generated
            // parse(String) throws XmlException.
            return XmlUtil.parseBean(inXml, PerformanceTransactionsDocument.class);
        }
    }
    private PerformanceTransactionsDocument.PerformanceTransactions _performanceTransactions;
    public PerformanceTransactionsDocument.PerformanceTransactions getPerformanceTransactions() {
        return _performanceTransactions;
    }
    public void setPerformanceTransactions(PerformanceTransactionsDocument.PerformanceTransactions inValue) {
        _performanceTransactions = inValue;
    }
    public PerformanceTransactionsDocument.PerformanceTransactions addNewPerformanceTransactions() {
        _performanceTransactions = new PerformanceTransactionsDocument.PerformanceTransactions();
        return _performanceTransactions;
    }
    public String xmlText() {
        return XmlUtil.beanXmlText(this);
    }
    public static class PerformanceTransactions extends XmlAnyTypeImpl {
        private final List<PerformanceTransactionDocument.PerformanceTransaction> _performanceTransaction = new ArrayList<PerformanceTransactionDocument.PerformanceTransaction>();
        public PerformanceTransactionDocument.PerformanceTransaction[] getPerformanceTransactionArray() {
            return _performanceTransaction.toArray(new PerformanceTransactionDocument.PerformanceTransaction[_performanceTransaction.size()]);
        }
        public PerformanceTransactionDocument.PerformanceTransaction addNewPerformanceTransaction() {
            PerformanceTransactionDocument.PerformanceTransaction v = new PerformanceTransactionDocument.PerformanceTransaction();
            _performanceTransaction.add(v);
            return v;
        }
        public String xmlText() {
            return XmlUtil.beanXmlText(this);
        }
    }
}
