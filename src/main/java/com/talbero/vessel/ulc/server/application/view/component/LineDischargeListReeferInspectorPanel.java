/*
 * Shows the required, minimum and maximum temperatures of one LineDischargeList record in an
 * inspector tab. createComponent fetches the three values in one call and formats each through
 * TempFormat before adding it as text. The rows go into a one-cell box inside a titled border,
 * which in turn sits in a vertical box.
 */
package com.talbero.vessel.ulc.server.application.view.component;

import com.talbero.argo.ulc.server.application.controller.form.AbstractInspectorPanel;
import com.talbero.community.ulc.server.application.view.SimpleInspectorPaneBuilder;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.util.ValueHolder;
import com.talbero.inventory.util.TempFormat;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.VesselPropertyKeys;
import com.ulcjava.base.application.ULCBoxPane;
import com.ulcjava.base.application.ULCComponent;
import com.ulcjava.base.application.ULCContainer;

import java.io.Serializable;

public class LineDischargeListReeferInspectorPanel extends AbstractInspectorPanel {
  /**
   * Record key, set only by the single constructor; this class has no constructor without
   * arguments.
   */
  private Serializable _lodlGkey;

  /**
   * This creates a new LineDischargeListReeferInspectorPanel component
   *
   */
  public LineDischargeListReeferInspectorPanel(Serializable inGkey) {
    _lodlGkey = inGkey;
  }

  public String getInspectorName() {
    return ViewHelper.getTranslation(VesselPropertyKeys.LODL_REEFER_INSPECTOR_TITLE);
  }

  protected ULCComponent createComponent() {
    ValueHolder currentValues = fetchValues();
    ULCContainer requirementsPane = createRequirementsPane(currentValues);
    ULCBoxPane totalpane = new ULCBoxPane(true);
    totalpane.add(ULCBoxPane.BOX_EXPAND_EXPAND, requirementsPane);
    return totalpane;
  }

  private ValueHolder fetchValues() {
    MetafieldIdList fields = new MetafieldIdList();
    fields.add(VesselField.LINEDL_TEMP_REQUIRED_C);
    fields.add(VesselField.LINEDL_TEMP_LIMIT_MIN_C);
    fields.add(VesselField.LINEDL_TEMP_LIMIT_MAX_C);

    ValueHolder values = ViewHelper.getEntityFieldValues("LineDischargeList", _lodlGkey, fields, true);
    return values;
  }

  private ULCContainer createRequirementsPane(ValueHolder inCurrentValues) {
    // One column and one row, holding only the temperature details pane.
    ULCBoxPane upperPane = new ULCBoxPane(1, 1);

    upperPane.add(ULCBoxPane.BOX_EXPAND_EXPAND, getReeferDetailsLeft(inCurrentValues));

    ULCContainer upperComponent = ViewHelper.createTitledBorderPane(upperPane, VesselPropertyKeys.LODL_REEFER_INSPECTOR_TITLE);
    return upperComponent;
  }

  private ULCComponent getReeferDetailsLeft(ValueHolder inValues) {
    // No title of its own; the titled border added in createRequirementsPane provides the heading.
    SimpleInspectorPaneBuilder pb = new SimpleInspectorPaneBuilder(null, false);
    addTempFieldToPane(pb, VesselField.LINEDL_TEMP_REQUIRED_C, inValues);
    addTempFieldToPane(pb, VesselField.LINEDL_TEMP_LIMIT_MIN_C, inValues);
    addTempFieldToPane(pb, VesselField.LINEDL_TEMP_LIMIT_MAX_C, inValues);
    pb.addFillerRow();
    return pb.getComponent();

  }

  private  void addTempFieldToPane(SimpleInspectorPaneBuilder inPb, MetafieldId inMetafieldId, ValueHolder inValues) {
    // The raw value is cast to Double, so the holder must hold a Double or null for this field;
    // any other type throws ClassCastException. The formatted string, not the number, is what gets
    // shown.
    String value = TempFormat.get(inMetafieldId, (Double) inValues.getFieldValue(inMetafieldId));
    inPb.addFieldToPane(inMetafieldId,value, true, true);
  }
}
