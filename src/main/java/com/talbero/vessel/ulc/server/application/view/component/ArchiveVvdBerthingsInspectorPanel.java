/*
 * Shows the berthings of an archived vessel visit as a child table inside an inspector pane,
 * titled with the translated berthings key.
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
 * Vessel visit's berthing dialog as inspector panel.
 *
 */
public class ArchiveVvdBerthingsInspectorPanel extends AbstractChildTableViewInspectorPanel {

    public ArchiveVvdBerthingsInspectorPanel(Serializable inArVvdGkey) {
        // The archived visit key is the parent key; the controller gets two view ids and the
        // archive field that links berthing rows to their visit, and the second argument is null.
        super(inArVvdGkey, null, new DefaultVariformChildTableViewController("VSLA005", "VSLA006", VesselArchiveField.AR_BRTHG_VVD));
    }

    @Nullable
    public String getInspectorName() {
        return ViewHelper.getTranslation(VesselPropertyKeys.VVD_BERTHINGS);
    }
}
