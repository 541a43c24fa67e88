// Stand-in for the platform class com.ulcjava.base.application.ULCContainer.
package com.ulcjava.base.application;

import javax.swing.JComponent;
import java.util.ArrayList;
import java.util.List;

/**
 * A widget that holds other widgets.
 */
public class ULCContainer extends ULCComponent {

    private final List<ULCComponent> _children = new ArrayList<ULCComponent>();

    protected ULCContainer(JComponent inPeer) {
        super(inPeer);
    }

    public void add(ULCComponent inComponent) {
        addChild(inComponent, null);
    }

    /** Adds the child in the area (of a border layout pane). */
    public void add(ULCComponent inComponent, String inArea) {
        addChild(inComponent, inArea);
    }

    /** Adds the child to the list and its peer to the Swing container with the given constraints. */
    protected void addChild(ULCComponent inComponent, Object inConstraints) {
        if (inComponent == null) {
            return;
        }
        _children.add(inComponent);
        if (inConstraints == null) {
            getPeer().add(inComponent.getPeer());
        } else {
            getPeer().add(inComponent.getPeer(), inConstraints);
        }
        getPeer().revalidate();
    }

    public void remove(ULCComponent inComponent) {
        if (_children.remove(inComponent)) {
            getPeer().remove(inComponent.getPeer());
            getPeer().revalidate();
        }
    }

    public void removeAll() {
        _children.clear();
        getPeer().removeAll();
        getPeer().revalidate();
    }

    public ULCComponent[] getComponents() {
        return _children.toArray(new ULCComponent[_children.size()]);
    }
}
