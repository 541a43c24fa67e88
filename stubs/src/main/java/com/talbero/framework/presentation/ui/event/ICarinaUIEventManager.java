// Stand-in for the platform class com.talbero.framework.presentation.ui.event.ICarinaUIEventManager.
package com.talbero.framework.presentation.ui.event;

public interface ICarinaUIEventManager {

    void addListener(ICarinaUIEventListener inListener);

    void removeListener(ICarinaUIEventListener inListener);

    /** Hands the event to every listener, in the order they were added. */
    void fireEvent(ICarinaUIEvent inEvent);
}
