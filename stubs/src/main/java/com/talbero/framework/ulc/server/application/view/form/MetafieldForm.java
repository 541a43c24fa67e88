// Stand-in for the platform class com.talbero.framework.ulc.server.application.view.form.MetafieldForm.
package com.talbero.framework.ulc.server.application.view.form;

import com.talbero.framework.metafields.IMetafieldDictionary;
import com.talbero.framework.metafields.Metafield;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.presentation.metafields.FieldUsage;
import com.talbero.framework.presentation.variforms.Form;
import com.talbero.framework.ulc.server.application.view.form.widget.AbstractFormWidget;
import com.talbero.framework.ulc.server.application.view.form.widget.FieldFormWidget;
import com.talbero.framework.ulc.server.application.view.form.widget.IFormWidget;
import com.talbero.framework.ulc.server.application.view.form.widget.factory.AbstractFormWidgetFactory;
import com.talbero.framework.ulc.server.context.UlcRequestContextFactory;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The widgets of one form definition. Widgets are made on createWidgets(): for each field the
 * factories are asked, the latest added first, then the default widget is used. A field the
 * metafield dictionary marks hidden gets no widget.
 */
public class MetafieldForm implements IMetafieldForm {

    private final Form _form;
    private final List<AbstractFormWidgetFactory> _factories = new ArrayList<AbstractFormWidgetFactory>();
    private final Map<MetafieldId, IFormWidget> _widgets = new LinkedHashMap<MetafieldId, IFormWidget>();

    public MetafieldForm(Form inForm) {
        _form = inForm;
    }

    public Form getFormDefinition() {
        return _form;
    }

    public void addFormWidgetFactory(AbstractFormWidgetFactory inFactory) {
        _factories.add(0, inFactory);
    }

    /** Makes a widget for each field of the form; the given default factory answers last. */
    public void createWidgets(AbstractFormWidgetFactory inDefaultFactory) {
        _widgets.clear();
        IMetafieldDictionary dictionary = UlcRequestContextFactory.currentUlcRequestContext() == null ? null
                : UlcRequestContextFactory.currentUlcRequestContext().getIMetafieldDictionary();
        for (FieldUsage field : _form.getFieldUsages()) {
            Metafield metafield = dictionary == null ? null : dictionary.findMetafield(field.getMetafieldId());
            if (metafield != null && metafield.isHidden()) {
                continue;
            }
            IFormWidget widget = null;
            for (AbstractFormWidgetFactory factory : _factories) {
                widget = factory.createFormWidget(field);
                if (widget != null) {
                    break;
                }
            }
            if (widget == null && inDefaultFactory != null) {
                widget = inDefaultFactory.createFormWidget(field);
            }
            _widgets.put(field.getMetafieldId(), widget != null ? widget : new FieldFormWidget(field));
        }
    }

    public IFormWidget getFormWidget(MetafieldId inId) {
        return _widgets.get(inId);
    }

    public Map<MetafieldId, IFormWidget> getFormWidgets() {
        return _widgets;
    }

    public ValueHolder getValues() {
        ValueObject values = new ValueObject(_form.getEntityName());
        for (Map.Entry<MetafieldId, IFormWidget> entry : _widgets.entrySet()) {
            values.setFieldValue(entry.getKey(), entry.getValue().getValue());
        }
        return values;
    }

    public void setValues(ValueHolder inValues) {
        if (inValues == null) {
            return;
        }
        for (Map.Entry<MetafieldId, IFormWidget> entry : _widgets.entrySet()) {
            if (entry.getValue() instanceof AbstractFormWidget) {
                ((AbstractFormWidget) entry.getValue()).setValue(inValues.getFieldValue(entry.getKey()), false);
            } else {
                entry.getValue().setValue(inValues.getFieldValue(entry.getKey()));
            }
        }
    }
}
