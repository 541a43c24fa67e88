// Stand-in for the platform class com.talbero.argo.business.snx.SnxImportHandler.
package com.talbero.argo.business.snx;

import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.model.EdiPostingContext;
import com.talbero.argo.util.XmlUtil;
import com.talbero.argo.webservice.ArgoGenericWebServiceHandler;
import com.talbero.argo.webservice.ArgoGenericWebServicesHelper;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageLevel;

import java.util.ArrayList;
import java.util.HashMap;

import org.jdom.Element;
import org.jdom.Namespace;

/**
 * Answers an "snx" request: each child element is imported by a new importer of the class the
 * helper names for the element's name, while the thread posts with an SNX posting context.
 * Violations go to the collector; the response is an empty "snx-response".
 */
public class SnxImportHandler implements ArgoGenericWebServiceHandler {

    public Element handle(UserContext inUserContext, MessageCollector inOutMessageCollector, Element inRequest) {
        ArgoGenericWebServicesHelper helper = (ArgoGenericWebServicesHelper) Roastery.getBean("argoGenericWebServicesHelper");
        EdiPostingContext context = new EdiPostingContext(null, DataSourceEnum.SNX, null, new ArrayList(), inUserContext, new HashMap());
        EdiPostingContext oldContext = ContextHelper.getThreadEdiPostingContext();
        DataSourceEnum oldSource = ContextHelper.getThreadDataSource();
        ContextHelper.setThreadEdiPostingContext(context);
        ContextHelper.setThreadDataSource(DataSourceEnum.SNX);
        try {
            for (Object child : inRequest.getChildren()) {
                Element element = (Element) ((Element) child).clone();
                dropNamespace(element); // the importers read attributes and children in the element's own namespace
                AbstractSnxEntityImporter importer = helper.createSnxImporter(element.getName());
                if (importer == null) {
                    inOutMessageCollector.appendMessage(MessageLevel.SEVERE, ArgoPropertyKeys.WEBSERVICE_UNKNOWN_REQUEST, null,
                            new Object[]{element.getName()});
                    continue;
                }
                try {
                    importer.parseElement(element);
                } catch (BizViolation e) {
                    inOutMessageCollector.registerExceptions(e);
                }
            }
        } finally {
            ContextHelper.setThreadEdiPostingContext(oldContext);
            ContextHelper.setThreadDataSource(oldSource);
        }
        return new Element("snx-response", XmlUtil.ARGO_NAMESPACE);
    }

    private static void dropNamespace(Element inElement) {
        inElement.setNamespace(Namespace.NO_NAMESPACE);
        for (Object child : inElement.getChildren()) {
            dropNamespace((Element) child);
        }
    }
}
