// Stand-in for the platform class com.talbero.framework.ulc.server.application.view.panel.AbstractLayoutPanel.
package com.talbero.framework.ulc.server.application.view.panel;

import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.ulcjava.base.application.ULCComponent;

import javax.swing.BorderFactory;

/**
 * A piece of a form layout with one component, optionally framed by a titled border.
 */
public abstract class AbstractLayoutPanel {

    private PropertyKey _title;

    /** The panel's component (made by the subclass), framed when a title was set. */
    public ULCComponent getComponent() {
        ULCComponent component = getContent();
        if (_title != null) {
            component.getPeer().setBorder(BorderFactory.createTitledBorder(ViewHelper.getTranslation(_title)));
        }
        return component;
    }

    protected abstract ULCComponent getContent();

    public void setTitle(PropertyKey inTitle) {
        _title = inTitle;
    }

    public PropertyKey getTitle() {
        return _title;
    }
}
