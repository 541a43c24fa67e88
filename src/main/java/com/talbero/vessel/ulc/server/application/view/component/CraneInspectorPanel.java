/*
 * Builds a two-tab inspector for one key, with a crane activities tab and a crane statistics tab.
 * Each tab holds the component of a separate child-table panel created for the same key. The built
 * pane is kept so that a later refresh repaints that same pane instead of building new panels.
 * createComponent has to run before getRefreshedComponent returns anything but null.
 */
package com.talbero.vessel.ulc.server.application.view.component;

import com.talbero.argo.ulc.server.application.controller.form.AbstractInspectorPanel;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.vessel.VesselPropertyKeys;
import com.ulcjava.base.application.ULCComponent;
import com.ulcjava.base.application.ULCTabbedPane;

import java.io.Serializable;

import org.jetbrains.annotations.Nullable;

public class CraneInspectorPanel extends AbstractInspectorPanel {

   /**
    * Set only by createComponent; until then it is null and getRefreshedComponent returns null.
    */
   private ULCComponent _component;
   private Serializable _vvdGkey;

   public CraneInspectorPanel(Serializable inVvvdGkey) {
      _vvdGkey = inVvvdGkey;
   }

   protected ULCComponent createComponent() {
      // The tab order is fixed here: activities come first, statistics second.
      ULCTabbedPane totalpane = new ULCTabbedPane();
      totalpane.addTab(ViewHelper.getTranslation(VesselPropertyKeys.VVD_CRANE_ACTIVITIES), createActivitiesPanel());
      totalpane.addTab(ViewHelper.getTranslation(VesselPropertyKeys.VVD_CRANE_STATS), createCraneStatsPanel());
      _component = totalpane;
      return totalpane;
   }

   private ULCComponent createActivitiesPanel() {
      // Each call creates a new child panel, so calling createComponent again builds fresh tables.
      return new CraneActivitiesInspectorPanel(_vvdGkey).getComponent();
   }

   private ULCComponent createCraneStatsPanel() {
      return new CraneStatsInspectorPanel(_vvdGkey).getComponent();
   }



   @Nullable
   public String getInspectorName() {
      return ViewHelper.getTranslation(VesselPropertyKeys.VVD_CRANES);
   }

   /**
    * Repaints the existing pane rather than rebuilding it, so the child controllers and their
    * queries are not created again.
    */
   protected ULCComponent getRefreshedComponent() {
      if (_component != null) {
         _component.repaint();
      }
      return _component;
   }

}
