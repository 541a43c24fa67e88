// Stand-in for the platform class com.talbero.framework.presentation.ui.ICarinaWidgetFactory.
package com.talbero.framework.presentation.ui;

import com.talbero.framework.presentation.metafields.FieldUsage;
import com.talbero.framework.ulc.server.application.view.form.widget.FormWidgets;

public interface ICarinaWidgetFactory {

    ICarinaWidget createCarinaWidget(FieldUsage inFieldUsage);

    /** The bean carinaWidgetFactory: a field's widget as the metafield dictionary says (as a form controller makes it). */
    class Default implements ICarinaWidgetFactory {

        public ICarinaWidget createCarinaWidget(FieldUsage inFieldUsage) {
            return new CarinaWidget(FormWidgets.createDefault(inFieldUsage));
        }
    }
}
