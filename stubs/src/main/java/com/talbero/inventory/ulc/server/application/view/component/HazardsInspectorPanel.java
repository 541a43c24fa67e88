// Stand-in for the platform class com.talbero.inventory.ulc.server.application.view.component.HazardsInspectorPanel.
package com.talbero.inventory.ulc.server.application.view.component;

import com.ulcjava.base.application.ULCComponent;
import java.io.Serializable;

public class HazardsInspectorPanel {
    private Serializable primaryKey;

    public Object dispose() {
        // TODO
        return null;
    }

    public ULCComponent getComponent() {
        return component;
    }

    public Object refresh() {
        // TODO
        return null;
    }

    public void setPrimaryKey(Serializable inSerializable) {
        primaryKey = inSerializable;
    }

    // TODO variable component
}
