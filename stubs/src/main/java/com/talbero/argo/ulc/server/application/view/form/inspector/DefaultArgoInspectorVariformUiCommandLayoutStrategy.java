// Stand-in for the platform class com.talbero.argo.ulc.server.application.view.form.inspector.DefaultArgoInspectorVariformUiCommandLayoutStrategy.
package com.talbero.argo.ulc.server.application.view.form.inspector;

import com.talbero.argo.presentation.ui.inspector.DefaultArgoInspectorController;
import com.talbero.framework.ulc.server.application.view.form.UlcFormVariformUiCommandLayoutStrategy;
import com.ulcjava.base.application.ULCComponent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lays out an argo inspector: a header with the inspected entity's fields and a list of
 * inspections (labels), the selected one shown below.
 */
public class DefaultArgoInspectorVariformUiCommandLayoutStrategy extends UlcFormVariformUiCommandLayoutStrategy {

    /** The labels of the inspections and which one is selected. */
    public static class InspectionsList {

        /** The labels. */
        public static class Model {
            private final List<String> _labels = new ArrayList<String>();

            public int getSize() {
                return _labels.size();
            }

            public String getElementAt(int inIndex) {
                return _labels.get(inIndex);
            }
        }

        private final Model _model = new Model();
        private int _selectedIndex = -1;

        public Model getModel() {
            return _model;
        }

        public void addInspection(String inLabel) {
            _model._labels.add(inLabel);
        }

        public void clear() {
            _model._labels.clear();
            _selectedIndex = -1;
        }

        public int getSelectedIndex() {
            return _selectedIndex;
        }

        public void setSelectedIndex(int inIndex) {
            _selectedIndex = inIndex;
        }

        public String getSelectedValue() {
            return _selectedIndex >= 0 && _selectedIndex < _model.getSize() ? _model.getElementAt(_selectedIndex) : null;
        }
    }

    private final InspectionsList _inspections = new InspectionsList();
    private final Map<String, Object> _inspectionViews = new LinkedHashMap<String, Object>();
    private ULCComponent _header;

    public DefaultArgoInspectorController getController() {
        return (DefaultArgoInspectorController) getFormController();
    }

    public InspectionsList getInspectionsList() {
        return _inspections;
    }

    /** Adds an inspection (a variform) under its label. */
    public void addInspection(String inLabel, String inVariformId) {
        _inspections.addInspection(inLabel);
        _inspectionViews.put(inLabel, inVariformId);
    }

    /** Forgets the header component; populateHeader makes it anew. */
    protected void disposeAndClearHeaderViews() {
        _header = null;
    }

    /** Builds the header's widgets from the controller's form. */
    protected void populateFields() {
        if (getController() != null) {
            getController().initForm();
        }
    }

    protected void populateHeader() {
        _header = createComponent();
    }

    public ULCComponent getHeader() {
        if (_header == null) {
            populateHeader();
        }
        return _header;
    }

    /** Makes the selected inspection's view again, from fresh values. */
    public void refreshCurrentInspection() {
        String label = _inspections.getSelectedValue();
        Object variformId = label == null ? null : _inspectionViews.get(label);
        if (variformId != null && getController() != null) {
            _inspectionViews.put(label, variformId);
            getController().createComponent((String) variformId, null);
        }
    }
}
