/*
 * Shows the flex-field values of one LineDischargeList record, found by its gkey, in an inspector
 * tab. createComponent reads every needed field in a single getEntityFieldValues call and then
 * hands the same ValueHolder to two pane builders: one for fifteen unit flex strings, one for ten
 * UFV flex strings and eight UFV flex dates. The two panes are stacked in a vertical box. The
 * record key must be passed to the constructor, because nothing else in the class sets it.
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
import com.ulcjava.base.application.ULCContainer;

import java.io.Serializable;

import org.jetbrains.annotations.Nullable;

public class LineDischargeListFlexFieldsInspectorPanel extends AbstractInspectorPanel {

  /**
   * Key of the LineDischargeList record to read; it stays null when the no-argument constructor is
   * used.
   */
  private Serializable _lodlGkey;

  public LineDischargeListFlexFieldsInspectorPanel(Serializable inLodlGkey) {
    super();
    _lodlGkey = inLodlGkey;
  }

  /**
   * Leaves _lodlGkey null, and no method in this class assigns it later, so fetchValues would pass
   * a null key to ViewHelper.
   */
  public LineDischargeListFlexFieldsInspectorPanel() {
    super();
  }

  @Nullable
  @Override
  public String getInspectorName() {
    return ViewHelper.getTranslation(VesselPropertyKeys.VSL_LINEDL_FLEX_FIELDS_TAB_LABEL);
  }

  @Override
  protected ULCComponent createComponent() {
    // Values are fetched again on every createComponent call, before any pane is built, so both
    // panes read from one shared snapshot of the record.
    ValueHolder currentValues = fetchValues();
    ULCContainer generalPane = createGeneralPane(currentValues);
    return generalPane;
  }

  private ValueHolder fetchValues() {
    // The list must name every field the two panes display: 15 unit strings, 10 UFV strings and 8
    // UFV dates, 33 ids in all. A field added to a pane but not here would not be in the holder.
    MetafieldIdList fields = new MetafieldIdList();
    fields.add(VesselVisitField.LINEDL_UNIT_FLEX_STRING01);
    fields.add(VesselVisitField.LINEDL_UNIT_FLEX_STRING02);
    fields.add(VesselVisitField.LINEDL_UNIT_FLEX_STRING03);
    fields.add(VesselVisitField.LINEDL_UNIT_FLEX_STRING04);
    fields.add(VesselVisitField.LINEDL_UNIT_FLEX_STRING05);
    fields.add(VesselVisitField.LINEDL_UNIT_FLEX_STRING06);
    fields.add(VesselVisitField.LINEDL_UNIT_FLEX_STRING07);
    fields.add(VesselVisitField.LINEDL_UNIT_FLEX_STRING08);
    fields.add(VesselVisitField.LINEDL_UNIT_FLEX_STRING09);
    fields.add(VesselVisitField.LINEDL_UNIT_FLEX_STRING10);
    fields.add(VesselVisitField.LINEDL_UNIT_FLEX_STRING11);
    fields.add(VesselVisitField.LINEDL_UNIT_FLEX_STRING12);
    fields.add(VesselVisitField.LINEDL_UNIT_FLEX_STRING13);
    fields.add(VesselVisitField.LINEDL_UNIT_FLEX_STRING14);
    fields.add(VesselVisitField.LINEDL_UNIT_FLEX_STRING15);

    fields.add(VesselVisitField.LINEDL_UFV_FLEX_STRING01);
    fields.add(VesselVisitField.LINEDL_UFV_FLEX_STRING02);
    fields.add(VesselVisitField.LINEDL_UFV_FLEX_STRING03);
    fields.add(VesselVisitField.LINEDL_UFV_FLEX_STRING04);
    fields.add(VesselVisitField.LINEDL_UFV_FLEX_STRING05);
    fields.add(VesselVisitField.LINEDL_UFV_FLEX_STRING06);
    fields.add(VesselVisitField.LINEDL_UFV_FLEX_STRING07);
    fields.add(VesselVisitField.LINEDL_UFV_FLEX_STRING08);
    fields.add(VesselVisitField.LINEDL_UFV_FLEX_STRING09);
    fields.add(VesselVisitField.LINEDL_UFV_FLEX_STRING10);

    fields.add(VesselVisitField.LINEDL_UFV_FLEX_DATE01);
    fields.add(VesselVisitField.LINEDL_UFV_FLEX_DATE02);
    fields.add(VesselVisitField.LINEDL_UFV_FLEX_DATE03);
    fields.add(VesselVisitField.LINEDL_UFV_FLEX_DATE04);
    fields.add(VesselVisitField.LINEDL_UFV_FLEX_DATE05);
    fields.add(VesselVisitField.LINEDL_UFV_FLEX_DATE06);
    fields.add(VesselVisitField.LINEDL_UFV_FLEX_DATE07);
    fields.add(VesselVisitField.LINEDL_UFV_FLEX_DATE08);

    // One read covers all 33 fields of the record named by _lodlGkey, instead of a lookup per
    // field.
    ValueHolder values = ViewHelper.getEntityFieldValues("LineDischargeList", _lodlGkey, fields, true);
    return values;
  }


  private ULCContainer createGeneralPane(ValueHolder inCurrentValues) {
    // Vertical box: the unit pane goes above the UFV pane, and each is told to expand in both
    // directions.
    ULCBoxPane generalInspectorPanel = new ULCBoxPane(true);
    generalInspectorPanel.add(ULCBoxPane.BOX_EXPAND_EXPAND, buildUnitFlexFieldsPane(inCurrentValues));
    generalInspectorPanel.add(ULCBoxPane.BOX_EXPAND_EXPAND, buildUFVFlexFieldsPane(inCurrentValues));
    return generalInspectorPanel;
  }

  /**
   * Builds a titled pane from the unit flex strings 01 to 15 in numeric order, with each value
   * taken from the shared holder, then closes it with a filler row.
   */
  private ULCComponent buildUnitFlexFieldsPane(ValueHolder inValues) {
    String title = ViewHelper.getTranslation(VesselPropertyKeys.VSL_LINEDL_UNIT_FLEX_FIELDS_PANE_LABEL);
    SimpleInspectorPaneBuilder unitFlexFieldsPane = new SimpleInspectorPaneBuilder(title, true);
    unitFlexFieldsPane.addFieldToPane(VesselVisitField.LINEDL_UNIT_FLEX_STRING01, inValues);
    unitFlexFieldsPane.addFieldToPane(VesselVisitField.LINEDL_UNIT_FLEX_STRING02, inValues);
    unitFlexFieldsPane.addFieldToPane(VesselVisitField.LINEDL_UNIT_FLEX_STRING03, inValues);
    unitFlexFieldsPane.addFieldToPane(VesselVisitField.LINEDL_UNIT_FLEX_STRING04, inValues);
    unitFlexFieldsPane.addFieldToPane(VesselVisitField.LINEDL_UNIT_FLEX_STRING05, inValues);
    unitFlexFieldsPane.addFieldToPane(VesselVisitField.LINEDL_UNIT_FLEX_STRING06, inValues);
    unitFlexFieldsPane.addFieldToPane(VesselVisitField.LINEDL_UNIT_FLEX_STRING07, inValues);
    unitFlexFieldsPane.addFieldToPane(VesselVisitField.LINEDL_UNIT_FLEX_STRING08, inValues);
    unitFlexFieldsPane.addFieldToPane(VesselVisitField.LINEDL_UNIT_FLEX_STRING09, inValues);
    unitFlexFieldsPane.addFieldToPane(VesselVisitField.LINEDL_UNIT_FLEX_STRING10, inValues);
    unitFlexFieldsPane.addFieldToPane(VesselVisitField.LINEDL_UNIT_FLEX_STRING11, inValues);
    unitFlexFieldsPane.addFieldToPane(VesselVisitField.LINEDL_UNIT_FLEX_STRING12, inValues);
    unitFlexFieldsPane.addFieldToPane(VesselVisitField.LINEDL_UNIT_FLEX_STRING13, inValues);
    unitFlexFieldsPane.addFieldToPane(VesselVisitField.LINEDL_UNIT_FLEX_STRING14, inValues);
    unitFlexFieldsPane.addFieldToPane(VesselVisitField.LINEDL_UNIT_FLEX_STRING15, inValues);
    unitFlexFieldsPane.addFillerRow();
    return unitFlexFieldsPane.getComponent();
  }

  /**
   * Builds a titled pane for the UFV fields. The ten strings come first and the eight dates after
   * them, all read from the holder filled by fetchValues.
   */
  private ULCComponent buildUFVFlexFieldsPane(ValueHolder inValues) {
    String title = ViewHelper.getTranslation(VesselPropertyKeys.VSL_LINEDL_UFV_FLEX_FIELDS_PANE_LABEL);
    SimpleInspectorPaneBuilder ufvFlexFieldsPane = new SimpleInspectorPaneBuilder(title, true);
    ufvFlexFieldsPane.addFieldToPane(VesselField.LINEDL_UFV_FLEX_STRING01, inValues);
    ufvFlexFieldsPane.addFieldToPane(VesselField.LINEDL_UFV_FLEX_STRING02, inValues);
    ufvFlexFieldsPane.addFieldToPane(VesselField.LINEDL_UFV_FLEX_STRING03, inValues);
    ufvFlexFieldsPane.addFieldToPane(VesselField.LINEDL_UFV_FLEX_STRING04, inValues);
    ufvFlexFieldsPane.addFieldToPane(VesselField.LINEDL_UFV_FLEX_STRING05, inValues);
    ufvFlexFieldsPane.addFieldToPane(VesselField.LINEDL_UFV_FLEX_STRING06, inValues);
    ufvFlexFieldsPane.addFieldToPane(VesselField.LINEDL_UFV_FLEX_STRING07, inValues);
    ufvFlexFieldsPane.addFieldToPane(VesselField.LINEDL_UFV_FLEX_STRING08, inValues);
    ufvFlexFieldsPane.addFieldToPane(VesselField.LINEDL_UFV_FLEX_STRING09, inValues);
    ufvFlexFieldsPane.addFieldToPane(VesselField.LINEDL_UFV_FLEX_STRING10, inValues);
    ufvFlexFieldsPane.addFieldToPane(VesselField.LINEDL_UFV_FLEX_DATE01, inValues);
    ufvFlexFieldsPane.addFieldToPane(VesselField.LINEDL_UFV_FLEX_DATE02, inValues);
    ufvFlexFieldsPane.addFieldToPane(VesselField.LINEDL_UFV_FLEX_DATE03, inValues);
    ufvFlexFieldsPane.addFieldToPane(VesselField.LINEDL_UFV_FLEX_DATE04, inValues);
    ufvFlexFieldsPane.addFieldToPane(VesselField.LINEDL_UFV_FLEX_DATE05, inValues);
    ufvFlexFieldsPane.addFieldToPane(VesselField.LINEDL_UFV_FLEX_DATE06, inValues);
    ufvFlexFieldsPane.addFieldToPane(VesselField.LINEDL_UFV_FLEX_DATE07, inValues);
    ufvFlexFieldsPane.addFieldToPane(VesselField.LINEDL_UFV_FLEX_DATE08, inValues);
    ufvFlexFieldsPane.addFillerRow();
    return ufvFlexFieldsPane.getComponent();
  }

}
