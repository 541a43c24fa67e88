/*
 * Shows the lines of an archived vessel visit as a child table inside an inspector pane, titled
 * with the translated lines key.
 */
package com.talbero.vessel.ulc.server.application.view.component;

import com.talbero.argo.ulc.server.application.view.component.AbstractChildTableViewInspectorPanel;
import com.talbero.framework.ulc.server.application.controller.form.widget.DefaultVariformChildTableViewController;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.vessel.VesselArchiveField;
import com.talbero.vessel.VesselPropertyKeys;

import java.io.Serializable;

import org.jetbrains.annotations.Nullable;

/**
 * Vessel visit's lines dialog as inspector panel.
 *
 */
public class ArchiveVvdLinesInspectorPanel extends AbstractChildTableViewInspectorPanel {

        public ArchiveVvdLinesInspectorPanel(Serializable inArVvdGkey) {
            // The archived visit key is the parent key, the second argument is null, and the
            // controller gets two view ids plus the archive field that links line rows to their
            // visit.
            super(inArVvdGkey,
                  null,
                  new DefaultVariformChildTableViewController(
                          "VSLA003",
                          "VSLA004",
                          VesselArchiveField.AR_VVLINE_VVD));
    }

    @Nullable
    public String getInspectorName() {
        return ViewHelper.getTranslation(VesselPropertyKeys.VVD_LINES);
    }
}
