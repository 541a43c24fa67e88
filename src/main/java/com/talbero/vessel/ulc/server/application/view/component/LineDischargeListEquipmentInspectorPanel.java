/*
 * Read-only inspector for one line discharge list record. It shows the container operator in one
 * pane and four seal numbers in a second pane. createComponent first loads all five field values
 * with one entity lookup. It then builds the two titled panes from those stored values and stacks
 * them in a single column.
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

import java.io.Serializable;

public class LineDischargeListEquipmentInspectorPanel extends AbstractInspectorPanel {

	private Serializable _lodlGkey;
	/**
	 * Filled by fetchValues; the pane builders read from it, so it must be loaded before either
	 * pane is created.
	 */
	private ValueHolder _values;

	public LineDischargeListEquipmentInspectorPanel(Serializable inLodlGkey) {
		_lodlGkey = inLodlGkey;
	}

	@Override
	public String getInspectorName() {
		return ViewHelper.getTranslation(VesselPropertyKeys.LODL_PRIMARY_EQUIPMENT_EDIT_TAB_LABEL);
	}

	/**
	 * Panel Creation and  Layout
	 */
	@Override
	protected ULCComponent createComponent() {

		// Must come first, because getPaneTop and getPaneBottom read _values and would get null
		// otherwise.
		fetchValues();

		// One column by two rows; the top pane goes above the bottom one, in the order they are
		// added.
		ULCBoxPane boxPane = new ULCBoxPane(1,2);
		boxPane.add(ULCBoxPane.BOX_EXPAND_EXPAND, getPaneTop());
		boxPane.add(ULCBoxPane.BOX_EXPAND_EXPAND, getPaneBottom());

		// Wraps the stack in a single-cell box so the whole content expands to fill the inspector
		// area.
		ULCBoxPane inspectorPane = new ULCBoxPane(1,1);
		inspectorPane.add(ULCBoxPane.BOX_EXPAND_EXPAND, boxPane);
		return inspectorPane;

	}

	private void fetchValues() {

		// Every field that either pane shows has to be in this list, because the panes read only
		// from the values fetched here.
		MetafieldIdList fields = new MetafieldIdList();
		fields.add(VesselVisitField.LINEDL_CTR_OPERATOR_ID);
		fields.add(VesselField.LINEDL_SEAL_NBR1);
		fields.add(VesselField.LINEDL_SEAL_NBR2);
		fields.add(VesselField.LINEDL_SEAL_NBR3);
		fields.add(VesselField.LINEDL_SEAL_NBR4);
		// All five fields are read in one call against the LineDischargeList entity for the stored
		// key.
		_values = ViewHelper.getEntityFieldValues("LineDischargeList", _lodlGkey, fields, true);
	}

	/**
	 *
	 * @return The Panel
	 */
	private ULCComponent getPaneTop() {
		// Ownership pane; it shows only the container operator field.
		String title = ViewHelper.getTranslation(VesselPropertyKeys.LODL_EQUIPMENT_OWNERSHIP_PANE_LABEL);
		SimpleInspectorPaneBuilder pb = new SimpleInspectorPaneBuilder(title, true);
		pb.addFieldToPane(VesselVisitField.LINEDL_CTR_OPERATOR_ID,_values);
		// A filler row is added after the fields, as in the bottom pane.
		pb.addFillerRow();
		return pb.getComponent();
	}

	/**
	 *
	 * @return The Panel
	 */
	private ULCComponent getPaneBottom() {
		// Seals pane; it lists the four seal numbers in order, from 1 to 4.
		String title = ViewHelper.getTranslation(VesselPropertyKeys.LODL_SEALS_PANE_LABEL);
		SimpleInspectorPaneBuilder pb = new SimpleInspectorPaneBuilder(title, true);
		pb.addFieldToPane(VesselField.LINEDL_SEAL_NBR1,_values);
		pb.addFieldToPane(VesselField.LINEDL_SEAL_NBR2,_values);
		pb.addFieldToPane(VesselField.LINEDL_SEAL_NBR3,_values);
		pb.addFieldToPane(VesselField.LINEDL_SEAL_NBR4,_values);
		pb.addFillerRow();
		return pb.getComponent();
	}

}
