// Stand-in for the platform class com.talbero.framework.ulc.server.application.view.form.NullSafeLayoutStrategy.
package com.talbero.framework.ulc.server.application.view.form;

import com.ulcjava.base.application.ULCComponent;

import java.util.Collections;
import java.util.Map;

/**
 * A layout that is handed an empty map instead of null; the layout panels skip fields the map
 * lacks.
 */
public abstract class NullSafeLayoutStrategy implements ILayoutStrategy {

    public ULCComponent layout(Map inOrderedFormWidgets) {
        return safeLayout(inOrderedFormWidgets == null ? Collections.emptyMap() : inOrderedFormWidgets);
    }

    protected abstract ULCComponent safeLayout(Map inOrderedFormWidgets);
}
