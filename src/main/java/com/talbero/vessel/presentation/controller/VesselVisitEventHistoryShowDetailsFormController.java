/*
 * When no entity gkey is set, uses the first source entry as the entity and all entries as the
 * primary keys, then loads data for that first entry before the base configure runs.
 */
package com.talbero.vessel.presentation.controller;

import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.util.BizViolation;

import java.io.Serializable;
import java.util.List;

import org.apache.log4j.Logger;

public class VesselVisitEventHistoryShowDetailsFormController extends FormController {

	@SuppressWarnings("unchecked")
	@Override
	protected void configure() {
		if (getEntityGkey() == null) {
			List<Serializable> tvdGkeys = (List<Serializable>)getAttribute("source");
			// An empty source list leaves the gkey unset and the base configure runs without
			// loaded data.
			if (!tvdGkeys.isEmpty()) {
				setAttribute("entityGkey", tvdGkeys.get(0));
				setAttribute("entityPrimaryKeys", tvdGkeys);
				try {
					populateData(tvdGkeys.get(0));
				} catch (BizViolation inBizViolation) {
					LOGGER.error(inBizViolation.getLocalizedMessage());
				}
			}
		}
		// The attributes are set before this call so the base configure sees the chosen entity.
		super.configure();
	}

	private static final Logger LOGGER = Logger.getLogger(VesselVisitEventHistoryShowDetailsFormController.class);
}
