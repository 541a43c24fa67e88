// Stand-in for the platform class com.talbero.framework.presentation.variforms.providers.FormProvider.
package com.talbero.framework.presentation.variforms.providers;

import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.metafields.FieldUsageImp;
import com.talbero.framework.presentation.variforms.Form;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Finds form definitions. They are read once from every {@code variforms/*.xml} on the class path,
 * in this format:
 * <pre>
 * &lt;forms&gt;
 *   &lt;form id="FORM_EDIT_VESSEL_VISIT" entity="VesselVisitDetails" title="PROPERTY_KEY" controller="NAME" layout="NAME"&gt;
 *     &lt;field id="vvdVessel.vesName" label="PROPERTY_KEY" required="true" editable="false"/&gt;
 *     ...
 *   &lt;/form&gt;
 * &lt;/forms&gt;
 * </pre>
 * form: id (required), entity = the entity name the form edits (as a query names it), title =
 * property key of the window title (optional, the form id is shown otherwise), controller = the
 * controller that serves the form (a bean name or class name; optional): when the form is opened by
 * its id through VariformUiCommand, ShowUpdateFormCommand or ShowCreateFormCommand, a new one is
 * made: a form controller runs its hooks on the form, a form command (a subclass of those commands)
 * opens the form itself; layout = the layout strategy that draws a form controller's widgets in its
 * window (a UlcFormVariformUiCommandLayoutStrategy, bean name or class name; optional). field: id = the
 * metafield id (property path), label = property key of its label (optional; the key named as the
 * field id is used otherwise, whose text falls back to the id), required and editable =
 * "true"/"false" (defaults false and true), lov = the key of the list of values the field offers
 * (optional), widget = "label" to show the value as read-only text (optional). A table form lists
 * its columns as fields. A later
 * file's form replaces an earlier one of the same id.
 */
public class FormProvider {

    private static Map<String, Form> _forms;

    public Form findForm(RequestContext inContext, String inFormId, FormProvider inProvider) {
        return findForm(inFormId);
    }

    /** The form of the given id, or null when no definition names it. */
    public Form findForm(String inFormId) {
        return forms().get(inFormId);
    }

    private static synchronized Map<String, Form> forms() {
        if (_forms == null) {
            Map<String, Form> forms = new LinkedHashMap<String, Form>();
            try {
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                for (Resource resource : new PathMatchingResourcePatternResolver().getResources("classpath*:variforms/*.xml")) {
                    InputStream in = resource.getInputStream();
                    try {
                        NodeList formNodes = dbf.newDocumentBuilder().parse(in).getDocumentElement().getElementsByTagName("form");
                        for (int i = 0; i < formNodes.getLength(); i++) {
                            Form form = readForm((Element) formNodes.item(i));
                            forms.put(form.getId(), form);
                        }
                    } finally {
                        in.close();
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("cannot read the form definitions", e);
            }
            _forms = forms;
        }
        return _forms;
    }

    private static Form readForm(Element inForm) {
        Form form = new Form(inForm.getAttribute("id"), inForm.getAttribute("entity"), attribute(inForm, "title"));
        form.setControllerName(attribute(inForm, "controller"));
        form.setLayoutName(attribute(inForm, "layout"));
        NodeList fields = inForm.getElementsByTagName("field");
        for (int i = 0; i < fields.getLength(); i++) {
            Element field = (Element) fields.item(i);
            FieldUsageImp usage = new FieldUsageImp(MetafieldIdFactory.valueOf(field.getAttribute("id")));
            usage.setLabelKey(attribute(field, "label"));
            usage.setRequired("true".equals(field.getAttribute("required")));
            usage.setEditable(!"false".equals(field.getAttribute("editable")));
            usage.setAttribute("lovKey", attribute(field, "lov"));
            usage.setAttribute("widget", attribute(field, "widget"));
            form.addField(usage);
        }
        return form;
    }

    private static String attribute(Element inElement, String inName) {
        return inElement.hasAttribute(inName) ? inElement.getAttribute(inName) : null;
    }
}
