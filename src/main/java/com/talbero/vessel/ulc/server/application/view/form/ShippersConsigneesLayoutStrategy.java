/*
 * Lays out the shipper/consignee form from the widget map handed in by the NullSafeLayoutStrategy
 * base. The top section shows business-unit and contact fields in two titled columns. The bottom
 * section is a tab set holding the agent table. safeLayout builds both sections from the same map
 * and stacks them, and each helper only picks widgets by field id.
 */
package com.talbero.vessel.ulc.server.application.view.form;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.ArgoRefField;
import com.talbero.argo.business.api.ArgoCompoundField;
import com.talbero.framework.ulc.server.application.view.form.NullSafeLayoutStrategy;
import com.talbero.framework.ulc.server.application.view.panel.AbstractLayoutPanel;
import com.talbero.framework.ulc.server.application.view.panel.SingleFieldLayoutPanel;
import com.talbero.framework.ulc.server.application.view.panel.TabLayoutPanel;
import com.talbero.framework.ulc.server.application.view.panel.TabPanel;
import com.talbero.framework.ulc.server.application.view.panel.TopBottomLayoutPanel;
import com.talbero.framework.ulc.server.application.view.panel.TwoColumnMultipleFieldLayoutPanel;
import com.talbero.vessel.VesselPropertyKeys;
import com.ulcjava.base.application.ULCComponent;

import java.util.Map;

public class ShippersConsigneesLayoutStrategy extends NullSafeLayoutStrategy {

    /**
     * The single widget map feeds both sections, so each field widget ends up in whichever panel
     * names its id.
     */
    protected ULCComponent safeLayout(Map inOrderedFormWidgets) {
        TopBottomLayoutPanel panel = new TopBottomLayoutPanel();

        panel.setTopPanel(createTopPanel(inOrderedFormWidgets));
        panel.setBottomPanel(createTabPanel(inOrderedFormWidgets));

        return panel.getComponent();
    }

    /**
     * Fields go alternately into the left and right columns in the order of these calls, so
     * inserting or removing one call shifts every later left/right pairing.
     */
    private AbstractLayoutPanel createTopPanel(Map inWidgets) {
        TwoColumnMultipleFieldLayoutPanel panel = new TwoColumnMultipleFieldLayoutPanel(inWidgets);
        panel.setTitle(VesselPropertyKeys.SHIPPER_CONSIGNEE_TITLE);

        panel.addLeftFieldAndLabel(ArgoRefField.BZU_ID);
        panel.addRightFieldAndLabel(ArgoRefField.BZU_BIZU);

        panel.addLeftFieldAndLabel(ArgoRefField.BZU_NAME);
        panel.addRightFieldAndLabel(ArgoRefField.BZU_CREDIT_STATUS);

        panel.addLeftFieldAndLabel(ArgoRefField.BZU_SCAC);
        panel.addRightFieldAndLabel(ArgoRefField.BZU_BIC);

        panel.addLeftFieldAndLabel(ArgoRefField.BZU_IS_EQ_OPERATOR);
        panel.addRightFieldAndLabel(ArgoRefField.BZU_IS_EQ_OWNER);

        panel.addLeftFieldAndLabel(ArgoRefField.BZU_PER_UNIT_GUARANTEE_LIMIT);
        // Contact fields come from ArgoCompoundField rather than ArgoRefField, starting here with
        // email on the right beside the guarantee limit on the left.
        panel.addRightFieldAndLabel(ArgoCompoundField.BZU_CT_EMAIL);

        panel.addLeftFieldAndLabel(ArgoCompoundField.BZU_CT_NAME);
        panel.addRightFieldAndLabel(ArgoCompoundField.BZU_CT_ADDR1);

        panel.addLeftFieldAndLabel(ArgoCompoundField.BZU_CT_ADDR2);
        panel.addRightFieldAndLabel(ArgoCompoundField.BZU_CT_ADDR3);

        panel.addLeftFieldAndLabel(ArgoCompoundField.BZU_CT_CITY);
        panel.addRightFieldAndLabel(ArgoCompoundField.BZU_CT_COUNTRY);

        panel.addLeftFieldAndLabel(ArgoCompoundField.BZU_CT_STATE);
        panel.addRightFieldAndLabel(ArgoCompoundField.BZU_CT_MAIL_CODE);

        panel.addLeftFieldAndLabel(ArgoCompoundField.BZU_CT_TEL);
        panel.addRightFieldAndLabel(ArgoCompoundField.BZU_CT_FAX);

        panel.addLeftFieldAndLabel(ArgoCompoundField.BZU_CT_SMS);
        panel.addRightFieldAndLabel(ArgoCompoundField.BZU_CT_WEBSITE);

        // Notes is added last and spans both columns, below all the paired fields.
        panel.addSpanBothColumnsFieldAndLabel(ArgoRefField.BZU_NOTES);

        return panel;
    }

    /**
     * The tab set has exactly one tab, titled by the agent title key, whose content comes from
     * createLineAgentPane.
     */
    private AbstractLayoutPanel createTabPanel(Map inWidgets) {
        TabLayoutPanel tabPane = new TabLayoutPanel();
        tabPane.addTab(new TabPanel(ArgoPropertyKeys.AGENT_TITLE, createLineAgentPane(inWidgets)));

        return tabPane;
    }

    private AbstractLayoutPanel createLineAgentPane(Map inWidgets) {
        SingleFieldLayoutPanel panel = new SingleFieldLayoutPanel(inWidgets);
        // The agent table widget is the panel's only field and is placed without a label.
        panel.setFieldWithoutLabel(ArgoBizMetafield.REP_AGENT_TABLE_KEY);

        return panel;
    }

}
