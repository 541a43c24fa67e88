// Stand-in for the platform class com.talbero.argo.webservice.ArgoGenericWebServicesHelper.
package com.talbero.argo.webservice;

import com.talbero.argo.business.snx.AbstractSnxEntityImporter;
import com.talbero.argo.util.XmlUtil;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.presentation.internationalization.MessageTranslator;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.message.MessageCollector;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.jdom.Element;

/**
 * Bean "argoGenericWebServicesHelper": knows which handler class answers which request root
 * element (set in the bean file as element name to class name).
 */
public class ArgoGenericWebServicesHelper {

    private final Map<String, String> _handlerClassByElement = new HashMap<String, String>();
    private final Map<String, String> _snxImporterClassByElement = new HashMap<String, String>();

    public void setHandlers(Map<String, String> inHandlerClassByElement) {
        _handlerClassByElement.putAll(inHandlerClassByElement);
    }

    /** Which importer class imports which element of an "snx" request. */
    public void setSnxImporters(Map<String, String> inImporterClassByElement) {
        _snxImporterClassByElement.putAll(inImporterClassByElement);
    }

    /** A new importer for the SNX element name, or null when none imports it. */
    public AbstractSnxEntityImporter createSnxImporter(String inElementName) {
        String className = _snxImporterClassByElement.get(inElementName);
        return className == null ? null : (AbstractSnxEntityImporter) newInstance(className);
    }

    /** A new handler for the request's root element, or null when no handler answers that element. */
    public ArgoGenericWebServiceHandler validateWSHandler(UserContext inUserContext, MessageCollector inOutMessageCollector,
                                                          Element inRequest) {
        String className = _handlerClassByElement.get(inRequest.getName());
        if (className == null) {
            return null;
        }
        return (ArgoGenericWebServiceHandler) newInstance(className);
    }

    private static Object newInstance(String inClassName) {
        try {
            return Class.forName(inClassName).newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create " + inClassName, e);
        }
    }

    /** A message element holding the translated text of the key. */
    public static Element getMessage(PropertyKey inKey) {
        Element message = new Element("message", XmlUtil.ARGO_NAMESPACE);
        message.setText(new MessageTranslator(Locale.getDefault()).getMessage(inKey));
        return message;
    }
}
