// Stand-in for the platform class com.talbero.argo.McpVesselVisitTransactionsDocument.
package com.talbero.argo;

import com.talbero.argo.util.XmlUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.xmlbeans.impl.values.XmlAnyTypeImpl;

/**
 * The document holding a list of transactions, each an MCP vessel visit transaction. Plain values, no schema.
 */
public class McpVesselVisitTransactionsDocument extends XmlAnyTypeImpl {
    public static final class Factory {
        private Factory() {
        }
        public static McpVesselVisitTransactionsDocument newInstance() {
            return new McpVesselVisitTransactionsDocument();
        }
        /** The document written in XML as xmlText writes it. */
        public static McpVesselVisitTransactionsDocument parse(String inXml) throws org.jdom.JDOMException {
            // This stub throws JDOMException on bad input, where an XMLBeans-generated
            // parse(String) throws XmlException.
            return XmlUtil.parseBean(inXml, McpVesselVisitTransactionsDocument.class);
        }
    }
    private McpVesselVisitTransactionsDocument.McpVesselVisitTransactions _mcpVesselVisitTransactions;
    public McpVesselVisitTransactionsDocument.McpVesselVisitTransactions getMcpVesselVisitTransactions() {
        return _mcpVesselVisitTransactions;
    }
    public void setMcpVesselVisitTransactions(McpVesselVisitTransactionsDocument.McpVesselVisitTransactions inValue) {
        _mcpVesselVisitTransactions = inValue;
    }
    public McpVesselVisitTransactionsDocument.McpVesselVisitTransactions addNewMcpVesselVisitTransactions() {
        _mcpVesselVisitTransactions = new McpVesselVisitTransactionsDocument.McpVesselVisitTransactions();
        return _mcpVesselVisitTransactions;
    }
    public String xmlText() {
        return XmlUtil.beanXmlText(this);
    }
    public static class McpVesselVisitTransactions extends XmlAnyTypeImpl {
        private final List<McpVesselVisitTransactionDocument.McpVesselVisitTransaction> _mcpVesselVisitTransaction = new ArrayList<McpVesselVisitTransactionDocument.McpVesselVisitTransaction>();
        public McpVesselVisitTransactionDocument.McpVesselVisitTransaction[] getMcpVesselVisitTransactionArray() {
            return _mcpVesselVisitTransaction.toArray(new McpVesselVisitTransactionDocument.McpVesselVisitTransaction[_mcpVesselVisitTransaction.size()]);
        }
        public McpVesselVisitTransactionDocument.McpVesselVisitTransaction getMcpVesselVisitTransactionArray(int inIndex) {
            return _mcpVesselVisitTransaction.get(inIndex);
        }
        public List<McpVesselVisitTransactionDocument.McpVesselVisitTransaction> getMcpVesselVisitTransactionList() {
            return _mcpVesselVisitTransaction;
        }
        public McpVesselVisitTransactionDocument.McpVesselVisitTransaction addNewMcpVesselVisitTransaction() {
            McpVesselVisitTransactionDocument.McpVesselVisitTransaction v = new McpVesselVisitTransactionDocument.McpVesselVisitTransaction();
            _mcpVesselVisitTransaction.add(v);
            return v;
        }
        public String xmlText() {
            return XmlUtil.beanXmlText(this);
        }
    }
}
