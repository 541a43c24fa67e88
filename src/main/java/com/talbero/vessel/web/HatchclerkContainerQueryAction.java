/*
 * Handles the four container query buttons on the MNHCContainer form. The button chosen selects
 * the matching container ID field, and its value is copied into the inspection form's ID field and
 * resolved to a unit gkey. When a unit is found, inProgramData is filled for it and
 * "SourceVariform" is set in the session, which HatchclerkModeSelectionAction later reads and
 * removes.
 */
package com.talbero.vessel.web;

import com.talbero.argo.web.IMobileAction;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.mobile.configuration.N4MobileUtil;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.web.context.WebRequestContext;
import com.talbero.vessel.VesselPropertyKeys;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class HatchclerkContainerQueryAction implements IMobileAction, INewHatchClerkInspection {
	public static final String BEAN_ID = "hatchclerkContainerQueryAction";

	@Override
	public MessageCollector executeAction(WebRequestContext inContext, String inPageId, List inVariformList,
	                                      Map<String, FieldChanges> inProgramData, String inSrcButtonId) {
		HatchclerkMobileUtil hatchclerkMobileUtil = (HatchclerkMobileUtil) inContext.getBean("hatchclerkMobileUtil");

		//Copy the container ID input field from main page to inspection pages
		MetafieldId sourceId = null;
		// equals is called on inSrcButtonId directly, so it must not be null; any button other
		// than the first three selects the fourth ID field.
		if (inSrcButtonId.equals(VesselMobileGuiMetafield.MNHC_CNTR_QUERY_BUTTON1.getFieldId())) {

			sourceId = VesselMobileGuiMetafield.MNHC_CNTR_I_D1;
		} else if (inSrcButtonId.equals(VesselMobileGuiMetafield.MNHC_CNTR_QUERY_BUTTON2.getFieldId())) {

			sourceId = VesselMobileGuiMetafield.MNHC_CNTR_I_D2;
		} else if (inSrcButtonId.equals(VesselMobileGuiMetafield.MNHC_CNTR_QUERY_BUTTON3.getFieldId())) {

			sourceId = VesselMobileGuiMetafield.MNHC_CNTR_I_D3;
		} else {

			sourceId = VesselMobileGuiMetafield.MNHC_CNTR_I_D4;
		}
		// The copy runs before the lookup, so the inspection form receives the ID even when no
		// unit is then found.
		N4MobileUtil.copyFormField(inProgramData, "MNHCContainer", sourceId,
		                           "MNHCContainerInspection", VesselMobileGuiMetafield.MNHC_I_D);

		//Capture Container ID
		Object containerId = N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCContainer", sourceId);

		//Get gkey of unit
		Serializable gkey = hatchclerkMobileUtil.getUnitGkey(inContext, (Serializable) containerId, Boolean.FALSE.booleanValue());

		// An empty container field also gives a null gkey.
		if (gkey == null) {

			MessageCollector msgCollector = new BizResponse();
			msgCollector.registerExceptions(BizViolation.create(VesselPropertyKeys.NO_UNIT_FOUND, null, String.valueOf(containerId)));
			return msgCollector;
		}


		hatchclerkMobileUtil.populateProgramDataFromDB(inContext, gkey, inProgramData);
		N4MobileUtil.setLocalMapInUserSession("SourceVariform", "MNHCContainerInspection");
		// Success returns null; a response object is returned only for the no-unit error.
		return null;
	}

}
