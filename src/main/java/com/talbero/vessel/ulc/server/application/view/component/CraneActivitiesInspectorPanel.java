/*
 * Shows one table of child rows for the given primary key, driven by the controller looked up
 * under the name craneActivitiesChildTableViewController. The base class gets a null second
 * argument, and the tab title comes from a translated property key.
 */
package com.talbero.vessel.ulc.server.application.view.component;

import com.talbero.argo.ulc.server.application.view.component.AbstractChildTableViewInspectorPanel;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.vessel.VesselPropertyKeys;

import java.io.Serializable;

import org.jetbrains.annotations.Nullable;

public class CraneActivitiesInspectorPanel extends AbstractChildTableViewInspectorPanel {
   public CraneActivitiesInspectorPanel(Serializable inPrimaryKey) {
      super(inPrimaryKey, null, lookupChildTableViewController("craneActivitiesChildTableViewController"));
   }



   @Nullable
   public String getInspectorName() {
      return ViewHelper.getTranslation(VesselPropertyKeys.VVD_CRANE_STATS);
   }
}
