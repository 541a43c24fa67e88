// Stand-in for the platform class com.talbero.framework.ulc.server.application.view.form.widget.LabelFormWidget.
package com.talbero.framework.ulc.server.application.view.form.widget;

import com.talbero.framework.presentation.metafields.FieldUsage;
import com.ulcjava.base.application.ULCComponent;
import com.ulcjava.base.application.ULCLabel;

/**
 * A read-only widget that shows its value as text.
 */
public class LabelFormWidget extends AbstractFormWidget {

    private ULCLabel _text;

    public LabelFormWidget(FieldUsage inFieldUsage) {
        super(inFieldUsage);
    }

    protected ULCComponent createComponent() {
        _text = new ULCLabel();
        return _text;
    }

    protected void showValue(Object inValue) {
        _text.setText(inValue == null ? "" : String.valueOf(inValue));
    }
}
