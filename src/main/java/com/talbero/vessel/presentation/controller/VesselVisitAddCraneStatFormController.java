/*
 * Checks the crane statistic start and end times whenever the form builds its field changes. A
 * start after the end stops the submit with a violation on the start field.
 */
package com.talbero.vessel.presentation.controller;

import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.ui.ICarinaWidget;
import com.talbero.framework.util.BizViolation;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.VesselPropertyKeys;
import com.talbero.vessel.business.util.DateUtil;

import java.util.Date;

public class VesselVisitAddCraneStatFormController extends FormController {

	@Override
	public FieldChanges getFieldChanges(boolean inIsReadyForSubmit) throws BizViolation {

		FieldChanges fieldChanges = super.getFieldChanges(inIsReadyForSubmit);
		BizViolation bv = null;

		ICarinaWidget startDate = (ICarinaWidget) getFormWidget(VesselField.CSTAT_START_TIME);
		ICarinaWidget endDate = (ICarinaWidget) getFormWidget(VesselField.CSTAT_END_TIME);

		// The check runs only when both time widgets are on the form. Without them, the changes
		// are returned unchecked.
		if(startDate != null && endDate != null) {
			bv = DateUtil.appendErrorIfDate1AfterDate2(bv, (Date)startDate.getValue(), (Date)endDate.getValue(),
					VesselPropertyKeys.SHIFT_START_DATE_AFTER_SHIFT_END_DATE, VesselField.CSTAT_START_TIME);

			// bv stays null unless the date helper returns a violation. A non-null result is
			// thrown instead of returning the changes.
			if (bv != null) {
				throw bv;
			}
		}
		return fieldChanges;
	}
}
