/*
 * Posts one inbound MCP vessel-visit EDI message to the domain model. The public postToDomainModel
 * checks the context and the XML bean, then narrows the bean to a transactions document. The
 * private overload requires exactly one transaction and tags the thread's data source as
 * EDI_MCPVESSELVISIT. postVesselVisitTransaction then finds the MCPMessage constant whose name
 * equals the message identifier and lets that constant do the posting. afterPostTransactions does
 * nothing.
 */
package com.talbero.vessel.business.schedule;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.McpVesselVisitTransactionDocument;
import com.talbero.argo.McpVesselVisitTransactionsDocument;
import com.talbero.argo.business.api.EdiPoster;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.model.EdiPostingContext;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.vessel.VesselPropertyKeys;

import java.io.Serializable;
import java.util.List;

import org.apache.xmlbeans.XmlObject;

public class MCPVesselVisitPosterPea implements EdiPoster
{

    /**
     * Edi Poster XmlObject specific interface.
     *
     * @param inEdiPc
     * @param inXmlObject
     *
     * @return HibernatingEntity
     *
     * @throws com.talbero.framework.util.BizViolation
     *
     */
    @Override
    public HibernatingEntity postToDomainModel(EdiPostingContext inEdiPc, XmlObject inXmlObject) throws BizViolation
    {
        // The context is checked first because the null-bean failure below reads the context's
        // message class name to build its message.
        if (inEdiPc == null)
        {
            throw new IllegalArgumentException("null inEdiPc");
        }
        if (inXmlObject == null)
        {
            throw BizFailure.create(VesselPropertyKeys.VV_NULL_XMLBEAN, null, inEdiPc.getEdiMessageClass().getName());
        }
        // A bean of any other XmlObject type fails here with both class names in the message, the
        // expected simple name and the actual full name.
        if (!(inXmlObject instanceof McpVesselVisitTransactionsDocument))
        {
            throw BizFailure.create(VesselPropertyKeys.VV_XMLBEAN_TYPE_MISMATCH, null, McpVesselVisitTransactionsDocument.class.getSimpleName(),
                    inXmlObject.getClass().getName());
        }

        McpVesselVisitTransactionsDocument  vvtsDocument = (McpVesselVisitTransactionsDocument) inXmlObject;
        return postToDomainModel(inEdiPc, vvtsDocument);
    }

    /**
     * no-op
     *
     * @param inEdiPostingContext
     * @param inPostedEntityGkeys
     */
    public void afterPostTransactions(EdiPostingContext inEdiPostingContext, List<Serializable> inPostedEntityGkeys) throws BizViolation

    {
        //do nothing
    }

    private VesselVisitDetails postToDomainModel(EdiPostingContext inEdiPc, McpVesselVisitTransactionsDocument inVvtsDocument) throws BizViolation
    {

        McpVesselVisitTransactionsDocument.McpVesselVisitTransactions vvts = inVvtsDocument.getMcpVesselVisitTransactions();
        List<McpVesselVisitTransactionDocument.McpVesselVisitTransaction> vvtranlist = vvts.getMcpVesselVisitTransactionList();
        // Zero transactions and more than one both fail with the same key, and the actual count
        // goes into the message, so a document with 3 transactions reports "3".
        if (vvtranlist.size() != 1)
        {
            throw BizFailure.create(VesselPropertyKeys.VV_XML_TRANSACTION_DOCUMENT_LENGTH_EXCEED, null,
                    McpVesselVisitTransactionDocument.McpVesselVisitTransaction.class.getSimpleName(), String.valueOf(vvtranlist.size()));
        }
        // The data source is set only after the count check passes, so a rejected document leaves
        // the thread's data source as it was.
        ContextHelper.setThreadDataSource(DataSourceEnum.EDI_MCPVESSELVISIT);
        return postVesselVisitTransaction(inEdiPc, vvtranlist.get(0));
    }


    private VesselVisitDetails postVesselVisitTransaction(EdiPostingContext inEdiPc,
            McpVesselVisitTransactionDocument.McpVesselVisitTransaction inMcpVvTran) throws BizViolation
    {
        String messageIdentifier = inMcpVvTran.getMessageIdentifier();
        MCPMessage mcpMessage = null;
        // Every constant is scanned and the last one with a matching name wins. A null identifier
        // matches none, because name().equals(null) is false.
        for (MCPMessage message : MCPMessage.values()) {
            // Enum.valueOf throws on an unknown name; the lookup answers null so the violation below is raised.
            mcpMessage = message.name().equals(messageIdentifier) ? message : mcpMessage;
        }

        if (mcpMessage == null)
        {
            throw BizViolation.create(VesselPropertyKeys.VV_INVALID_MESSAGE_IDENTIFIER_VALUE, null, messageIdentifier);
        }

        // Posting, and the VesselVisitDetails returned to the caller, come from the matched
        // constant.
        return mcpMessage.post(inEdiPc, inMcpVvTran);
    }
}
