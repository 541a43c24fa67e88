/*
 * Builds the form for a line discharge list record as seven titled sections stacked in one column.
 * safeLayout passes the same widget map to each private builder. Each builder makes its own
 * two-column panel over that map, adds fields by key and returns the panel's component. The map is
 * the only state they share, so the top-to-bottom section order comes only from the call order in
 * safeLayout, not from the order the methods are declared.
 */
package com.talbero.vessel.ulc.server.application.view.form;

import com.talbero.framework.ulc.server.application.view.form.NullSafeLayoutStrategy;
import com.talbero.framework.ulc.server.application.view.panel.TwoColumnMultipleFieldLayoutPanel;
import com.talbero.vessel.VesselBizMetafield;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.VesselPropertyKeys;
import com.ulcjava.base.application.ULCBoxPane;
import com.ulcjava.base.application.ULCComponent;

import java.util.Map;

public class LineDischargeListLayoutStrategy extends NullSafeLayoutStrategy {

    /**
     * The box pane has one column, so each add call fills the next row down, and BOX_EXPAND_EXPAND
     * lets every section stretch both ways with the form. Seals is added before reefer here even
     * though the methods are declared the other way round, so reorder these calls to move a
     * section.
     */
    @Override
    protected ULCComponent safeLayout(Map inOrderedFormWidgets) {
        ULCBoxPane boxPane = new ULCBoxPane(1, 8);

        boxPane.add(ULCBoxPane.BOX_EXPAND_EXPAND, createEdiPane(inOrderedFormWidgets));
        boxPane.add(ULCBoxPane.BOX_EXPAND_EXPAND, createBasicsPane(inOrderedFormWidgets));
        boxPane.add(ULCBoxPane.BOX_EXPAND_EXPAND, createRoutingPane(inOrderedFormWidgets));
        boxPane.add(ULCBoxPane.BOX_EXPAND_EXPAND, createContentsPane(inOrderedFormWidgets));
        boxPane.add(ULCBoxPane.BOX_EXPAND_EXPAND, createSealsPane(inOrderedFormWidgets));
        boxPane.add(ULCBoxPane.BOX_EXPAND_EXPAND, createReeferPane(inOrderedFormWidgets));
        boxPane.add(ULCBoxPane.BOX_EXPAND_EXPAND, createOogPane(inOrderedFormWidgets));

        return boxPane;
    }

    /**
     * Action code and line operator form one left/right pair, and the sender id is added after
     * them through the span call so it covers both columns.
     */
    private ULCComponent createEdiPane(Map inWidgets) {
        TwoColumnMultipleFieldLayoutPanel widgetPanel = new TwoColumnMultipleFieldLayoutPanel(inWidgets);
        widgetPanel.setTitle(VesselPropertyKeys.LODL_EDI_PANE_LABEL);
        widgetPanel.addLeftFieldAndLabel(VesselField.LINEDL_ACTION_CODE);
        widgetPanel.addRightFieldAndLabel(VesselField.LINEDL_LINE_OPERATOR);
        widgetPanel.addSpanBothColumnsFieldAndLabel(VesselField.LINEDL_SENDER_ID);
        return widgetPanel.getComponent();
    }

    /**
     * Eight fields are added strictly left, right, left, right, giving four complete pairs, so the
     * stow position is the right-hand partner of the container operator. Inserting one field here
     * would move every later field to the other column.
     */
    private ULCComponent createBasicsPane(Map inWidgets) {
        TwoColumnMultipleFieldLayoutPanel widgetPanel = new TwoColumnMultipleFieldLayoutPanel(inWidgets);
        widgetPanel.setTitle(VesselPropertyKeys.LODL_BASICS_PANE_LABEL);
        widgetPanel.addLeftFieldAndLabel(VesselField.LINEDL_IB_VESSEL_VISIT);
        widgetPanel.addRightFieldAndLabel(VesselField.LINEDL_COMPLEX);
        widgetPanel.addLeftFieldAndLabel(VesselField.LINEDL_CTR_ID);
        widgetPanel.addRightFieldAndLabel(VesselField.LINEDL_CTR_EQUIP_TYPE);
        widgetPanel.addLeftFieldAndLabel(VesselField.LINEDL_CTR_CATEGORY);
        widgetPanel.addRightFieldAndLabel(VesselField.LINEDL_CTR_FREIGHT_KIND);
        widgetPanel.addLeftFieldAndLabel(VesselField.LINEDL_CTR_OPERATOR);
        widgetPanel.addRightFieldAndLabel(VesselField.LINEDL_STOW_POSITION);
        return widgetPanel.getComponent();
    }

    /**
     * Seven fields in alternating calls, so the destination is the final left entry and no right
     * entry follows it.
     */
    private ULCComponent createRoutingPane(Map inWidgets) {
        TwoColumnMultipleFieldLayoutPanel widgetPanel = new TwoColumnMultipleFieldLayoutPanel(inWidgets);
        widgetPanel.setTitle(VesselPropertyKeys.LODL_ROUTING_PANE_LABEL);
        widgetPanel.addLeftFieldAndLabel(VesselField.LINEDL_CTR_INTENDED_OB_MODE);
        widgetPanel.addRightFieldAndLabel(VesselField.LINEDL_OB_VESSEL_VISIT);
        widgetPanel.addLeftFieldAndLabel(VesselField.LINEDL_O_P_L);
        widgetPanel.addRightFieldAndLabel(VesselField.LINEDL_P_O_L);
        widgetPanel.addLeftFieldAndLabel(VesselField.LINEDL_P_O_D);
        widgetPanel.addRightFieldAndLabel(VesselField.LINEDL_P_O_D2);
        widgetPanel.addLeftFieldAndLabel(VesselField.LINEDL_DEST);
        return widgetPanel.getComponent();
    }

    /**
     * Two left calls come back to back before the only right call, so both the required
     * temperature and the minimum limit go in the left column and the maximum limit alone goes in
     * the right.
     */
    private ULCComponent createReeferPane(Map inWidgets) {
        TwoColumnMultipleFieldLayoutPanel widgetPanel = new TwoColumnMultipleFieldLayoutPanel(inWidgets);
        widgetPanel.setTitle(VesselPropertyKeys.LODL_REEFER_INSPECTOR_TITLE);
        widgetPanel.addLeftFieldAndLabel(VesselField.LINEDL_TEMP_REQUIRED_C);
        widgetPanel.addLeftFieldAndLabel(VesselField.LINEDL_TEMP_LIMIT_MIN_C);
        widgetPanel.addRightFieldAndLabel(VesselField.LINEDL_TEMP_LIMIT_MAX_C);
        return widgetPanel.getComponent();
    }

    /**
     * Five centimetre measures: back/front and left/right form pairs, and top is a trailing left
     * entry.
     */
    private ULCComponent createOogPane(Map inWidgets) {
        TwoColumnMultipleFieldLayoutPanel widgetPanel = new TwoColumnMultipleFieldLayoutPanel(inWidgets);
        widgetPanel.setTitle(VesselPropertyKeys.LODL_OOG_PANE_LABEL);
        widgetPanel.addLeftFieldAndLabel(VesselField.LINEDL_OOG_BACK_CM);
        widgetPanel.addRightFieldAndLabel(VesselField.LINEDL_OOG_FRONT_CM);
        widgetPanel.addLeftFieldAndLabel(VesselField.LINEDL_OOG_LEFT_CM);
        widgetPanel.addRightFieldAndLabel(VesselField.LINEDL_OOG_RIGHT_CM);
        widgetPanel.addLeftFieldAndLabel(VesselField.LINEDL_OOG_TOP_CM);
        return widgetPanel.getComponent();
    }

    private ULCComponent createSealsPane(Map inWidgets) {
        TwoColumnMultipleFieldLayoutPanel widgetPanel = new TwoColumnMultipleFieldLayoutPanel(inWidgets);
        widgetPanel.setTitle(VesselPropertyKeys.LODL_SEALS_PANE_LABEL);
        widgetPanel.addLeftFieldAndLabel(VesselField.LINEDL_SEAL_NBR1);
        widgetPanel.addRightFieldAndLabel(VesselField.LINEDL_SEAL_NBR2);
        widgetPanel.addLeftFieldAndLabel(VesselField.LINEDL_SEAL_NBR3);
        widgetPanel.addRightFieldAndLabel(VesselField.LINEDL_SEAL_NBR4);
        return widgetPanel.getComponent();
    }

    /**
     * The title uses a contents edit-tab key rather than a pane label key. Six fields fill three
     * pairs, then the hazard items entry, keyed by a VesselBizMetafield instead of a VesselField,
     * spans both columns at the bottom.
     */
    private ULCComponent createContentsPane(Map inWidgets) {
        TwoColumnMultipleFieldLayoutPanel widgetPanel = new TwoColumnMultipleFieldLayoutPanel(inWidgets);
        widgetPanel.setTitle(VesselPropertyKeys.LODL_CONTENTS_EDIT_TAB_LABEL);
        widgetPanel.addLeftFieldAndLabel(VesselField.LINEDL_BL_NBR);
        widgetPanel.addRightFieldAndLabel(VesselField.LINEDL_COMMODITY);
        widgetPanel.addLeftFieldAndLabel(VesselField.LINEDL_AGENT1);
        widgetPanel.addRightFieldAndLabel(VesselField.LINEDL_AGENT2);
        widgetPanel.addLeftFieldAndLabel(VesselField.LINEDL_CONSIGNEE_BZU);
        widgetPanel.addRightFieldAndLabel(VesselField.LINEDL_CTR_GROSS_WEIGHT_KG);
        widgetPanel.addSpanBothColumnsFieldAndLabel(VesselBizMetafield.LINEDL_HAZARDS_HAZ_ITEMS_VAO);
        return widgetPanel.getComponent();
    }

}
