// Stand-in for the platform class com.talbero.argo.presentation.ui.IRouteWidget.
package com.talbero.argo.presentation.ui;

import com.talbero.framework.presentation.ui.ICarinaWidget;
import com.talbero.framework.presentation.ui.event.listener.ICarinaTreeModelListener;

/**
 * A form widget editing an itinerary (its calls as a tree).
 */
public interface IRouteWidget {

    /** The widget as a route widget, or null when it is another kind of widget. */
    static IRouteWidget castRoutingWidget(ICarinaWidget inWidget) {
        return inWidget instanceof IRouteWidget ? (IRouteWidget) inWidget : null;
    }

    /** The route may be edited only while the enabler widget holds true. */
    void setEnabler(ICarinaWidget inEnabler);

    void setValue(Object inValue);

    void addTreeModelListener(ICarinaTreeModelListener inListener);
}
