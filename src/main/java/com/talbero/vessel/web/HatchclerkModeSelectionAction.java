/*
 * Handles the hatch clerk mode selection page and its change-mode button. Change mode clears the
 * program data, shows the mode selection form and writes the vessel and crane from the session
 * into several forms. Any other button puts the container query form in the second page slot
 * (except in one direct-move case) and records the chosen mode and its container count in the
 * session. The call returns null once after an inspection query has set "SourceVariform", and an
 * empty response in every other case.
 */
package com.talbero.vessel.web;

import com.talbero.argo.web.IMobileAction;
import com.talbero.framework.mobile.configuration.N4MobileUtil;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.web.context.WebRequestContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.Nullable;

public class HatchclerkModeSelectionAction implements IMobileAction, IHCModeSelection, INewHatchClerkInspection {

	/**
	 * Handles the mode selection page and the change mode button
	 *
	 * @param inContext
	 * @param inPageId
	 * @param inVariformList
	 * @param inProgramData
	 * @param inSrcButtonId
	 * @return
	 */
	@Nullable
	@Override
	public MessageCollector executeAction(WebRequestContext inContext, String inPageId, List inVariformList,
	                                      Map<String, FieldChanges> inProgramData, String inSrcButtonId) {

		if (LOGGER.isInfoEnabled()) {
			LOGGER.info("HC: In Mode Selection Page or Change Mode button has been pressed");
		}

		// Fetched on first use and reused for later calls on the same instance.
		if (_hatchclerkMobileUtil == null) {
			_hatchclerkMobileUtil = (HatchclerkMobileUtil) inContext.getBean("hatchclerkMobileUtil");
		}
		VesselMobileNewHatchClerkInspection vmhci =
				(VesselMobileNewHatchClerkInspection) inContext.getBean("vesselMobileNewHatchClerkInspection");
		// Holds only the "two" entry, and it is passed to setVariforms on every path except change
		// mode.
		Map variformMap = new HashMap<>();
		variformMap.put("two", "MNHCContainer");
		if (VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON.getFieldId().equals(inSrcButtonId)) {
			if (LOGGER.isInfoEnabled()) {
				LOGGER.info("HC: Change Mode Button has been pressed");
			}
			// Cleared first so no values from the previous mode remain; the field writes below
			// then fill it again.
			inProgramData.clear(); //clear previous values
			N4MobileUtil.getUserModel().getDisplayedVariforms().put("two", "MNHCModeSelection");
			_hatchclerkMobileUtil.setCurrentOperationAndMode(inProgramData);
			String vsl = (String) N4MobileUtil.getLocalMapInUserSession("vslVisitReference");
			String crane = (String) N4MobileUtil.getLocalMapInUserSession("craneId");
			// If a session value is missing, concatenation writes the text "null", so vessel "V1"
			// with no crane gives the label "V1,null"; with crane "C2" it gives "V1,C2".
			String vslCraneLabel = vsl + "," + crane;
			N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCVesselCrane",
					VesselMobileGuiMetafield.MNHC_VESSEL_I_D, vsl);
			N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCVesselCrane",
					VesselMobileGuiMetafield.MNHC_CRANE_I_D, crane);
			// The same label is written to four forms so each shows the same vessel and crane
			// heading.
			N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCContainer",
					VesselMobileGuiMetafield.MNHC_VESSEL_CRANE_LABEL, vslCraneLabel);
			N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCDschStatus",
					VesselMobileGuiMetafield.MNHC_VESSEL_CRANE_LABEL, vslCraneLabel);
			N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCShift",
					VesselMobileGuiMetafield.MNHC_VESSEL_CRANE_LABEL, vslCraneLabel);
			N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCCreateOrphan",
					VesselMobileGuiMetafield.MNHC_VESSEL_CRANE_LABEL, vslCraneLabel);
			return new BizResponse();
		}

		//Get Flag for First page on container query
		Boolean directMove = (Boolean) N4MobileUtil.getLocalMapInUserSession("UFV_IS_DIRECT_IB_TO_OB_MOVE");
		//Container Query will be first page when come from other pages
		String secondPageId = (String) N4MobileUtil.getUserModel().getDisplayedVariforms().get("two");
		// The current second slot is kept only when the direct-move flag is TRUE and the slot
		// holds exactly "MNHCContainer,MNHCDirectReceiveDeliver"; a null flag counts as false.
		if (!(Boolean.TRUE.equals(directMove)
				&& "MNHCContainer,MNHCDirectReceiveDeliver".equals(secondPageId))) {

			N4MobileUtil.getUserModel().getDisplayedVariforms().put("two", "MNHCContainer");
		}
		vmhci.setVariforms(variformMap);

		N4MobileUtil.setLocalMapInUserSession("currPage", "MNHCContainer");

		// The flags passed to showOrHideContainerFields match maxCntrs: one true for single, two
		// for twin and tandem, four for quad. A button that matches none of these leaves the mode
		// and container count in the session unchanged.
		if (inSrcButtonId != null && VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON.getFieldId().equals(inSrcButtonId)) {
			if (LOGGER.isInfoEnabled()) {
				LOGGER.info("HC: SINGLE MODE Button has been pressed");
			}
			_hatchclerkMobileUtil.showOrHideContainerFields(true, false, false, false);
			setModeInSession("single");
			// The container count is stored as a String, not a number.
			N4MobileUtil.setLocalMapInUserSession("maxCntrs", "1");

		} else if (inSrcButtonId != null && VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON.getFieldId().equals(inSrcButtonId)) {
			if (LOGGER.isInfoEnabled()) {
				LOGGER.info("HC: TWIN MODE button has been pressed");
			}
			_hatchclerkMobileUtil.showOrHideContainerFields(true, true, false, false);
			setModeInSession("twin");
			N4MobileUtil.setLocalMapInUserSession("maxCntrs", "2");
		} else if (inSrcButtonId != null && VesselMobileGuiMetafield.MNHC_TANDEM_MODE_BUTTON.getFieldId().equals(inSrcButtonId)) {
			if (LOGGER.isInfoEnabled()) {
				LOGGER.info("HC: TANDEM MODE button has been pressed");
			}
			_hatchclerkMobileUtil.showOrHideContainerFields(true, true, false, false);
			setModeInSession("tandem");
			N4MobileUtil.setLocalMapInUserSession("maxCntrs", "2");
		} else if (inSrcButtonId != null && VesselMobileGuiMetafield.MNHC_QUAD_MODE_BUTTON.getFieldId().equals(inSrcButtonId)) {
			if (LOGGER.isInfoEnabled()) {
				LOGGER.info("HC: QUAD MODE button has been pressed");
			}
			_hatchclerkMobileUtil.showOrHideContainerFields(true, true, true, true);
			setModeInSession("quad");
			N4MobileUtil.setLocalMapInUserSession("maxCntrs", "4");
		}
		// Runs on every path except change mode, so the first container ID field is never required
		// after a mode is chosen.
		N4MobileUtil.setRequired("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, false);

		//Coming from inspection page, go to inspection page
		String source = (String) N4MobileUtil.getLocalMapInUserSession("SourceVariform");
		if (source != null) {
			// The key is removed as soon as it is read, so the null return happens only on the
			// first call after the query action sets it.
			N4MobileUtil.removeLocalMapInUserSession("SourceVariform");
			if (source.equals("MNHCContainerInspection")) {

				return null;
			}
		}

		return new BizResponse();
	}

	private void setModeInSession(String inMode) {
		N4MobileUtil.setLocalMapInUserSession("mode", inMode);
	}

	private static final Logger LOGGER = Logger.getLogger(HatchclerkModeSelectionAction.class);

	private HatchclerkMobileUtil _hatchclerkMobileUtil;
	public static final String BEAN_ID = "hcModeSelectionAction";
}
