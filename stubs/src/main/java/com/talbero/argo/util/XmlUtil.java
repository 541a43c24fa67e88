// Stand-in for the platform class com.talbero.argo.util.XmlUtil.
package com.talbero.argo.util;

import java.io.IOException;
import java.io.StringReader;
import java.net.URL;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * JDOM helpers for the argo XML messages.
 */
public class XmlUtil {

    public static final Namespace ARGO_NAMESPACE = Namespace.getNamespace("argo", "http://www.talbero.com/argo");

    private XmlUtil() {
    }

    public static String toString(Element inElement, boolean inPretty) {
        return outputter(inPretty).outputString(inElement);
    }

    public static String toString(Document inDocument, boolean inPretty) {
        return outputter(inPretty).outputString(inDocument);
    }

    public static Document parse(String inXml) throws JDOMException {
        return build(new SAXBuilder(), inXml);
    }

    /** Parses and validates against the schema at the given location for the given namespace. */
    public static Document parse(String inXml, String inSchemaLocation, Namespace inNamespace) throws JDOMException {
        SAXBuilder builder = new SAXBuilder(true);
        builder.setFeature("http://apache.org/xml/features/validation/schema", true);
        builder.setProperty("http://apache.org/xml/properties/schema/external-schemaLocation",
                inNamespace.getURI() + " " + inSchemaLocation);
        return build(builder, inXml);
    }

    /** The URL of a schema file found on the class path (under schemas/ or at the root), or null. */
    public static String getSchemaFromClasspath(String inSchemaFileName) {
        ClassLoader loader = XmlUtil.class.getClassLoader();
        URL url = loader.getResource("schemas/" + inSchemaFileName);
        if (url == null) {
            url = loader.getResource(inSchemaFileName);
        }
        return url == null ? null : url.toExternalForm();
    }

    private static Document build(SAXBuilder inBuilder, String inXml) throws JDOMException {
        try {
            return inBuilder.build(new StringReader(inXml));
        } catch (IOException e) {
            throw new JDOMException("Cannot read the XML text", e);
        }
    }

    private static XMLOutputter outputter(boolean inPretty) {
        return new XMLOutputter(inPretty ? Format.getPrettyFormat() : Format.getCompactFormat());
    }
}
