// Stand-in for the platform class com.talbero.inventory.util.StowplanXmlObjectCreator.
package com.talbero.inventory.util;

import com.talbero.inventory.business.units.SuperContainerAccessor;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Builds a stowplan interchange: one stowplan transaction per unit added, each naming the unit,
 * its carrier visits and its position.
 */
public class StowplanXmlObjectCreator {

    private final Document _document;
    private final Element _interchange;
    private final Element _transactions;

    private StowplanXmlObjectCreator(String inInterchangeNbr, String inRecipient) {
        try {
            _document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }
        _interchange = _document.createElement("interchange");
        setAttribute(_interchange, "interchange-nbr", inInterchangeNbr);
        setAttribute(_interchange, "recipient", inRecipient);
        _transactions = _document.createElement("stowplan-transactions");
        _interchange.appendChild(_transactions);
        _document.appendChild(_interchange);
    }

    public static StowplanXmlObjectCreator createExtractCreator(String inInterchangeNbr, String inRecipient) {
        return new StowplanXmlObjectCreator(inInterchangeNbr, inRecipient);
    }

    public void addStowplan(SuperContainerAccessor inUnit) {
        Element tran = _document.createElement("stowplan-transaction");
        setAttribute(tran, "unit-id", inUnit.getUnitId());
        setAttribute(tran, "ib-visit", inUnit.getInboundCv() == null ? null : inUnit.getInboundCv().getCvId());
        setAttribute(tran, "ob-visit", inUnit.getOutboundCv() == null ? null : inUnit.getOutboundCv().getCvId());
        setAttribute(tran, "position", inUnit.getPosition() == null ? null : inUnit.getPosition().getPosSlot());
        _transactions.appendChild(tran);
    }

    /** The transactions added so far. */
    public XmlObject getTransactionDocument() {
        return parse(_transactions);
    }

    /** The whole interchange. */
    public XmlObject getXmlObject() {
        return parse(_document);
    }

    private static void setAttribute(Element inElement, String inName, String inValue) {
        if (inValue != null) {
            inElement.setAttribute(inName, inValue);
        }
    }

    private static XmlObject parse(org.w3c.dom.Node inNode) {
        try {
            return XmlObject.Factory.parse(inNode);
        } catch (XmlException e) {
            throw new IllegalStateException("stowplan XML is not well formed", e);
        }
    }
}
