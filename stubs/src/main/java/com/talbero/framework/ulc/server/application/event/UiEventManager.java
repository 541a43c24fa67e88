// Stand-in for the platform class com.talbero.framework.ulc.server.application.event.UiEventManager.
package com.talbero.framework.ulc.server.application.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UiEventManager implements IUiEventManager {

    private final List<IUiEventListener> _listeners = new CopyOnWriteArrayList<IUiEventListener>();

    public void addListener(IUiEventListener inListener) {
        _listeners.add(inListener);
    }

    public void removeListener(IUiEventListener inListener) {
        _listeners.remove(inListener);
    }

    public void publishEvent(EntityUiEvent inEvent) {
        for (IUiEventListener listener : _listeners) {
            listener.onEvent(inEvent);
        }
    }
}
