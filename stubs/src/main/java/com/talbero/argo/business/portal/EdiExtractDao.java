// Stand-in for the platform class com.talbero.argo.business.portal.EdiExtractDao.
package com.talbero.argo.business.portal;

import com.talbero.framework.query.business.SavedPredicate;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import org.apache.xmlbeans.XmlObject;
import org.jdom.Element;

/** What one EDI extract carries between its selection, extraction and export steps. */
public class EdiExtractDao implements Serializable {

    private Serializable cvGkey;
    private Serializable[] primaryKeys;
    private String batchNbr;
    private String interchangeNbr;
    private String interchangeRecipient;
    private String interchangeRecipientId;
    private String interchangeRecipientQualifier;
    private String interchangeSenderId;
    private String interchangeSenderQualifier;
    private SavedPredicate savedPredicate;
    private TimeZone timeZone;
    private Date toDate;
    private Object xmlBuilder;
    private XmlObject interchangeXmlDoc;
    private XmlObject transactionXmlDoc;
    private Element xmlDoc;

    private final Map _filtersMap = new HashMap();
    private final List<String> _keywords = new ArrayList<String>();
    private boolean _plannedFlag;

    /** The filters of the extract, by name; callers add to the map. */
    public Map getFiltersMap() {
        return _filtersMap;
    }

    /** Keywords (such as unit ids) that index the extracted message. */
    public void addKeyword(String inKeyword) {
        _keywords.add(inKeyword);
    }

    public List<String> getKeywords() {
        return _keywords;
    }

    public boolean isPlannedFlagSet() {
        return _plannedFlag;
    }

    public void setPlannedFlag(boolean inPlanned) {
        _plannedFlag = inPlanned;
    }

    public void setPlannedFlag(Boolean inPlanned) {
        _plannedFlag = Boolean.TRUE.equals(inPlanned);
    }

    public Serializable getCvGkey() {
        return cvGkey;
    }

    public void setCvGkey(Serializable inCvGkey) {
        cvGkey = inCvGkey;
    }

    public Serializable[] getPrimaryKeys() {
        return primaryKeys;
    }

    public void setPrimaryKeys(Serializable[] inPrimaryKeys) {
        primaryKeys = inPrimaryKeys;
    }

    public String getBatchNbr() {
        return batchNbr;
    }

    public void setBatchNbr(String inBatchNbr) {
        batchNbr = inBatchNbr;
    }

    public String getInterchangeNbr() {
        return interchangeNbr;
    }

    public void setInterchangeNbr(String inInterchangeNbr) {
        interchangeNbr = inInterchangeNbr;
    }

    public String getInterchangeRecipient() {
        return interchangeRecipient;
    }

    public void setInterchangeRecipient(String inInterchangeRecipient) {
        interchangeRecipient = inInterchangeRecipient;
    }

    public String getInterchangeRecipientId() {
        return interchangeRecipientId;
    }

    public void setInterchangeRecipientId(String inInterchangeRecipientId) {
        interchangeRecipientId = inInterchangeRecipientId;
    }

    public String getInterchangeRecipientQualifier() {
        return interchangeRecipientQualifier;
    }

    public void setInterchangeRecipientQualifier(String inInterchangeRecipientQualifier) {
        interchangeRecipientQualifier = inInterchangeRecipientQualifier;
    }

    public String getInterchangeSenderId() {
        return interchangeSenderId;
    }

    public void setInterchangeSenderId(String inInterchangeSenderId) {
        interchangeSenderId = inInterchangeSenderId;
    }

    public String getInterchangeSenderQualifier() {
        return interchangeSenderQualifier;
    }

    public void setInterchangeSenderQualifier(String inInterchangeSenderQualifier) {
        interchangeSenderQualifier = inInterchangeSenderQualifier;
    }

    public SavedPredicate getSavedPredicate() {
        return savedPredicate;
    }

    public void setSavedPredicate(SavedPredicate inSavedPredicate) {
        savedPredicate = inSavedPredicate;
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(TimeZone inTimeZone) {
        timeZone = inTimeZone;
    }

    public Date getToDate() {
        return toDate;
    }

    public void setToDate(Date inToDate) {
        toDate = inToDate;
    }

    public Object getXmlBuilder() {
        return xmlBuilder;
    }

    public void setXmlBuilder(Object inXmlBuilder) {
        xmlBuilder = inXmlBuilder;
    }

    public XmlObject getInterchangeXmlDoc() {
        return interchangeXmlDoc;
    }

    public void setInterchangeXmlDoc(XmlObject inInterchangeXmlDoc) {
        interchangeXmlDoc = inInterchangeXmlDoc;
    }

    public XmlObject getTransactionXmlDoc() {
        return transactionXmlDoc;
    }

    public void setTransactionXmlDoc(XmlObject inTransactionXmlDoc) {
        transactionXmlDoc = inTransactionXmlDoc;
    }

    public Element getXmlDoc() {
        return xmlDoc;
    }

    public void setXmlDoc(Element inXmlDoc) {
        xmlDoc = inXmlDoc;
    }
}
