/*
 * Goes through a fixed list of five out-of-gauge centimetre fields after super assigns the loaded
 * values. Fields that are absent from the form are skipped.
 */
package com.talbero.vessel.presentation.controller;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.ui.ICarinaWidget;
import com.talbero.vessel.VesselField;

/**
 * Defaults empty out-of-gauge dimension fields to zero once the form values are assigned.
 */

public class LineDischListContentFormController extends FormController {

	@Override
	protected void afterValuesAssigned() {
		super.afterValuesAssigned();
		for (MetafieldId oogMfid : LINEDL_OOG_FIELDS) {
			final ICarinaWidget oogValue = getFormWidget(oogMfid);
			// Only empty fields change; a stored value, including zero, is kept. The literal 0.
			// sets a Double.
			if (oogValue != null && oogValue.getValue() == null) {
				oogValue.setValue(0.);
			}
		}
	}

	/**
	 * The fields are handled independently, so their order does not matter.
	 */
	private static MetafieldId[] LINEDL_OOG_FIELDS = {
			VesselField.LINEDL_OOG_BACK_CM,
			VesselField.LINEDL_OOG_TOP_CM,
			VesselField.LINEDL_OOG_FRONT_CM,
			VesselField.LINEDL_OOG_LEFT_CM,
			VesselField.LINEDL_OOG_RIGHT_CM,
	};
}
