/*
 * Inspector panel for discharge-list unit discrepancies. Its constructor gets a visit-details key
 * and looks up that record's parent visit key. createTableViewController hands the visit key to a
 * discrepancy controller bound to the VSL042 variform.
 */
package com.talbero.vessel.ulc.server.application.view.component;

import com.talbero.argo.ArgoField;
import com.talbero.argo.ulc.server.application.view.component.AbstractTableViewInspectorPanel;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.ulc.server.application.controller.table.ITableViewController;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.vessel.VesselPropertyKeys;

import java.io.Serializable;

import org.jetbrains.annotations.Nullable;

public class LineDischargeListDiscrepancyInspectorPanel extends AbstractTableViewInspectorPanel {

    private Serializable _cvGkey;

    public LineDischargeListDiscrepancyInspectorPanel(Serializable inCvdGkey) {
        // Builds the compound path from the visit-details record to its visit and then to the
        // visit's gkey, so a single lookup gives the parent key.
        MetafieldId cvGkeyFieldId = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CVD_CV, ArgoField.CV_GKEY);
        // The lookup runs once, at construction; later changes to the record are not picked up by
        // this panel.
        _cvGkey = (Serializable) ViewHelper.getEntityFieldValue("VisitDetails", inCvdGkey, cvGkeyFieldId);
    }


    protected ITableViewController createTableViewController() {
        // The controller filters its rows on the resolved visit key, so a null result from the
        // lookup above would filter on null.
        return new LineDischargeListDiscrepancyChildTableViewController("VSL042", _cvGkey);
    }

    @Nullable
    public String getInspectorName() {
        return ViewHelper.getTranslation(VesselPropertyKeys.DISCHARGE_LIST_UNIT_DISCREPANCIES);
    }
}
