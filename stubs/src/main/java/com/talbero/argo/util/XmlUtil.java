// Stand-in for the platform class com.talbero.argo.util.XmlUtil.
package com.talbero.argo.util;

import com.talbero.framework.util.BizFailure;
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

    /** Parses the text; text that is no XML gives a BizFailure. */
    public static Document parse(String inXml) {
        try {
            return build(new SAXBuilder(), inXml);
        } catch (JDOMException e) {
            throw BizFailure.wrap(e);
        }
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

    /**
     * The XML text of a plain message holder (a document is its one root element): an element per value its own getters return (named
     * after the getter, first letter lower case), nested holders as nested elements, one element
     * per list entry; empty values are left out.
     */
    public static String beanXmlText(Object inBean) {
        String name = inBean.getClass().getSimpleName();
        Element element = beanElement(Character.toLowerCase(name.charAt(0)) + name.substring(1), inBean);
        if (name.endsWith("Document") && element.getChildren().size() == 1) {
            element = (Element) ((Element) element.getChildren().get(0)).detach();
        }
        return toString(element, false);
    }

    /**
     * A plain message holder filled from XML text written as beanXmlText writes it: an element is
     * a value (setX) or a nested holder (addNewX), by its name.
     */
    public static <T> T parseBean(String inXml, Class<T> inType) throws JDOMException {
        Element root = parse(inXml).getRootElement();
        try {
            T bean = inType.getDeclaredConstructor().newInstance();
            if (inType.getSimpleName().endsWith("Document")) {
                Element holder = new Element("document");
                holder.addContent((Element) root.detach());
                fillBean(bean, holder);
            } else {
                fillBean(bean, root);
            }
            return bean;
        } catch (JDOMException e) {
            throw e;
        } catch (Exception e) {
            throw new JDOMException("Cannot fill a " + inType.getSimpleName(), e);
        }
    }

    private static void fillBean(Object inBean, Element inElement) throws Exception {
        for (Object o : inElement.getChildren()) {
            Element child = (Element) o;
            String name = Character.toUpperCase(child.getName().charAt(0)) + child.getName().substring(1);
            java.lang.reflect.Method addNew = declared(inBean, "addNew" + name, 0);
            java.lang.reflect.Method setter = declared(inBean, "set" + name, 1);
            if (addNew != null && (setter == null || !child.getChildren().isEmpty()
                    || !setter.getParameterTypes()[0].isAssignableFrom(String.class))) {
                fillBean(addNew.invoke(inBean), child);
            } else if (setter != null) {
                setter.invoke(inBean, child.getText());
            } else {
                throw new IllegalArgumentException("No " + child.getName() + " in " + inBean.getClass().getSimpleName());
            }
        }
    }

    private static java.lang.reflect.Method declared(Object inBean, String inName, int inArgs) {
        for (java.lang.reflect.Method m : inBean.getClass().getDeclaredMethods()) {
            if (m.getName().equals(inName) && m.getParameterTypes().length == inArgs) {
                return m;
            }
        }
        return null;
    }

    private static Element beanElement(String inName, Object inBean) {
        Element element = new Element(inName, ARGO_NAMESPACE);
        java.util.Set<String> names = new java.util.HashSet<String>();
        for (java.lang.reflect.Method m : inBean.getClass().getDeclaredMethods()) {
            names.add(m.getName());
        }
        java.lang.reflect.Method[] methods = inBean.getClass().getDeclaredMethods();
        java.util.Arrays.sort(methods, new java.util.Comparator<java.lang.reflect.Method>() {
            public int compare(java.lang.reflect.Method inA, java.lang.reflect.Method inB) {
                return inA.getName().compareTo(inB.getName());
            }
        });
        for (java.lang.reflect.Method m : methods) {
            String getter = m.getName();
            if (!getter.startsWith("get") || m.getParameterTypes().length > 0
                    || !java.lang.reflect.Modifier.isPublic(m.getModifiers())
                    || getter.endsWith("List") && names.contains(getter.substring(0, getter.length() - 4) + "Array")) {
                continue;
            }
            String child = getter.substring(3);
            if (child.endsWith("Array") || child.endsWith("List")) {
                child = child.substring(0, child.length() - (child.endsWith("Array") ? 5 : 4));
            }
            child = Character.toLowerCase(child.charAt(0)) + child.substring(1);
            Object value;
            try {
                value = m.invoke(inBean);
            } catch (Exception e) {
                throw new IllegalStateException(getter, e);
            }
            Iterable<?> values = value instanceof Object[] ? java.util.Arrays.asList((Object[]) value)
                    : value instanceof Iterable ? (Iterable<?>) value : java.util.Collections.singletonList(value);
            for (Object v : values) {
                if (v instanceof org.apache.xmlbeans.XmlObject) {
                    element.addContent(beanElement(child, v));
                } else if (v != null) {
                    element.addContent(new Element(child, ARGO_NAMESPACE).setText(v instanceof java.util.Calendar
                            ? String.valueOf(((java.util.Calendar) v).getTime()) : String.valueOf(v)));
                }
            }
        }
        return element;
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
