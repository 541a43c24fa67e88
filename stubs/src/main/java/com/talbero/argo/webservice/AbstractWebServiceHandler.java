// Stand-in for the platform class com.talbero.argo.webservice.AbstractWebServiceHandler.
package com.talbero.argo.webservice;

import com.talbero.argo.util.XmlUtil;
import com.talbero.argo.webservice.utils.EntityUpdateWebserviceMessage;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.message.MessageCollector;

import java.util.List;

import org.jdom.Element;

/**
 * Base of the handlers: the response element is named after the request ("x" answers with
 * "x-response") and the subclass fills it.
 */
public abstract class AbstractWebServiceHandler implements ArgoGenericWebServiceHandler {

    public Element handle(UserContext inUserContext, MessageCollector inOutMessageCollector, Element inRequest) {
        Element response = new Element(inRequest.getName() + "-response", XmlUtil.ARGO_NAMESPACE);
        try {
            buildResponse(inOutMessageCollector, new EntityUpdateWebserviceMessage(), inUserContext, inRequest, response);
        } catch (BizViolation bv) {
            inOutMessageCollector.appendMessage(bv);
        }
        return response;
    }

    protected abstract void buildResponse(MessageCollector inOutMessageCollector, EntityUpdateWebserviceMessage inOutMessage,
                                          UserContext inUserContext, Element inRootElement, Element inResponseElement)
            throws BizViolation;

    protected abstract String getRequestSchemaFileName();

    protected abstract String getResponseSchemaFileName();

    /** The first child of that name, in any namespace. */
    protected Element getChildElement(Element inParent, String inName) {
        for (Object child : (List) inParent.getChildren()) {
            if (inName.equals(((Element) child).getName())) {
                return (Element) child;
            }
        }
        return null;
    }

    protected String getChildElementText(Element inParent, String inName) {
        Element child = getChildElement(inParent, inName);
        return child == null ? null : child.getTextTrim();
    }
}
