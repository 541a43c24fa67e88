// Stand-in for the platform class com.ulcjava.base.application.event.TreeModelEvent.
package com.ulcjava.base.application.event;

import java.util.EventObject;

/**
 * A change in a tree model.
 */
public class TreeModelEvent extends EventObject {

    public TreeModelEvent(Object inSource) {
        super(inSource);
    }
}
