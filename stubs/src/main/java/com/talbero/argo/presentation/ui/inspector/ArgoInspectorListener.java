// Stand-in for the platform class com.talbero.argo.presentation.ui.inspector.ArgoInspectorListener.
package com.talbero.argo.presentation.ui.inspector;

import com.talbero.framework.presentation.ui.event.ICarinaUIEvent;
import com.talbero.framework.presentation.ui.event.ICarinaUIEventListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Listens to UI events for an inspector; by default an event refreshes the current inspection.
 */
public class ArgoInspectorListener implements ICarinaUIEventListener {

    private final DefaultArgoInspectorController _inspectorController;
    private final Map<String, Object> _attributes;

    public ArgoInspectorListener(DefaultArgoInspectorController inInspectorController, Map<String, Object> inAttributes) {
        _inspectorController = inInspectorController;
        _attributes = inAttributes == null ? new HashMap<String, Object>() : inAttributes;
    }

    public DefaultArgoInspectorController getInspectorController() {
        return _inspectorController;
    }

    public Map<String, Object> getAttributes() {
        return _attributes;
    }

    public void onCarinaUIEvent(ICarinaUIEvent inEvent) {
        _inspectorController.getLayoutStrategy().refreshCurrentInspection();
    }
}
