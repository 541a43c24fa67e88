// Stand-in for the platform class com.talbero.community.ulc.server.application.view.SimpleInspectorPaneBuilder.
package com.talbero.community.ulc.server.application.view;

import com.ulcjava.base.application.ULCBorderLayoutPane;
import com.ulcjava.base.application.ULCComponent;

import com.talbero.framework.metafields.MetafieldId;

public class SimpleInspectorPaneBuilder {
    private ULCComponent component;

    public void addCenteredString(String inString) {
        // TODO
    }

    public void addFieldToPane(MetafieldId inMetafieldId, String inString, boolean inBoolean, boolean inBoolean3) {
        // TODO
    }

    public void addFillerRow() {
        // TODO
    }

    public ULCComponent getComponent() {
        return component;
    }

    public void addComponent(int inInt, int inInt1, ULCBorderLayoutPane inULCBorderLayoutPane) {
        // TODO
        throw new UnsupportedOperationException("addComponent is not in the stand-in");
    }
}
