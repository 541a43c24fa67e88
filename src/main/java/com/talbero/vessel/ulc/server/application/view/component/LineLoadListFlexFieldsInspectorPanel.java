/*
 * Inspector tab showing a line load-list record's flex fields in two titled panes. The first holds
 * fifteen unit flex strings; the second holds ten UFV flex strings plus eight UFV flex dates.
 * createComponent loads all 33 values with a single lookup keyed by _lollGkey, then passes the
 * holder to createGeneralPane, which builds the two panes and adds them in that order. Nothing is
 * cached between calls; each createComponent call fetches again.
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

public class LineLoadListFlexFieldsInspectorPanel extends AbstractInspectorPanel {

    /**
     * Key of the LineLoadList record read by fetchValues, and the only state the panel keeps.
     */
    private Serializable _lollGkey;

    /**
     * Leaves _lollGkey null; the later lookup in fetchValues then passes null as the key.
     */
    public LineLoadListFlexFieldsInspectorPanel() {

    }

    /**
     * Stores the record key; no lookup happens until createComponent is called.
     */
    public LineLoadListFlexFieldsInspectorPanel(Serializable inLollGkey) {
        _lollGkey = inLollGkey;
    }

  @Nullable
  @Override
  public String getInspectorName() {
    return ViewHelper.getTranslation(VesselPropertyKeys.VSL_LINELL_FLEX_FIELDS_TAB_LABEL);
  }

  @Override
  protected ULCComponent createComponent() {
      // The fetch happens before any pane is built. Both panes share the same holder, so the
      // record is read only once per call.
      ValueHolder currentValues = fetchValues();
      return createGeneralPane(currentValues);
  }

  private ValueHolder fetchValues() {
      // Requests 15 unit flex strings (01 to 15), 10 UFV flex strings (01 to 10) and 8 UFV flex
      // dates (01 to 08), 33 fields in all, using VesselVisitField ids.
      MetafieldIdList fields = new MetafieldIdList();
      fields.add(VesselVisitField.LINELL_UNIT_FLEX_STRING01);
      fields.add(VesselVisitField.LINELL_UNIT_FLEX_STRING02);
      fields.add(VesselVisitField.LINELL_UNIT_FLEX_STRING03);
      fields.add(VesselVisitField.LINELL_UNIT_FLEX_STRING04);
      fields.add(VesselVisitField.LINELL_UNIT_FLEX_STRING05);
      fields.add(VesselVisitField.LINELL_UNIT_FLEX_STRING06);
      fields.add(VesselVisitField.LINELL_UNIT_FLEX_STRING07);
      fields.add(VesselVisitField.LINELL_UNIT_FLEX_STRING08);
      fields.add(VesselVisitField.LINELL_UNIT_FLEX_STRING09);
      fields.add(VesselVisitField.LINELL_UNIT_FLEX_STRING10);
      fields.add(VesselVisitField.LINELL_UNIT_FLEX_STRING11);
      fields.add(VesselVisitField.LINELL_UNIT_FLEX_STRING12);
      fields.add(VesselVisitField.LINELL_UNIT_FLEX_STRING13);
      fields.add(VesselVisitField.LINELL_UNIT_FLEX_STRING14);
      fields.add(VesselVisitField.LINELL_UNIT_FLEX_STRING15);
      fields.add(VesselVisitField.LINELL_UFV_FLEX_STRING01);
      fields.add(VesselVisitField.LINELL_UFV_FLEX_STRING02);
      fields.add(VesselVisitField.LINELL_UFV_FLEX_STRING03);
      fields.add(VesselVisitField.LINELL_UFV_FLEX_STRING04);
      fields.add(VesselVisitField.LINELL_UFV_FLEX_STRING05);
      fields.add(VesselVisitField.LINELL_UFV_FLEX_STRING06);
      fields.add(VesselVisitField.LINELL_UFV_FLEX_STRING07);
      fields.add(VesselVisitField.LINELL_UFV_FLEX_STRING08);
      fields.add(VesselVisitField.LINELL_UFV_FLEX_STRING09);
      fields.add(VesselVisitField.LINELL_UFV_FLEX_STRING10);
      fields.add(VesselVisitField.LINELL_UFV_FLEX_DATE01);
      fields.add(VesselVisitField.LINELL_UFV_FLEX_DATE02);
      fields.add(VesselVisitField.LINELL_UFV_FLEX_DATE03);
      fields.add(VesselVisitField.LINELL_UFV_FLEX_DATE04);
      fields.add(VesselVisitField.LINELL_UFV_FLEX_DATE05);
      fields.add(VesselVisitField.LINELL_UFV_FLEX_DATE06);
      fields.add(VesselVisitField.LINELL_UFV_FLEX_DATE07);
      fields.add(VesselVisitField.LINELL_UFV_FLEX_DATE08);
      // All 33 values come back in one ValueHolder from a single getEntityFieldValues call on the
      // LineLoadList entity.
      ValueHolder values = ViewHelper.getEntityFieldValues("LineLoadList", _lollGkey, fields, true);
      return values;
  }

  private ULCContainer createGeneralPane(ValueHolder inCurrentValues) {
      // Holds the unit pane first and the UFV pane second, each expanding to fill its cell.
      ULCBoxPane generalInspectorPanel = new ULCBoxPane(true);
      generalInspectorPanel.add(ULCBoxPane.BOX_EXPAND_EXPAND, buildUnitFlexFieldsPane(inCurrentValues));
      generalInspectorPanel.add(ULCBoxPane.BOX_EXPAND_EXPAND, buildUFVFlexFieldsPane(inCurrentValues));
      return generalInspectorPanel;
  }

    /**
     * Adds the fifteen unit flex strings in numeric order, each read from inValues, and ends with
     * a filler row after STRING15.
     */
    private ULCComponent buildUnitFlexFieldsPane(ValueHolder inValues) {
        final String title = ViewHelper.getTranslation(VesselPropertyKeys.VSL_LINELL_UNIT_FLEX_FIELDS_PANE_LABEL);
        SimpleInspectorPaneBuilder unitFlexFieldsPane = new SimpleInspectorPaneBuilder(title, true);
        unitFlexFieldsPane.addFieldToPane(VesselVisitField.LINELL_UNIT_FLEX_STRING01, inValues);
        unitFlexFieldsPane.addFieldToPane(VesselVisitField.LINELL_UNIT_FLEX_STRING02, inValues);
        unitFlexFieldsPane.addFieldToPane(VesselVisitField.LINELL_UNIT_FLEX_STRING03, inValues);
        unitFlexFieldsPane.addFieldToPane(VesselVisitField.LINELL_UNIT_FLEX_STRING04, inValues);
        unitFlexFieldsPane.addFieldToPane(VesselVisitField.LINELL_UNIT_FLEX_STRING05, inValues);
        unitFlexFieldsPane.addFieldToPane(VesselVisitField.LINELL_UNIT_FLEX_STRING06, inValues);
        unitFlexFieldsPane.addFieldToPane(VesselVisitField.LINELL_UNIT_FLEX_STRING07, inValues);
        unitFlexFieldsPane.addFieldToPane(VesselVisitField.LINELL_UNIT_FLEX_STRING08, inValues);
        unitFlexFieldsPane.addFieldToPane(VesselVisitField.LINELL_UNIT_FLEX_STRING09, inValues);
        unitFlexFieldsPane.addFieldToPane(VesselVisitField.LINELL_UNIT_FLEX_STRING10, inValues);
        unitFlexFieldsPane.addFieldToPane(VesselVisitField.LINELL_UNIT_FLEX_STRING11, inValues);
        unitFlexFieldsPane.addFieldToPane(VesselVisitField.LINELL_UNIT_FLEX_STRING12, inValues);
        unitFlexFieldsPane.addFieldToPane(VesselVisitField.LINELL_UNIT_FLEX_STRING13, inValues);
        unitFlexFieldsPane.addFieldToPane(VesselVisitField.LINELL_UNIT_FLEX_STRING14, inValues);
        unitFlexFieldsPane.addFieldToPane(VesselVisitField.LINELL_UNIT_FLEX_STRING15, inValues);
        unitFlexFieldsPane.addFillerRow();
        return unitFlexFieldsPane.getComponent();
    }

    /**
     * Adds the ten UFV flex strings and then the eight UFV flex dates, in numeric order, under the
     * VSL_LINELL_UFV_FLEX_FIELDS_PANE_LABEL title. Every value is read from inValues.
     */
    private ULCComponent buildUFVFlexFieldsPane(ValueHolder inValues) {
        final String title = ViewHelper.getTranslation(VesselPropertyKeys.VSL_LINELL_UFV_FLEX_FIELDS_PANE_LABEL);
        SimpleInspectorPaneBuilder ufvFlexFieldsPane = new SimpleInspectorPaneBuilder(title, true);
        ufvFlexFieldsPane.addFieldToPane(VesselField.LINELL_UFV_FLEX_STRING01, inValues);
        ufvFlexFieldsPane.addFieldToPane(VesselField.LINELL_UFV_FLEX_STRING02, inValues);
        ufvFlexFieldsPane.addFieldToPane(VesselField.LINELL_UFV_FLEX_STRING03, inValues);
        ufvFlexFieldsPane.addFieldToPane(VesselField.LINELL_UFV_FLEX_STRING04, inValues);
        ufvFlexFieldsPane.addFieldToPane(VesselField.LINELL_UFV_FLEX_STRING05, inValues);
        ufvFlexFieldsPane.addFieldToPane(VesselField.LINELL_UFV_FLEX_STRING06, inValues);
        ufvFlexFieldsPane.addFieldToPane(VesselField.LINELL_UFV_FLEX_STRING07, inValues);
        ufvFlexFieldsPane.addFieldToPane(VesselField.LINELL_UFV_FLEX_STRING08, inValues);
        ufvFlexFieldsPane.addFieldToPane(VesselField.LINELL_UFV_FLEX_STRING09, inValues);
        ufvFlexFieldsPane.addFieldToPane(VesselField.LINELL_UFV_FLEX_STRING10, inValues);

        // The date fields follow directly after STRING10 in the same pane, with no separate
        // heading.
        ufvFlexFieldsPane.addFieldToPane(VesselField.LINELL_UFV_FLEX_DATE01, inValues);
        ufvFlexFieldsPane.addFieldToPane(VesselField.LINELL_UFV_FLEX_DATE02, inValues);
        ufvFlexFieldsPane.addFieldToPane(VesselField.LINELL_UFV_FLEX_DATE03, inValues);
        ufvFlexFieldsPane.addFieldToPane(VesselField.LINELL_UFV_FLEX_DATE04, inValues);
        ufvFlexFieldsPane.addFieldToPane(VesselField.LINELL_UFV_FLEX_DATE05, inValues);
        ufvFlexFieldsPane.addFieldToPane(VesselField.LINELL_UFV_FLEX_DATE06, inValues);
        ufvFlexFieldsPane.addFieldToPane(VesselField.LINELL_UFV_FLEX_DATE07, inValues);
        ufvFlexFieldsPane.addFieldToPane(VesselField.LINELL_UFV_FLEX_DATE08, inValues);
        // The filler row is added last, so it sits below all eighteen UFV fields.
        ufvFlexFieldsPane.addFillerRow();
        return ufvFlexFieldsPane.getComponent();
    }

}
