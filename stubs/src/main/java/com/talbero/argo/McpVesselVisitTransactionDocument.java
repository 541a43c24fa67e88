// Stand-in for the platform class com.talbero.argo.McpVesselVisitTransactionDocument.
package com.talbero.argo;

import com.talbero.argo.util.XmlUtil;

import org.apache.xmlbeans.impl.values.XmlAnyTypeImpl;

/**
 * The document holding one transaction: an MCP vessel visit transaction. Plain values, no schema.
 */
public class McpVesselVisitTransactionDocument extends XmlAnyTypeImpl {
    public static final class Factory {
        private Factory() {
        }
        public static McpVesselVisitTransactionDocument newInstance() {
            return new McpVesselVisitTransactionDocument();
        }
        /** The document written in XML as xmlText writes it. */
        public static McpVesselVisitTransactionDocument parse(String inXml) throws org.jdom.JDOMException {
            // This stub reports a malformed input as JDOMException; the parse(String) of an
            // XMLBeans-generated factory throws XmlException instead.
            return XmlUtil.parseBean(inXml, McpVesselVisitTransactionDocument.class);
        }
    }
    private McpVesselVisitTransactionDocument.McpVesselVisitTransaction _mcpVesselVisitTransaction;
    public McpVesselVisitTransactionDocument.McpVesselVisitTransaction getMcpVesselVisitTransaction() {
        return _mcpVesselVisitTransaction;
    }
    public void setMcpVesselVisitTransaction(McpVesselVisitTransactionDocument.McpVesselVisitTransaction inValue) {
        _mcpVesselVisitTransaction = inValue;
    }
    public McpVesselVisitTransactionDocument.McpVesselVisitTransaction addNewMcpVesselVisitTransaction() {
        _mcpVesselVisitTransaction = new McpVesselVisitTransactionDocument.McpVesselVisitTransaction();
        return _mcpVesselVisitTransaction;
    }
    public String xmlText() {
        return XmlUtil.beanXmlText(this);
    }
    public static class McpVesselVisitTransaction extends XmlAnyTypeImpl {
        private String _messageIdentifier;
        public String getMessageIdentifier() {
            return _messageIdentifier;
        }
        public void setMessageIdentifier(String inValue) {
            _messageIdentifier = inValue;
        }
        private String _transactionCode;
        public String getTransactionCode() {
            return _transactionCode;
        }
        public void setTransactionCode(String inValue) {
            _transactionCode = inValue;
        }
        private String _uniqueVoyageId;
        public String getUniqueVoyageId() {
            return _uniqueVoyageId;
        }
        public void setUniqueVoyageId(String inValue) {
            _uniqueVoyageId = inValue;
        }
        private String _importBerthCode;
        public String getImportBerthCode() {
            return _importBerthCode;
        }
        public void setImportBerthCode(String inValue) {
            _importBerthCode = inValue;
        }
        private String _exportBerthCode;
        public String getExportBerthCode() {
            return _exportBerthCode;
        }
        public void setExportBerthCode(String inValue) {
            _exportBerthCode = inValue;
        }
        private EdiFacility _facility;
        public EdiFacility getFacility() {
            return _facility;
        }
        public void setFacility(EdiFacility inValue) {
            _facility = inValue;
        }
        public EdiFacility addNewFacility() {
            _facility = new EdiFacility();
            return _facility;
        }
        private EdiVesselVisit _baseVisitDetails;
        public EdiVesselVisit getBaseVisitDetails() {
            return _baseVisitDetails;
        }
        public void setBaseVisitDetails(EdiVesselVisit inValue) {
            _baseVisitDetails = inValue;
        }
        public EdiVesselVisit addNewBaseVisitDetails() {
            _baseVisitDetails = new EdiVesselVisit();
            return _baseVisitDetails;
        }
        private DestinationPorts _destinationPorts;
        public DestinationPorts getDestinationPorts() {
            return _destinationPorts;
        }
        public void setDestinationPorts(DestinationPorts inValue) {
            _destinationPorts = inValue;
        }
        public DestinationPorts addNewDestinationPorts() {
            _destinationPorts = new DestinationPorts();
            return _destinationPorts;
        }
        private CargoBrokers _cargoBrokers;
        public CargoBrokers getCargoBrokers() {
            return _cargoBrokers;
        }
        public void setCargoBrokers(CargoBrokers inValue) {
            _cargoBrokers = inValue;
        }
        public CargoBrokers addNewCargoBrokers() {
            _cargoBrokers = new CargoBrokers();
            return _cargoBrokers;
        }
        public String xmlText() {
            return XmlUtil.beanXmlText(this);
        }
        public static class DestinationPorts extends XmlAnyTypeImpl {
            private Port _portOfDestination1;
            public Port getPortOfDestination1() {
                return _portOfDestination1;
            }
            public void setPortOfDestination1(Port inValue) {
                _portOfDestination1 = inValue;
            }
            public Port addNewPortOfDestination1() {
                _portOfDestination1 = new Port();
                return _portOfDestination1;
            }
            private Port _portOfDestination2;
            public Port getPortOfDestination2() {
                return _portOfDestination2;
            }
            public void setPortOfDestination2(Port inValue) {
                _portOfDestination2 = inValue;
            }
            public Port addNewPortOfDestination2() {
                _portOfDestination2 = new Port();
                return _portOfDestination2;
            }
            private Port _portOfDestination3;
            public Port getPortOfDestination3() {
                return _portOfDestination3;
            }
            public void setPortOfDestination3(Port inValue) {
                _portOfDestination3 = inValue;
            }
            public Port addNewPortOfDestination3() {
                _portOfDestination3 = new Port();
                return _portOfDestination3;
            }
            private Port _portOfDestination4;
            public Port getPortOfDestination4() {
                return _portOfDestination4;
            }
            public void setPortOfDestination4(Port inValue) {
                _portOfDestination4 = inValue;
            }
            public Port addNewPortOfDestination4() {
                _portOfDestination4 = new Port();
                return _portOfDestination4;
            }
            private Port _portOfDestination5;
            public Port getPortOfDestination5() {
                return _portOfDestination5;
            }
            public void setPortOfDestination5(Port inValue) {
                _portOfDestination5 = inValue;
            }
            public Port addNewPortOfDestination5() {
                _portOfDestination5 = new Port();
                return _portOfDestination5;
            }
            public String xmlText() {
                return XmlUtil.beanXmlText(this);
            }
        }
        public static class CargoBrokers extends XmlAnyTypeImpl {
            private ShippingLine _cargoBroker1;
            public ShippingLine getCargoBroker1() {
                return _cargoBroker1;
            }
            public void setCargoBroker1(ShippingLine inValue) {
                _cargoBroker1 = inValue;
            }
            public ShippingLine addNewCargoBroker1() {
                _cargoBroker1 = new ShippingLine();
                return _cargoBroker1;
            }
            private ShippingLine _cargoBroker2;
            public ShippingLine getCargoBroker2() {
                return _cargoBroker2;
            }
            public void setCargoBroker2(ShippingLine inValue) {
                _cargoBroker2 = inValue;
            }
            public ShippingLine addNewCargoBroker2() {
                _cargoBroker2 = new ShippingLine();
                return _cargoBroker2;
            }
            private ShippingLine _cargoBroker3;
            public ShippingLine getCargoBroker3() {
                return _cargoBroker3;
            }
            public void setCargoBroker3(ShippingLine inValue) {
                _cargoBroker3 = inValue;
            }
            public ShippingLine addNewCargoBroker3() {
                _cargoBroker3 = new ShippingLine();
                return _cargoBroker3;
            }
            private ShippingLine _cargoBroker4;
            public ShippingLine getCargoBroker4() {
                return _cargoBroker4;
            }
            public void setCargoBroker4(ShippingLine inValue) {
                _cargoBroker4 = inValue;
            }
            public ShippingLine addNewCargoBroker4() {
                _cargoBroker4 = new ShippingLine();
                return _cargoBroker4;
            }
            private ShippingLine _cargoBroker5;
            public ShippingLine getCargoBroker5() {
                return _cargoBroker5;
            }
            public void setCargoBroker5(ShippingLine inValue) {
                _cargoBroker5 = inValue;
            }
            public ShippingLine addNewCargoBroker5() {
                _cargoBroker5 = new ShippingLine();
                return _cargoBroker5;
            }
            public String xmlText() {
                return XmlUtil.beanXmlText(this);
            }
        }
    }
}
