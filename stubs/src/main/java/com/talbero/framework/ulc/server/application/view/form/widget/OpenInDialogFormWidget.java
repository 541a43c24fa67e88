// Stand-in for the platform class com.talbero.framework.ulc.server.application.view.form.widget.OpenInDialogFormWidget.
package com.talbero.framework.ulc.server.application.view.form.widget;

import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.ulcjava.base.application.ULCButton;
import com.ulcjava.base.application.ULCComponent;
import com.ulcjava.base.application.ULCDialog;
import com.ulcjava.base.application.ULCRootPane;
import com.ulcjava.base.application.event.ActionEvent;
import com.ulcjava.base.application.event.IActionListener;

import java.util.List;

/**
 * Shows another widget in a dialog opened by a button; the button reads one label while the value
 * is null and another once it is set. Values go to and come from the inner widget.
 */
public class OpenInDialogFormWidget extends AbstractFormWidget {

    private final IFormWidget _inner;
    private PropertyKey _nullValueLabel;
    private PropertyKey _nonNullValueLabel;
    private String _helpContext;
    private ULCButton _button;

    public OpenInDialogFormWidget(IFormWidget inInner) {
        super(inInner.getFieldUsage());
        _inner = inInner;
    }

    public void setNullValueButtonLabel(PropertyKey inLabel) {
        _nullValueLabel = inLabel;
    }

    public void setNonNullValueButtonLabel(PropertyKey inLabel) {
        _nonNullValueLabel = inLabel;
    }

    public void setHelpContext(String inHelpContext) {
        _helpContext = inHelpContext;
    }

    public String getHelpContext() {
        return _helpContext;
    }

    public Object getValue() {
        return _inner.getValue();
    }

    public void setValue(Object inValue) {
        _inner.setValue(inValue);
        super.setValue(inValue);
    }

    protected ULCComponent createComponent() {
        _button = new ULCButton();
        _button.addActionListener(new IActionListener() {
            public void actionPerformed(ActionEvent inEvent) {
                List<ULCRootPane> windows = ULCRootPane.getWindows();
                ULCDialog dialog = new ULCDialog(windows.isEmpty() ? null : windows.get(windows.size() - 1), getLabel().getText(), true);
                dialog.setContentPane(_inner.getComponent());
                dialog.setVisible(true);
                valueEdited(_inner.getValue());
                showValue(_inner.getValue());
            }
        });
        return _button;
    }

    protected void showValue(Object inValue) {
        PropertyKey label = inValue == null ? _nullValueLabel : _nonNullValueLabel;
        _button.setText(label == null ? "..." : ViewHelper.getTranslation(label));
    }
}
