/*
 * Runs a hatch clerk's mobile screens for discharging, loading, shifting and creating units on a
 * vessel by answering the mobile framework's callbacks. initAction sets up the widgets once.
 * executeAction handles job-list paging, typed sequence or container digits, abort and back
 * presses itself, and passes every other press to a workflow bean that picks an IMobileAction.
 * customizeMenuBarAction rewrites the footer buttons for each page, and commitAction performs the
 * discharge, load, shift or orphan step for the current crane mode. Requests share state only
 * through the user-session local map, under keys such as "mode", "maxCntrs", "cntr_nbr",
 * "operation", "MAIN_OPERATION" and the job-list keys. getQueryResult fills the job-list and
 * duplicates tables, and selectedEntry and processSeqCtrDigits pass a chosen job to
 * processSelectedEntry, which sets the mode and container fields.
 */
package com.talbero.vessel.web;

import com.talbero.argo.ArgoConfig;
import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.ArgoRefField;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.portal.IArgoYardBizFacade;
import com.talbero.argo.web.IMobileAction;
import com.talbero.argo.web.IMobleActionsWorkFlow;
import com.talbero.framework.FrameworkPropertyKeys;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.mobile.components.menubar.MenuBarValueObject;
import com.talbero.framework.mobile.configuration.N4Mobile;
import com.talbero.framework.mobile.configuration.N4MobileUtil;
import com.talbero.framework.mobile.converters.MobileLov;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.portal.query.FinderQuery;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.lovs.Lov;
import com.talbero.framework.presentation.lovs.LovFactory;
import com.talbero.framework.presentation.lovs.key.LovKeyFactory;
import com.talbero.framework.presentation.metafields.MetafieldPresentationUtils;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.message.IErrorOverrides;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.framework.web.AbstractMobileProgram;
import com.talbero.framework.web.FrameworkGuiMetafield;
import com.talbero.framework.web.context.WebRequestContext;
import com.talbero.inventory.InventoryBizMetafield;
import com.talbero.inventory.InventoryConfig;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.InventoryPropertyKeys;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.atoms.CraneOperationModeEnum;
import com.talbero.inventory.portal.IInventoryBizFacade;
import com.talbero.inventory.web.InventoryMobileUtil;
import com.talbero.vessel.api.VesselVisitField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.jetbrains.annotations.Nullable;

/**
 * Processes the different actions on the HatchClerk screen.
 */
public class VesselMobileNewHatchClerkInspection extends AbstractMobileProgram implements INewHatchClerkInspection, IHCModeSelection, IHCOperationSelection {

	@Override

	public MessageCollector initAction(WebRequestContext inContext, String inPageId, Map<String, FieldChanges> inProgramData) {
		// The damage-inspection button opens the code-list form when damage codes are configured
		// and the new damage form otherwise. The changed map is written back in both branches so
		// the framework sees the new target.
		Map<String, String> variformButtonMap = getVariformButtonMap();
		if (InventoryMobileUtil.damageCodesConfigured(inContext)) {
			variformButtonMap.put(VesselMobileGuiMetafield.MNHC_DAMAGE_INSP_BUTTON.getFieldId(), "MNHCDamageInsp");
			setVariformButtonMap(variformButtonMap);
		} else {
			variformButtonMap.put(VesselMobileGuiMetafield.MNHC_DAMAGE_INSP_BUTTON.getFieldId(), "MNHCNewDamageInsp");
			setVariformButtonMap(variformButtonMap);
		}

		//Disable the following label fields which are used to just display HT and Length for containers "on the fly".
		N4MobileUtil.setReadOnly("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_HT_LABEL, true);
		N4MobileUtil.setReadOnly("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_LENGTH_LABEL, true);

		// The oversize-units field on the out-of-gauge form is display-only, like the height and
		// length labels above.
		N4MobileUtil.setReadOnly("MNHCOutOfGauge", VesselMobileGuiMetafield.MNHC_OVER_SIZE_UNITS, true);

		// The discharge location is shown for information only, so the clerk cannot type over it
		// on the discharge status form.
		N4MobileUtil.setReadOnly("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_DISCHARGE_LOC, true);

		// loadToVessel turns this button on when the load returns an overridable failure, and the
		// abort branch of executeAction hides it again.
		N4MobileUtil.setRendered("MNHCLoad", VesselMobileGuiMetafield.MNHC_ABORT_BUTTON, false); //Disable the abort button by default.

		/*Make the decision here to show the damage inspection screen with just one damage code and location.*/
		N4MobileUtil.setRendered("MNHCDamageInsp", VesselMobileGuiMetafield.MNHC_DAMAGE_SEVERITY, false);
		N4MobileUtil.setRendered("MNHCDamageInsp", VesselMobileGuiMetafield.MNHC_DAMAGE_S1, false);
		N4MobileUtil.setRendered("MNHCDamageInsp", VesselMobileGuiMetafield.MNHC_DAMAGE_S2, false);
		N4MobileUtil.setRendered("MNHCDamageInsp", VesselMobileGuiMetafield.MNHC_DAMAGE_S3, false);
		N4MobileUtil.setRendered("MNHCDamageInsp", VesselMobileGuiMetafield.MNHC_DAMAGE_S4, false);
		N4MobileUtil.setRendered("MNHCDamageInsp", VesselMobileGuiMetafield.MNHC_DAMAGE_S5, false);
		N4MobileUtil.setRendered("MNHCDamageInsp", VesselMobileGuiMetafield.MNHC_DAMAGE_LOCATION, false);
		N4MobileUtil.setRendered("MNHCDamageInsp", VesselMobileGuiMetafield.MNHC_DAMAGE_L1, false);
		N4MobileUtil.setRendered("MNHCDamageInsp", VesselMobileGuiMetafield.MNHC_DAMAGE_L2, false);
		N4MobileUtil.setRendered("MNHCDamageInsp", VesselMobileGuiMetafield.MNHC_DAMAGE_L3, false);
		N4MobileUtil.setRendered("MNHCDamageInsp", VesselMobileGuiMetafield.MNHC_DAMAGE_L4, false);
		N4MobileUtil.setRendered("MNHCDamageInsp", VesselMobileGuiMetafield.MNHC_DAMAGE_L5, false);
		//Finished making decision to display just one damage code and location in the Damage Inspection screen.

		Map<String, String> focusMap = getFocusedFields();

		// getFocusedFields can return null before any focus has been set, so an empty map is
		// created to make the puts below safe.
		if (focusMap == null) {
			focusMap = new HashMap<String, String>();
		}
		// Each entry maps a variform id to the field that gets the cursor when that form is shown.
		// For example, the container form opens on the first container id.
		focusMap.put("MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D.getFieldId());
		focusMap.put("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1.getFieldId());
		focusMap.put("MNHCBundleInsp", VesselMobileGuiMetafield.MNHC_BUNDLE_I_D1.getFieldId());
		focusMap.put("MNHCDamageInsp", VesselMobileGuiMetafield.MNHC_DAMAGE_T1.getFieldId());
		focusMap.put("MNHCOutOfGauge", VesselMobileGuiMetafield.MNHC_OVER_HEIGHT.getFieldId());
		focusMap.put("MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1.getFieldId());
		focusMap.put("MNHCIndividualCntrs", VesselMobileGuiMetafield.MNHC_INDIVIDUAL_CNTR_I_D2.getFieldId());
		focusMap.put("MNHCShift", VesselMobileGuiMetafield.MNHC_SHIFT_LOCATION.getFieldId());
		focusMap.put("MNHCCreateOrphan", VesselMobileGuiMetafield.MNHC_ISO.getFieldId());

		setFocusedFields(focusMap);
		// Page "two" always starts on the vessel and crane form, and the later steps replace that
		// form on the same page.
		setVariformsOnPage("two", "MNHCVesselCrane");

		/*Seals, Weights, Placard and Flex field inspection buttons are only shown on the tek_html UI*/
		if (!N4MobileUtil.getBrowserUserAgent().contains("tek_html")) {
			// Each inspection is hidden in two places: its entry button on the discharge status
			// form and the Next button on its own form. Without the second call the form would
			// keep an exit to a step that cannot be reached.
			N4MobileUtil.setRendered("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_SEALS_INSP_BUTTON, false);
			N4MobileUtil.setRendered("MNHCSealsInsp", VesselMobileGuiMetafield.MNHC_SEALS_INSP_NEXT_BUTTON, false);

			N4MobileUtil.setRendered("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_WT_INSP_BUTTON, false);
			N4MobileUtil.setRendered("MNHCWtInsp", VesselMobileGuiMetafield.MNHC_WT_INSP_NEXT_BUTTON, false);

			N4MobileUtil.setRendered("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_PLACARD_INSP_BUTTON, false);
			N4MobileUtil.setRendered("MNHCPlacardInsp", VesselMobileGuiMetafield.MNHC_PLACARDS_INSP_NEXT_BUTTON, false);

			N4MobileUtil.setRendered("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_FLEX_FIELDS_INSP_BUTTON, false);
			N4MobileUtil.setRendered("MNHCFlexFields", VesselMobileGuiMetafield.MNHC_FLEX_FIELDS_INSP_NEXT_BUTTON, false);
		}

		// The bean is cached in a field only here. processSelectedEntry uses the field, so
		// initAction must have run before a job is selected.
		if (_hatchclerkMobileUtil == null) {
			_hatchclerkMobileUtil = (HatchclerkMobileUtil) inContext.getBean("hatchclerkMobileUtil");
		}
		// Returning null reports no messages, so the framework goes on with its own
		// initialisation.
		return null;
	}

	@Override
	public MessageCollector executeAction(WebRequestContext inContext, String inPageId, List inVariformList, Map<String, FieldChanges> inProgramData, String inSrcButtonId) {

		// Back on the duplicates page while the MHC030 table is shown goes straight back to the
		// container form. The workflow is skipped, so no selection is applied.
		if (FrameworkGuiMetafield.MOBILE_BUTTON_BACK.getFieldId().equals(inSrcButtonId) && inVariformList.contains("MHC030") && "duplicates".equals(inPageId)) {
			N4MobileUtil.getUserModel().getDisplayedVariforms().put("two", "MNHCContainer");
			return null;
		}

		// This method looks the bean up on every call instead of using the cached field, so it
		// also works if initAction has not run.
		HatchclerkMobileUtil hatchclerkMobileUtil = (HatchclerkMobileUtil) inContext.getBean("hatchclerkMobileUtil");
		// The mode-changed flag is stored as a Boolean, and a missing value counts as false.
		Object modechanged = N4MobileUtil.getLocalMapInUserSession("IS_MODE_CHANGED");
		boolean isModeChanged = modechanged != null && (Boolean) modechanged;
		// Send-without-validation is rewritten as a Next press that the workflow knows. After a
		// crane mode change it becomes the container form's Next; otherwise it becomes the
		// discharge status Next.
		if (FrameworkGuiMetafield.MOBILE_BUTTON_SEND_NO_VALIDATE.getFieldId().equalsIgnoreCase(inSrcButtonId)) {
			if (isModeChanged) {
				inSrcButtonId = VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON.getFieldId();
			} else {
				inSrcButtonId = VesselMobileGuiMetafield.MNHC_DSCH_STATUS_NEXT_BUTTON.getFieldId();
			}
		} else if (VesselMobileGuiMetafield.MNHC_ABORT_BUTTON.getFieldId().equalsIgnoreCase(inSrcButtonId)) {
			//Abort: clear the entered fields and hide the abort button again.
			hatchclerkMobileUtil.resetAndClearFields(inProgramData);
			N4MobileUtil.setRendered("MNHCLoad", VesselMobileGuiMetafield.MNHC_ABORT_BUTTON, false);
			// An abort returns an empty response at once, so the workflow never sees the press and
			// nothing is committed.
			return new BizResponse();
		}

		// The else branch runs only for Back on page "two". Every other button and page skips it
		// and goes on to the paging and selection checks below.
		if (!FrameworkGuiMetafield.MOBILE_BUTTON_BACK.getFieldId().equalsIgnoreCase(inSrcButtonId) || !"two".equals(inPageId)) {
			// HC workflow
		} else {
			// Back from the container form clears the cached job-list table so getQueryResult
			// rebuilds it. It then returns to the job list and resets the mode-changed flag so the
			// next container form starts normally.
			if (inVariformList.contains("MNHCContainer")) {
				inProgramData.put("MHCJobList", null);
				HatchclerkMobileUtil.navigateToJobListPage();
				if (isModeChanged) {
					N4MobileUtil.setLocalMapInUserSession("IS_MODE_CHANGED", false);
				}
				return new BizResponse();
			} else if (isModeChanged && (inVariformList.contains("MNHCDschStatus") || inVariformList.contains("MNHCLoad1"))) {
				//If the back button is pressed after changing mode, then go to container screen and
				//show container fields corresponding to mode before the change of mode in mobile UI haven't been committed.
				N4MobileUtil.setLocalMapInUserSession("maxCntrs", "2");
				// maxCntrs is forced to "2", and the mode becomes twin only if it is currently
				// single. Other modes keep their value.
				Object currentMode = N4MobileUtil.getLocalMapInUserSession("mode");
				if (currentMode != null && "single".equals(currentMode)) {
					N4MobileUtil.setLocalMapInUserSession("mode", "twin");
				}
			}
		}

		MessageCollector msgCollector = new BizResponse();
		try {

			boolean nextButton;
			// The assignment inside the condition records whether Next was pressed, so the same
			// branch also serves Prev. With no page stored, the page counts as 1. Next on page 2
			// stores 3 and Prev stores 1. Clearing MHCJobList makes the table reload at the new
			// page.
			if ((nextButton = VesselMobileGuiMetafield.MHC_NEXT_LIST_BUTTON.getFieldId().equals(inSrcButtonId)) || (VesselMobileGuiMetafield.MHC_PREV_LIST_BUTTON.getFieldId().equals(inSrcButtonId))) {
				Integer pageNumber;
				if ((pageNumber = (Integer) N4MobileUtil.getLocalMapInUserSession("JOB_LIST_PAGE")) == null) {
					pageNumber = 1;
				}
				inProgramData.put("MHCJobList", null);
				// No bound is applied here. getQueryResult hides Prev on page 1 and steps back one
				// page if the stored page runs past the end.
				N4MobileUtil.setLocalMapInUserSession("JOB_LIST_PAGE", nextButton ? pageNumber + 1 : pageNumber - 1);
				return msgCollector;
			} else if (inPageId.equals("two") && inVariformList.contains("MHCSelection")) {
				return processSeqCtrDigits(inContext, inProgramData, inVariformList);
			}

		} catch (Throwable throwable) {
			// Any Throwable, errors included, is reported as a generic system error instead of
			// escaping to the framework.
			msgCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.INV_SYSTEM_ERROR, null, null));
			return msgCollector;
		}

		// Every press not handled above goes to the workflow, which picks the action for this
		// page, form list and button.
		return vesselMobNewHatchClerkExecuteAction(inContext, inPageId, inVariformList, inProgramData, inSrcButtonId);
	}

	/**
	 * Returning null lets every navigation go ahead. A non-null collector would stop it and show
	 * its messages.
	 */
	@Override

	public MessageCollector navigateAction(WebRequestContext inContext, Map<String, FieldChanges> inProgramData, String inSourcePageId, List inVariformList, String inTargetPageId, String inTargetProgramShortcut, String inTargetButtonMfdId) {
		//If you want to intercept the navigating, put your logic below
		// and return an message collector, then the navigating will be halt,
		// the message will be shown in the message area
		return null;
	}

	@Override
	public String customizeMenuBarAction(WebRequestContext inContext, String inPageId, String inTitle, List inVariformIDs, List<MenuBarValueObject> inOutTitleBarItems, List<MenuBarValueObject> inOutMenuBarItems) {
		//Method to make sure only the right commit buttons are shown based on the number of equipments to be handled by the operator
		String maxCntrs = (String) N4MobileUtil.getLocalMapInUserSession("maxCntrs");
		String currCntr = (String) N4MobileUtil.getLocalMapInUserSession("cntr_nbr");
		// The loops below iterate this copy and remove items from inOutMenuBarItems. This avoids a
		// ConcurrentModificationException and means each removal is checked against the buttons as
		// they arrived.
		List<MenuBarValueObject> list = new ArrayList<MenuBarValueObject>(inOutMenuBarItems);
		int iMaxCntrs = 0, iCurrCntr = 0;
		boolean menuObjectExists = false;

		// The duplicates page gets only a Back-without-validation button for the MHC030 table, and
		// the rest of the rewriting is skipped.
		if ("duplicates".equals(inPageId)) {
			if (inVariformIDs.contains("MHC030")) { // add BACK_AND_NO_VALIDATE button on duplicate page
				inOutMenuBarItems.add(0, MenuBarValueObject.createMenuBarValueObject("BACK_AND_NO_VALIDATE"));
			}
			return inTitle;
		}
		//Loop through the menu bar buttons to see what buttons are present
		for (MenuBarValueObject obj : inOutMenuBarItems) {
			// If a CLEAR_ERROR button is present the bar is an error bar and is returned
			// unchanged.
			if (obj.getId().equals("CLEAR_ERROR")) { //Error condition so do not display a screen
				return inTitle;
			} else if (obj.getId().equals("MENU")) {
				menuObjectExists = true;
			}
		}

		// Both counters keep 0 unless both session values are present. At 0 and 0, iCurrCntr <
		// iMaxCntrs is false and iCurrCntr == iMaxCntrs is true, so the bar behaves as if it is on
		// the last container. A non-numeric value would throw NumberFormatException here.
		if (maxCntrs != null && currCntr != null) {
			iMaxCntrs = Integer.valueOf(maxCntrs);
			iCurrCntr = Integer.valueOf(currCntr);
		}
		if (!menuObjectExists) {
			// MENU is added at the front if missing. Later insertions at index 0 push it to the
			// right.
			inOutMenuBarItems.add(0, MenuBarValueObject.createMenuBarValueObject("MENU"));
		}

		if ("two".equals(inPageId)) {
			Object modechanged = N4MobileUtil.getLocalMapInUserSession("IS_MODE_CHANGED");
			boolean isModeChanged = modechanged != null && (Boolean) modechanged;
			// Both commit buttons are swapped for one Send-without-validation button only when
			// both are present, so a bar that has just one is left alone.
			if (isModeChanged) { //If the crane mode has changed, show only Send and Send No Validate buttons.
				boolean isCommitButton = false, isCommitNoValidateButton = false;
				List objCommitButtons = new ArrayList(2);
				for (MenuBarValueObject obj : list) {
					if (obj.getId().equals("COMMIT")) {
						isCommitButton = true;
						objCommitButtons.add(obj);
					}
					if (obj.getId().equals("COMMIT_AND_NO_VALIDATION")) {
						isCommitNoValidateButton = true;
						objCommitButtons.add(obj);
					}
				}
				if (isCommitButton && isCommitNoValidateButton) { //Only change if the above buttons are present
					for (Object objCommitButton : objCommitButtons) {
						inOutMenuBarItems.remove(objCommitButton);
					}
					inOutMenuBarItems.add(MenuBarValueObject.createMenuBarValueObject("SEND_AND_NO_VALIDATION"));
				}
			}
			// Before the last container is entered (for example cntr_nbr "1" with maxCntrs "2"),
			// Commit and Send are removed so the clerk must go through every container first.
			if (iCurrCntr < iMaxCntrs) {
				for (MenuBarValueObject obj : list) {
					if (obj.getId().equals("COMMIT") || obj.getId().equals("SEND")) {
						inOutMenuBarItems.remove(obj);
					}
				}
			}

			//If the header and footer are not appropriate for a page then do not show any
			if ((inVariformIDs.contains("MNHCBundleInsp") || inVariformIDs.contains("MNHCDamageInsp") || inVariformIDs.contains("MNHCOutOfGauge") ||
					inVariformIDs.contains("MNHCContainer") || inVariformIDs.contains("MNHCVesselCrane") || inVariformIDs.contains("MNHCModeSelection") ||
					inVariformIDs.contains("MNHCNewDamageInsp") || inVariformIDs.contains("MNHCDschStatus") || inVariformIDs.contains("MNHCDispatch") ||
					inVariformIDs.contains("MNHCLoad1") || inVariformIDs.contains("MNHCLoad2") || inVariformIDs.contains("MNHCShift") ||
					inVariformIDs.contains("MNHCCreateOrphan") || inVariformIDs.contains("MNHCCraneActivityTracking") || inVariformIDs.contains("MNHCSealsInsp") ||
					inVariformIDs.contains("MNHCWtInsp") || inVariformIDs.contains("MNHCFlexFields") || (inVariformIDs.contains("MNHCPlacardInsp") &&
					N4MobileUtil.getBrowserUserAgent().contains("tek_html")))) {
				// On the hatch clerk forms the default Commit, Send and Shortcut buttons are
				// stripped and then re-added selectively. Each later add(0, ...) lands in front of
				// the earlier ones.
				for (MenuBarValueObject obj : list) {
					if (obj.getId().equals("COMMIT") || obj.getId().equals("SEND") || obj.getId().equals("SHORTCUT")) {
						inOutMenuBarItems.remove(obj);
					}
				}
				//If the footer needs only a Back and No Validate button
				if ((inVariformIDs.contains("MNHCDschStatus") || inVariformIDs.contains("MNHCNewDamageInsp") || inVariformIDs.contains("MNHCOutOfGauge") ||
						inVariformIDs.contains("MNHCBundleInsp") || inVariformIDs.contains("MNHCLoad1") || inVariformIDs.contains("MNHCLoad2") ||
						inVariformIDs.contains("MNHCShift") || inVariformIDs.contains("MNHCCreateOrphan") || inVariformIDs.contains("MNHCSealsInsp") ||
						inVariformIDs.contains("MNHCWtInsp") || inVariformIDs.contains("MNHCFlexFields") || inVariformIDs.contains("MNHCPlacardInsp") ||
						(inVariformIDs.contains("MNHCCraneActivityTracking") &&
						N4MobileUtil.getBrowserUserAgent().contains("tek_html")))) {
					// This button goes on the detail and inspection forms. On crane activity
					// tracking it is added only for the tek_html interface.
					inOutMenuBarItems.add(0, MenuBarValueObject.createMenuBarValueObject("BACK_AND_NO_VALIDATE"));
				}

				//If the footer needs only a Commit button
				if (((inVariformIDs.contains("MNHCDschStatus") || inVariformIDs.contains("MNHCLoad1") || inVariformIDs.contains("MNHCLoad2") || inVariformIDs.contains("MNHCShift") || inVariformIDs.contains("MNHCCreateOrphan")) && (iCurrCntr == iMaxCntrs))) {
					inOutMenuBarItems.add(0, MenuBarValueObject.createMenuBarValueObject("COMMIT"));
				}

				// On discharge status before the last container, commit-without-validation becomes
				// send-without-validation so the clerk moves on to the next container instead of
				// committing.
				if (inVariformIDs.contains("MNHCDschStatus") && (iCurrCntr < iMaxCntrs)) {
					for (MenuBarValueObject obj : list) {
						if (obj.getId().equals("COMMIT_AND_NO_VALIDATION")) {
							inOutMenuBarItems.remove(obj);
							inOutMenuBarItems.add(0, MenuBarValueObject.createMenuBarValueObject("SEND_AND_NO_VALIDATION"));
						}
					}
				}

				String mainOperation = (String) N4MobileUtil.getLocalMapInUserSession("MAIN_OPERATION");
				if (inVariformIDs.contains("MNHCContainer") && mainOperation != null) { //Add the Back button only when coming from the job list screen.
					inOutMenuBarItems.add(0, MenuBarValueObject.createMenuBarValueObject("BACK"));
				}

				// Added last, Shortcut ends up first. For a discharge status form on the last
				// container the order is Shortcut, Commit, Back-without-validation, then the rest.
				inOutMenuBarItems.add(0, MenuBarValueObject.createMenuBarValueObject("SHORTCUT"));
			}
			// The job list gets Send first and Reload second in place of Commit and Shortcut.
			if (inVariformIDs.contains("MHCJobList")) { //Actions appropriate for the Job List screen
				for (MenuBarValueObject obj : list) {
					if (obj.getId().equals("COMMIT") || obj.getId().equals("SHORTCUT")) {
						inOutMenuBarItems.remove(obj);
					}
				}
				inOutMenuBarItems.add(0, MenuBarValueObject.createMenuBarValueObject("SEND"));
				inOutMenuBarItems.add(1, MenuBarValueObject.createMenuBarValueObject("RELOAD"));
			}
		}
		// On the optional page the bundle damage forms and the container inspection form lose
		// Commit, Send and Shortcut. Only container inspection also gets Back-without-validation.
		if ("optional".equals(inPageId)) {
			if (inVariformIDs.contains("MNHCBundleDamageInsp") || inVariformIDs.contains("MNHCBndlDamageCodeInsp")) {
				for (MenuBarValueObject obj : list) {
					if (obj.getId().equals("COMMIT") || obj.getId().equals("SEND") || obj.getId().equals("SHORTCUT")) {
						inOutMenuBarItems.remove(obj);
					}
				}
			}
			if (inVariformIDs.contains("MNHCContainerInspection")) {
				for (MenuBarValueObject obj : list) {
					if (obj.getId().equals("COMMIT") || obj.getId().equals("SEND") || obj.getId().equals("SHORTCUT")) {
						inOutMenuBarItems.remove(obj);
					}
				}
				inOutMenuBarItems.add(0, MenuBarValueObject.createMenuBarValueObject("BACK_AND_NO_VALIDATE"));
			}
		}
		return inTitle;
	}

	@Override
	public MessageCollector commitAction(WebRequestContext inContext, String inPageId, String inButtonId, Map<String, FieldChanges> inProgramData) {
		// MAIN_OPERATION is set to "JOBLIST" only when the job came from the job list. When it is
		// present, a successful commit records the handled units and returns to that list.
		String mainOperation = (String) N4MobileUtil.getLocalMapInUserSession("MAIN_OPERATION");
		try {
			MessageCollector msgCollector = null;

			// All four container ids are read, but each mode uses only as many as it handles.
			String unitId1 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
			String unitId2 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2);
			String unitId3 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D3);
			String unitId4 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D4);

			String mode = (String) N4MobileUtil.getLocalMapInUserSession("mode");
			String operation = (String) N4MobileUtil.getLocalMapInUserSession("operation");
			String op;
			HatchclerkMobileUtil hatchclerkMobileUtil = (HatchclerkMobileUtil) inContext.getBean("hatchclerkMobileUtil");
			String maxCntrs = (String) N4MobileUtil.getLocalMapInUserSession("maxCntrs");

			// A missing or empty operation defaults to "U". The stored value is what loadToVessel
			// sends as the mobile operation name.
			op = operation == null || operation.isEmpty() ? "U" : operation;

			//Set this value in local map so that it can be picked up by the callback later
			N4MobileUtil.setLocalMapInUserSession(InventoryBizMetafield.MOBILE_OPERATION_NAME.getFieldId(), op);

			if (LOGGER.isInfoEnabled()) {
				LOGGER.info("HC: Commit Button Pressed");
				LOGGER.info("HC: Current Mode = " + mode);
				LOGGER.info("HC: Current Operation = " + operation);
			}

			// Single mode uses the first container. Discharge validates lanes, commits unit data,
			// shows the dispatch form without its continue button and returns before any reset.
			// Load, shift and orphan creation fall through to the shared reset below.
			if ("single".equals(mode)) {
				if (mainOperation != null) { //Remember the selected units when working from the job list
					N4MobileUtil.setLocalMapInUserSession("JOB_SELECTED_GKEY", unitId1);
				}
				if ("D".equalsIgnoreCase(operation)) {

					msgCollector = validateLanes(inProgramData);
					if (msgCollector != null && msgCollector.hasError()) { //If the lanes are not valid, return the error message in any case
						return msgCollector;
					}

					// In every mode the discharge commit goes to the highest-numbered container
					// for that mode: 1 in single, 2 in twin, 2 or 3 in tandem by maxCntrs, and 4
					// in quad.
					msgCollector = hatchclerkMobileUtil.commitUnitInformation(inContext, unitId1, inProgramData);

					if (msgCollector != null && msgCollector.hasError()) {
						LOGGER.error("Error saving unit information for Unit " + unitId1 + "Message : " + msgCollector.getMessages().toString());
						return msgCollector;
					}
					setVariformsOnPage("two", "MNHCDispatch");
					N4MobileUtil.setRendered("MNHCDispatch", VesselMobileGuiMetafield.MNHC_CONTINUE_NEXT_CTR_BUTTON, false);
					return new BizResponse();
				} else if ("L".equalsIgnoreCase(operation)) {
					if (msgCollector == null || !msgCollector.hasError()) {
						msgCollector = loadToVessel(inContext, inProgramData, "single");
						// The cached load position response is cleared after every load attempt,
						// successful or not, so the next load does not reuse it.
						N4MobileUtil.setLocalMapInUserSession(InventoryBizMetafield.HATCHCLERK_LOAD_POSITION_RESPONSE.getFieldId(), (Map) null);
					}
				} else if ("S".equalsIgnoreCase(operation)) {
					// Shift and orphan creation are handled only in single mode. Other modes have
					// no branch for them and reach the reset with a null collector.
					msgCollector = shiftOnVessel(inContext, inProgramData);
				} else if ("O".equalsIgnoreCase(operation)) {
					msgCollector = createOrphanContainer(inContext, inProgramData);
				}
			} else if ("twin".equalsIgnoreCase(mode)) { //if mode is Twin
				if (mainOperation != null) {
					// The ids are joined with commas, so units "A" and "B" give "A,B".
					N4MobileUtil.setLocalMapInUserSession("JOB_SELECTED_GKEY", unitId1 + ',' + unitId2);
				}
				if ("D".equalsIgnoreCase(operation)) {
					msgCollector = validateLanes(inProgramData);
					if (msgCollector != null && msgCollector.hasError()) { //If the lanes are not valid, return the error message in any case
						return msgCollector;
					}

					msgCollector = hatchclerkMobileUtil.commitUnitInformation(inContext, unitId2, inProgramData);

					if (msgCollector != null && msgCollector.hasError()) {
						LOGGER.error("Error saving unit information for Unit " + unitId2 + "Message : " + msgCollector.getMessages().toString());
						return msgCollector;
					}
					setVariformsOnPage("two", "MNHCDispatch");
					N4MobileUtil.setRendered("MNHCDispatch", VesselMobileGuiMetafield.MNHC_CONTINUE_NEXT_CTR_BUTTON, false);
					return new BizResponse();
				} else if ("L".equalsIgnoreCase(operation)) {
					if (msgCollector == null || !msgCollector.hasError()) {
						msgCollector = loadToVessel(inContext, inProgramData, "twin");
						N4MobileUtil.setLocalMapInUserSession(InventoryBizMetafield.HATCHCLERK_LOAD_POSITION_RESPONSE.getFieldId(), (Map) null);
					}
				}
			} else if ("tandem".equalsIgnoreCase(mode)) { //If mode is Tandem
				if (mainOperation != null) {
					// A tandem with maxCntrs other than "2" or "3" leaves JOB_SELECTED_GKEY
					// unchanged. The same rule decides below which container's data is committed.
					if ("2".equalsIgnoreCase(maxCntrs)) {
						N4MobileUtil.setLocalMapInUserSession("JOB_SELECTED_GKEY", unitId1 + ',' + unitId2);
					} else if ("3".equalsIgnoreCase(maxCntrs)) {
						N4MobileUtil.setLocalMapInUserSession("JOB_SELECTED_GKEY", unitId1 + ',' + unitId2 + ',' + unitId3);
					}
				}
				if ("D".equalsIgnoreCase(operation)) {
					msgCollector = validateLanes(inProgramData);
					if (msgCollector != null && msgCollector.hasError()) { //If the lanes are not valid, return the error message in any case
						return msgCollector;
					}

					if ("2".equalsIgnoreCase(maxCntrs)) {
						msgCollector = hatchclerkMobileUtil.commitUnitInformation(inContext, unitId2, inProgramData);

						if (msgCollector != null && msgCollector.hasError()) {
							LOGGER.error("Error saving unit information for Unit " + unitId2 + "Message : " + msgCollector.getMessages().toString());
							return msgCollector;
						}
					} else if ("3".equalsIgnoreCase(maxCntrs)) {
						msgCollector = hatchclerkMobileUtil.commitUnitInformation(inContext, unitId3, inProgramData);
						if (msgCollector != null && msgCollector.hasError()) {
							LOGGER.error("Error saving unit information for Unit " + unitId3 + "Message : " + msgCollector.getMessages().toString());
							return msgCollector;
						}
					}

					setVariformsOnPage("two", "MNHCDispatch");
					N4MobileUtil.setRendered("MNHCDispatch", VesselMobileGuiMetafield.MNHC_CONTINUE_NEXT_CTR_BUTTON, false);
					return new BizResponse();
				} else if ("L".equalsIgnoreCase(operation)) {
					if (msgCollector == null || !msgCollector.hasError()) {
						msgCollector = loadToVessel(inContext, inProgramData, "tandem");
						N4MobileUtil.setLocalMapInUserSession(InventoryBizMetafield.HATCHCLERK_LOAD_POSITION_RESPONSE.getFieldId(), (Map) null);
					}
				}
			} else if ("quad".equalsIgnoreCase(mode)) { //If mode is Quad
				if (mainOperation != null) {
					N4MobileUtil.setLocalMapInUserSession("JOB_SELECTED_GKEY", unitId1 + ',' + unitId2 + ',' + unitId3 + ',' + unitId4);
				}
				if ("D".equalsIgnoreCase(operation)) {
					msgCollector = validateLanes(inProgramData);
					if (msgCollector != null && msgCollector.hasError()) { //If the lanes are not valid, return the error message in any case
						return msgCollector;
					}
					msgCollector = hatchclerkMobileUtil.commitUnitInformation(inContext, unitId4, inProgramData);

					if (msgCollector != null && msgCollector.hasError()) {
						LOGGER.error("Error saving unit information for Unit " + unitId4 + "Message : " + msgCollector.getMessages().toString());
						return msgCollector;
					}
					setVariformsOnPage("two", "MNHCDispatch");
					N4MobileUtil.setRendered("MNHCDispatch", VesselMobileGuiMetafield.MNHC_CONTINUE_NEXT_CTR_BUTTON, false);
					return new BizResponse();
				} else if ("L".equalsIgnoreCase(operation)) {
					if (msgCollector == null || !msgCollector.hasError()) {
						msgCollector = loadToVessel(inContext, inProgramData, "quad");
						N4MobileUtil.setLocalMapInUserSession(InventoryBizMetafield.HATCHCLERK_LOAD_POSITION_RESPONSE.getFieldId(), (Map) null);
					}
				}
			}

			// Errors from load, shift or orphan creation return before the reset, so the entered
			// fields stay for correction.
			if (msgCollector != null && msgCollector.hasError()) { //If there are any errors, return them.
				return msgCollector;
			}

			// Fields are cleared only after a successful step. COMMIT_OK is then left for the job
			// list page.
			hatchclerkMobileUtil.resetAndClearFields(inProgramData);
			hatchclerkMobileUtil.resetFields();
			if (mainOperation != null) {
				N4MobileUtil.setLocalMapInUserSession("COMMIT_OK", "OK");
				HatchclerkMobileUtil.navigateToJobListPage();
			}

			// Informational messages, such as the unit-loaded notice from loadToVessel, are
			// returned with their collector so they reach the screen. Otherwise an empty response
			// is returned.
			if (msgCollector != null && msgCollector.getMessages() != null && !msgCollector.getMessages().isEmpty()) {
				return msgCollector;
			}

			return new BizResponse();
		} catch (Exception hcEx) {
			LOGGER.error("Unknow runtime exception in HC program " + hcEx.getMessage(), hcEx);
			LOGGER.error("StackTrace : " + hcEx.fillInStackTrace());
			MessageCollector msgCollector = new BizResponse();
			msgCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.UNKNOWN_HC_ERROR, null));
			return msgCollector;
		}
	}

	/**
	 * Sends all four container ids and all four stow slots to invLoadThruXPS, nulls included,
	 * together with the form data and per-unit flex fields. The mode only decides how many
	 * flex-field sets are gathered.
	 */
	@Nullable
	private MessageCollector loadToVessel(WebRequestContext inContext, Map<String, FieldChanges> inProgramData, String inMode) {
		// HC load to vessel should work in twin/tandem/quad modes too
		String containerId1 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
		String containerId2 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2);
		String containerId3 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D3);
		String containerId4 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D4);
		// The arrays are positional: slot i is the stow position for container i.
		String[] ctrIds = {containerId1, containerId2, containerId3, containerId4};

		// The vessel visit key must be stored as a Long. It is also used below to look up the
		// visit id for the success message.
		Long vesselVisitRefGkey = (Long) N4MobileUtil.getLocalMapInUserSession("vesselVisitReferenceKey");
		String vesselSlot1 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1);
		String vesselSlot2 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCLoad2", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION2);
		String vesselSlot3 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCLoad3", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION3);
		String vesselSlot4 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCLoad4", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION4);
		String craneId = (String) N4MobileUtil.getLocalMapInUserSession("craneId");
		String[] vesselSlotVals = {vesselSlot1, vesselSlot2, vesselSlot3, vesselSlot4};
		BizRequest request = new BizRequest(inContext.getUserContext());

		request.setParameter(InventoryBizMetafield.UNIT_LOAD_VESSEL.getFieldId(), vesselVisitRefGkey);
		request.setParameter(InventoryBizMetafield.UNIT_DIGITS.getFieldId(), ctrIds);
		request.setParameter(InventoryBizMetafield.UNIT_STOW_POS.getFieldId(), vesselSlotVals);
		request.setParameter(InventoryBizMetafield.VESSEL_CRANE.getFieldId(), craneId);

		// This is the operation code commitAction stored just before calling this method.
		String operation = (String) N4MobileUtil.getLocalMapInUserSession(InventoryBizMetafield.MOBILE_OPERATION_NAME.getFieldId());
		// Following data does not correspond to Fixed fields of the variform but flex fields. For now such data should be sent as Map entries.
		Map<Serializable, FieldChanges> unitFlexFieldMap = getUnitFlexFields(inContext, inProgramData, inMode);

		request.setParameter(InventoryBizMetafield.MOBILE_FORM_DATA.getFieldId(), (Serializable) inProgramData);
		request.setParameter(InventoryBizMetafield.MOBILE_OPERATION_NAME.getFieldId(), operation);
		request.setParameter(InventoryBizMetafield.HATCH_CLERK_UNIT_FLEX_FIELD_MAP.getFieldId(), (Serializable) unitFlexFieldMap);

		// Any load position response cached in the session is passed through, and commitAction
		// clears it after the call.
		Map<String, Object> map = (Map) N4MobileUtil.getLocalMapInUserSession(InventoryBizMetafield.HATCHCLERK_LOAD_POSITION_RESPONSE.getFieldId());
		request.setParameter(InventoryBizMetafield.HATCHCLERK_LOAD_POSITION_RESPONSE.getFieldId(), (Serializable) map);

		PropertyKey overridablePropKey = ArgoPropertyKeys.GROOVY_OVERRIDABLE_FAILURE;
		// The call goes through the overrides-aware invoke so that a failure the user may override
		// comes back as an error override instead of a plain failure.
		BizResponse response = InventoryMobileUtil.overridesAwareBizTierInvoke(request, "invLoadThruXPS");
		MessageCollector msgCollector = response.getMessageCollector();
		if (msgCollector != null) {
			IErrorOverrides errorOverrides = msgCollector.getErrorOverrides();
			// When the overridable failure key is present, it is registered for the screen and the
			// abort button is shown, so the user can either override or abort.
			if (InventoryMobileUtil.nullSafeKeyContainsCheck(overridablePropKey, errorOverrides)) {
				N4MobileUtil.addOverridableError(overridablePropKey);
				N4MobileUtil.setRendered("MNHCLoad", VesselMobileGuiMetafield.MNHC_ABORT_BUTTON, true);
			}
		}

		msgCollector = response.getMessageCollector();
		if (msgCollector != null && !msgCollector.hasError()) { //If load is performed successfully, send a message to the screen
			// Empty entries are dropped before joining. Ids {"A","B",null,""} give "A,B", and the
			// slots are joined the same way.
			String[] ctrIdA = Arrays.stream(ctrIds).filter(s -> s != null && !s.isEmpty()).toArray(String[]::new);
			String[] vesselSlotA = Arrays.stream(vesselSlotVals).filter(s -> s != null && !s.isEmpty()).toArray(String[]::new);
			String ctrId = String.join(",", ctrIdA);
			String lane = String.join(",", vesselSlotA);

			MetafieldIdList queryLst = new MetafieldIdList();
			queryLst.add(VesselVisitField.VVD_ID);
			// The visit id is fetched by its key only for the message text. Loading never depends
			// on it.
			ValueObject vao = FrameworkPresentationUtils.getEntityFieldValues("VesselVisitDetails", vesselVisitRefGkey, queryLst, false);
			Object[] parms = {ctrId, lane, vao.getFieldValue(VesselVisitField.VVD_ID)};
			msgCollector.appendMessage(MessageLevel.INFO, InventoryPropertyKeys.UNIT_LOADED_TO_VESSEL, null, parms);
			// manually set the attribute stayOnSamePage to TRUE so that the
			// variform doesn't clear
			msgCollector.setAttribute("stayOnSamePage", Boolean.TRUE);
		}
		return msgCollector;
	}


	/**
	 * Builds one FieldChanges per container of the mode, keyed by the unit gkey stored in session
	 * key "cGkey" + i and read from form "MNHCLoad" + i + "FlexFields". Twin reads cGkey1 and
	 * MNHCLoad1FlexFields, then cGkey2 and MNHCLoad2FlexFields. An unknown mode gives a count of 0
	 * and an empty map, and containers with no stored gkey are skipped.
	 */
	@Nullable
	private Map<Serializable, FieldChanges> getUnitFlexFields(WebRequestContext inContext, Map<String, FieldChanges> inProgramData, String inMode) {
		Map<Serializable, FieldChanges> flexFieldMap = new HashMap<Serializable, FieldChanges>();
		MessageCollector msgCollector = null;
		int ctr = 0;
		// The mode sets the number of containers: single 1, twin 2, tandem 3, quad 4.
		if ("single".equals(inMode)) {
			ctr = 1;
		} else if ("twin".equals(inMode)) {
			ctr = 2;
		} else if ("tandem".equals(inMode)) {
			ctr = 3;
		} else if ("quad".equals(inMode)) {
			ctr = 4;
		}

		for (int i = 1; i < ctr + 1; i++) {
			String ctrGkeyStr = "cGkey" + i;
			String loadFlexFieldsStr = "MNHCLoad" + i + "FlexFields";
			Serializable unitGkey = (Serializable) N4MobileUtil.getLocalMapInUserSession(ctrGkeyStr);

			if (unitGkey != null) {
				FieldChanges flexFieldsContainer = InventoryMobileUtil.prepareFormFieldsForSaving(inContext, loadFlexFieldsStr, inProgramData);
				flexFieldMap.put(unitGkey, flexFieldsContainer);
			}
		}
		return flexFieldMap;
	}


	@Nullable
	private MessageCollector validateLanes(Map<String, FieldChanges> inProgramData) {
		final String mode = (String) N4MobileUtil.getLocalMapInUserSession("mode");
		final String maxCntrs = (String) N4MobileUtil.getLocalMapInUserSession("maxCntrs");
		MessageCollector msgCollector = null;
		String lane1Str = "laneorche1";
		String lane1 = (String) N4MobileUtil.getLocalMapInUserSession(lane1Str);
		List<String> laneList = new ArrayList<String>();
		laneList.add(0, lane1);
		if ("single".equalsIgnoreCase(mode)) {
			// Single mode drops the session lane and uses only the value on the form.
			laneList.clear();
			lane1 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_LANE);
			laneList.add(0, lane1);
		} else if ("tandem".equalsIgnoreCase(mode) || "twin".equalsIgnoreCase(mode)) {
			// For twin or tandem with any other maxCntrs the list keeps only laneorche1.
			if ("2".equals(maxCntrs)) {
				String lane2 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_LANE);
				laneList.add(1, lane2);
			} else if ("3".equals(maxCntrs)) {
				String lane2Str = "laneorche2";
				String lane2 = (String) N4MobileUtil.getLocalMapInUserSession(lane2Str);
				String lane3 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_LANE);
				laneList.add(1, lane2);
				laneList.add(2, lane3);
			}
		} else if ("quad".equalsIgnoreCase(mode)) {
			String lane2Str = "laneorche2";
			String lane3Str = "laneorche3";
			String lane2 = (String) N4MobileUtil.getLocalMapInUserSession(lane2Str);
			String lane3 = (String) N4MobileUtil.getLocalMapInUserSession(lane3Str);
			String lane4 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_LANE);
			laneList.add(1, lane2);
			laneList.add(2, lane3);
			laneList.add(3, lane4);
		}
		msgCollector = validateLaneHelper(laneList, inProgramData);
		return msgCollector;
	}


	/**
	 * Checks the lanes in two stages. It first requires the lanes to be filled as the
	 * configuration asks, then sorts each lane into a discharge category and applies per-mode
	 * rules to the result. It returns null or a collector with no errors when the lanes pass, and
	 * a collector with one violation when they fail.
	 */
	@Nullable
	public MessageCollector validateLaneHelper(List<String> inLaneList, Map<String, FieldChanges> inProgramData) {
		final UserContext context = N4Mobile.getInstance().getRequestContext().getUserContext();
		IInventoryBizFacade invBizFacade = (IInventoryBizFacade) PortalApplicationContext.getBean("inventoryBizFacade");
		final String mode = (String) N4MobileUtil.getLocalMapInUserSession("mode");
		final String maxCntrs = (String) N4MobileUtil.getLocalMapInUserSession("maxCntrs");
		MessageCollector msgCollector = null;
		boolean dischargeIsValid = true;
		String truckDischarge = "TRUCK";
		String heapDischarge = "HEAP";
		String apronDischarge = "APRON";
		String laneDischarge = "LANE";
		String yardDischarge = "YARD";
		String tipDischarge = "TIP";
		String tqDischarge = "TQ";

		// With position validation off, lanes may be left out together. With it on, every lane is
		// required and is classified by yard block type.
		boolean isValidateDischargePosition = ArgoConfig.MOBILE_HC_VALIDATE_DISCHARGE_POSITION.isOn(context);
		// With validation off, single or twin with every lane null passes with no further checks.
		// In any other case a single null lane is an error: tandem [null, null] fails, and so does
		// twin ["5", null]. An empty string is not null and counts as filled here.
		if (!isValidateDischargePosition) {
			boolean areAllLanesEmpty = true;
			for (String lane : inLaneList) {
				if (lane != null) {
					areAllLanesEmpty = false;
					break;
				}
			}
			if (areAllLanesEmpty && ("single".equalsIgnoreCase(mode) || "twin".equalsIgnoreCase(mode))) {
				return msgCollector;
			} else {
				for (String lane : inLaneList) {
					if (lane == null) {
						msgCollector = new BizResponse();
						msgCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.LANE_FIELDS_SHOULD_BE_EMPTY_OR_SHOULD_HAVE_VALUES, null));
						return msgCollector;
					}
				}
			}

		} else {
			// With validation on, both null and empty lanes are rejected.
			for (String lane : inLaneList) {
				if (StringUtils.isEmpty(lane)) {
					msgCollector = new BizResponse();
					msgCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.DISCHARGE_TO_CANNOT_EMPTY, null));
					return msgCollector;
				}
			}
		}

		// Every category starts at 0, so the get and increment in the loop below never meets a
		// missing key for these seven categories.
		Map<String, Integer> dischargeModeMap = new HashMap<String, Integer>();
		dischargeModeMap.put(truckDischarge, 0);
		dischargeModeMap.put(heapDischarge, 0);
		dischargeModeMap.put(apronDischarge, 0);
		dischargeModeMap.put(laneDischarge, 0);
		dischargeModeMap.put(yardDischarge, 0);
		dischargeModeMap.put(tipDischarge, 0);
		dischargeModeMap.put(tqDischarge, 0);

		//Loop through lanes
		for (String lane : inLaneList) {
			int dischargeModeFlag = 0;
			String dischargeMode = null;
			// Categories are tried in order: non-crane equipment means TRUCK, then the literal TIP
			// or TQ, then, with validation on, the block type (APRON, HEAP, none means LANE, any
			// other means YARD). With validation off, everything else is LANE. For example, "12"
			// with validation off and no matching equipment counts as LANE.
			boolean isNonCraneChe = invBizFacade.isNonCraneChe(context, lane);
			if (isNonCraneChe) {
				dischargeMode = truckDischarge;
			} else if ("TIP".equals(lane)) {
				dischargeMode = tipDischarge;
			} else if ("TQ".equals(lane)) {
				dischargeMode = tqDischarge;
			} else if (isValidateDischargePosition) {
				//Get Exact discharge location by using the block type leveraging the lanes
				final IArgoYardBizFacade yardBizFacade = (IArgoYardBizFacade) PortalApplicationContext.getBean("argoYardBizFacade");

				String blockType = yardBizFacade.getBlockType(context, lane);

				if ("APRON".equals(blockType)) {
					dischargeMode = apronDischarge;

				} else if ("HEAP".equals(blockType)) {
					dischargeMode = heapDischarge;
				} else if (blockType == null) {
					dischargeMode = laneDischarge;
				} else {
					dischargeMode = yardDischarge;
				}
			} else {
				dischargeMode = laneDischarge;
			}
			dischargeModeFlag = dischargeModeMap.get(dischargeMode);
			dischargeModeFlag++;
			dischargeModeMap.put(dischargeMode, dischargeModeFlag);
		}
		int ctr = 0;
		//If validation of discharge position is turned on
		if (isValidateDischargePosition) {
			//Check if lane is filled in properly
			if (dischargeModeMap.get(laneDischarge) >= 1) { //If atleast one of the lanes is a lane, then
				//We need to ensure that all discharge places are lanes only.
				for (String lane : inLaneList) {
					try {
						Integer.valueOf(lane);
						ctr++;
					} catch (NumberFormatException numEx) {
						String ctrMetafield = "mnhcCntrID" + (ctr + 1);
						MetafieldId ctrMetafieldId = MetafieldIdFactory.valueOf(ctrMetafield);
						String unitId = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCContainer", ctrMetafieldId);
						msgCollector = new BizResponse();
						msgCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.LANE_VALUE_NEEDS_TO_BE_NUMERIC, null, unitId));
						return msgCollector;
					}
				}
			}
		}

		//Check if trying to discharge to apron or heap only
		if (isAllSameDischargeMode(apronDischarge, dischargeModeMap) || isAllSameDischargeMode(heapDischarge, dischargeModeMap)) {
			return msgCollector;
		}
		//Check if trying to discharge to trucks or lanes only
		else if (isAllSameDischargeMode(truckDischarge, dischargeModeMap) || isAllSameDischargeMode(laneDischarge, dischargeModeMap)) {

			// The pairing rules for all-truck or all-lane discharges are: twin must use one lane,
			// a 2-container tandem must use two different lanes, and a 3-container tandem needs
			// exactly two lanes shared. So ["5","5","6"] passes while ["5","5","5"] and
			// ["4","5","6"] fail. Quad is checked by validateLaneOrCheForQuads, and its collector
			// reaches the caller through the final return.
			if ("twin".equalsIgnoreCase(mode)) {
				if (!inLaneList.get(0).equalsIgnoreCase(inLaneList.get(1))) {
					msgCollector = new BizResponse();
					msgCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.TWIN_DISCHARGE_SAME_LANE_OR_TRUCK_ID_REQD, null));
					return msgCollector;
				}
			} else if ("tandem".equalsIgnoreCase(mode)) {
				if ("2".equals(maxCntrs)) {
					if ((inLaneList.get(0).equalsIgnoreCase(inLaneList.get(1)))) {
						msgCollector = new BizResponse();
						msgCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.TANDEM_DISCHARGE_CANNOT_HAVE_SAME_LANE_OR_TRUCK_ID, null, inLaneList.get(0)));
						return msgCollector;
					}
				} else if ("3".equals(maxCntrs)) {
					if ((inLaneList.get(0).equalsIgnoreCase(inLaneList.get(1))) && (inLaneList.get(0).equalsIgnoreCase(inLaneList.get(2)))) {
						msgCollector = new BizResponse();
						msgCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.TANDEM_DISCHARGE_CANNOT_HAVE_SAME_LANE_OR_TRUCK_ID, null, inLaneList.get(0)));
						return msgCollector;
					} else if (!(inLaneList.get(0).equalsIgnoreCase(inLaneList.get(1))) && !(inLaneList.get(0).equalsIgnoreCase(inLaneList.get(2))) && !(inLaneList.get(1).equalsIgnoreCase(inLaneList.get(2)))) {
						msgCollector = new BizResponse();
						msgCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.TANDEM_DISCHARGE_SAME_LANE_OR_TRUCK_ID_REQD, null));
						return msgCollector;
					}
				}
			} else if ("quad".equalsIgnoreCase(mode)) {
				//If same discharge mode and same crane operational mode is QUAD
				msgCollector = validateLaneOrCheForQuads(inLaneList);
			}

			//If the discharge is a lane, also do more validations
			if (isAllSameDischargeMode(laneDischarge, dischargeModeMap)) {

				// For all-lane tandems, different lanes must be adjacent numbers: "4" and "5"
				// pass, while "4" and "6" fail. With three containers only the first and third are
				// compared, so ["4","4","5"] gives |4 − 5| = 1 and passes.
				if ("tandem".equalsIgnoreCase(mode)) {
					if ("2".equals(maxCntrs)) {
						//If both lanes are not same, check if they are adjacent.
						if (!(inLaneList.get(0).equalsIgnoreCase(inLaneList.get(1)))) {
							if (Math.abs(Integer.valueOf(inLaneList.get(0)) - Integer.valueOf(inLaneList.get(1))) > 1) {//non adjacent lanes. throw validation
								msgCollector = new BizResponse();
								msgCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.TANDEM_DISCHARGE_SHOULD_HAVE_ADJACENT_LANES, null, inLaneList.get(0), inLaneList.get(1)));
								return msgCollector;
							}
						}
					} else if ("3".equals(maxCntrs)) {
						//If all lanes are not same, check if they are adjacent.
						if (!(inLaneList.get(0).equalsIgnoreCase(inLaneList.get(1)) && inLaneList.get(0).equalsIgnoreCase(inLaneList.get(2)))) {
							if (Math.abs(Integer.valueOf(inLaneList.get(0)) - Integer.valueOf(inLaneList.get(2))) > 1) {//non adjacent lanes. throw validation
								msgCollector = new BizResponse();
								msgCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.TANDEM_DISCHARGE_SHOULD_HAVE_ADJACENT_LANES, null, inLaneList.get(0), inLaneList.get(2)));
								return msgCollector;
							}
						}
					}
				}
			}
		}
		//Discharge to TIP or TQ is only allowed for direct carry units
		else if (isValidateDischargePosition && (isAllSameDischargeMode(tipDischarge, dischargeModeMap) || isAllSameDischargeMode(tqDischarge, dischargeModeMap))) {
			// A discharge to TIP or TQ, checked only with validation on, needs every unit to be a
			// direct inbound-to-outbound move. ctr maps the i-th lane to container field
			// mnhcCntrID(i+1), and a unit not found or with no flag counts as not direct.
			ctr = 0;
			for (String lane : inLaneList) {
				String ctrMetafield = "mnhcCntrID" + (ctr + 1);
				MetafieldId ctrMetafieldId = MetafieldIdFactory.valueOf(ctrMetafield);
				String unitId = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCContainer", ctrMetafieldId);
				String vesselVisitRef = (String) N4MobileUtil.getLocalMapInUserSession("vslVisitReference");
				List unitList = HatchclerkMobileUtil.getOnBoardListByIbCarrierVisit(N4Mobile.getInstance().getRequestContext(), vesselVisitRef, unitId);
				Boolean isDirectCarry = false;
				if (unitList != null && !unitList.isEmpty()) {
					ValueHolder vo = (ValueHolder) unitList.get(0);
					isDirectCarry = (Boolean) vo.getFieldValue(InventoryField.UFV_IS_DIRECT_IB_TO_OB_MOVE);
				}
				isDirectCarry = isDirectCarry == null ? false : isDirectCarry.booleanValue();
				if (!isDirectCarry) {
					msgCollector = new BizResponse();
					msgCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.DIRECT_DISCHARGE_NOT_ALLOWED, null, unitId));
					return msgCollector;
				}
				ctr++;
			}
		}
		// This is null when no check above created a collector, except for quad, where it holds
		// the result of the quad check.
		return msgCollector;
	}

	/**
	 * Returns true only when the given category has at least one lane and every other category has
	 * none. otherDischargeModeFlag stays 0 only while all other counts are 0, since the first
	 * non-zero count is never overwritten. LANE=2 with the rest 0 gives true; LANE=1 with TRUCK=1
	 * gives false.
	 */
	private boolean isAllSameDischargeMode(String inDischargeMode, Map<String, Integer> inDischargeModeMap) {
		boolean isAllSameDischargeMode = false;
		int dischargeModeFlag = 0;
		int otherDischargeModeFlag = 0;
		for (Map.Entry<String, Integer> entrySet : inDischargeModeMap.entrySet()) {
			if (entrySet.getKey().equals(inDischargeMode)) {
				dischargeModeFlag = entrySet.getValue();
			} else {
				if (otherDischargeModeFlag == 0) {
					otherDischargeModeFlag = entrySet.getValue();
				}
			}
		}
		if (dischargeModeFlag > 0 && otherDischargeModeFlag == 0) {
			isAllSameDischargeMode = true;
		}
		return isAllSameDischargeMode;
	}


	/**
	 * Quad needs exactly two distinct lanes with two containers each. The first lane becomes
	 * lane1. lane2 starts empty and takes the first lane that differs from lane1, and any third
	 * distinct lane is not counted. ["1","1","2","2"] and ["1","2","1","2"] pass, while
	 * ["1","1","1","2"] counts 3 and 1 and fails. Matching ignores case. The returned collector is
	 * never null, and it is empty on success.
	 */
	private MessageCollector validateLaneOrCheForQuads(List<String> inLaneList) {
		int t = 0, lane1Ctr = 0, lane2Ctr = 0;
		MessageCollector msgCollector = new BizResponse();
		String lane1 = "";
		String lane2 = "";

		for (String lane : inLaneList) {

			if (t == 0) {
				lane1 = lane;
				lane1Ctr++;
				t++;
			} else {
				if (lane1.equalsIgnoreCase(lane)) {
					lane1Ctr++;
				} else {
					if ("".equalsIgnoreCase(lane2)) {
						lane2 = lane;
						lane2Ctr++;
					} else if (lane2.equalsIgnoreCase(lane)) {
						lane2Ctr++;
					}
				}
			}
		}
		if ((lane1Ctr != 2 || lane2Ctr != 2)) {
			msgCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.QUAD_DISCHARGE_SAME_LANE_OR_TRUCK_ID_REQD, null));
		}
		return msgCollector;
	}


	/**
	 * A shift reuses invLoadThruXPS with one container and one target slot taken from the shift
	 * form. Unlike loadToVessel, it goes straight through CrudDelegate and sends no flex fields,
	 * operation name or override handling.
	 */
	private MessageCollector shiftOnVessel(WebRequestContext inContext, Map<String, FieldChanges> inProgramData) {
		BizResponse response;
		MessageCollector msgCollector;
		String containerId1 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
		String[] ctrIds = {containerId1};
		Long vesselVisitRefGkey = (Long) N4MobileUtil.getLocalMapInUserSession("vesselVisitReferenceKey");
		String vesselSlot = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCShift", VesselMobileGuiMetafield.MNHC_SHIFT_LOCATION);
		String craneId = (String) N4MobileUtil.getLocalMapInUserSession("craneId");

		String[] vesselSlotVals = {vesselSlot};
		BizRequest request = new BizRequest(inContext.getUserContext());
		request.setParameter(InventoryBizMetafield.UNIT_LOAD_VESSEL.getFieldId(), vesselVisitRefGkey);
		request.setParameter(InventoryBizMetafield.UNIT_DIGITS.getFieldId(), ctrIds);
		request.setParameter(InventoryBizMetafield.UNIT_STOW_POS.getFieldId(), vesselSlotVals);
		request.setParameter(InventoryBizMetafield.VESSEL_CRANE.getFieldId(), craneId);

		response = CrudDelegate.executeBizRequest(request, "invLoadThruXPS");
		msgCollector = response.getMessageCollector();
		return msgCollector;
	}

	/**
	 * Call's TOS api for creating orphan container.
	 *
	 * @param inContext   RequestContext
	 * @param inProgramData Action data
	 * @return MessageCollector
	 */
	@Nullable
	MessageCollector createOrphanContainer(WebRequestContext inContext, Map<String, FieldChanges> inProgramData) {
		// The equipment-type list of values is fetched here and used below to check the entered
		// ISO code.
		RequestContext rc = N4Mobile.getInstance().getRequestContext();
		LovFactory lovFactory = rc.getLovFactory();
		Lov isoLov = lovFactory.fetchLov(LovKeyFactory.valueOf("argoLov.equipType"), rc);
		isoLov.getCollection(rc, null);
		String isoCode = null;
		String containerId = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
		final String vesselVisitRef = (String) N4MobileUtil.getLocalMapInUserSession("vslVisitReference");
		final String stowPos = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCCreateOrphan", VesselMobileGuiMetafield.MNHC_ORPHAN_LOCATION);

		// StringUtils.isAlphanumeric is false for null and for any character outside letters and
		// digits, so "0102" passes and "01-02" fails. The error names the field by its long label.
		if (!StringUtils.isAlphanumeric(stowPos)) {
			//Validation to check if the stow pos is alphanumeric
			final MessageCollector msgCollector = new BizResponse();
			String fieldLabel = MetafieldPresentationUtils.getFieldLongName(inContext, VesselMobileGuiMetafield.MNHC_ORPHAN_LOCATION);
			msgCollector.appendMessage(MessageLevel.SEVERE, FrameworkPropertyKeys.VALIDATION__ALPHA_NUMERIC, null, new Object[]{fieldLabel, stowPos});
			return msgCollector;
		}

		final String iso = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCCreateOrphan", VesselMobileGuiMetafield.MNHC_ISO);

		// The ISO code is upper-cased before the lookup. A null entry or a code not in the list
		// gives CAN_NOT_FIND_EQUIP_TYPE. On success the upper-cased entry, not the looked-up
		// value, is passed on.
		if (iso != null) {
			isoCode = isoLov.findValue(rc, iso.toUpperCase());
		}

		if (isoCode == null) {
			MessageCollector msgCollector = new BizResponse();
			msgCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.CAN_NOT_FIND_EQUIP_TYPE, null, iso));
			return msgCollector;
		}
		return createOrphanContainer(inContext, vesselVisitRef, containerId, stowPos, iso.toUpperCase());

	}

	@Nullable
	MessageCollector createOrphanContainer(WebRequestContext inContext, String inVesselVisitRef, String inContainerId, String inStowPos, String inIsoCode) {
		// Runs the invFindOrCreateStowplanUnit finder with the visit reference, container id, stow
		// position and equipment type. Only an error collector is returned, and null means
		// success, so commitAction goes on to reset the fields.
		FinderQuery query = new FinderQuery();
		query.setFinderApiName("invFindOrCreateStowplanUnit");
		query.setQueryParameter(InventoryBizMetafield.UNIT_LOAD_VESSEL.getFieldId(), inVesselVisitRef);
		query.setQueryParameter(InventoryBizMetafield.UNIT_DIGITS.getFieldId(), inContainerId);
		query.setQueryParameter(InventoryBizMetafield.UNIT_STOW_POS.getFieldId(), inStowPos);
		query.setQueryParameter(ArgoRefField.EQ_EQUIP_TYPE.getFieldId(), inIsoCode);

		BizResponse response = CrudDelegate.doFinderQuery(inContext.getUserContext(), query);
		MessageCollector msgCollector = response.getMessageCollector();
		if (msgCollector != null && msgCollector.hasError()) {
			return msgCollector;
		}

		return null;
	}

	public List getQueryResult(WebRequestContext inContext, String inVariTableId, Set inQueryFields, Map<String, FieldChanges> inProgramData) {

		List<List> list = new ArrayList<List>();
		// Only two tables are filled: MHC030 for duplicate units and MHCJobList for the paged job
		// list. Any other table id gets an empty list.
		boolean jobListSelect = inVariTableId.equals("MHCJobList");
		WebRequestContext context = N4Mobile.getInstance().getRequestContext();
		MessageCollector msgCollector = new BizResponse();
		// Make sure it is the right variform
		if (inVariTableId.equals("MHC030")) { // MHC030 variform
			// mutiple_keys holds the candidate units for a duplicate id. The same list is read by
			// selectedEntry, so the row index chosen there maps to the same entry.
			List<ValueObject> multipleKeys = (List) N4MobileUtil.getLocalMapInUserSession("mutiple_keys");

			for (ValueObject vo : multipleKeys) { // Iterating over the list of ValueObjects
				Object unitId = vo.getFieldValue(UnitField.UFV_UNIT_ID);

				UnitCategoryEnum category = (UnitCategoryEnum) vo.getFieldValue(UnitField.UFV_UNIT_CATEGORY);

				List<Object> row = new ArrayList<Object>();
				// Through units show their category name after a hyphen so they can be told apart
				// from other units with the same id.
				if (UnitCategoryEnum.THROUGH.equals(category)) {
					row.add(unitId + "-" + category.getName());
				} else {
					row.add(unitId);
				}
				list.add(row);
			}
		} else if (jobListSelect) {
			// The full sorted work-instruction list is rebuilt on each call and stored as
			// COMPLETE_JOB_LIST. processSeqCtrDigits searches that list for typed container
			// numbers.
			N4MobileUtil.removeLocalMapInUserSession("COMPLETE_JOB_LIST");

			String craneId = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
			String vesselVisitId = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
			list = HatchclerkMobileUtil.getSortedWIList(context, msgCollector, inQueryFields, craneId, vesselVisitId);
			N4MobileUtil.setLocalMapInUserSession("COMPLETE_JOB_LIST", list);

			int size = list.size();
			Integer pageNumber;
			if ((pageNumber = (Integer) N4MobileUtil.getLocalMapInUserSession("JOB_LIST_PAGE")) == null) {
				pageNumber = 1;
			}
			int itemsPerPage = (int) ArgoConfig.JOB_LIST_ITEM_PER_PAGE.getValue(inContext.getUserContext());
			// A page past the end steps back one page. With 10 items, 5 per page and page 3, (3 −
			// 1) × 5 = 10 ≥ 10, so page 2 is stored. It steps back only once.
			if (pageNumber > 1 && ((pageNumber - 1) * itemsPerPage) >= size) { //Check validity of page number
				pageNumber = pageNumber - 1;
				N4MobileUtil.setLocalMapInUserSession("JOB_LIST_PAGE", pageNumber);
			}
			// Prev is hidden on page 1. Next is shown while items remain past this page: 12 items,
			// 5 per page, page 2 gives 12 − 10 = 2 > 0.
			N4MobileUtil.setRendered("MHCNavigation", VesselMobileGuiMetafield.MHC_PREV_LIST_BUTTON, pageNumber != 1);
			N4MobileUtil.setRendered("MHCNavigation", VesselMobileGuiMetafield.MHC_NEXT_LIST_BUTTON, size - (pageNumber * itemsPerPage) > 0);
			if (size == 0) {
				return new ArrayList<>();
			}

			// Page 3 of 12 items with 5 per page gives start 10 and rest 2, so the rows are
			// subList(10, 12). The copy is stored as JOB_SELECTION_LIST so selected row indexes
			// map to the rows on screen.
			int startIndex = (pageNumber - 1) * itemsPerPage;
			int rest = size - startIndex;
			List pageList = new ArrayList(list.subList(startIndex, rest < itemsPerPage ? startIndex + rest : startIndex + itemsPerPage));
			N4MobileUtil.setLocalMapInUserSession("JOB_SELECTION_LIST", pageList);

			return pageList;
		}

		return list;
	}

	@Nullable
	public MessageCollector selectedEntry(int inSelectedRowIndex, List inSelectedEntryKey, List<String> inVariformList, Map<String, FieldChanges> inProgramData) {
		String pageId = "duplicates";
		// The button saved before the duplicates page was shown is replayed so the workflow
		// resumes where it stopped.
		String inSrcButtonId = (String) N4MobileUtil.getLocalMapInUserSession("sourceButtonId");

		WebRequestContext webRequestContext = N4Mobile.getInstance().getRequestContext();
		List<ValueObject> multipleKeys = (List) N4MobileUtil.getLocalMapInUserSession("mutiple_keys");
		MessageCollector msgCollector = new BizResponse();
		String unitId = "";
		// For the duplicates table the row index picks the matching unit from the same list
		// getQueryResult displayed.
		if (multipleKeys != null && !multipleKeys.isEmpty()) {
			ValueObject vo = (ValueObject) multipleKeys.toArray()[inSelectedRowIndex];
			unitId = (String) vo.getFieldValue(UnitField.UFV_UNIT_ID);
		}
		String currCtr = (String) N4MobileUtil.getLocalMapInUserSession("cntr_nbr");
		String wiMoveKindEnum;
		// Job-list rows carry the unit id at index 1 and the move kind in the last column.
		// MAIN_OPERATION is set so later commits return to the job list.
		if (inVariformList.contains("MHCJobList")) {  //If the JOB LIST option was selected, process it differently.
			List keys = (List) N4MobileUtil.getLocalMapInUserSession("JOB_SELECTION_LIST");
			List selection = (List) keys.toArray()[inSelectedRowIndex];
			unitId = (String) selection.get(1);
			wiMoveKindEnum = (String) selection.get(selection.size() - 1);
			N4MobileUtil.setLocalMapInUserSession("MAIN_OPERATION", "JOBLIST");
			MetafieldIdList metafieldIds = N4MobileUtil.getMetafieldIdListOfVariform(inProgramData, "MHCSelection");
			String modeType = null;
			// An operating mode chosen on the selection form overrides the job's own mode. A list
			// value gives its gkey, and on tek_html a typed value is upper-cased and must name a
			// CraneOperationModeEnum or an error is returned.
			if (metafieldIds.contains(VesselMobileGuiMetafield.MHC_OPERATION_MODE)) {
				Object mode = N4MobileUtil.getNewValueFromVarifom(inProgramData, "MHCSelection", VesselMobileGuiMetafield.MHC_OPERATION_MODE);

				if (mode != null && mode instanceof MobileLov) {
					modeType = ((MobileLov) mode).getGkey();

				} else if (N4MobileUtil.getBrowserUserAgent().contains("tek_html")) {//in case of html ui
					if ((mode != null && mode instanceof String) && !((String) mode).trim().isEmpty()) {
						modeType = ((String) mode).toUpperCase();
						if (CraneOperationModeEnum.getEnum(modeType) == null) {
							msgCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.ERROR_OPERATING_MODE_NOT_CORRECT, null, null));
							return msgCollector;
						}
					}
				}
			}
			// An empty mode becomes null so processSelectedEntry falls back to the job's stored
			// mode.
			if (modeType != null) {
				if (modeType.isEmpty()) {
					modeType = null;
				}
			}
			return processSelectedEntry(webRequestContext, unitId, wiMoveKindEnum, inVariformList, inProgramData, modeType);

		} else {
			// For duplicates, the chosen id goes into the container field that matches the current
			// container number. For "2" it is also copied into the individual-container form.
			if ("1".equalsIgnoreCase(currCtr)) {
				N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, unitId);
			} else if ("2".equalsIgnoreCase(currCtr)) {
				N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2, unitId);
				N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCIndividualCntrs",
						VesselMobileGuiMetafield.MNHC_INDIVIDUAL_CNTR_I_D2, unitId);
			} else if ("3".equalsIgnoreCase(currCtr)) {
				N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D3, unitId);
			} else if ("4".equalsIgnoreCase(currCtr)) {
				N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D4, unitId);
			}

		}
		// After the field is filled, the workflow resumes on the duplicates page with the saved
		// button.
		return vesselMobNewHatchClerkExecuteAction(webRequestContext, pageId, inVariformList, inProgramData, inSrcButtonId);
	}

	/**
	 * Asks the workflow bean for the action that matches the page, forms and button and runs it. A
	 * null action returns null, which means no messages, and any exception becomes the generic
	 * hatch clerk error.
	 */
	@Nullable
	private static MessageCollector vesselMobNewHatchClerkExecuteAction(WebRequestContext inContext, String inPageId, List inVariformList, Map<String, FieldChanges> inProgramData, String inSrcButtonId) {

		try {
			IMobleActionsWorkFlow workFlow = (IMobleActionsWorkFlow) inContext.getBean("vesselMobileNewHatchClerkWorkFlow");
			IMobileAction ma = workFlow.getAction(inContext, inPageId, inVariformList, inProgramData, inSrcButtonId);
			if (ma == null) {
				return null;
			}
			return ma.executeAction(inContext, inPageId, inVariformList, inProgramData, inSrcButtonId);
		} catch (Exception hcEx) {
			LOGGER.error("Unknown runtime exception in HC program " + hcEx.getMessage());
			LOGGER.error("StackTrace : " + hcEx.fillInStackTrace());
			MessageCollector msgCollector = new BizResponse();
			msgCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.UNKNOWN_HC_ERROR, null));
			return msgCollector;
		}

	}

	/**
	 * Selects a job list entry from a typed sequence number or container number.
	 */
	@Nullable
	private MessageCollector processSeqCtrDigits(WebRequestContext inContext, Map<String, FieldChanges> inProgramData, List<String> inVariformList) {
		MessageCollector msgCollector = new BizResponse();
		String strSqCtrId = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MHCSelection",
				VesselMobileGuiMetafield.MHC_SEQ_CONT_ID);
		// Empty input is rejected before any parsing.
		if (strSqCtrId == null || strSqCtrId.isEmpty()) {
			msgCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.INVALID_SEQ_CTR_NBR, null, null));
			return msgCollector;
		}
		// Everything but digits is stripped, so "Seq 012" becomes "012". Input with no digits at
		// all is rejected.
		String sqCtrId = strSqCtrId.replaceAll("\\D", "");
		if (StringUtils.isEmpty(sqCtrId)) {
			msgCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.INVALID_SEQ_CTR_NBR, null, null));
			return msgCollector;
		}
		List<ArrayList> workInstructionList = (List) N4MobileUtil.getLocalMapInUserSession("COMPLETE_JOB_LIST");
		String wiMoveKindEnum = "";
		String unitId = null;

		// The search uses COMPLETE_JOB_LIST for container matches and the current page's
		// JOB_SELECTION_LIST for sequence numbers.
		if (!workInstructionList.isEmpty()) {
			List keys = (List) N4MobileUtil.getLocalMapInUserSession("JOB_SELECTION_LIST");
			List firstRow = (List) keys.toArray()[0];
			List lastRow = (List) keys.toArray()[keys.size() - 1];
			// More than 3 digits is read as a container number. Four or five digits are rejected,
			// and six or more are matched as a substring of the typed text against each row's unit
			// id, taking the first match.
			if (sqCtrId.length() > 3) {
				if (sqCtrId.length() < 6) { // Cannot be a container number because 1-3 digit sequence number (Ex: 001) + prefix of 3 digits (USA)
					msgCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.INVALID_SEQ_CTR_NBR, null, null));
					return msgCollector;
				}
				for (List objArray : workInstructionList) {
					if (((String) objArray.get(1)).contains(strSqCtrId)) {
						unitId = (String) objArray.get(1);
						wiMoveKindEnum = (String) objArray.get(objArray.size() - 1);
						break;
					}
				}
			} else {
				// Up to 3 digits is a sequence number that must lie between the first and last
				// sequence on the current page. Its row is found by modulo: with 5 per page, 7
				// gives n = 2, the second row, and 10 gives n = 0, which becomes the page size,
				// the last row. This holds when sequences run from 1 in order across pages.
				Integer seqNbr = Integer.valueOf(sqCtrId);
				if (seqNbr < Integer.valueOf(firstRow.get(0).toString()) || seqNbr > Integer.valueOf(lastRow.get(0).toString())) {
					msgCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.INVALID_SEQ_CTR_NBR, null, null));
					return msgCollector;
				}
				int itemsPerPage = (int) ArgoConfig.JOB_LIST_ITEM_PER_PAGE.getValue(inContext.getUserContext());
				int n = seqNbr % itemsPerPage;
				if (n == 0) {
					n = keys.size();
				}
				unitId = (String) ((List) keys.toArray()[n - 1]).get(1);
				wiMoveKindEnum = (String) ((List) keys.toArray()[n - 1]).get(((List) keys.toArray()[n - 1]).size() - 1);
			}
		} else {
			// With an empty job list only container-length input goes on. It never matches, so it
			// ends in the not-in-job-list error below.
			if (sqCtrId.length() < 6) { // Cannot be a container number because 1-3 digit sequence number (Ex: 001) + prefix of 3 digits (USA)
				msgCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.INVALID_SEQ_CTR_NBR, null, null));
				return msgCollector;
			}

		}
		// Before the job is processed the stale operation is dropped and the typed value and mode
		// field are cleared, so the selection form starts empty next time.
		if (unitId != null && !unitId.isEmpty()) {
			N4MobileUtil.removeLocalMapInUserSession("operation");
			N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MHCSelection",
					VesselMobileGuiMetafield.MHC_SEQ_CONT_ID, "");
			MetafieldIdList metafieldIds = N4MobileUtil.getMetafieldIdListOfVariform(inProgramData, "MHCSelection");
			String modeType = null;
			if (metafieldIds.contains(VesselMobileGuiMetafield.MHC_OPERATION_MODE)) {
				Object mode = N4MobileUtil.getNewValueFromVarifom(inProgramData, "MHCSelection", VesselMobileGuiMetafield.MHC_OPERATION_MODE);

				if (mode != null && mode instanceof MobileLov) {
					modeType = ((MobileLov) mode).getGkey();

				} else if (N4MobileUtil.getBrowserUserAgent().contains("tek_html")) {//in case of html ui
					if ((mode != null && mode instanceof String) && !((String) mode).trim().isEmpty()) {
						modeType = ((String) mode).toUpperCase();
						if (CraneOperationModeEnum.getEnum(modeType) == null) {
							msgCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.ERROR_OPERATING_MODE_NOT_CORRECT, null, null));
							return msgCollector;
						}
					}
				}
			}
			N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MHCSelection", VesselMobileGuiMetafield.MHC_OPERATION_MODE, "");
			N4MobileUtil.setLocalMapInUserSession("MAIN_OPERATION", "JOBLIST");
			msgCollector = processSelectedEntry(inContext, unitId, wiMoveKindEnum, inVariformList, inProgramData, modeType);
			return msgCollector;
		} else {
			msgCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.ERROR_CONTAINER_NOT_EXISIT_JOBLIST, null, strSqCtrId));
			return msgCollector;
		}

	}

	/**
	 * Sets up the container screen for the selected job list entry according to the crane operating mode.
	 */
	private MessageCollector processSelectedEntry(WebRequestContext inContext, String inUnitId, String inWiMoveKindEnum, List<String> inVariformList, Map<String, FieldChanges> inProgramData, String inOperatingModeEnum) {
		WebRequestContext webRequestContext = N4Mobile.getInstance().getRequestContext();
		String pageId = "two";
		// JOB_LIST_MAP is keyed by unit id followed by move kind, the same pair taken from the
		// job-list row.
		Map<String, ValueObject> jobListMap = (HashMap<String, ValueObject>) N4MobileUtil.getLocalMapInUserSession("JOB_LIST_MAP");
		ValueObject vaO = jobListMap.get(inUnitId + inWiMoveKindEnum);
		CraneOperationModeEnum operationModeEnum = null;
		// An explicit mode wins over the job's mode. If neither yields a CraneOperationModeEnum,
		// an error is returned.
		if (inOperatingModeEnum == null) {
			operationModeEnum = HatchclerkMobileUtil.getOperatingMode(vaO);
		} else {
			operationModeEnum = CraneOperationModeEnum.getEnum(inOperatingModeEnum);
		}
		if (operationModeEnum == null) {
			MessageCollector msgCollector = new BizResponse();
			msgCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.ERROR_OPERATING_MODE_NOT_CORRECT, null, null));
			return msgCollector;
		}
		// Single mode handles one container and shows only the first container field. The
		// operation code comes from HC_OPERATION_MAP and is null for move kinds not in it.
		if (operationModeEnum.equals(CraneOperationModeEnum.SINGLE)) {
			N4MobileUtil.setLocalMapInUserSession("mode", "single");
			N4MobileUtil.setLocalMapInUserSession("maxCntrs", "1");
			N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HC_OPERATION_MAP.get(inWiMoveKindEnum));
			_hatchclerkMobileUtil.showOrHideContainerFields(true, false, false, false);

			// Ids containing "TBD_" go to the container form unfilled so the unit can be entered
			// there.
			if (inUnitId.contains("TBD_")) { //If the container has to be auto created, choose container screen
				N4MobileUtil.getUserModel().getDisplayedVariforms().put("two", "MNHCContainer");
				return new BizResponse();
			}
			boolean isAutoPopulate = InventoryConfig.HC_JOBLIST_AUTO_POPULATE_CONTAINER_IN_MULTI_MODE.isOn(inContext.getUserContext());
			if (isAutoPopulate) {
				N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, inUnitId);
			}
			String scButtonId = "mnhcCntrNextButton";
			// When the job list has a unit-id field, a container Next press is simulated through
			// the workflow so the clerk skips the container form. Otherwise the form is shown.
			if (N4MobileUtil.hasFieldInVariform(inProgramData, "MHCJobList", VesselMobileGuiMetafield.MHC_UNIT_ID)) {
				return vesselMobNewHatchClerkExecuteAction(webRequestContext, pageId, inVariformList, inProgramData, scButtonId);

			} else {
				N4MobileUtil.getUserModel().getDisplayedVariforms().put("two", "MNHCContainer");
				return new BizResponse();
			}

		} else { //In case of multiple mode
			// For multi-container modes the first container is filled only when the auto-populate
			// setting is on and the id is not a "TBD_" id.
			N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HC_OPERATION_MAP.get(inWiMoveKindEnum));
			boolean isAutoPopulate = InventoryConfig.HC_JOBLIST_AUTO_POPULATE_CONTAINER_IN_MULTI_MODE.isOn(inContext.getUserContext());
			if (isAutoPopulate && !inUnitId.contains("TBD_")) {
				N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, inUnitId);
			}

			N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, HC_OPERATION_MAP.get(inWiMoveKindEnum));
			N4MobileUtil.getUserModel().getDisplayedVariforms().put("two", "MNHCContainer");
			if (isAutoPopulate && !inUnitId.contains("TBD_")) { // for tandem/twin/quad
				// The companion set is split on commas. Twin puts index 0 into container 2, tandem
				// index 1 into container 2, and quad indexes 1, 2 and 3 into containers 2 to 4.
				// "A,B,C,D" in quad fills B, C and D.
				String otherCompanions = vaO.getFieldAsString(InventoryBizMetafield.WI_TWIN_TANDEM_SET);
				if ((otherCompanions != null) && (!otherCompanions.isEmpty())) {
					String[] otherCtrs = otherCompanions.split(",");
					if (operationModeEnum.equals(CraneOperationModeEnum.TWIN)) {
						if (otherCtrs.length > 0) {
							N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2,
									otherCtrs[0]);
						}
					} else if (operationModeEnum.equals(CraneOperationModeEnum.TANDEM)) {
						if (otherCtrs.length > 1) {
							N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2,
									otherCtrs[1]);
						}
					} else if (operationModeEnum.equals(CraneOperationModeEnum.QUAD)) {
						if (otherCtrs.length > 1) {
							N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2,
									otherCtrs[1]);
						}
						if (otherCtrs.length > 2) {
							N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D3,
									otherCtrs[2]);
						}
						if (otherCtrs.length > 3) {
							N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D4,
									otherCtrs[3]);
						}
					}
				}
			}
			// Mode and maxCntrs are stored for the chosen mode: twin 2, tandem 2, quad 4. Any
			// other mode leaves the previous session values in place.
			if (operationModeEnum.equals(CraneOperationModeEnum.TWIN)) {
				_hatchclerkMobileUtil.showOrHideContainerFields(true, true, false, false);
				N4MobileUtil.setLocalMapInUserSession("mode", "twin");
				N4MobileUtil.setLocalMapInUserSession("maxCntrs", "2");

			} else if (operationModeEnum.equals(CraneOperationModeEnum.TANDEM)) {
				_hatchclerkMobileUtil.showOrHideContainerFields(true, true, false, false);
				N4MobileUtil.setLocalMapInUserSession("mode", "tandem");

				N4MobileUtil.setLocalMapInUserSession("maxCntrs", "2");

			} else if (operationModeEnum.equals(CraneOperationModeEnum.QUAD)) {
				_hatchclerkMobileUtil.showOrHideContainerFields(true, true, true, true);
				N4MobileUtil.setLocalMapInUserSession("mode", "quad");

				N4MobileUtil.setLocalMapInUserSession("maxCntrs", "4");
			}
		}
		return new BizResponse();
	}

	private static final Logger LOGGER = Logger.getLogger(VesselMobileNewHatchClerkInspection.class);
	public static final String BEAN_ID = "vesselMobileNewHatchClerkInspection";
	/**
	 * Set by initAction and read by processSelectedEntry to show or hide container fields.
	 */
	private HatchclerkMobileUtil _hatchclerkMobileUtil;
	/**
	 * Maps work-instruction move kinds to the one-letter codes written into the operation field of
	 * the container form. These are the same letters commitAction tests the session operation
	 * against.
	 */
	public static final Map<String, String> HC_OPERATION_MAP = new HashMap<String, String>();

	static {
		// Only load, discharge and shift-on-board have codes. Other move kinds map to null.
		HC_OPERATION_MAP.put(WiMoveKindEnum.VeslLoad.getKey(), "L");
		HC_OPERATION_MAP.put(WiMoveKindEnum.VeslDisch.getKey(), "D");
		HC_OPERATION_MAP.put(WiMoveKindEnum.ShiftOnBoard.getKey(), "S");
	}

}
