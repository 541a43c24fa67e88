/*
 * Inspector tab that lists load-list unit discrepancies by embedding
 * LineLoadListDiscrepancyChildTableViewController with variform VSL041. The constructor resolves
 * the key that controller filters on, and createTableViewController hands it over.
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

public class LineLoadListDiscrepancyInspectorPanel extends AbstractTableViewInspectorPanel {

  private Serializable _cvGkey;

  public LineLoadListDiscrepancyInspectorPanel(Serializable inCvdGkey) {
    // Follows CVD_CV and then CV_GKEY from the VisitDetails record identified by inCvdGkey. The
    // lookup runs once, so the key stays fixed for this panel's life.
    MetafieldId cvGkeyFieldId = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CVD_CV, ArgoField.CV_GKEY);
    _cvGkey = (Serializable) ViewHelper.getEntityFieldValue("VisitDetails", inCvdGkey, cvGkeyFieldId);
  }

  @Override
  protected ITableViewController createTableViewController() {
    return new LineLoadListDiscrepancyChildTableViewController("VSL041", _cvGkey);
  }

  @Nullable
  @Override
  public String getInspectorName() {
    return ViewHelper.getTranslation(VesselPropertyKeys.LOADLIST_UNIT_DISCREPANCIES);
  }
}
