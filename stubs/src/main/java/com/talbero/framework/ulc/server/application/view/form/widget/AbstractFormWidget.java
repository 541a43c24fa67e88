// Stand-in for the platform class com.talbero.framework.ulc.server.application.view.form.widget.AbstractFormWidget.
package com.talbero.framework.ulc.server.application.view.form.widget;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.presentation.metafields.FieldUsage;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.ulc.server.application.view.form.widget.event.FormValueEvent;
import com.talbero.framework.ulc.server.application.view.form.widget.event.IFormValueListener;
import com.talbero.framework.util.internationalization.PropertyKeyFactory;
import com.ulcjava.base.application.ULCComponent;
import com.ulcjava.base.application.ULCLabel;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of form widgets: holds the value, the label and the listeners. A subclass makes the component
 * (createComponent), shows a value set from outside (showValue) and reports user edits through
 * valueEdited.
 */
public abstract class AbstractFormWidget implements IFormWidget {

    private final FieldUsage _fieldUsage;
    private final ULCLabel _label = new ULCLabel();
    private final List<IFormValueListener> _listeners = new ArrayList<IFormValueListener>();
    private ULCComponent _component;
    private Object _value;
    private boolean _required;
    private boolean _enabled = true;
    private boolean _silent;

    protected AbstractFormWidget(FieldUsage inFieldUsage) {
        _fieldUsage = inFieldUsage;
        _required = inFieldUsage != null && inFieldUsage.isRequired();
        _enabled = inFieldUsage == null || inFieldUsage.isEditable();
        updateLabel();
    }

    protected abstract ULCComponent createComponent();

    /** Shows a value set from outside; nothing to show by default. */
    protected void showValue(Object inValue) {
    }

    public MetafieldId getMetafieldId() {
        return _fieldUsage == null ? null : _fieldUsage.getMetafieldId();
    }

    public FieldUsage getFieldUsage() {
        return _fieldUsage;
    }

    public ULCLabel getLabel() {
        return _label;
    }

    public ULCComponent getComponent() {
        if (_component == null) {
            _component = createComponent();
            _component.setEnabled(_enabled);
            showValue(_value);
        }
        return _component;
    }

    public Object getValue() {
        return _value;
    }

    public void setValue(Object inValue) {
        _value = inValue;
        if (_component != null) {
            showValue(inValue);
        }
        fireEvent();
    }

    /** Sets the value; the listeners are told only when asked (not when a form loads its values). */
    public void setValue(Object inValue, boolean inFireEvent) {
        _silent = !inFireEvent;
        try {
            setValue(inValue);
        } finally {
            _silent = false;
        }
    }

    /** Takes a value the user entered and tells the listeners. */
    protected void valueEdited(Object inValue) {
        _value = inValue;
        fireEvent();
    }

    /** Tells every listener that the value changed. */
    public void fireEvent() {
        if (_silent) {
            return;
        }
        FormValueEvent event = new FormValueEvent(this);
        for (IFormValueListener listener : new ArrayList<IFormValueListener>(_listeners)) {
            listener.valueChanged(event);
        }
    }

    public void setEnabled(boolean inEnabled) {
        _enabled = inEnabled;
        if (_component != null) {
            _component.setEnabled(inEnabled);
        }
    }

    public boolean isEnabled() {
        return _enabled;
    }

    public void setRequired(boolean inRequired) {
        _required = inRequired;
        updateLabel();
    }

    public boolean isRequired() {
        return _required;
    }

    private void updateLabel() {
        String text = "";
        if (_fieldUsage != null) {
            String key = _fieldUsage.getLabelKey();
            text = ViewHelper.getTranslation(PropertyKeyFactory.valueOf(key != null ? key : _fieldUsage.getMetafieldId().getFieldId()));
        }
        _label.setText(_required ? text + " *" : text);
    }

    public void addFormValueListener(IFormValueListener inListener) {
        _listeners.add(inListener);
    }

    public void removeFormValueListener(IFormValueListener inListener) {
        _listeners.remove(inListener);
    }

    public void accept(AbstractFormWidgetVisitor inVisitor) {
        inVisitor.visit(this);
    }
}
