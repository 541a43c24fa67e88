// Stand-in for the platform class com.talbero.framework.presentation.ui.event.CarinaUIEventManager.
package com.talbero.framework.presentation.ui.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CarinaUIEventManager implements ICarinaUIEventManager {

    private final List<ICarinaUIEventListener> _listeners = new CopyOnWriteArrayList<ICarinaUIEventListener>();

    public void addListener(ICarinaUIEventListener inListener) {
        _listeners.add(inListener);
    }

    public void removeListener(ICarinaUIEventListener inListener) {
        _listeners.remove(inListener);
    }

    public void fireEvent(ICarinaUIEvent inEvent) {
        for (ICarinaUIEventListener listener : _listeners) {
            listener.onCarinaUIEvent(inEvent);
        }
    }
}
