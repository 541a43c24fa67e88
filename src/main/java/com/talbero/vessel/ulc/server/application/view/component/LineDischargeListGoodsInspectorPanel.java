/*
 * Builds a goods tab for one LineDischargeList record: a row of cargo and OOG panes above a titled
 * hazards panel. createComponent reads eleven fields in one fetch and takes the hazards gkey from
 * that result. It then creates a HazardsInspectorPanel on the first build, or points the existing
 * one at the new key on later builds. dispose releases that child panel before calling the
 * parent's dispose.
 */
package com.talbero.vessel.ulc.server.application.view.component;

import com.talbero.argo.ulc.server.application.controller.form.AbstractInspectorPanel;
import com.talbero.community.ulc.server.application.view.SimpleInspectorPaneBuilder;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.util.ValueHolder;
import com.talbero.inventory.ulc.server.application.view.component.HazardsInspectorPanel;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.VesselPropertyKeys;
import com.talbero.vessel.api.VesselVisitField;
import com.ulcjava.base.application.ULCBoxPane;
import com.ulcjava.base.application.ULCComponent;
import com.ulcjava.base.application.ULCContainer;

import java.io.Serializable;

public class LineDischargeListGoodsInspectorPanel extends AbstractInspectorPanel {

  private Serializable _lodlGkey;
  /**
   * Child panel kept across createComponent calls so that it is reused rather than rebuilt; it is
   * cleared in dispose.
   */
  private HazardsInspectorPanel _hazardsInspectorPanel;

  public LineDischargeListGoodsInspectorPanel(Serializable inLodlGkey) {
    super();
    _lodlGkey = inLodlGkey;
  }

  public LineDischargeListGoodsInspectorPanel() {
    super();
  }

  @Override
  public String getInspectorName() {
    return ViewHelper.getTranslation(VesselPropertyKeys.LODL_CONTENTS_EDIT_TAB_LABEL);
  }

  @Override
  protected ULCComponent createComponent() {
    ValueHolder currentValues = fetchValues();
    // The hazards key comes from the fetched holder, so LINEDL_HAZARDS_GKEY must stay in the
    // fetchValues list for the child panel to get a key.
    Serializable hazardsGkey = (Serializable) currentValues.getFieldValue(VesselVisitField.LINEDL_HAZARDS_GKEY);
    ULCContainer generalPane = createGeneralPane(currentValues);

    // First build creates the child with the key. Later builds set the new key first and then
    // refresh, so the reused panel shows the current record's hazards and not those from an
    // earlier build.
    if (_hazardsInspectorPanel == null) {
      _hazardsInspectorPanel = new HazardsInspectorPanel(hazardsGkey);
    } else {
      _hazardsInspectorPanel.setPrimaryKey(hazardsGkey);
      _hazardsInspectorPanel.refresh();
    }
    String title = ViewHelper.getTranslation(VesselPropertyKeys.LODL_HAZARD_PANE_LABEL);
    ULCComponent hazardsPane = ViewHelper.createTitledBorderPane(_hazardsInspectorPanel.getComponent(), title);
    // Vertical box: the cargo/OOG row sits at the top and does not grow vertically, while the
    // hazards pane takes the remaining space.
    ULCBoxPane inspectorPane = new ULCBoxPane(true);
    inspectorPane.add(ULCBoxPane.BOX_EXPAND_TOP, generalPane);
    inspectorPane.add(ULCBoxPane.BOX_EXPAND_EXPAND, hazardsPane);
    return inspectorPane;
  }

  private ValueHolder fetchValues() {
    // Eleven fields: the five cargo ids, the hazards key and the five OOG values; every field
    // shown below must appear here.
    MetafieldIdList fields = new MetafieldIdList();
    fields.add(VesselVisitField.LINEDL_COMMODITY_ID);
    fields.add(VesselVisitField.LINEDL_CONSIGNEE_BZU_ID);
    fields.add(VesselVisitField.LINEDL_HAZARDS_GKEY);
    fields.add(VesselVisitField.LINEDL_BL_NBR);
    fields.add(VesselVisitField.LINEDL_AGENT1_ID);
    fields.add(VesselVisitField.LINEDL_AGENT2_ID);
    fields.add(VesselField.LINEDL_OOG_BACK_CM);
    fields.add(VesselField.LINEDL_OOG_TOP_CM);
    fields.add(VesselField.LINEDL_OOG_FRONT_CM);
    fields.add(VesselField.LINEDL_OOG_LEFT_CM);
    fields.add(VesselField.LINEDL_OOG_RIGHT_CM);

    ValueHolder values = ViewHelper.getEntityFieldValues("LineDischargeList", _lodlGkey, fields, true);
    return values;
  }

  /**
   * Create top pane containing the cargo and OOG details.
   */
  private ULCContainer createGeneralPane(ValueHolder inCurrentValues) {
    // Horizontal box, so the cargo pane and the OOG pane sit side by side.
    ULCBoxPane generalInspectorPanel = new ULCBoxPane(false);
    generalInspectorPanel.add(ULCBoxPane.BOX_EXPAND_EXPAND, buildCargoPane(inCurrentValues));
    generalInspectorPanel.add(ULCBoxPane.BOX_EXPAND_EXPAND, buildOogPane(inCurrentValues));
    return generalInspectorPanel;
  }

  private ULCComponent buildCargoPane(ValueHolder inValues) {

    String title = ViewHelper.getTranslation(VesselPropertyKeys.LODL_COMMODITY_PANE_LABEL);
    SimpleInspectorPaneBuilder cargoPane = new SimpleInspectorPaneBuilder(title, true);
    // Display order differs from fetch order; the rows follow these calls, with the BL number
    // first.
    cargoPane.addFieldToPane(VesselVisitField.LINEDL_BL_NBR, inValues);
    cargoPane.addFieldToPane(VesselVisitField.LINEDL_COMMODITY_ID, inValues);
    cargoPane.addFieldToPane(VesselVisitField.LINEDL_CONSIGNEE_BZU_ID, inValues);
    cargoPane.addFieldToPane(VesselVisitField.LINEDL_AGENT1_ID, inValues);
    cargoPane.addFieldToPane(VesselVisitField.LINEDL_AGENT2_ID, inValues);
    return cargoPane.getComponent();
  }

  private ULCComponent buildOogPane(ValueHolder inValues) {
    String title = ViewHelper.getTranslation(VesselPropertyKeys.LODL_OOG_PANE_LABEL);
    SimpleInspectorPaneBuilder oogPane = new SimpleInspectorPaneBuilder(title, true);
    oogPane.addFieldToPane(VesselField.LINEDL_OOG_BACK_CM, inValues);
    oogPane.addFieldToPane(VesselField.LINEDL_OOG_FRONT_CM, inValues);
    oogPane.addFieldToPane(VesselField.LINEDL_OOG_LEFT_CM, inValues);
    oogPane.addFieldToPane(VesselField.LINEDL_OOG_RIGHT_CM, inValues);
    oogPane.addFieldToPane(VesselField.LINEDL_OOG_TOP_CM, inValues);

    return oogPane.getComponent();
  }

  @Override
  public void dispose() {
    // The null check keeps dispose from failing when called before any build or called twice.
    // Setting the field to null makes a later createComponent build a fresh child.
    if (_hazardsInspectorPanel != null) {
      _hazardsInspectorPanel.dispose();
      _hazardsInspectorPanel = null;
    }
    super.dispose();
  }
}
