/*
 * Shows one table of child rows for the given primary key, driven by the controller looked up
 * under the name craneStatsChildTableViewController. The base class gets a null second argument,
 * and the title is translated from the crane statistics key.
 */
package com.talbero.vessel.ulc.server.application.view.component;

import com.talbero.argo.ulc.server.application.view.component.AbstractChildTableViewInspectorPanel;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.vessel.VesselPropertyKeys;

import java.io.Serializable;

public class CraneStatsInspectorPanel extends AbstractChildTableViewInspectorPanel {
   public CraneStatsInspectorPanel(Serializable inPrimaryKey) {
      super(inPrimaryKey, null, lookupChildTableViewController("craneStatsChildTableViewController"));
   }

   @Override
   public String getInspectorName() {
      return ViewHelper.getTranslation(VesselPropertyKeys.VVD_CRANE_STATS);
   }
}
