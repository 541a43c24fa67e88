// Stand-in for the platform class com.talbero.framework.ulc.server.application.ui.UlcForm.
package com.talbero.framework.ulc.server.application.ui;

import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.ulc.server.application.view.form.UlcFormVariformUiCommandLayoutStrategy;
import com.ulcjava.base.application.ULCBorderLayoutPane;
import com.ulcjava.base.application.ULCBoxPane;
import com.ulcjava.base.application.ULCComponent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A desktop form of a form controller. Its component is createComponent() (the controller's fields
 * by default) followed by named panes: asking the name-component map for a name not seen yet
 * adds an empty pane of that name. doPostCompose() runs once the component is made.
 */
public class UlcForm {

    private FormController _formController;
    private ULCBoxPane _root;
    private final Map<String, ULCComponent> _named = new HashMap<String, ULCComponent>() {
        public ULCComponent get(Object inName) {
            ULCComponent component = super.get(inName);
            if (component == null && inName instanceof String) {
                ULCBorderLayoutPane pane = new ULCBorderLayoutPane();
                pane.setName((String) inName);
                put((String) inName, pane);
                getComponent();
                _root.add(ULCBoxPane.BOX_EXPAND_EXPAND, pane);
                component = pane;
            }
            return component;
        }
    };

    public void setFormController(FormController inFormController) {
        _formController = inFormController;
    }

    public FormController getFormController() {
        return _formController;
    }

    public Object getAttribute(String inName) {
        return _formController == null ? null : _formController.getAttribute(inName);
    }

    public Serializable[] getPrimaryKeys() {
        return _formController == null ? new Serializable[0] : _formController.getPrimaryKeys();
    }

    public Map<String, ULCComponent> getNameComponentMap() {
        return _named;
    }

    public ULCComponent getComponent() {
        if (_root == null) {
            _root = new ULCBoxPane(true);
            _root.add(ULCBoxPane.BOX_EXPAND_TOP, createComponent());
            doPostCompose();
        }
        return _root;
    }

    protected ULCComponent createComponent() {
        UlcFormVariformUiCommandLayoutStrategy layout = new UlcFormVariformUiCommandLayoutStrategy();
        layout.setFormController(_formController);
        return layout.createComponent();
    }

    /** Runs once the component is made; nothing by default. */
    public void doPostCompose() {
    }
}
