/*
 * Lays out a line statistics record as one untitled two-column panel over the widget map, with no
 * box pane or sections. safeLayout adds thirty fields in alternating left/right calls: equipment
 * length beside the line, then groups of discharged (8), loaded (8), SOB (6) and restow (6)
 * fields.
 */
package com.talbero.vessel.ulc.server.application.view.form;

import com.talbero.framework.ulc.server.application.view.form.NullSafeLayoutStrategy;
import com.talbero.framework.ulc.server.application.view.panel.TwoColumnMultipleFieldLayoutPanel;
import com.talbero.vessel.VesselField;
import com.ulcjava.base.application.ULCComponent;

import java.util.Map;

public class LineStatsLayoutStrategy extends NullSafeLayoutStrategy {

    /**
     * Every group holds an even number of fields, so each one starts with a left call: 2 + 8 = 10
     * fields come before the loaded group, 18 before SOB and 24 before restow. Adding or removing
     * a single field in an earlier group would flip every later field to the opposite column.
     */
    @Override
    protected ULCComponent safeLayout(Map inOrderedFormWidgets) {
        TwoColumnMultipleFieldLayoutPanel panel = new TwoColumnMultipleFieldLayoutPanel(inOrderedFormWidgets);
        panel.addLeftFieldAndLabel(VesselField.LSTAT_EQUIP_LENGTH);
        panel.addRightFieldAndLabel(VesselField.LSTAT_LINE_BIZU);

        // Each discharged and loaded group lists four counts, then their MTS variants in the same
        // category order.
        panel.addLeftFieldAndLabel(VesselField.LSTAT_DISCHARGED_IMPORTS);
        panel.addRightFieldAndLabel(VesselField.LSTAT_DISCHARGED_COASTALS);
        panel.addLeftFieldAndLabel(VesselField.LSTAT_DISCHARGED_TRANSSHIPS);
        panel.addRightFieldAndLabel(VesselField.LSTAT_DISCHARGED_OTHERS);
        panel.addLeftFieldAndLabel(VesselField.LSTAT_DISCHARGED_IMPORT_MTS);
        panel.addRightFieldAndLabel(VesselField.LSTAT_DISCHARGED_COASTAL_MTS);
        panel.addLeftFieldAndLabel(VesselField.LSTAT_DISCHARGED_TRANSSHIP_MTS);
        panel.addRightFieldAndLabel(VesselField.LSTAT_DISCHARGED_OTHER_MTS);

        panel.addLeftFieldAndLabel(VesselField.LSTAT_LOADED_EXPORTS);
        panel.addRightFieldAndLabel(VesselField.LSTAT_LOADED_COASTALS);
        panel.addLeftFieldAndLabel(VesselField.LSTAT_LOADED_TRANSSHIPS);
        panel.addRightFieldAndLabel(VesselField.LSTAT_LOADED_OTHERS);
        panel.addLeftFieldAndLabel(VesselField.LSTAT_LOADED_EXPORT_MTS);
        panel.addRightFieldAndLabel(VesselField.LSTAT_LOADED_COASTAL_MTS);
        panel.addLeftFieldAndLabel(VesselField.LSTAT_LOADED_TRANSSHIP_MTS);
        panel.addRightFieldAndLabel(VesselField.LSTAT_LOADED_OTHER_MTS);

        // From here the categories are terminal, line and others rather than trade types, still
        // with counts before MTS variants.
        panel.addLeftFieldAndLabel(VesselField.LSTAT_SOB_TERMINAL);
        panel.addRightFieldAndLabel(VesselField.LSTAT_SOB_LINE);
        panel.addLeftFieldAndLabel(VesselField.LSTAT_SOB_OTHERS);
        panel.addRightFieldAndLabel(VesselField.LSTAT_SOB_TERMINAL_MTS);
        panel.addLeftFieldAndLabel(VesselField.LSTAT_SOB_LINE_MTS);
        panel.addRightFieldAndLabel(VesselField.LSTAT_SOB_OTHER_MTS);

        panel.addLeftFieldAndLabel(VesselField.LSTAT_RESTOW_TERMINAL);
        panel.addRightFieldAndLabel(VesselField.LSTAT_RESTOW_LINE);
        panel.addLeftFieldAndLabel(VesselField.LSTAT_RESTOW_OTHERS);
        panel.addRightFieldAndLabel(VesselField.LSTAT_RESTOW_TERMINAL_MTS);
        panel.addLeftFieldAndLabel(VesselField.LSTAT_RESTOW_LINE_MTS);
        panel.addRightFieldAndLabel(VesselField.LSTAT_RESTOW_OTHER_MTS);

        return panel.getComponent();
    }
}
