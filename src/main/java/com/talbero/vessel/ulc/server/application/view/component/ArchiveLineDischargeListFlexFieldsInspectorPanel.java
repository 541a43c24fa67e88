/*
 * Displays the flex fields of one archived line discharge list entry as two vertically stacked
 * panes. `createComponent` fetches 33 field values in one lookup: 15 unit flex strings, 10 UFV
 * flex strings and 8 UFV flex dates. The resulting holder is passed to both pane builders rather
 * than stored in a field. The first pane shows the 15 unit strings. The second shows the 10 UFV
 * strings followed by the 8 UFV dates, in the same order they are requested.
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

public class ArchiveLineDischargeListFlexFieldsInspectorPanel extends AbstractInspectorPanel {

	/**
	 * Set only by the one-argument constructor; the no-argument constructor leaves it null, and
	 * `fetchValues` passes it to the lookup as is.
	 */
	private Serializable _arLodlGkey;

	/**
	 * Leaves `_arLodlGkey` null.
	 */
	public ArchiveLineDischargeListFlexFieldsInspectorPanel() {
	}

	/**
	 * @param inArLodlGkey gkey of the archived line discharge list entry to show
	 */
	public ArchiveLineDischargeListFlexFieldsInspectorPanel(Serializable inArLodlGkey) {
		_arLodlGkey = inArLodlGkey;
	}

	@Nullable
	public String getInspectorName() {
		return ViewHelper.getTranslation(VesselPropertyKeys.VSL_LINEDL_FLEX_FIELDS_TAB_LABEL);
	}

	protected ULCComponent createComponent() {
		// Values are fetched afresh each time a component is created and handed down, so no state
		// is kept between builds.
		ValueHolder currentValues = fetchValues();
		return createGeneralPane(currentValues);
	}

	private ValueHolder fetchValues() {
		// The order of additions matches the pane order below; every field shown in either pane
		// appears in this list, so a new field must be added both here and to its pane builder.
		MetafieldIdList fields = new MetafieldIdList();
		// Unit flex strings 01 to 15, shown in the first pane.
		fields.add(VesselArchiveField.AR_LINEDL_UNIT_FLEX_STRING01);
		fields.add(VesselArchiveField.AR_LINEDL_UNIT_FLEX_STRING02);
		fields.add(VesselArchiveField.AR_LINEDL_UNIT_FLEX_STRING03);
		fields.add(VesselArchiveField.AR_LINEDL_UNIT_FLEX_STRING04);
		fields.add(VesselArchiveField.AR_LINEDL_UNIT_FLEX_STRING05);
		fields.add(VesselArchiveField.AR_LINEDL_UNIT_FLEX_STRING06);
		fields.add(VesselArchiveField.AR_LINEDL_UNIT_FLEX_STRING07);
		fields.add(VesselArchiveField.AR_LINEDL_UNIT_FLEX_STRING08);
		fields.add(VesselArchiveField.AR_LINEDL_UNIT_FLEX_STRING09);
		fields.add(VesselArchiveField.AR_LINEDL_UNIT_FLEX_STRING10);
		fields.add(VesselArchiveField.AR_LINEDL_UNIT_FLEX_STRING11);
		fields.add(VesselArchiveField.AR_LINEDL_UNIT_FLEX_STRING12);
		fields.add(VesselArchiveField.AR_LINEDL_UNIT_FLEX_STRING13);
		fields.add(VesselArchiveField.AR_LINEDL_UNIT_FLEX_STRING14);
		fields.add(VesselArchiveField.AR_LINEDL_UNIT_FLEX_STRING15);
		// UFV flex strings 01 to 10, shown first in the second pane.
		fields.add(VesselArchiveField.AR_LINEDL_UFV_FLEX_STRING01);
		fields.add(VesselArchiveField.AR_LINEDL_UFV_FLEX_STRING02);
		fields.add(VesselArchiveField.AR_LINEDL_UFV_FLEX_STRING03);
		fields.add(VesselArchiveField.AR_LINEDL_UFV_FLEX_STRING04);
		fields.add(VesselArchiveField.AR_LINEDL_UFV_FLEX_STRING05);
		fields.add(VesselArchiveField.AR_LINEDL_UFV_FLEX_STRING06);
		fields.add(VesselArchiveField.AR_LINEDL_UFV_FLEX_STRING07);
		fields.add(VesselArchiveField.AR_LINEDL_UFV_FLEX_STRING08);
		fields.add(VesselArchiveField.AR_LINEDL_UFV_FLEX_STRING09);
		fields.add(VesselArchiveField.AR_LINEDL_UFV_FLEX_STRING10);
		// UFV flex dates 01 to 08, shown at the end of the second pane after the strings.
		fields.add(VesselArchiveField.AR_LINEDL_UFV_FLEX_DATE01);
		fields.add(VesselArchiveField.AR_LINEDL_UFV_FLEX_DATE02);
		fields.add(VesselArchiveField.AR_LINEDL_UFV_FLEX_DATE03);
		fields.add(VesselArchiveField.AR_LINEDL_UFV_FLEX_DATE04);
		fields.add(VesselArchiveField.AR_LINEDL_UFV_FLEX_DATE05);
		fields.add(VesselArchiveField.AR_LINEDL_UFV_FLEX_DATE06);
		fields.add(VesselArchiveField.AR_LINEDL_UFV_FLEX_DATE07);
		fields.add(VesselArchiveField.AR_LINEDL_UFV_FLEX_DATE08);

		// A single lookup for all 33 fields of the `ArchiveLineDischargeList` entity, keyed by
		// `_arLodlGkey`; the final true is passed as is.
		ValueHolder values = ViewHelper.getEntityFieldValues("ArchiveLineDischargeList", _arLodlGkey, fields, true);
		return values;
	}

	private ULCContainer createGeneralPane(ValueHolder inCurrentValues) {
		// The true argument makes the box vertical, so the unit pane sits above the UFV pane.
		ULCBoxPane generalInspectorPanel = new ULCBoxPane(true);
		// Both panes receive the same holder, so each reads only the fields it adds from the one
		// fetch.
		generalInspectorPanel.add(ULCBoxPane.BOX_EXPAND_EXPAND, buildUnitFlexFieldsPane(inCurrentValues));
		generalInspectorPanel.add(ULCBoxPane.BOX_EXPAND_EXPAND, buildUFVFlexFieldsPane(inCurrentValues));
		return generalInspectorPanel;
	}

	/**
	 * Builds a titled pane listing unit flex strings 01 to 15 in order, one row per field.
	 */
	private ULCComponent buildUnitFlexFieldsPane(ValueHolder inValues) {
		String title = ViewHelper.getTranslation(VesselPropertyKeys.VSL_LINEDL_UNIT_FLEX_FIELDS_PANE_LABEL);
		SimpleInspectorPaneBuilder unitFlexFieldsPane = new SimpleInspectorPaneBuilder(title, true);
		unitFlexFieldsPane.addFieldToPane(VesselArchiveField.AR_LINEDL_UNIT_FLEX_STRING01, inValues);
		unitFlexFieldsPane.addFieldToPane(VesselArchiveField.AR_LINEDL_UNIT_FLEX_STRING02, inValues);
		unitFlexFieldsPane.addFieldToPane(VesselArchiveField.AR_LINEDL_UNIT_FLEX_STRING03, inValues);
		unitFlexFieldsPane.addFieldToPane(VesselArchiveField.AR_LINEDL_UNIT_FLEX_STRING04, inValues);
		unitFlexFieldsPane.addFieldToPane(VesselArchiveField.AR_LINEDL_UNIT_FLEX_STRING05, inValues);
		unitFlexFieldsPane.addFieldToPane(VesselArchiveField.AR_LINEDL_UNIT_FLEX_STRING06, inValues);
		unitFlexFieldsPane.addFieldToPane(VesselArchiveField.AR_LINEDL_UNIT_FLEX_STRING07, inValues);
		unitFlexFieldsPane.addFieldToPane(VesselArchiveField.AR_LINEDL_UNIT_FLEX_STRING08, inValues);
		unitFlexFieldsPane.addFieldToPane(VesselArchiveField.AR_LINEDL_UNIT_FLEX_STRING09, inValues);
		unitFlexFieldsPane.addFieldToPane(VesselArchiveField.AR_LINEDL_UNIT_FLEX_STRING10, inValues);
		unitFlexFieldsPane.addFieldToPane(VesselArchiveField.AR_LINEDL_UNIT_FLEX_STRING11, inValues);
		unitFlexFieldsPane.addFieldToPane(VesselArchiveField.AR_LINEDL_UNIT_FLEX_STRING12, inValues);
		unitFlexFieldsPane.addFieldToPane(VesselArchiveField.AR_LINEDL_UNIT_FLEX_STRING13, inValues);
		unitFlexFieldsPane.addFieldToPane(VesselArchiveField.AR_LINEDL_UNIT_FLEX_STRING14, inValues);
		unitFlexFieldsPane.addFieldToPane(VesselArchiveField.AR_LINEDL_UNIT_FLEX_STRING15, inValues);
		// The filler row is added only after all fields, so it stays below the last flex string.
		unitFlexFieldsPane.addFillerRow();
		return unitFlexFieldsPane.getComponent();

	}

	/**
	 * Builds a titled pane with the 10 UFV flex strings followed by the 8 UFV flex dates, one row
	 * per field.
	 */
	private ULCComponent buildUFVFlexFieldsPane(ValueHolder inValues) {
		String title = ViewHelper.getTranslation(VesselPropertyKeys.VSL_LINEDL_UFV_FLEX_FIELDS_PANE_LABEL);
		SimpleInspectorPaneBuilder ufvFlexFieldsPane = new SimpleInspectorPaneBuilder(title, true);
		ufvFlexFieldsPane.addFieldToPane(VesselArchiveField.AR_LINEDL_UFV_FLEX_STRING01, inValues);
		ufvFlexFieldsPane.addFieldToPane(VesselArchiveField.AR_LINEDL_UFV_FLEX_STRING02, inValues);
		ufvFlexFieldsPane.addFieldToPane(VesselArchiveField.AR_LINEDL_UFV_FLEX_STRING03, inValues);
		ufvFlexFieldsPane.addFieldToPane(VesselArchiveField.AR_LINEDL_UFV_FLEX_STRING04, inValues);
		ufvFlexFieldsPane.addFieldToPane(VesselArchiveField.AR_LINEDL_UFV_FLEX_STRING05, inValues);
		ufvFlexFieldsPane.addFieldToPane(VesselArchiveField.AR_LINEDL_UFV_FLEX_STRING06, inValues);
		ufvFlexFieldsPane.addFieldToPane(VesselArchiveField.AR_LINEDL_UFV_FLEX_STRING07, inValues);
		ufvFlexFieldsPane.addFieldToPane(VesselArchiveField.AR_LINEDL_UFV_FLEX_STRING08, inValues);
		ufvFlexFieldsPane.addFieldToPane(VesselArchiveField.AR_LINEDL_UFV_FLEX_STRING09, inValues);
		ufvFlexFieldsPane.addFieldToPane(VesselArchiveField.AR_LINEDL_UFV_FLEX_STRING10, inValues);
		// The dates follow the strings within the same pane rather than getting a pane of their
		// own.
		ufvFlexFieldsPane.addFieldToPane(VesselArchiveField.AR_LINEDL_UFV_FLEX_DATE01, inValues);
		ufvFlexFieldsPane.addFieldToPane(VesselArchiveField.AR_LINEDL_UFV_FLEX_DATE02, inValues);
		ufvFlexFieldsPane.addFieldToPane(VesselArchiveField.AR_LINEDL_UFV_FLEX_DATE03, inValues);
		ufvFlexFieldsPane.addFieldToPane(VesselArchiveField.AR_LINEDL_UFV_FLEX_DATE04, inValues);
		ufvFlexFieldsPane.addFieldToPane(VesselArchiveField.AR_LINEDL_UFV_FLEX_DATE05, inValues);
		ufvFlexFieldsPane.addFieldToPane(VesselArchiveField.AR_LINEDL_UFV_FLEX_DATE06, inValues);
		ufvFlexFieldsPane.addFieldToPane(VesselArchiveField.AR_LINEDL_UFV_FLEX_DATE07, inValues);
		ufvFlexFieldsPane.addFieldToPane(VesselArchiveField.AR_LINEDL_UFV_FLEX_DATE08, inValues);
		// The filler row comes after the eighth date, keeping it at the bottom of the pane.
		ufvFlexFieldsPane.addFillerRow();
		return ufvFlexFieldsPane.getComponent();
	}
}
