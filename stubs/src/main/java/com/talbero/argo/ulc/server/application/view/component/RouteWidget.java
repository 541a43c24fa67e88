// Stand-in for the platform class com.talbero.argo.ulc.server.application.view.component.RouteWidget.
package com.talbero.argo.ulc.server.application.view.component;

import com.talbero.framework.presentation.metafields.FieldUsage;
import com.talbero.framework.ulc.server.application.view.form.widget.AbstractFormWidget;
import com.talbero.framework.ulc.server.application.view.form.widget.IFormWidget;
import com.talbero.framework.ulc.server.application.view.form.widget.event.FormValueEvent;
import com.talbero.framework.ulc.server.application.view.form.widget.event.IFormValueListener;
import com.ulcjava.base.application.ULCComponent;
import com.ulcjava.base.application.ULCLabel;
import com.ulcjava.base.application.event.ITreeModelListener;
import com.ulcjava.base.application.event.TreeModelEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * The ULC widget of an itinerary: shows the itinerary value; it is editable only while its
 * enabler widget holds true; an edit of the value tells the tree-model listeners.
 */
public class RouteWidget extends AbstractFormWidget {

    private final List<ITreeModelListener> _treeListeners = new ArrayList<ITreeModelListener>();
    private ULCLabel _label;

    public RouteWidget(FieldUsage inFieldUsage) {
        super(inFieldUsage);
    }

    protected ULCComponent createComponent() {
        _label = new ULCLabel();
        return _label;
    }

    protected void showValue(Object inValue) {
        if (_label != null) {
            _label.setText(inValue == null ? "" : String.valueOf(inValue));
        }
    }

    public void setEnabler(final IFormWidget inEnabler) {
        setEnabled(Boolean.TRUE.equals(inEnabler.getValue()));
        inEnabler.addFormValueListener(new IFormValueListener() {
            public void valueChanged(FormValueEvent inEvent) {
                setEnabled(Boolean.TRUE.equals(inEnabler.getValue()));
            }
        });
    }

    public void addTreeModelListener(ITreeModelListener inListener) {
        _treeListeners.add(inListener);
    }

    /** A person changed the calls: the value is taken and the tree listeners are told. */
    public void routeEdited(Object inValue) {
        valueEdited(inValue);
        TreeModelEvent event = new TreeModelEvent(this);
        for (ITreeModelListener listener : new ArrayList<ITreeModelListener>(_treeListeners)) {
            listener.treeNodesChanged(event);
        }
    }
}
