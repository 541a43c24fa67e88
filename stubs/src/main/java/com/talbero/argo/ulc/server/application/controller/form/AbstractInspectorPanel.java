// Stand-in for the platform class com.talbero.argo.ulc.server.application.controller.form.AbstractInspectorPanel.
package com.talbero.argo.ulc.server.application.controller.form;

import com.talbero.community.ulc.server.application.view.SimpleInspectorPaneBuilder;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.ulcjava.base.application.ULCComponent;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Base of the panels an inspector shows: the component is made once, on first use; flex fields
 * handed in by group are added to the pane the subclass names.
 */
public abstract class AbstractInspectorPanel {

    private final Map<PropertyKey, ValueHolder> _flexFieldsByGroup = new HashMap<PropertyKey, ValueHolder>();
    private SimpleInspectorPaneBuilder _flexFieldPane;
    private ULCComponent _component;

    protected AbstractInspectorPanel() {
    }

    protected abstract ULCComponent createComponent();

    public abstract String getInspectorName();

    public ULCComponent getComponent() {
        if (_component == null) {
            _component = createComponent();
        }
        return _component;
    }

    /** Forgets the component; the next getComponent makes it anew. */
    public void dispose() {
        _component = null;
    }

    public void setFlexFieldsByGroup(ValueHolder inFlexFields, PropertyKey inGroup) {
        _flexFieldsByGroup.put(inGroup, inFlexFields);
    }

    public void setFlexFieldsByGroup(ValueHolder inFlexFields, Set<PropertyKey> inGroups) {
        for (PropertyKey group : inGroups) {
            _flexFieldsByGroup.put(group, inFlexFields);
        }
    }

    public ValueHolder getFlexFieldsByGroup(PropertyKey inGroup) {
        return _flexFieldsByGroup.get(inGroup);
    }

    public void setFlexFieldPane(SimpleInspectorPaneBuilder inPane) {
        _flexFieldPane = inPane;
    }

    /** Adds every field of the values to the flex field pane. */
    protected void addFlexFields(ValueHolder inValues) {
        if (inValues == null || _flexFieldPane == null) {
            return;
        }
        for (MetafieldId field : inValues.getFields()) {
            _flexFieldPane.addFieldToPane(field, inValues);
        }
    }
}
