// Stand-in for the platform class com.talbero.argo.LoadlistTransactionsDocument.
package com.talbero.argo;

import com.talbero.argo.util.XmlUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.xmlbeans.impl.values.XmlAnyTypeImpl;

/**
 * The document holding a list of transactions, each a load list transaction. Plain values, no schema.
 */
public class LoadlistTransactionsDocument extends XmlAnyTypeImpl {
    public static final class Factory {
        private Factory() {
        }
        public static LoadlistTransactionsDocument newInstance() {
            return new LoadlistTransactionsDocument();
        }
        /** The document written in XML as xmlText writes it. */
        public static LoadlistTransactionsDocument parse(String inXml) throws org.jdom.JDOMException {
            // Parse failures are thrown as JDOMException here, whereas a Factory.parse(String)
            // generated by XMLBeans declares org.apache.xmlbeans.XmlException, so callers that
            // catch one will not compile against the other.
            return XmlUtil.parseBean(inXml, LoadlistTransactionsDocument.class);
        }
    }
    private LoadlistTransactionsDocument.LoadlistTransactions _loadlistTransactions;
    public LoadlistTransactionsDocument.LoadlistTransactions getLoadlistTransactions() {
        return _loadlistTransactions;
    }
    public void setLoadlistTransactions(LoadlistTransactionsDocument.LoadlistTransactions inValue) {
        _loadlistTransactions = inValue;
    }
    public LoadlistTransactionsDocument.LoadlistTransactions addNewLoadlistTransactions() {
        _loadlistTransactions = new LoadlistTransactionsDocument.LoadlistTransactions();
        return _loadlistTransactions;
    }
    public String xmlText() {
        return XmlUtil.beanXmlText(this);
    }
    public static class LoadlistTransactions extends XmlAnyTypeImpl {
        private final List<LoadlistTransactionDocument.LoadlistTransaction> _loadlistTransaction = new ArrayList<LoadlistTransactionDocument.LoadlistTransaction>();
        public LoadlistTransactionDocument.LoadlistTransaction[] getLoadlistTransactionArray() {
            return _loadlistTransaction.toArray(new LoadlistTransactionDocument.LoadlistTransaction[_loadlistTransaction.size()]);
        }
        public LoadlistTransactionDocument.LoadlistTransaction getLoadlistTransactionArray(int inIndex) {
            return _loadlistTransaction.get(inIndex);
        }
        public LoadlistTransactionDocument.LoadlistTransaction addNewLoadlistTransaction() {
            LoadlistTransactionDocument.LoadlistTransaction v = new LoadlistTransactionDocument.LoadlistTransaction();
            _loadlistTransaction.add(v);
            return v;
        }
        public String xmlText() {
            return XmlUtil.beanXmlText(this);
        }
    }
}
