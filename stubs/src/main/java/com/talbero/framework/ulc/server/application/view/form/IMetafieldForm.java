// Stand-in for the platform class com.talbero.framework.ulc.server.application.view.form.IMetafieldForm.
package com.talbero.framework.ulc.server.application.view.form;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.presentation.variforms.Form;
import com.talbero.framework.ulc.server.application.view.form.widget.IFormWidget;
import com.talbero.framework.ulc.server.application.view.form.widget.factory.AbstractFormWidgetFactory;
import com.talbero.framework.util.ValueHolder;

import java.util.Map;

/**
 * The widgets of a form, by metafield id, in the form's order.
 */
public interface IMetafieldForm {

    Form getFormDefinition();

    /** Adds a factory that is asked before the ones added earlier. */
    void addFormWidgetFactory(AbstractFormWidgetFactory inFactory);

    IFormWidget getFormWidget(MetafieldId inId);

    /** The widgets by metafield id, in the form's order. */
    Map<MetafieldId, IFormWidget> getFormWidgets();

    /** The widgets' current values. */
    ValueHolder getValues();

    /** Puts each value of the holder into the widget of the same field, as the form loads them (their listeners are not told). */
    void setValues(ValueHolder inValues);
}
