/*
 * Inspector tab listing line statistics: the constructor hands its primary key, a null second
 * argument and the controller looked up under the name "lineStatsChildTableViewController" to the
 * child-table base class.
 */
package com.talbero.vessel.ulc.server.application.view.component;

import com.talbero.argo.ulc.server.application.view.component.AbstractChildTableViewInspectorPanel;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.vessel.VesselPropertyKeys;

import java.io.Serializable;

public class LineStatsInspectorPanel extends AbstractChildTableViewInspectorPanel {

    public LineStatsInspectorPanel(Serializable inPrimaryKey) {
        super(inPrimaryKey, null, lookupChildTableViewController("lineStatsChildTableViewController"));
    }

    @Override
    public String getInspectorName() {
        return ViewHelper.getTranslation(VesselPropertyKeys.VVD_LINE_STATS);
    }
}
