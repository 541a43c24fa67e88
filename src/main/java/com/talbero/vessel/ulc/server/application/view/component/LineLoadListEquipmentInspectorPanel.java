/*
 * Inspector tab showing a line load-list record's container operator, special stow and four seal
 * numbers in two titled panes. createComponent first loads all six values into _values with one
 * lookup keyed by _lollGkey. It then builds the ownership pane and the seals pane from that shared
 * holder and stacks them inside an outer box pane.
 */
package com.talbero.vessel.ulc.server.application.view.component;

import com.talbero.argo.ulc.server.application.controller.form.AbstractInspectorPanel;
import com.talbero.community.ulc.server.application.view.SimpleInspectorPaneBuilder;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.util.ValueHolder;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.VesselPropertyKeys;
import com.talbero.vessel.api.VesselVisitField;
import com.ulcjava.base.application.ULCBoxPane;
import com.ulcjava.base.application.ULCComponent;

import java.io.Serializable;

public class LineLoadListEquipmentInspectorPanel extends AbstractInspectorPanel {

  private Serializable _lollGkey;
  /**
   * Filled by fetchValues; both pane builders read from it, so it must be loaded before either
   * pane is built.
   */
  private ValueHolder _values;

  public LineLoadListEquipmentInspectorPanel(Serializable inLollGkey) {
    _lollGkey = inLollGkey;
  }

  public String getInspectorName() {
    return ViewHelper.getTranslation(VesselPropertyKeys.LOLL_PRIMARY_EQUIPMENT_EDIT_TAB_LABEL);
  }

  protected ULCComponent createComponent() {
    // Must run before getPaneTop and getPaneBottom, which both read _values. Each createComponent
    // call fetches again rather than reusing earlier values.
    fetchValues();
    // One column and two rows: the ownership pane sits above the seals pane.
    ULCBoxPane boxPane = new ULCBoxPane(1, 2);
    boxPane.add(ULCBoxPane.BOX_EXPAND_EXPAND, getPaneTop());
    boxPane.add(ULCBoxPane.BOX_EXPAND_EXPAND, getPaneBottom());
    ULCBoxPane inspectorPane = new ULCBoxPane(1, 1);
    inspectorPane.add(ULCBoxPane.BOX_EXPAND_EXPAND, boxPane);
    return inspectorPane;
  }

  private void fetchValues() {
    // The list must include every field the two panes add, since the panes read only from the
    // fetched holder.
    MetafieldIdList fields = new MetafieldIdList();
    fields.add(VesselVisitField.LINELL_SPECIAL_STOW_ID);
    fields.add(VesselVisitField.LINELL_CTR_OPERATOR_ID);
    fields.add(VesselField.LINELL_SEAL_NBR1);
    fields.add(VesselField.LINELL_SEAL_NBR2);
    fields.add(VesselField.LINELL_SEAL_NBR3);
    fields.add(VesselField.LINELL_SEAL_NBR4);
    _values = ViewHelper.getEntityFieldValues("LineLoadList", _lollGkey, fields, true);
  }

  private ULCComponent getPaneTop() {
    final String title = ViewHelper.getTranslation(VesselPropertyKeys.LOLL_EQUIPMENT_OWNERSHIP_PANE_LABEL);
    SimpleInspectorPaneBuilder pb = new SimpleInspectorPaneBuilder(title, true);
    pb.addFieldToPane(VesselVisitField.LINELL_CTR_OPERATOR_ID, _values);
    pb.addFieldToPane(VesselVisitField.LINELL_SPECIAL_STOW_ID, _values);
    pb.addFillerRow();
    return pb.getComponent();
  }

  private ULCComponent getPaneBottom() {
    final String title = ViewHelper.getTranslation(VesselPropertyKeys.LOLL_SEALS_PANE_LABEL);
    SimpleInspectorPaneBuilder pb = new SimpleInspectorPaneBuilder(title, true);
    pb.addFieldToPane(VesselField.LINELL_SEAL_NBR1,_values);
    pb.addFieldToPane(VesselField.LINELL_SEAL_NBR2,_values);
    pb.addFieldToPane(VesselField.LINELL_SEAL_NBR3,_values);
    pb.addFieldToPane(VesselField.LINELL_SEAL_NBR4,_values);
    pb.addFillerRow();
    return pb.getComponent();
  }

}
