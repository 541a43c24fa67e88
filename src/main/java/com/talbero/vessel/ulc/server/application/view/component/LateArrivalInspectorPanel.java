/*
 * Shows late-arrival child rows for one key passed in by the caller, using the controller looked
 * up under the name lateArrivalChildTableViewController. The panel title is the translated
 * late-arrivals label.
 */
package com.talbero.vessel.ulc.server.application.view.component;

import com.talbero.argo.ulc.server.application.view.component.AbstractChildTableViewInspectorPanel;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.vessel.VesselPropertyKeys;

import java.io.Serializable;

public class LateArrivalInspectorPanel extends AbstractChildTableViewInspectorPanel {
    public LateArrivalInspectorPanel(Serializable inVvdGkey) {
        super(inVvdGkey, null, lookupChildTableViewController("lateArrivalChildTableViewController"));
    }

    @Override
    public String getInspectorName() {
        return ViewHelper.getTranslation(VesselPropertyKeys.LATE_ARRIVALS);
    }
}
