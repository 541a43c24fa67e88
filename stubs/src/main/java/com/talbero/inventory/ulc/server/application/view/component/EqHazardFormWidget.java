// Stand-in for the platform class com.talbero.inventory.ulc.server.application.view.component.EqHazardFormWidget.
package com.talbero.inventory.ulc.server.application.view.component;

import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.presentation.metafields.FieldUsage;
import com.talbero.framework.ulc.server.application.view.form.widget.AbstractFormWidget;
import com.talbero.framework.util.AtomizedEnum;
import com.talbero.framework.util.ValueHolder;
import com.ulcjava.base.application.ULCComponent;
import com.ulcjava.base.application.ULCLabel;

/**
 * Shows the hazard items of an equipment's goods, one "IMDG class / UN number" line each; its value
 * is the items as value holders.
 */
public class EqHazardFormWidget extends AbstractFormWidget {

    private final boolean _editable;
    private ULCLabel _text;

    public EqHazardFormWidget(FieldUsage inFieldUsage, boolean inEditable) {
        super(inFieldUsage);
        _editable = inEditable;
    }

    public boolean isEditable() {
        return _editable;
    }

    protected ULCComponent createComponent() {
        _text = new ULCLabel();
        return _text;
    }

    protected void showValue(Object inValue) {
        StringBuilder html = new StringBuilder("<html>");
        if (inValue instanceof ValueHolder[]) {
            for (ValueHolder item : (ValueHolder[]) inValue) {
                if (item != null) {
                    html.append(text(item.getFieldValue(MetafieldIdFactory.valueOf("hzrdiImdgClass")))).append(" / ")
                            .append(text(item.getFieldValue(MetafieldIdFactory.valueOf("hzrdiUNnum")))).append("<br>");
                }
            }
        }
        _text.setText(html.append("</html>").toString());
    }

    private static String text(Object inValue) {
        if (inValue == null) {
            return "";
        }
        return inValue instanceof AtomizedEnum ? ((AtomizedEnum) inValue).getKey() : String.valueOf(inValue);
    }
}
