/*
 * Builds the form for a line load list record as eight titled sections stacked in one column,
 * including an equipment ownership section. safeLayout hands the same widget map to each private
 * builder. Each builder creates its own panel over that map, adds fields by key and returns the
 * panel's component. Since the map is the only shared state, section order is fixed by the call
 * order in safeLayout. Every section except ownership uses the two-column panel.
 */
package com.talbero.vessel.ulc.server.application.view.form;

import com.talbero.framework.ulc.server.application.view.form.NullSafeLayoutStrategy;
import com.talbero.framework.ulc.server.application.view.panel.MultipleFieldLayoutPanel;
import com.talbero.framework.ulc.server.application.view.panel.TwoColumnMultipleFieldLayoutPanel;
import com.talbero.vessel.VesselBizMetafield;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.VesselPropertyKeys;
import com.ulcjava.base.application.ULCBoxPane;
import com.ulcjava.base.application.ULCComponent;

import java.util.Map;

public class LineLoadListLayoutStrategy extends NullSafeLayoutStrategy {

    /**
     * Eight sections go into a single-column box pane from top to bottom, each stretching both
     * ways through BOX_EXPAND_EXPAND. Ownership sits between contents and seals, so moving it
     * means moving its call here, not its method.
     */
    @Override
    protected ULCComponent safeLayout(Map inOrderedFormWidgets) {
        ULCBoxPane boxPane = new ULCBoxPane(1, 8);

        boxPane.add(ULCBoxPane.BOX_EXPAND_EXPAND, createEdiPane(inOrderedFormWidgets));
        boxPane.add(ULCBoxPane.BOX_EXPAND_EXPAND, createBasicsPane(inOrderedFormWidgets));
        boxPane.add(ULCBoxPane.BOX_EXPAND_EXPAND, createRoutingPane(inOrderedFormWidgets));
        boxPane.add(ULCBoxPane.BOX_EXPAND_EXPAND, createContentsPane(inOrderedFormWidgets));
        boxPane.add(ULCBoxPane.BOX_EXPAND_EXPAND, createOwnershipPane(inOrderedFormWidgets));
        boxPane.add(ULCBoxPane.BOX_EXPAND_EXPAND, createSealsPane(inOrderedFormWidgets));
        boxPane.add(ULCBoxPane.BOX_EXPAND_EXPAND, createReeferPane(inOrderedFormWidgets));
        boxPane.add(ULCBoxPane.BOX_EXPAND_EXPAND, createOogPane(inOrderedFormWidgets));

        return boxPane;
    }

        /**
         * This is the only section built on the plain MultipleFieldLayoutPanel, which takes no
         * left/right placement. Container operator and special stow are added through
         * addFieldAndLabel in that order. Because of this, the load list basics section has no
         * container operator field.
         */
        private ULCComponent createOwnershipPane(Map inWidgets) {
        MultipleFieldLayoutPanel panel = new MultipleFieldLayoutPanel(inWidgets);
        panel.setTitle(VesselPropertyKeys.LOLL_EQUIPMENT_OWNERSHIP_PANE_LABEL);
        panel.addFieldAndLabel(VesselField.LINELL_CTR_OPERATOR);
        panel.addFieldAndLabel(VesselField.LINELL_SPECIAL_STOW);
        return panel.getComponent();
    }

    /**
     * Action code and line operator form a pair, and the sender id is added below them through the
     * span call.
     */
    private ULCComponent createEdiPane(Map inWidgets) {
        TwoColumnMultipleFieldLayoutPanel widgetPanel = new TwoColumnMultipleFieldLayoutPanel(inWidgets);
        widgetPanel.setTitle(VesselPropertyKeys.LOLL_EDI_PANE_LABEL);
        widgetPanel.addLeftFieldAndLabel(VesselField.LINELL_ACTION_CODE);
        widgetPanel.addRightFieldAndLabel(VesselField.LINELL_LINE_OPERATOR);
        widgetPanel.addSpanBothColumnsFieldAndLabel(VesselField.LINELL_SENDER_ID);
        return widgetPanel.getComponent();
    }

    /**
     * Seven fields in alternating calls, so the order number is a trailing left entry with no
     * right partner.
     */
    private ULCComponent createBasicsPane(Map inWidgets) {
        TwoColumnMultipleFieldLayoutPanel widgetPanel = new TwoColumnMultipleFieldLayoutPanel(inWidgets);
        widgetPanel.setTitle(VesselPropertyKeys.LOLL_BASICS_PANE_LABEL);
        widgetPanel.addLeftFieldAndLabel(VesselField.LINELL_VESSEL_VISIT);
        widgetPanel.addRightFieldAndLabel(VesselField.LINELL_COMPLEX);
        widgetPanel.addLeftFieldAndLabel(VesselField.LINELL_CTR_ID);
        widgetPanel.addRightFieldAndLabel(VesselField.LINELL_CTR_EQUIP_TYPE);
        widgetPanel.addLeftFieldAndLabel(VesselField.LINELL_CTR_CATEGORY);
        widgetPanel.addRightFieldAndLabel(VesselField.LINELL_CTR_FREIGHT_KIND);
        widgetPanel.addLeftFieldAndLabel(VesselField.LINELL_ORDER_NBR);
        return widgetPanel.getComponent();
    }

    /**
     * Holds only the two port fields, as one left/right pair.
     */
    private ULCComponent createRoutingPane(Map inWidgets) {
        TwoColumnMultipleFieldLayoutPanel widgetPanel = new TwoColumnMultipleFieldLayoutPanel(inWidgets);
        widgetPanel.setTitle(VesselPropertyKeys.LOLL_ROUTING_PANE_LABEL);
        widgetPanel.addLeftFieldAndLabel(VesselField.LINELL_P_O_L);
        widgetPanel.addRightFieldAndLabel(VesselField.LINELL_P_O_D);
        return widgetPanel.getComponent();
    }

    /**
     * The required temperature and the minimum limit are both added on the left before the maximum
     * limit is added on the right.
     */
    private ULCComponent createReeferPane(Map inWidgets) {
        TwoColumnMultipleFieldLayoutPanel widgetPanel = new TwoColumnMultipleFieldLayoutPanel(inWidgets);
        widgetPanel.setTitle(VesselPropertyKeys.LOLL_REEFER_INSPECTOR_TITLE);
        widgetPanel.addLeftFieldAndLabel(VesselField.LINELL_TEMP_REQUIRED_C);
        widgetPanel.addLeftFieldAndLabel(VesselField.LINELL_TEMP_LIMIT_MIN_C);
        widgetPanel.addRightFieldAndLabel(VesselField.LINELL_TEMP_LIMIT_MAX_C);
        return widgetPanel.getComponent();
    }

    /**
     * Back/front and left/right form pairs, and the top measure is added alone on the left.
     */
    private ULCComponent createOogPane(Map inWidgets) {
        TwoColumnMultipleFieldLayoutPanel widgetPanel = new TwoColumnMultipleFieldLayoutPanel(inWidgets);
        widgetPanel.setTitle(VesselPropertyKeys.LOLL_OOG_PANE_LABEL);
        widgetPanel.addLeftFieldAndLabel(VesselField.LINELL_OOG_BACK_CM);
        widgetPanel.addRightFieldAndLabel(VesselField.LINELL_OOG_FRONT_CM);
        widgetPanel.addLeftFieldAndLabel(VesselField.LINELL_OOG_LEFT_CM);
        widgetPanel.addRightFieldAndLabel(VesselField.LINELL_OOG_RIGHT_CM);
        widgetPanel.addLeftFieldAndLabel(VesselField.LINELL_OOG_TOP_CM);
        return widgetPanel.getComponent();
    }

    private ULCComponent createSealsPane(Map inWidgets) {
        TwoColumnMultipleFieldLayoutPanel widgetPanel = new TwoColumnMultipleFieldLayoutPanel(inWidgets);
        widgetPanel.setTitle(VesselPropertyKeys.LOLL_SEALS_PANE_LABEL);
        widgetPanel.addLeftFieldAndLabel(VesselField.LINELL_SEAL_NBR1);
        widgetPanel.addRightFieldAndLabel(VesselField.LINELL_SEAL_NBR2);
        widgetPanel.addLeftFieldAndLabel(VesselField.LINELL_SEAL_NBR3);
        widgetPanel.addRightFieldAndLabel(VesselField.LINELL_SEAL_NBR4);
        return widgetPanel.getComponent();
    }

    /**
     * Four fields in two pairs. The hazard items entry, keyed by a VesselBizMetafield, takes the
     * right column beside the consignee instead of spanning both columns as it does in the
     * discharge list.
     */
    private ULCComponent createContentsPane(Map inWidgets) {
        TwoColumnMultipleFieldLayoutPanel widgetPanel = new TwoColumnMultipleFieldLayoutPanel(inWidgets);
        widgetPanel.setTitle(VesselPropertyKeys.LOLL_CONTENTS_EDIT_TAB_LABEL);
        widgetPanel.addLeftFieldAndLabel(VesselField.LINELL_COMMODITY);
        widgetPanel.addRightFieldAndLabel(VesselField.LINELL_CTR_GROSS_WEIGHT_KG);
        widgetPanel.addLeftFieldAndLabel(VesselField.LINELL_CONSIGNEE_BZU);
        widgetPanel.addRightFieldAndLabel(VesselBizMetafield.LINELL_HAZARDS_HAZ_ITEMS_VAO);
        return widgetPanel.getComponent();
    }

}
