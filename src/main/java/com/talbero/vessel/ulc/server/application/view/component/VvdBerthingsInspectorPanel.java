/*
 * Inspector tab listing a vessel visit's berthings: the constructor hands the visit key, a null
 * second argument and the controller looked up under the name
 * "vesselVisitBirthingChildTableViewController" to the child-table base class.
 */
package com.talbero.vessel.ulc.server.application.view.component;

import com.talbero.argo.ulc.server.application.view.component.AbstractChildTableViewInspectorPanel;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.vessel.VesselPropertyKeys;

import java.io.Serializable;

public class VvdBerthingsInspectorPanel extends AbstractChildTableViewInspectorPanel {

    public VvdBerthingsInspectorPanel(Serializable inVvdGkey) {
        super(inVvdGkey, null, lookupChildTableViewController("vesselVisitBirthingChildTableViewController"));
    }

    @Override
    public String getInspectorName() {
        return ViewHelper.getTranslation(VesselPropertyKeys.VVD_BERTHINGS);
    }
}
