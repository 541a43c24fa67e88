/*
 * Displays the equipment details of one archived line discharge list entry in two stacked panes.
 * `createComponent` first fetches the container operator id and four seal numbers in a single
 * lookup into `_values`. It then builds an ownership pane showing the operator and a seals pane
 * showing the four seals, both reading from that holder. `fetchValues` must run before either pane
 * builder, because both read `_values`.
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

import java.io.Serializable;

public class ArchiveLineDischargeListEquipmentInspectorPanel extends AbstractInspectorPanel {

	/**
	 * Gkey of the entry to show, fixed at construction.
	 */
	private Serializable _arLodlGkey;
	/**
	 * Filled by `fetchValues` on each `createComponent` call and null until then; both pane
	 * builders read it.
	 */
	private ValueHolder _values;

	public ArchiveLineDischargeListEquipmentInspectorPanel(Serializable inArLodlGkey) {
		_arLodlGkey = inArLodlGkey;
	}

	public String getInspectorName() {
		return ViewHelper.getTranslation(VesselPropertyKeys.LODL_PRIMARY_EQUIPMENT_EDIT_TAB_LABEL);
	}

	protected ULCComponent createComponent() {
		// Values are refreshed on every component creation, so a rebuilt panel shows the current
		// archived values.
		fetchValues();
		// One column and two rows: ownership above seals, both cells expanding to fill the space.
		ULCBoxPane boxPane = new ULCBoxPane(1, 2);
		boxPane.add(ULCBoxPane.BOX_EXPAND_EXPAND, getPaneTop());
		boxPane.add(ULCBoxPane.BOX_EXPAND_EXPAND, getPaneBottom());

		// Single-cell outer pane that wraps the two-row pane and is what the inspector receives.
		ULCBoxPane inspectorPane = new ULCBoxPane(1, 1);
		inspectorPane.add(ULCBoxPane.BOX_EXPAND_EXPAND, boxPane);

		return inspectorPane;
	}

	private void fetchValues() {
		MetafieldIdList fields = new MetafieldIdList();

		fields.add(VesselArchiveField.AR_LINEDL_CTR_OPERATOR_ID);
		fields.add(VesselArchiveField.AR_LINEDL_SEAL_NBR1);
		fields.add(VesselArchiveField.AR_LINEDL_SEAL_NBR2);
		fields.add(VesselArchiveField.AR_LINEDL_SEAL_NBR3);
		fields.add(VesselArchiveField.AR_LINEDL_SEAL_NBR4);

		// Only the five listed fields are requested, so any field added to a pane must also be
		// added to this list; the final true is passed as is.
		_values = ViewHelper.getEntityFieldValues("ArchiveLineDischargeList", _arLodlGkey, fields, true);
	}

	private ULCComponent getPaneTop() {
		String title = ViewHelper.getTranslation(VesselPropertyKeys.LODL_EQUIPMENT_OWNERSHIP_PANE_LABEL);
		SimpleInspectorPaneBuilder pb = new SimpleInspectorPaneBuilder(title, true);
		// The ownership pane holds only the container operator id.
		pb.addFieldToPane(VesselArchiveField.AR_LINEDL_CTR_OPERATOR_ID, _values);
		pb.addFillerRow();
		return pb.getComponent();
	}

	private ULCComponent getPaneBottom() {
		String title = ViewHelper.getTranslation(VesselPropertyKeys.LODL_SEALS_PANE_LABEL);
		SimpleInspectorPaneBuilder pb = new SimpleInspectorPaneBuilder(title, true);
		// Seal numbers 1 to 4 are shown in order, one row each.
		pb.addFieldToPane(VesselArchiveField.AR_LINEDL_SEAL_NBR1, _values);
		pb.addFieldToPane(VesselArchiveField.AR_LINEDL_SEAL_NBR2, _values);
		pb.addFieldToPane(VesselArchiveField.AR_LINEDL_SEAL_NBR3, _values);
		pb.addFieldToPane(VesselArchiveField.AR_LINEDL_SEAL_NBR4, _values);
		pb.addFillerRow();
		return pb.getComponent();
	}
}
