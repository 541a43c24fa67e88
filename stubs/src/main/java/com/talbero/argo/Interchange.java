// Stand-in for the platform class com.talbero.argo.Interchange.
package com.talbero.argo;

import com.talbero.argo.util.XmlUtil;

import org.apache.xmlbeans.impl.values.XmlAnyTypeImpl;

/**
 * The interchange header of an EDI message. Plain values, no schema.
 */
public class Interchange extends XmlAnyTypeImpl {
    private String _interchangeNumber;
    public String getInterchangeNumber() {
        return _interchangeNumber;
    }
    public void setInterchangeNumber(String inValue) {
        _interchangeNumber = inValue;
    }
    private String _interchangeSender;
    public String getInterchangeSender() {
        return _interchangeSender;
    }
    public void setInterchangeSender(String inValue) {
        _interchangeSender = inValue;
    }
    private String _interchangeSenderId;
    public String getInterchangeSenderId() {
        return _interchangeSenderId;
    }
    public void setInterchangeSenderId(String inValue) {
        _interchangeSenderId = inValue;
    }
    private String _interchangeSenderQualifier;
    public String getInterchangeSenderQualifier() {
        return _interchangeSenderQualifier;
    }
    public void setInterchangeSenderQualifier(String inValue) {
        _interchangeSenderQualifier = inValue;
    }
    private String _interchangeReceipient;
    public String getInterchangeReceipient() {
        return _interchangeReceipient;
    }
    public void setInterchangeReceipient(String inValue) {
        _interchangeReceipient = inValue;
    }
    private String _interchangeReceipientId;
    public String getInterchangeReceipientId() {
        return _interchangeReceipientId;
    }
    public void setInterchangeReceipientId(String inValue) {
        _interchangeReceipientId = inValue;
    }
    private String _interchangeReceipientQualifier;
    public String getInterchangeReceipientQualifier() {
        return _interchangeReceipientQualifier;
    }
    public void setInterchangeReceipientQualifier(String inValue) {
        _interchangeReceipientQualifier = inValue;
    }
    public String xmlText() {
        return XmlUtil.beanXmlText(this);
    }
}
