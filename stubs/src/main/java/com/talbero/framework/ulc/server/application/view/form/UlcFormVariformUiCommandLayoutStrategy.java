// Stand-in for the platform class com.talbero.framework.ulc.server.application.view.form.UlcFormVariformUiCommandLayoutStrategy.
package com.talbero.framework.ulc.server.application.view.form;

import com.talbero.framework.presentation.ui.CarinaWidget;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.ui.ICarinaWidget;
import com.talbero.framework.ulc.server.application.view.form.widget.IFormWidget;
import com.talbero.framework.ulc.server.application.view.panel.MultipleFieldLayoutPanel;
import com.ulcjava.base.application.ULCComponent;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Draws a form controller's widgets on the desktop, one field per row.
 */
public class UlcFormVariformUiCommandLayoutStrategy {

    private FormController _formController;

    public void setFormController(FormController inFormController) {
        _formController = inFormController;
    }

    public FormController getFormController() {
        return _formController;
    }

    public ULCComponent createComponent() {
        Map<Object, IFormWidget> widgets = new LinkedHashMap<Object, IFormWidget>();
        if (_formController != null) {
            for (ICarinaWidget widget : _formController.getFormWidgetsList()) {
                if (widget instanceof CarinaWidget) {
                    widgets.put(widget.getMetafieldId(), ((CarinaWidget) widget).getFormWidget());
                }
            }
        }
        MultipleFieldLayoutPanel panel = new MultipleFieldLayoutPanel(widgets);
        for (Object id : widgets.keySet()) {
            panel.addFieldAndLabel((com.talbero.framework.metafields.MetafieldId) id);
        }
        return panel.getComponent();
    }
}
