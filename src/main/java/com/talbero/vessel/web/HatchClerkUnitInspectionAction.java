/*
 * Handles the buttons of the hatch clerk container inspection page, working from the container ID
 * in the MNHCContainerInspection form and the unit gkey that HatchclerkMobileUtil resolves for it.
 * The send button runs commitAction, which looks up active units for that ID, stores the first
 * unit's gkey in the user session and hands the form data to the util to commit. Every other
 * button only chooses which optional subforms to show, and the damage button also validates two
 * damage form sets against DAMAGE_FIELDS. After a successful commit or any page change,
 * inProgramData is refilled through populateProgramDataFromDB for the unit gkey found at the start
 * of the call.
 */
package com.talbero.vessel.web;

import com.talbero.argo.web.IMobileAction;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.mobile.configuration.N4MobileUtil;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.web.AbstractMobileProgram;
import com.talbero.framework.web.FrameworkGuiMetafield;
import com.talbero.framework.web.context.WebRequestContext;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.web.InventoryMobileUtil;
import com.talbero.inventory.web.MobileYardAndRailInspectionHelper;
import com.talbero.vessel.VesselPropertyKeys;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class HatchClerkUnitInspectionAction extends AbstractMobileProgram implements IMobileAction, INewHatchClerkInspection {

	public static final String BEAN_ID = "hatchclerkUnitInspectionAction";
	/**
	 * Set again from the context bean on every executeAction and commitAction call, so it always
	 * holds the bean from the latest request handled by this instance.
	 */
	private HatchclerkMobileUtil _hatchclerkMobileUtil;


	/**
	 * Create / Update / Delete Unit Inspection Information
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
	public MessageCollector executeAction(final WebRequestContext inContext, final String inPageId, final List inVariformList,
	                                      final Map<String, FieldChanges> inProgramData, final String inSrcButtonId) {

		final Object containerId = N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCContainerInspection",
		                                                               VesselMobileGuiMetafield.MNHC_I_D);
		_hatchclerkMobileUtil = (HatchclerkMobileUtil) inContext.getBean("hatchclerkMobileUtil");
		// The gkey is resolved once, before any branch runs, and the send path reuses it after the
		// commit; commitAction does its own active-unit lookup and does not change this value.
		final Serializable unitGkey = _hatchclerkMobileUtil.getUnitGkey(inContext, (Serializable) containerId, Boolean.FALSE.booleanValue());

		if (inSrcButtonId != null && inSrcButtonId.equals(FrameworkGuiMetafield.MOBILE_BUTTON_SEND.getFieldId())) {
			MessageCollector msg = commitAction(inContext, inPageId, inSrcButtonId, inProgramData);
			if (msg != null && msg.hasError()) {
				return msg;
			}
			// Refilled only after an error-free commit, so the form shows the stored values rather
			// than what was typed.
			_hatchclerkMobileUtil.populateProgramDataFromDB(inContext, unitGkey, inProgramData);

			// The page alternates between views: if the submitted variform list has no
			// MNHCContainerInfo, the info, flex-field and button forms are shown; if it does, the
			// page returns to the single MNHCContainerInspection form.
			if (!inVariformList.contains("MNHCContainerInfo")) {
				setVariformsOnPage(inPageId, "MNHCContainerInfo,MNHCFlexFields,MNHCInspButtons");
			} else {
				setVariformsOnPage(inPageId, "MNHCContainerInspection");
			}
			// A commit result with errors is returned before the reload and the page switch, so
			// input that failed validation stays on screen for correction.
			return msg;

			//This if-else loop sets the subpages on the current page baesd on the button pressed on the main page
		} else if (inSrcButtonId != null && inSrcButtonId.equals(VesselMobileGuiMetafield.MH_D_M_G_BUTTON.getFieldId())) {
			// Each button branch overwrites the "optional" entry of the displayed variforms with a
			// comma-separated list of form names, replacing whatever an earlier button put there;
			// here the damage form variant depends on whether damage codes are configured.
			if (InventoryMobileUtil.damageCodesConfigured(inContext)) {
				N4MobileUtil.getUserModel().getDisplayedVariforms().put("optional", "MNHCDamageCode");
			} else {
				N4MobileUtil.getUserModel().getDisplayedVariforms().put("optional", "MNHCDamage");
			}
			// For user agents containing "tek_html", no validation runs and the branch falls
			// through to the reload and empty response at the end.
			if (!(N4MobileUtil.getBrowserUserAgent().contains("tek_html"))) {
				final MobileYardAndRailInspectionHelper yardInspMngr = (MobileYardAndRailInspectionHelper) inContext.getBean("mobileYardAndRailInspectionHelper");
				final MessageCollector msg = new BizResponse();  //Collects the damage validation messages so that errors are returned right away.
				// Both damage forms are checked against the same five rows of DAMAGE_FIELDS, and
				// messages from both calls collect in one response before the error check.
				yardInspMngr.validateDamageSet(inProgramData, "MNHCDamage", DAMAGE_FIELDS, msg);
				yardInspMngr.validateDamageSet(inProgramData, "MNHCDamage-1", DAMAGE_FIELDS, msg);

				if (msg.hasError()) {
					return msg;
				}
			}
		} else if (inSrcButtonId != null && inSrcButtonId.equals(VesselMobileGuiMetafield.MH_T_M_P_BUTTON.getFieldId())) {

			N4MobileUtil.getUserModel().getDisplayedVariforms().put("optional", "MNHCReefer,MNHCGenset");

		} else if (inSrcButtonId != null && inSrcButtonId.equals(VesselMobileGuiMetafield.MH_O_O_G_BUTTON.getFieldId())) {

			N4MobileUtil.getUserModel().getDisplayedVariforms().put("optional", "MNHCOOG");

		} else if (inSrcButtonId != null && inSrcButtonId.equals(VesselMobileGuiMetafield.MH_H_A_Z_BUTTON.getFieldId())) {

			N4MobileUtil.getUserModel().getDisplayedVariforms().put("optional", "MNHCMorePlacards,MNHCPlacards,MNHCCtrMaterial");

		} else if (inSrcButtonId != null && inSrcButtonId.equals(VesselMobileGuiMetafield.MH_S_E_L_BUTTON.getFieldId())) {

			N4MobileUtil.getUserModel().getDisplayedVariforms().put("optional", "MNHCSeal");

		} else if (inSrcButtonId != null && inSrcButtonId.equals(VesselMobileGuiMetafield.MH_B_D_L_BUTTON.getFieldId())) {

			N4MobileUtil.getUserModel().getDisplayedVariforms().put("optional", "MNHCBundle");

		} else if (inSrcButtonId != null && inSrcButtonId.equals(VesselMobileGuiMetafield.MH_W_T_BUTTON.getFieldId())) {

			N4MobileUtil.getUserModel().getDisplayedVariforms().put("optional", "MNHCWt,MHNCCSC,MNHCMRStatus");

		} else if (inSrcButtonId != null && inSrcButtonId.equals(VesselMobileGuiMetafield.MH_A_D_D_BUTTON.getFieldId())) {

			N4MobileUtil.getUserModel().getDisplayedVariforms().put("optional", "MNHCCtrMaterial");
		} else if (inSrcButtonId != null && inSrcButtonId.equals(VesselMobileGuiMetafield.MNHC_GENSET_DAMAGE_MORE.getFieldId())) {

			N4MobileUtil.getUserModel().getDisplayedVariforms().put("optional", "MNHCGensetDamage");
		} else {
			// A null button ID or any button not matched above brings back the main info,
			// flex-field and button forms.
			N4MobileUtil.getUserModel().getDisplayedVariforms().put("optional", "MNHCContainerInfo,MNHCFlexFields,MNHCInspButtons");
		}

		// Reached by every path except send and a failed damage validation, and returns an empty
		// response instead of null.
		_hatchclerkMobileUtil.populateProgramDataFromDB(inContext, unitGkey, inProgramData);
		return new BizResponse();
	}

	/**
	 * Sub Action to commit changes into UFV
	 *
	 * @param inContext
	 * @param inPageId
	 * @param inButtonId
	 * @param inProgramData
	 * @return
	 */
	public MessageCollector commitAction(final WebRequestContext inContext, final String inPageId, final String inButtonId,
	                                     final Map<String, FieldChanges> inProgramData) {

		// The cast fails with ClassCastException if the form holds a value that is not a String.
		final String containerId = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData,
		                                                                        "MNHCContainerInspection", VesselMobileGuiMetafield.MNHC_I_D);
		_hatchclerkMobileUtil = (HatchclerkMobileUtil) (inContext.getBean("hatchclerkMobileUtil"));

		final QueryResult queryResult = InventoryMobileUtil.getActiveUnits(containerId, false); //TODO: Add Carrier visit for better handling
		// No active unit for the container ID (or no ID) is reported before anything is committed.
		if (queryResult.getTotalResultCount() == 0) {
			MessageCollector msgCollector = new BizResponse();
			msgCollector.registerExceptions(BizViolation.create(VesselPropertyKeys.NO_UNIT_FOUND, null, String.valueOf(containerId)));
			return msgCollector;
		}
		// Takes the first active unit for the container ID. If several units match, which one is
		// chosen depends on the query order.
		final Serializable gKey = queryResult.getValueHolder(0).getEntityPrimaryKey();
		// The gkey is placed in the user session, under the UFV gkey field ID, before the commit
		// call is made.
		N4MobileUtil.setLocalMapInUserSession(UnitField.UFV_GKEY.getFieldId(), gKey);


		// A result with errors is returned as is; any other result is replaced by a fresh empty
		// response, so messages without errors from the commit are not passed back.
		MessageCollector msg = _hatchclerkMobileUtil.commitContainerInspInformation(inContext, inProgramData);

		if (msg != null && msg.hasError()) {

			return msg;
		}


		msg = new BizResponse();
		return msg;
	}

	/**
	 * Five rows of three metafields, one row per damage entry from 1 to 5, shared by both
	 * validateDamageSet calls.
	 */
	private static final MetafieldId[][] DAMAGE_FIELDS = {
			{VesselMobileGuiMetafield.MH_DAMAGE_S1, VesselMobileGuiMetafield.MH_DAMAGE_T1, VesselMobileGuiMetafield.MH_DAMAGE_L1},
			{VesselMobileGuiMetafield.MH_DAMAGE_S2, VesselMobileGuiMetafield.MH_DAMAGE_T2, VesselMobileGuiMetafield.MH_DAMAGE_L2},
			{VesselMobileGuiMetafield.MH_DAMAGE_S3, VesselMobileGuiMetafield.MH_DAMAGE_T3, VesselMobileGuiMetafield.MH_DAMAGE_L3},
			{VesselMobileGuiMetafield.MH_DAMAGE_S4, VesselMobileGuiMetafield.MH_DAMAGE_T4, VesselMobileGuiMetafield.MH_DAMAGE_L4},
			{VesselMobileGuiMetafield.MH_DAMAGE_S5, VesselMobileGuiMetafield.MH_DAMAGE_T5, VesselMobileGuiMetafield.MH_DAMAGE_L5}
	};
}
