// Stand-in for the platform class com.talbero.framework.presentation.ui.event.CarinaUIEvent.
package com.talbero.framework.presentation.ui.event;

import java.util.EventObject;

/**
 * Something happened on a widget or in a form.
 */
public class CarinaUIEvent extends EventObject implements ICarinaUIEvent {

    public CarinaUIEvent(Object inSource) {
        super(inSource);
    }
}
