// Stand-in for the platform class com.talbero.framework.ulc.server.application.event.IUiEventManager.
package com.talbero.framework.ulc.server.application.event;

public interface IUiEventManager {

    void addListener(IUiEventListener inListener);

    void removeListener(IUiEventListener inListener);

    /** Hands the event to every listener, in the order they were added. */
    void publishEvent(EntityUiEvent inEvent);
}
