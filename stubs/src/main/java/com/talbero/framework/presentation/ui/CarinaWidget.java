// Stand-in for the platform class com.talbero.framework.presentation.ui.CarinaWidget.
package com.talbero.framework.presentation.ui;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.lovs.Lov;
import com.talbero.framework.presentation.lovs.key.LovKey;
import com.talbero.framework.presentation.metafields.FieldUsage;
import com.talbero.framework.presentation.ui.event.CarinaFormValueEvent;
import com.talbero.framework.presentation.ui.event.CarinaUIEvent;
import com.talbero.framework.presentation.ui.event.listener.ICarinaEventListener;
import com.talbero.framework.presentation.ui.event.listener.ICarinaFormValueListener;
import com.talbero.framework.ulc.server.application.view.form.widget.AbstractLovFormWidget;
import com.talbero.framework.ulc.server.application.view.form.widget.IFormWidget;
import com.talbero.framework.ulc.server.application.view.form.widget.LovFormWidget;
import com.talbero.framework.ulc.server.application.view.form.widget.event.FormValueEvent;
import com.talbero.framework.ulc.server.application.view.form.widget.event.IFormValueListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A toolkit-independent widget drawn by a desktop form widget (a text field by default).
 */
public class CarinaWidget implements ICarinaLovWidget {

    private IFormWidget _widget;
    private final List<ICarinaFormValueListener> _valueListeners = new ArrayList<ICarinaFormValueListener>();
    private final List<ICarinaEventListener> _eventListeners = new ArrayList<ICarinaEventListener>();
    private boolean _silent;
    private final IFormValueListener _relay = new IFormValueListener() {
        public void valueChanged(FormValueEvent inEvent) {
            if (!_silent) {
                CarinaFormValueEvent event = new CarinaFormValueEvent(CarinaWidget.this);
                for (ICarinaFormValueListener listener : new ArrayList<ICarinaFormValueListener>(_valueListeners)) {
                    listener.valueChanged(event);
                }
            }
        }
    };

    public CarinaWidget(IFormWidget inWidget) {
        _widget = inWidget;
        _widget.addFormValueListener(_relay);
    }

    public IFormWidget getFormWidget() {
        return _widget;
    }

    public MetafieldId getMetafieldId() {
        return _widget.getMetafieldId();
    }

    public FieldUsage getFieldUsage() {
        return _widget.getFieldUsage();
    }

    public Object getValue() {
        return _widget.getValue();
    }

    public void setValue(Object inValue) {
        setValue(inValue, true);
    }

    public void setValue(Object inValue, boolean inFireEvent) {
        _silent = !inFireEvent;
        try {
            _widget.setValue(inValue);
        } finally {
            _silent = false;
        }
    }

    public String getUiValue() {
        Object value = getValue();
        return value == null ? null : String.valueOf(value);
    }

    public void setEnabled(boolean inEnabled) {
        _widget.setEnabled(inEnabled);
    }

    public void setRequired(boolean inRequired) {
        _widget.setRequired(inRequired);
    }

    public void setVisible(boolean inVisible) {
        _widget.getComponent().setVisible(inVisible);
        _widget.getLabel().setVisible(inVisible);
    }

    public void requestFocus() {
        _widget.getComponent().requestFocus();
    }

    public void addFormValueListener(ICarinaFormValueListener inListener) {
        _valueListeners.add(inListener);
    }

    public void addEventListener(ICarinaEventListener inListener) {
        _eventListeners.add(inListener);
    }

    public void fireEvent(String inEventName) {
        CarinaUIEvent event = new CarinaUIEvent(this);
        for (ICarinaEventListener listener : new ArrayList<ICarinaEventListener>(_eventListeners)) {
            listener.actionPerformed(event);
        }
    }

    public Object getNativeComponent() {
        return _widget.getComponent();
    }

    public Lov getLov() {
        RequestContext context = PresentationContextUtils.getRequestContext();
        LovKey key = _widget instanceof AbstractLovFormWidget ? ((AbstractLovFormWidget) _widget).getLovKey() : null;
        return key == null || context == null || context.getLovFactory() == null ? null : context.getLovFactory().fetchLov(key, context);
    }

    /** Shows the list of the key; a field whose definition names no list becomes a list of values, keeping its value. */
    public void setLovKey(LovKey inLovKey) {
        if (!(_widget instanceof AbstractLovFormWidget)) {
            IFormWidget list = new LovFormWidget(_widget.getFieldUsage(), inLovKey);
            list.setRequired(_widget.isRequired());
            list.setValue(_widget.getValue());
            list.addFormValueListener(_relay);
            _widget = list;
        }
        ((AbstractLovFormWidget) _widget).setLovKey(inLovKey);
    }
}
