// Stand-in for the platform class com.talbero.framework.presentation.ui.event.CarinaFormValueEvent.
package com.talbero.framework.presentation.ui.event;

import com.talbero.framework.presentation.ui.ICarinaWidget;

/**
 * A widget's value changed.
 */
public class CarinaFormValueEvent extends CarinaUIEvent {

    public CarinaFormValueEvent(ICarinaWidget inWidget) {
        super(inWidget);
    }

    public ICarinaWidget getWidget() {
        return (ICarinaWidget) getSource();
    }

    public Object getValue() {
        return getWidget().getValue();
    }
}
