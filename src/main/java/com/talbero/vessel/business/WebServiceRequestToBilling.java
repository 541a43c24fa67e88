/*
 * Builds a billing XML request asking the billing web service to create a batch invoice for one
 * vessel visit and one line, sends it, and turns the reply into a single string. The request is a
 * "billing" root holding one "create-batch-invoice-request" element, whose children are added in
 * order through addChildTextElement. The service port is bound to the configured billing URL with
 * the configured user and password, and scope coordinates are read from the calling thread's
 * operator, complex, facility and yard. Only ServiceException and RemoteException are caught and
 * logged, and any runtime exception reaches the caller.
 */
package com.talbero.vessel.business;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.extract.billing.ConfigurationProperties;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.argo.util.XmlUtil;
import com.talbero.argo.webservice.types.v1_0.GenericInvokeResponseWsType;
import com.talbero.argo.webservice.types.v1_0.MessageType;
import com.talbero.argo.webservice.types.v1_0.ResponseType;
import com.talbero.argo.webservice.types.v1_0.ScopeCoordinateIdsWsType;
import com.talbero.vessel.business.schedule.VesselVisitDetails;
import com.talbero.vessel.business.schedule.VesselVisitLine;
import com.talbero.www.services.argoservice.ArgoServiceLocator;
import com.talbero.www.services.argoservice.ArgoServicePort;

import java.rmi.RemoteException;

import javax.xml.rpc.ServiceException;
import javax.xml.rpc.Stub;

import org.apache.log4j.Logger;
import org.jdom.Element;
import org.jdom.Text;

public class WebServiceRequestToBilling {

    // helper method
    private void addChildTextElement (String inElementName, String inElementText, Element inParentElement) {
        // Wraps the text in a JDOM Text node and appends the new element as the last child of the
        // parent, so the order of calls fixes the order of elements in the XML.
        Element childElement = new Element(inElementName);
        Text childText = new Text(inElementText);
        childElement.addContent(childText);
        inParentElement.addContent(childElement);
    }

    /**
     * Sends a create-batch-invoice-request to the billing web service.
     * String inBatchDescription = This is description of a batch or blank value
     * String inPayeeCustomerId = This is customer id for payee customer business role
     * String inContractCustomerId = This is customer id for contract customer business role
     * String inCurrencyId = This is currency id, e.g. USD
     * String inRemark = This is remark text
     * Element inParmGroupElem = This element has sub-elements that provide values for the batch parameters
     * A stub or wrapper for webservice call
     * @return the response messages, or null if the web service call failed
     */
    public String sendWebServiceRequestToCreateBatchInvoiceRecords (VesselVisitDetails inVvDetail,
                                ScopedBizUnit inVvlineBizUnit,
                                String inInvoiceClass,
                                String inContractCustomerId,
                                String inContractCustomerBizRole,
                                String inPayeeCustomerId,
                                String inPayeeCustomerBizRole,
                                String inCurrencyId,
                                String inRemark,
                                String inContractEffectiveDate,
                                String inBatchDescription,
                                Element inParmGroupElem) {
        LOGGER.info("Start: SendWebServiceRequestToCreateBatchInvoiceRecords");
        String responseStr = null;

        // The carrier visit id is used twice below: inside batchInvoiceId and in the default batch
        // description.
        String visitId = inVvDetail.getCvdCv().getCvId();

        ArgoServiceLocator locator = new ArgoServiceLocator();
        try {
            // A ServiceException from binding the port skips the whole request and is handled by
            // the catch below, leaving responseStr null.
            ArgoServicePort port = locator.getArgoServicePort(ConfigurationProperties.getBillingServiceURL());

            // Set authentication information
            ((Stub) port)._setProperty(Stub.USERNAME_PROPERTY, ConfigurationProperties.getBillingWebServiceUserId());
            ((Stub) port)._setProperty(Stub.PASSWORD_PROPERTY, ConfigurationProperties.getBillingWebServicePassWord());

            //From ContextHelper, instead of using webservice service generated method call
            ScopeCoordinateIdsWsType scopeCoordinates = new ScopeCoordinateIdsWsType();
            // All four ids come from the calling thread's context, so that context must have an
            // operator, complex, facility and yard set before this method runs.
            scopeCoordinates.setOperatorId(ContextHelper.getThreadOperator().getId());
            scopeCoordinates.setComplexId(ContextHelper.getThreadComplex().getCpxId());
            scopeCoordinates.setFacilityId(ContextHelper.getThreadFacility().getFcyId());
            scopeCoordinates.setYardId(ContextHelper.getThreadYard().getYrdId());

            // The line id comes from the VesselVisitLine found on the visit for inVvlineBizUnit,
            // not from inVvlineBizUnit itself.
            VesselVisitLine vvLine = inVvDetail.getVvlineForBizu(inVvlineBizUnit);
            ScopedBizUnit vvLineBizUnit = vvLine.getVvlineBizu();
            String lineId = vvLineBizUnit.getBzuId();

                Element rootElem = new Element("billing");
                Element elem = new Element("create-batch-invoice-request");
                //.add root level
                rootElem.addContent(elem);
                //.add sub-elements in "create-batch-invoice-request" element
                addChildTextElement ("invoiceClass", inInvoiceClass, elem);
                // Joins invoice class, visit id and line id with underscores, e.g. class "INV",
                // visit "V01" and line "ABC" give "INV_V01_ABC".
                addChildTextElement ("batchInvoiceId", inInvoiceClass + "_" + visitId + "_" + lineId, elem);
                // A null or empty description falls back to generated text naming the visit, e.g.
                // "Vessel visit V01 created from SPARCS N4 WebService request".
                if (inBatchDescription != null && !inBatchDescription.isEmpty()) {
                addChildTextElement ("batchDescription", inBatchDescription, elem);
                } else {
                addChildTextElement ("batchDescription", "Vessel visit " + visitId + " created from SPARCS N4 WebService request", elem);
                }
                addChildTextElement ("remark", inRemark, elem);
                addChildTextElement ("contractEffectiveDate", inContractEffectiveDate, elem);
                addChildTextElement ("currencyId", inCurrencyId, elem);
                addChildTextElement ("contractCustomerId", inContractCustomerId, elem);
                addChildTextElement ("contractCustomerBizRole", inContractCustomerBizRole, elem);
                addChildTextElement ("payeeCustomerId", inPayeeCustomerId, elem);
                addChildTextElement ("payeeCustomerBizRole", inPayeeCustomerBizRole, elem);

                // The caller's parameter element is nested under batchInvoiceParameters; JDOM
                // refuses to add content that already has a parent, so inParmGroupElem must be
                // detached.
                Element groupElem = new Element("batchInvoiceParameters");
                groupElem.addContent(inParmGroupElem);
                //.add groupElem
                elem.addContent(groupElem);

                LOGGER.info("-- Before WebServiceCall -- ScopeCoordinates: " + scopeCoordinates.getComplexId() + " " + scopeCoordinates.getFacilityId() + " " + scopeCoordinates.getYardId());
                // The document is logged pretty-printed (true) but sent compact (false) in the
                // call below.
                LOGGER.info(XmlUtil.toString(rootElem, true));
                // The XML travels as a string through the generic invoke operation together with
                // the scope coordinates; a RemoteException here is logged by the catch below and
                // the method returns null.
                GenericInvokeResponseWsType invokeResponseWsType = port.genericInvoke(scopeCoordinates, XmlUtil.toString(rootElem, false));
                ResponseType response = invokeResponseWsType.getCommonResponse();
                LOGGER.info(" Response Status : " + response.getStatus() + " " + response.getStatusDescription());

                // Each message is appended as "severity message" with no separator, e.g. (WARNING,
                // "a") then (INFO, "b") gives "WARNING aINFO b"; with no message array the status
                // and its description are used instead.
                MessageType[] msgTypeArr = response.getMessageCollector().getMessages();
                StringBuilder strBuilder = new StringBuilder(0);
                if (msgTypeArr != null) {
                    for (MessageType type : msgTypeArr) {
                        final String level = type.getSeverityLevel();
                        final String msg = type.getMessage();
                        strBuilder.append(level + " " +msg);
                    }
                } else {
                    strBuilder.append(response.getStatus() + " " + response.getStatusDescription());
                }

            // Reached only after a successful call, so the caught exceptions leave responseStr at
            // its initial null.
            responseStr = strBuilder.toString();
        } catch (ServiceException e) {
            LOGGER.error(e);
        } catch (RemoteException e) {
            LOGGER.error(e);
        }
        LOGGER.info(responseStr);
        return responseStr;
    }

    /* LOGGER */
    private static final Logger LOGGER = Logger.getLogger(WebServiceRequestToBilling.class);

}
