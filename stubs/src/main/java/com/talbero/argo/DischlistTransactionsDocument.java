// Stand-in for the platform class com.talbero.argo.DischlistTransactionsDocument.
package com.talbero.argo;

import com.talbero.argo.util.XmlUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.xmlbeans.impl.values.XmlAnyTypeImpl;

/**
 * The document holding a list of transactions, each a discharge list transaction. Plain values, no schema.
 */
public class DischlistTransactionsDocument extends XmlAnyTypeImpl {
    public static final class Factory {
        private Factory() {
        }
        public static DischlistTransactionsDocument newInstance() {
            return new DischlistTransactionsDocument();
        }
        /** The document written in XML as xmlText writes it. */
        public static DischlistTransactionsDocument parse(String inXml) throws org.jdom.JDOMException {
            // Parsing here goes through XmlUtil into a plain bean and reports bad input as a
            // JDOMException, while the Factory.parse(String) methods that XmlBeans generates throw
            // XmlException.
            return XmlUtil.parseBean(inXml, DischlistTransactionsDocument.class);
        }
    }
    private DischlistTransactionsDocument.DischlistTransactions _dischlistTransactions;
    public DischlistTransactionsDocument.DischlistTransactions getDischlistTransactions() {
        return _dischlistTransactions;
    }
    public void setDischlistTransactions(DischlistTransactionsDocument.DischlistTransactions inValue) {
        _dischlistTransactions = inValue;
    }
    public DischlistTransactionsDocument.DischlistTransactions addNewDischlistTransactions() {
        _dischlistTransactions = new DischlistTransactionsDocument.DischlistTransactions();
        return _dischlistTransactions;
    }
    public String xmlText() {
        return XmlUtil.beanXmlText(this);
    }
    public static class DischlistTransactions extends XmlAnyTypeImpl {
        private final List<DischlistTransactionDocument.DischlistTransaction> _dischlistTransaction = new ArrayList<DischlistTransactionDocument.DischlistTransaction>();
        public DischlistTransactionDocument.DischlistTransaction[] getDischlistTransactionArray() {
            return _dischlistTransaction.toArray(new DischlistTransactionDocument.DischlistTransaction[_dischlistTransaction.size()]);
        }
        public DischlistTransactionDocument.DischlistTransaction getDischlistTransactionArray(int inIndex) {
            return _dischlistTransaction.get(inIndex);
        }
        public DischlistTransactionDocument.DischlistTransaction addNewDischlistTransaction() {
            DischlistTransactionDocument.DischlistTransaction v = new DischlistTransactionDocument.DischlistTransaction();
            _dischlistTransaction.add(v);
            return v;
        }
        public String xmlText() {
            return XmlUtil.beanXmlText(this);
        }
    }
}
