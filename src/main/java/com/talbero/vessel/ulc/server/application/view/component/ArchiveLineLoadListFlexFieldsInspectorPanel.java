/*
 * Shows the flex string and flex date values of one archived line load list record in a single
 * inspector tab. createComponent first fetches all 33 fields in one call to
 * ViewHelper.getEntityFieldValues. It then hands the same ValueHolder to two pane builders: one
 * lays out the 15 unit flex strings, the other the 10 UFV flex strings followed by the 8 UFV flex
 * dates. The two panes are stacked in a vertical box. The record key given at construction is the
 * only state this class keeps, and the fetched field list has to cover every field the builders
 * place.
 */
package com.talbero.vessel.ulc.server.application.view.component;

import com.talbero.argo.ulc.server.application.controller.form.AbstractInspectorPanel;
import com.talbero.community.ulc.server.application.view.SimpleInspectorPaneBuilder;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.util.ValueHolder;
import com.talbero.vessel.VesselArchiveField;
import com.talbero.vessel.VesselPropertyKeys;
import com.ulcjava.base.application.ULCBoxPane;
import com.ulcjava.base.application.ULCComponent;
import com.ulcjava.base.application.ULCContainer;

import java.io.Serializable;

import org.jetbrains.annotations.Nullable;

/**
 * Inspector tab bound to one archived line load list record by its key; each createComponent call
 * reads the values again rather than keeping them.
 */
public class ArchiveLineLoadListFlexFieldsInspectorPanel extends AbstractInspectorPanel {
    /**
     * Key of the ArchiveLineLoadList record to read; only the one-argument constructor sets it,
     * and fetchValues passes it unchanged to every fetch.
     */
    private Serializable _arLollGkey;

    /**
     * Leaves the record key null; nothing here sets it later, so fetchValues would pass null as
     * the key.
     */
    public ArchiveLineLoadListFlexFieldsInspectorPanel()
    {
    }

    /**
     * Binds the tab to the archived record whose key is given; super() runs the parent set-up
     * before the key is stored.
     */
    public ArchiveLineLoadListFlexFieldsInspectorPanel(Serializable inArLollGkey)
    {
        super();
        _arLollGkey = inArLollGkey;
    }

    @Nullable
    public String getInspectorName() {
        return ViewHelper.getTranslation(VesselPropertyKeys.VSL_LINELL_FLEX_FIELDS_TAB_LABEL);
    }

    /**
     * Fetches first and builds second; both panes read from the one ValueHolder, so a single fetch
     * call supplies the whole tab.
     */
    protected ULCComponent createComponent() {
        ValueHolder currentValues = fetchValues();
        return createGeneralPane(currentValues);
    }

    /**
     * Builds the list of 33 field ids (15 unit strings, 10 UFV strings, 8 UFV dates) and fetches
     * them for _arLollGkey. A field that a build method adds but that is not listed here is not
     * requested, so this list and the two build methods must be kept in step.
     */
    private ValueHolder fetchValues() {
        MetafieldIdList fields = new MetafieldIdList();
        fields.add(VesselArchiveField.AR_LINELL_UNIT_FLEX_STRING01);
        fields.add(VesselArchiveField.AR_LINELL_UNIT_FLEX_STRING02);
        fields.add(VesselArchiveField.AR_LINELL_UNIT_FLEX_STRING03);
        fields.add(VesselArchiveField.AR_LINELL_UNIT_FLEX_STRING04);
        fields.add(VesselArchiveField.AR_LINELL_UNIT_FLEX_STRING05);
        fields.add(VesselArchiveField.AR_LINELL_UNIT_FLEX_STRING06);
        fields.add(VesselArchiveField.AR_LINELL_UNIT_FLEX_STRING07);
        fields.add(VesselArchiveField.AR_LINELL_UNIT_FLEX_STRING08);
        fields.add(VesselArchiveField.AR_LINELL_UNIT_FLEX_STRING09);
        fields.add(VesselArchiveField.AR_LINELL_UNIT_FLEX_STRING10);
        fields.add(VesselArchiveField.AR_LINELL_UNIT_FLEX_STRING11);
        fields.add(VesselArchiveField.AR_LINELL_UNIT_FLEX_STRING12);
        fields.add(VesselArchiveField.AR_LINELL_UNIT_FLEX_STRING13);
        fields.add(VesselArchiveField.AR_LINELL_UNIT_FLEX_STRING14);
        fields.add(VesselArchiveField.AR_LINELL_UNIT_FLEX_STRING15);
        fields.add(VesselArchiveField.AR_LINELL_UFV_FLEX_STRING01);
        fields.add(VesselArchiveField.AR_LINELL_UFV_FLEX_STRING02);
        fields.add(VesselArchiveField.AR_LINELL_UFV_FLEX_STRING03);
        fields.add(VesselArchiveField.AR_LINELL_UFV_FLEX_STRING04);
        fields.add(VesselArchiveField.AR_LINELL_UFV_FLEX_STRING05);
        fields.add(VesselArchiveField.AR_LINELL_UFV_FLEX_STRING06);
        fields.add(VesselArchiveField.AR_LINELL_UFV_FLEX_STRING07);
        fields.add(VesselArchiveField.AR_LINELL_UFV_FLEX_STRING08);
        fields.add(VesselArchiveField.AR_LINELL_UFV_FLEX_STRING09);
        fields.add(VesselArchiveField.AR_LINELL_UFV_FLEX_STRING10);
        fields.add(VesselArchiveField.AR_LINELL_UFV_FLEX_DATE01);
        fields.add(VesselArchiveField.AR_LINELL_UFV_FLEX_DATE02);
        fields.add(VesselArchiveField.AR_LINELL_UFV_FLEX_DATE03);
        fields.add(VesselArchiveField.AR_LINELL_UFV_FLEX_DATE04);
        fields.add(VesselArchiveField.AR_LINELL_UFV_FLEX_DATE05);
        fields.add(VesselArchiveField.AR_LINELL_UFV_FLEX_DATE06);
        fields.add(VesselArchiveField.AR_LINELL_UFV_FLEX_DATE07);
        fields.add(VesselArchiveField.AR_LINELL_UFV_FLEX_DATE08);
        // The entity name is a literal string and must name the archived entity that _arLollGkey
        // belongs to.
        ValueHolder values = ViewHelper.getEntityFieldValues("ArchiveLineLoadList", _arLollGkey, fields, true);
        return values;
    }

    /**
     * ULCBoxPane(true) gives a vertical box, so the unit pane sits above the UFV pane, and
     * BOX_EXPAND_EXPAND lets each one grow in both directions.
     */
    private ULCContainer createGeneralPane(ValueHolder inCurrentValues) {
        ULCBoxPane generalInspectorPanel = new ULCBoxPane(true);
        generalInspectorPanel.add(ULCBoxPane.BOX_EXPAND_EXPAND, buildUnitFlexFieldsPane(inCurrentValues));
        generalInspectorPanel.add(ULCBoxPane.BOX_EXPAND_EXPAND, buildUFVFlexFieldsPane(inCurrentValues));
        return generalInspectorPanel;
    }

    /**
     * Titled section with one row per unit flex string, STRING01 to STRING15 in number order; the
     * order of the calls below is the order of the rows on screen.
     */
    private ULCComponent buildUnitFlexFieldsPane(ValueHolder inValues) {
        String title = ViewHelper.getTranslation(VesselPropertyKeys.VSL_LINELL_UNIT_FLEX_FIELDS_PANE_LABEL);
        SimpleInspectorPaneBuilder unitFlexFieldsPane = new SimpleInspectorPaneBuilder(title, true);

        unitFlexFieldsPane.addFieldToPane(VesselArchiveField.AR_LINELL_UNIT_FLEX_STRING01, inValues);
        unitFlexFieldsPane.addFieldToPane(VesselArchiveField.AR_LINELL_UNIT_FLEX_STRING02, inValues);
        unitFlexFieldsPane.addFieldToPane(VesselArchiveField.AR_LINELL_UNIT_FLEX_STRING03, inValues);
        unitFlexFieldsPane.addFieldToPane(VesselArchiveField.AR_LINELL_UNIT_FLEX_STRING04, inValues);
        unitFlexFieldsPane.addFieldToPane(VesselArchiveField.AR_LINELL_UNIT_FLEX_STRING05, inValues);
        unitFlexFieldsPane.addFieldToPane(VesselArchiveField.AR_LINELL_UNIT_FLEX_STRING06, inValues);
        unitFlexFieldsPane.addFieldToPane(VesselArchiveField.AR_LINELL_UNIT_FLEX_STRING07, inValues);
        unitFlexFieldsPane.addFieldToPane(VesselArchiveField.AR_LINELL_UNIT_FLEX_STRING08, inValues);
        unitFlexFieldsPane.addFieldToPane(VesselArchiveField.AR_LINELL_UNIT_FLEX_STRING09, inValues);
        unitFlexFieldsPane.addFieldToPane(VesselArchiveField.AR_LINELL_UNIT_FLEX_STRING10, inValues);
        unitFlexFieldsPane.addFieldToPane(VesselArchiveField.AR_LINELL_UNIT_FLEX_STRING11, inValues);
        unitFlexFieldsPane.addFieldToPane(VesselArchiveField.AR_LINELL_UNIT_FLEX_STRING12, inValues);
        unitFlexFieldsPane.addFieldToPane(VesselArchiveField.AR_LINELL_UNIT_FLEX_STRING13, inValues);
        unitFlexFieldsPane.addFieldToPane(VesselArchiveField.AR_LINELL_UNIT_FLEX_STRING14, inValues);
        unitFlexFieldsPane.addFieldToPane(VesselArchiveField.AR_LINELL_UNIT_FLEX_STRING15, inValues);

        // The filler row is added after the last field, so it always comes below STRING15.
        unitFlexFieldsPane.addFillerRow();
        return unitFlexFieldsPane.getComponent();
    }

    /**
     * Titled section with 18 rows: the 10 UFV flex strings come first, then the 8 UFV flex dates,
     * each group in number order.
     */
    private ULCComponent buildUFVFlexFieldsPane(ValueHolder inValues) {
        String title = ViewHelper.getTranslation(VesselPropertyKeys.VSL_LINELL_UFV_FLEX_FIELDS_PANE_LABEL);
        SimpleInspectorPaneBuilder ufvFlexFieldsPane = new SimpleInspectorPaneBuilder(title, true);

        ufvFlexFieldsPane.addFieldToPane(VesselArchiveField.AR_LINELL_UFV_FLEX_STRING01, inValues);
        ufvFlexFieldsPane.addFieldToPane(VesselArchiveField.AR_LINELL_UFV_FLEX_STRING02, inValues);
        ufvFlexFieldsPane.addFieldToPane(VesselArchiveField.AR_LINELL_UFV_FLEX_STRING03, inValues);
        ufvFlexFieldsPane.addFieldToPane(VesselArchiveField.AR_LINELL_UFV_FLEX_STRING04, inValues);
        ufvFlexFieldsPane.addFieldToPane(VesselArchiveField.AR_LINELL_UFV_FLEX_STRING05, inValues);
        ufvFlexFieldsPane.addFieldToPane(VesselArchiveField.AR_LINELL_UFV_FLEX_STRING06, inValues);
        ufvFlexFieldsPane.addFieldToPane(VesselArchiveField.AR_LINELL_UFV_FLEX_STRING07, inValues);
        ufvFlexFieldsPane.addFieldToPane(VesselArchiveField.AR_LINELL_UFV_FLEX_STRING08, inValues);
        ufvFlexFieldsPane.addFieldToPane(VesselArchiveField.AR_LINELL_UFV_FLEX_STRING09, inValues);
        ufvFlexFieldsPane.addFieldToPane(VesselArchiveField.AR_LINELL_UFV_FLEX_STRING10, inValues);
        // The dates share the pane with the strings and follow them directly; all 18 rows read
        // from the same ValueHolder that fetchValues filled.
        ufvFlexFieldsPane.addFieldToPane(VesselArchiveField.AR_LINELL_UFV_FLEX_DATE01, inValues);
        ufvFlexFieldsPane.addFieldToPane(VesselArchiveField.AR_LINELL_UFV_FLEX_DATE02, inValues);
        ufvFlexFieldsPane.addFieldToPane(VesselArchiveField.AR_LINELL_UFV_FLEX_DATE03, inValues);
        ufvFlexFieldsPane.addFieldToPane(VesselArchiveField.AR_LINELL_UFV_FLEX_DATE04, inValues);
        ufvFlexFieldsPane.addFieldToPane(VesselArchiveField.AR_LINELL_UFV_FLEX_DATE05, inValues);
        ufvFlexFieldsPane.addFieldToPane(VesselArchiveField.AR_LINELL_UFV_FLEX_DATE06, inValues);
        ufvFlexFieldsPane.addFieldToPane(VesselArchiveField.AR_LINELL_UFV_FLEX_DATE07, inValues);
        ufvFlexFieldsPane.addFieldToPane(VesselArchiveField.AR_LINELL_UFV_FLEX_DATE08, inValues);

        ufvFlexFieldsPane.addFillerRow();
        return ufvFlexFieldsPane.getComponent();
    }
}
