// Stand-in for the platform class com.talbero.argo.webservice.ArgoGenericWebServiceHandler.
package com.talbero.argo.webservice;

import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.message.MessageCollector;

import org.jdom.Element;

/**
 * Answers one kind of generic web-service request, named by the request's root element.
 */
public interface ArgoGenericWebServiceHandler {

    /** Handles the request and returns the response element; problems go to the collector. */
    Element handle(UserContext inUserContext, MessageCollector inOutMessageCollector, Element inRequest);
}
