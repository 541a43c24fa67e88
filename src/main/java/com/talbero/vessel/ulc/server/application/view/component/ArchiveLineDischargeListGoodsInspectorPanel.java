/*
 * Builds the goods inspector for one archived discharge-list line. createComponent calls
 * fetchValues once to load cargo, out-of-gauge and hazards-key fields for the stored key into a
 * single ValueHolder. That holder feeds both the cargo and out-of-gauge panes, and the hazards key
 * it carries drives a HazardsInspectorPanel held in a field between calls. The general pane is
 * stacked above a titled hazards pane. dispose releases the child hazards panel before the
 * superclass cleanup.
 */
package com.talbero.vessel.ulc.server.application.view.component;

import com.talbero.argo.ulc.server.application.controller.form.AbstractInspectorPanel;
import com.talbero.community.ulc.server.application.view.SimpleInspectorPaneBuilder;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.util.ValueHolder;
import com.talbero.inventory.InventoryArchiveField;
import com.talbero.inventory.ulc.server.application.view.component.HazardsInspectorPanel;
import com.talbero.vessel.VesselArchiveField;
import com.talbero.vessel.VesselPropertyKeys;
import com.talbero.vessel.api.VesselVisitArchiveField;
import com.ulcjava.base.application.ULCBoxPane;
import com.ulcjava.base.application.ULCComponent;
import com.ulcjava.base.application.ULCContainer;

import java.io.Serializable;

public class ArchiveLineDischargeListGoodsInspectorPanel extends AbstractInspectorPanel {

    /**
     * Key of the archived discharge-list line whose fields are fetched on every createComponent
     * call.
     */
    private Serializable _arLodlGkey;
    /**
     * Child panel kept across createComponent calls; it stays null until the first call and is
     * reset to null by dispose.
     */
    private HazardsInspectorPanel _hazardsInspectorPanel;


    /**
     * Leaves the key null; fetchValues then passes null as the entity key.
     */
    public ArchiveLineDischargeListGoodsInspectorPanel() {
    }

    public ArchiveLineDischargeListGoodsInspectorPanel(Serializable inArLodlGkey) {
        this._arLodlGkey = inArLodlGkey;
    }

    public String getInspectorName() {
        return ViewHelper.getTranslation(VesselPropertyKeys.LODL_CONTENTS_EDIT_TAB_LABEL);

    }

    protected ULCComponent createComponent() {

        ValueHolder currentValues = fetchValues();
        // The cast means the stored value must be Serializable or null; any other type throws
        // ClassCastException here.
        Serializable hazardsGkey = (Serializable) currentValues.getFieldValue(VesselVisitArchiveField.AR_LINEDL_HAZARDS_GKEY);

        ULCContainer generalPane = createGeneralPane(currentValues);

        // the hazards panel is reused across refreshes; only its key is updated
        if (_hazardsInspectorPanel == null) {
            // Created with the key read above and the hazards archive field. A later call takes
            // the else branch instead of rebuilding the panel.
            _hazardsInspectorPanel = new HazardsInspectorPanel(hazardsGkey, "INVA004", InventoryArchiveField.AR_HZRDI_HAZARDS);
        } else {
            _hazardsInspectorPanel.setPrimaryKey(hazardsGkey);
            _hazardsInspectorPanel.refresh();
        }
        String title = ViewHelper.getTranslation(VesselPropertyKeys.LODL_HAZARD_PANE_LABEL);
        // The child's component is fetched after any refresh, so the bordered pane wraps its
        // current content.
        ULCComponent hazardsPane = ViewHelper.createTitledBorderPane(_hazardsInspectorPanel.getComponent(), title);

        // A vertical box: the general pane sits on top and stretches horizontally, and the hazards
        // pane takes the remaining space.
        ULCBoxPane inspectorPane = new ULCBoxPane(true);
        inspectorPane.add(ULCBoxPane.BOX_EXPAND_TOP, generalPane);
        inspectorPane.add(ULCBoxPane.BOX_EXPAND_EXPAND, hazardsPane);

        return inspectorPane;
    }

    private ValueHolder fetchValues() {

        // Every field read by buildCargoPane, buildOogPane and createComponent must be listed
        // here. They read only from the returned holder, so a field added to a pane also has to be
        // added to this list.
        MetafieldIdList fields = new MetafieldIdList();
        fields.add(VesselArchiveField.AR_LINEDL_COMMODITY_ID);
        fields.add(VesselArchiveField.AR_LINEDL_CONSIGNEE_BZU_ID);
        fields.add(VesselVisitArchiveField.AR_LINEDL_HAZARDS_GKEY);
        fields.add(VesselArchiveField.AR_LINEDL_BL_NBR);
        fields.add(VesselArchiveField.AR_LINEDL_AGENT1_ID);
        fields.add(VesselArchiveField.AR_LINEDL_AGENT2_ID);
        fields.add(VesselArchiveField.AR_LINEDL_OOG_BACK_CM);
        fields.add(VesselArchiveField.AR_LINEDL_OOG_TOP_CM);
        fields.add(VesselArchiveField.AR_LINEDL_OOG_FRONT_CM);
        fields.add(VesselArchiveField.AR_LINEDL_OOG_LEFT_CM);
        fields.add(VesselArchiveField.AR_LINEDL_OOG_RIGHT_CM);
        // Returns the current values for this one line, fetched again on each createComponent
        // call.
        ValueHolder values = ViewHelper.getEntityFieldValues("ArchiveLineDischargeList", _arLodlGkey, fields, true);
        return values;
    }

    private ULCContainer createGeneralPane(ValueHolder inCurrentValues) {
        // A horizontal box, so the cargo pane appears left of the out-of-gauge pane.
        ULCBoxPane generalInspectorPanel = new ULCBoxPane(false);
        generalInspectorPanel.add(ULCBoxPane.BOX_EXPAND_EXPAND, buildCargoPane(inCurrentValues));
        generalInspectorPanel.add(ULCBoxPane.BOX_EXPAND_EXPAND, buildOogPane(inCurrentValues));
        return generalInspectorPanel;
    }

    private ULCComponent buildCargoPane(ValueHolder inValues) {
        String title = ViewHelper.getTranslation(VesselPropertyKeys.LODL_COMMODITY_PANE_LABEL);
        SimpleInspectorPaneBuilder cargoPane = new SimpleInspectorPaneBuilder(title, true);
        // Rows appear in the order of these calls, not the order of the fetch list; the bill of
        // lading number comes first here.
        cargoPane.addFieldToPane(VesselArchiveField.AR_LINEDL_BL_NBR, inValues);
        cargoPane.addFieldToPane(VesselArchiveField.AR_LINEDL_COMMODITY_ID, inValues);
        cargoPane.addFieldToPane(VesselArchiveField.AR_LINEDL_CONSIGNEE_BZU_ID, inValues);
        cargoPane.addFieldToPane(VesselArchiveField.AR_LINEDL_AGENT1_ID, inValues);
        cargoPane.addFieldToPane(VesselArchiveField.AR_LINEDL_AGENT2_ID, inValues);
        return cargoPane.getComponent();
    }

    private ULCComponent buildOogPane(ValueHolder inValues) {
        String title = ViewHelper.getTranslation(VesselPropertyKeys.LODL_OOG_PANE_LABEL);
        SimpleInspectorPaneBuilder oogPane = new SimpleInspectorPaneBuilder(title, true);
        // Display order is back, front, left, right, top, which differs from the fetch order in
        // fetchValues.
        oogPane.addFieldToPane(VesselArchiveField.AR_LINEDL_OOG_BACK_CM, inValues);
        oogPane.addFieldToPane(VesselArchiveField.AR_LINEDL_OOG_FRONT_CM, inValues);
        oogPane.addFieldToPane(VesselArchiveField.AR_LINEDL_OOG_LEFT_CM, inValues);
        oogPane.addFieldToPane(VesselArchiveField.AR_LINEDL_OOG_RIGHT_CM, inValues);
        oogPane.addFieldToPane(VesselArchiveField.AR_LINEDL_OOG_TOP_CM, inValues);
        return oogPane.getComponent();
    }

    @Override
    public void dispose() {

        // The child exists only if createComponent has run. It is nulled after disposal so a later
        // createComponent builds a fresh one rather than reusing a disposed panel.
        if (_hazardsInspectorPanel != null)  {
            _hazardsInspectorPanel.dispose();
            _hazardsInspectorPanel = null;
        }
        // Runs after the child panel is released, so the subclass's own resources are freed first.
        super.dispose();
    }

    }
