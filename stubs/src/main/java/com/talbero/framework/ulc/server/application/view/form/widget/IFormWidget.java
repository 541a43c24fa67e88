// Stand-in for the platform class com.talbero.framework.ulc.server.application.view.form.widget.IFormWidget.
package com.talbero.framework.ulc.server.application.view.form.widget;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.presentation.metafields.FieldUsage;
import com.talbero.framework.ulc.server.application.view.form.widget.event.IFormValueListener;
import com.ulcjava.base.application.ULCComponent;
import com.ulcjava.base.application.ULCLabel;

/**
 * The editor of one form field: a label and a component showing the field's value.
 */
public interface IFormWidget {

    MetafieldId getMetafieldId();

    FieldUsage getFieldUsage();

    ULCLabel getLabel();

    ULCComponent getComponent();

    Object getValue();

    void setValue(Object inValue);

    void setEnabled(boolean inEnabled);

    void setRequired(boolean inRequired);

    boolean isRequired();

    void addFormValueListener(IFormValueListener inListener);

    void removeFormValueListener(IFormValueListener inListener);

    void accept(AbstractFormWidgetVisitor inVisitor);
}
