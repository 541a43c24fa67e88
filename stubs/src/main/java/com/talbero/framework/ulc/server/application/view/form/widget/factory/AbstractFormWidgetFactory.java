// Stand-in for the platform class com.talbero.framework.ulc.server.application.view.form.widget.factory.AbstractFormWidgetFactory.
package com.talbero.framework.ulc.server.application.view.form.widget.factory;

import com.talbero.framework.presentation.metafields.FieldUsage;
import com.talbero.framework.ulc.server.application.view.form.widget.IFormWidget;

/**
 * Makes the widget of a field, or answers null to leave the field to the next factory.
 */
public abstract class AbstractFormWidgetFactory {

    public abstract IFormWidget createFormWidget(FieldUsage inFieldUsage);
}
