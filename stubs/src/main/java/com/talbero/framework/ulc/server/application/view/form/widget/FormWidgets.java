// Stand-in for the platform class com.talbero.framework.ulc.server.application.view.form.widget.FormWidgets.
package com.talbero.framework.ulc.server.application.view.form.widget;

import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.GuiWidgetEntry;
import com.talbero.framework.presentation.lovs.key.LovKeyFactory;
import com.talbero.framework.presentation.metafields.FieldUsage;

/**
 * Picks a field's widget: a label when the form's field names the widget "label" (attribute "widget"),
 * a list of values when the form's field (attribute "lovKey") or its widget
 * entry in the metafield dictionary names a LOV key, else the default field widget.
 */
public final class FormWidgets {

    private FormWidgets() {
    }

    public static IFormWidget createDefault(FieldUsage inFieldUsage) {
        if ("label".equals(inFieldUsage.getAttribute("widget"))) {
            return new LabelFormWidget(inFieldUsage);
        }
        if (inFieldUsage.getAttribute("lovKey") != null) {
            return new LovFormWidget(inFieldUsage, LovKeyFactory.valueOf((String) inFieldUsage.getAttribute("lovKey")));
        }
        GuiWidgetEntry entry = Roastery.getMetafieldDictionary().findGuiWidgetEntry(inFieldUsage.getMetafieldId());
        if (entry != null && entry.getLovKey() != null) {
            return new LovFormWidget(inFieldUsage, entry.getLovKey());
        }
        return new FieldFormWidget(inFieldUsage);
    }
}
