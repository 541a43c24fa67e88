/*
 * Runs a multi-page mobile program in which a clerk records work on a vessel visit: the clerk
 * enters a visit reference and a crane, then scans container digits and chooses to discharge, load
 * or shift a unit, or to define an orphan container. executeAction checks the input and finds
 * matching units with finder queries. It fills form fields from the unit record and changes which
 * variforms each page shows. commitAction then sends the chosen operation as a business request.
 * State that lasts between requests is kept in the user-session local map under the key constants
 * below. The action key must be set by a button in executeAction before commitAction or
 * setContainerIdInForms reads it.
 */
package com.talbero.vessel.web;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.argo.ArgoConfig;
import com.talbero.argo.ArgoField;
import com.talbero.argo.ArgoRefField;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoEdiUtils;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.EquipMaterialEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.RestowTypeEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.framework.FrameworkPropertyKeys;
import com.talbero.framework.business.atoms.LifeCycleStateEnum;
import com.talbero.framework.business.atoms.MassUnitEnum;
import com.talbero.framework.metafields.GuiWidgetEntry;
import com.talbero.framework.metafields.IMetafieldDictionary;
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
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.Ordering;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.FinderQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.internationalization.MessageTranslatorUtils;
import com.talbero.framework.presentation.lovs.Lov;
import com.talbero.framework.presentation.lovs.LovFactory;
import com.talbero.framework.presentation.lovs.LovValue;
import com.talbero.framework.presentation.lovs.key.LovKey;
import com.talbero.framework.presentation.lovs.key.LovKeyFactory;
import com.talbero.framework.presentation.metafields.MetafieldPresentationUtils;
import com.talbero.framework.presentation.variforms.Form;
import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.framework.presentation.variforms.providers.FormProvider;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.AtomizedEnum;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.framework.web.AbstractMobileProgram;
import com.talbero.framework.web.FrameworkGuiMetafield;
import com.talbero.framework.web.JSFManager;
import com.talbero.framework.web.context.WebRequestContext;
import com.talbero.inventory.InventoryBizMetafield;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.InventoryPropertyKeys;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.atoms.DoorDirectionEnum;
import com.talbero.inventory.business.atoms.EqDamageSeverityEnum;
import com.talbero.inventory.business.atoms.PlacardedEnum;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.vessel.api.VesselVisitField;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.jetbrains.annotations.Nullable;

/**
 *
 * A 'vi' program which captures the data after discharging.
 *
 */
public class VesselMobileHatchClerkInspection extends AbstractMobileProgram {

	/**
	 * Key into the JSFManager shared data. Its map goes from a damage type id to a string array
	 * that holds severity at index 0 and location at index 1. getConvertedDamageValues reads it
	 * for tek_html browsers.
	 */
	private static final String CUSTOM_DAMAGE_CODE = "cDamageCodes";
	/**
	 * Default written into the bundle type field of MHC024 when a discharge unit is chosen. It
	 * replaces the value copied there just before.
	 */
	private static final String EQUIPMENT_TYPE = "Container";

	/**
	 * Session key for the vessel visit id as typed in MHC001. Unit lookups and orphan creation
	 * read it, and initializeDefaultValues uses it to refill the forms after a commit.
	 */
	private static final String VESSEL_VISIT_REFERENCE = "vesselVisitReference";
	/**
	 * Session key for the visit gkey. validateVesselVisitReference stores it, and the load, shift
	 * and discharge field changes send it as the vessel.
	 */
	private static final String VESSEL_VISIT_REFERENCE_KEY = "vesselVisitReferenceKey";
	/**
	 * Session key for the field id of the last action button pressed. commitAction routes on it,
	 * setContainerIdInForms and populateProgramDataFromDB branch on it, and
	 * initializeDefaultValues removes it.
	 */
	private static final String CURRENT_USER_ACTION = "currentUserAction";
	/**
	 * Session key for the list of matching unit rows when two to five units match the digits.
	 * getQueryResult reads it to fill the MHC030 table, and selectedEntry reads it to turn a
	 * chosen row index back into a unit.
	 */
	private static final String MULTIPLE_KEYS = "mutiple_keys";
	/**
	 * Session key for the crane id. It is stored on each successful visit validation and written
	 * back into MHC001 and MHC013 after a commit.
	 */
	private static final String CRANE_ID_KEY = "craneId";
	/**
	 * Unit assumed when a weight unit field is empty on commit. It is also shown in both weight
	 * unit fields after the unit is loaded, because the mapped weight fields are kilogram values.
	 */
	private static final String WEIGHT_UNIT = "kg";
	/**
	 * Suffix added to a variform id to name the second set of damage fields. For example, MHC021
	 * becomes MHC021-1, the key that exchangeDamages writes and getAllContainerDamages reads.
	 */
	private static final String CONTAINER_COPY = "-1";
	/**
	 * Value sent in the HATCHCLERK field with the discharge data update.
	 */
	private static final String HATCHCLERKPROGRAM = "hatchClerkProgram";
	/**
	 * Value preset in the discharge location field when the discharge button is pressed. It stays
	 * only if the stow position lookup in setFinalStowPosForUnit fails, because on success that
	 * method writes a slot or an empty string.
	 */
	private final static String DEFAULT_DISCHARGE_LOCATION = "WS";

	/**
	 * Puts page one back to its configured static layout and makes the vessel and crane ids on
	 * MHC013 read-only, since those are set from MHC001 after validation. When the user agent
	 * contains tek_html, the weight units also become read-only and every severity and location
	 * damage field is hidden. On that browser getOneContainerDamage derives severity and location
	 * from the damage type instead. Returns no message collector.
	 */
	public MessageCollector initAction(WebRequestContext inContext, String inPageId, Map<String, FieldChanges> inProgramData) {

		// Page one is reset from the static variforms so it starts from its configured layout,
		// whatever earlier actions set on it.
		String originalVariforms = (String) getStaticVariforms().get("one");
		setVariformsOnPage("one", originalVariforms);
		N4MobileUtil.setReadOnly("MHC013", VesselMobileGuiMetafield.MH_VESSEL_I_D, true);
		N4MobileUtil.setReadOnly("MHC013", VesselMobileGuiMetafield.MH_CRANE_I_D, true);

		// The same tek_html test appears throughout this class and picks between id-based values
		// and MobileLov values.
		if(N4MobileUtil.getBrowserUserAgent().contains("tek_html")) {
			N4MobileUtil.setReadOnly("MHC019", VesselMobileGuiMetafield.MH_TARE_WEIGHT_UNIT, true);
			N4MobileUtil.setReadOnly("MHC019", VesselMobileGuiMetafield.MH_SAFE_WEIGHT_UNIT, true);

			//Hide the severity and location fields
			N4MobileUtil.setRendered("MHC021", VesselMobileGuiMetafield.MH_DAMAGE_SEVERITY, false);
			N4MobileUtil.setRendered("MHC021", VesselMobileGuiMetafield.MH_DAMAGE_S1, false);
			N4MobileUtil.setRendered("MHC021", VesselMobileGuiMetafield.MH_DAMAGE_S2, false);
			N4MobileUtil.setRendered("MHC021", VesselMobileGuiMetafield.MH_DAMAGE_S3, false);
			N4MobileUtil.setRendered("MHC021", VesselMobileGuiMetafield.MH_DAMAGE_S4, false);
			N4MobileUtil.setRendered("MHC021", VesselMobileGuiMetafield.MH_DAMAGE_S5, false);
			N4MobileUtil.setRendered("MHC021", VesselMobileGuiMetafield.MH_DAMAGE_LOCATION, false);
			N4MobileUtil.setRendered("MHC021", VesselMobileGuiMetafield.MH_DAMAGE_L1, false);
			N4MobileUtil.setRendered("MHC021", VesselMobileGuiMetafield.MH_DAMAGE_L2, false);
			N4MobileUtil.setRendered("MHC021", VesselMobileGuiMetafield.MH_DAMAGE_L3, false);
			N4MobileUtil.setRendered("MHC021", VesselMobileGuiMetafield.MH_DAMAGE_L4, false);
			N4MobileUtil.setRendered("MHC021", VesselMobileGuiMetafield.MH_DAMAGE_L5, false);
		}
		return null;
	}

	/**
	 * Handles every non-commit submission. Button ids are tested first, in the order shown. A
	 * matched button returns from its branch unless the scanned digits are null or empty, in which
	 * case control falls through to the page checks below. On the optional page these checks
	 * validate damage or placarded input. On page one with MHC001 they validate the visit and
	 * crane and move on to MHC013. Back-button cases restore earlier layouts. Each branch builds a
	 * new BizResponse for its messages.
	 */
	@SuppressWarnings({"UnusedDeclaration"})
	public MessageCollector executeAction(WebRequestContext inContext,
													  String inPageId, List inVariformList,
													  Map<String, FieldChanges> inProgramData,
													  String inSrcButtonId) {

		// Minimum digit count, read per user context from configuration. Scanned digits shorter
		// than this are rejected with UNIT_NUMBER_FOUND_LESS_CHAR. For example, with a configured
		// 7, the digits 12345 fail this check.
		int noOfDigits = (int) ArgoConfig.NUMBER_OF_DIGIT_TO_ENTER_FOR_SEARCH_UNIT.getValue(inContext.getUserContext());

		// Orphan branch. It records the action in the session before any validation, so
		// commitAction later routes to createOrphanContainer.
		if (inSrcButtonId != null && VesselMobileGuiMetafield.MH_DEFINE_ORPHAN_BUTTON.getFieldId().equals(inSrcButtonId)) {
			MessageCollector msgCollector = null;
			N4MobileUtil.setLocalMapInUserSession(CURRENT_USER_ACTION, VesselMobileGuiMetafield.MH_DEFINE_ORPHAN_BUTTON.getFieldId());
			String digits = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MHC013", VesselMobileGuiMetafield.MH_CONTAINER_I_D);
			// The orphan branch has its own fixed minimum of four characters, checked before the
			// configured one. For example, 123 is rejected with CONTAINER_ID_INVALID_LENGTH
			// whatever the configuration says.
			if (digits != null && digits.length() < 4) {
				msgCollector = new BizResponse();
				msgCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.CONTAINER_ID_INVALID_LENGTH, null, digits));
				return msgCollector;
			}

			if (digits != null && !digits.isEmpty()) {
				if (digits.length() >= noOfDigits) {

					// findEquipments returns a collector when any active equipment whose full id
					// contains these digits already has a visit in a facility. That refuses the
					// orphan before the orphan forms are shown.
					msgCollector = findEquipments(digits);
					if (msgCollector != null)
						return msgCollector;

					// Shows the orphan variforms on page two and copies the scanned id into the
					// orphan container field of MHC002.
					setButtonBasedVariformsOnPage("two", VesselMobileGuiMetafield.MH_DEFINE_ORPHAN_BUTTON);
					N4MobileUtil.copyFormField(inProgramData, "MHC013", VesselMobileGuiMetafield.MH_CONTAINER_I_D, "MHC002", VesselMobileGuiMetafield.MH_ORPHAN_CONTAINER_I_D);

					// On page two an empty response is returned instead of null. Elsewhere the
					// branch ends with null.
					if ("two".equals(inPageId)) {
						return new BizResponse();
					}
					return null;
				} else {
					msgCollector = new BizResponse();
					msgCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.UNIT_NUMBER_FOUND_LESS_CHAR, null, noOfDigits));
					return msgCollector;
				}
			}

		} else if (inSrcButtonId != null && VesselMobileGuiMetafield.MH_DISCHARGE_BUTTON.getFieldId().equals(inSrcButtonId)) {
			//To process the selection screen when unit id from scann received from Discharge screen.
			MessageCollector dischCollector = null;
			// Discharge branch. It records the action, puts page one back to MHC013 and copies the
			// scanned id into MHC003. It then clears the discharge ISO and presets the discharge
			// location before the unit lookup, so a match can replace both.
			N4MobileUtil.setLocalMapInUserSession(CURRENT_USER_ACTION, VesselMobileGuiMetafield.MH_DISCHARGE_BUTTON.getFieldId());
			setVariformsOnPage("one", "MHC013");
			N4MobileUtil.copyFormField(inProgramData, "MHC013", VesselMobileGuiMetafield.MH_CONTAINER_I_D, "MHC003", VesselMobileGuiMetafield.MH_DISCHARGE_CONTAINER_I_D);
			N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MHC016", VesselMobileGuiMetafield.MH_DISCHARGE_I_S_O, "");
			N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MHC016", VesselMobileGuiMetafield.MH_DISCHARGE_LOCATION, DEFAULT_DISCHARGE_LOCATION);

			String digits = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MHC013", VesselMobileGuiMetafield.MH_CONTAINER_I_D);
			// The visit id stored by validateVesselVisitReference. Both list lookups filter by it.
			String vesselVisitRef = (String) N4MobileUtil.getLocalMapInUserSession(VESSEL_VISIT_REFERENCE);
			if (digits != null && ! digits.isEmpty()) {
				if (digits.length() >= noOfDigits) {
					dischCollector = processDischargeList(inContext, inProgramData, inPageId, digits, vesselVisitRef);
					// processDischargeList returns null when exactly one unit matches on page one.
					// In that case the page-two layout is not switched here.
					if ( dischCollector != null && ! dischCollector.hasError()) {
						setButtonBasedVariformsOnPage("two", VesselMobileGuiMetafield.MH_DISCHARGE_BUTTON);
					}
					return dischCollector;
				} else {
					dischCollector = new BizResponse();
					dischCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.UNIT_NUMBER_FOUND_LESS_CHAR, null, noOfDigits));
					return dischCollector;
				}
			}

		} else if (inSrcButtonId != null && VesselMobileGuiMetafield.MH_LOAD_BUTTON.getFieldId().equals(inSrcButtonId)) {
			//To process the selection screen when unit id from scanner received from load screen.
			MessageCollector loadCollector = null;
			// Load branch. It records the action and copies the scanned id into MHC004 before
			// looking the unit up in the load list.
			N4MobileUtil.setLocalMapInUserSession(CURRENT_USER_ACTION, VesselMobileGuiMetafield.MH_LOAD_BUTTON.getFieldId());
			N4MobileUtil.copyFormField(inProgramData, "MHC013", VesselMobileGuiMetafield.MH_CONTAINER_I_D, "MHC004", VesselMobileGuiMetafield.MH_LOAD_CONTAINER_I_D);
			String digits = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MHC013", VesselMobileGuiMetafield.MH_CONTAINER_I_D);
			String vesselVisitRef = (String) N4MobileUtil.getLocalMapInUserSession(VESSEL_VISIT_REFERENCE);
			if (digits != null && !digits.isEmpty()) {
				if (digits.length() >= noOfDigits) {
					loadCollector = processLoadList(inContext, inProgramData, inPageId, digits, vesselVisitRef);
					// Page two switches to the load variforms only when a collector without errors
					// comes back.
					if (loadCollector != null && ! loadCollector.hasError()) {
						setButtonBasedVariformsOnPage("two", VesselMobileGuiMetafield.MH_LOAD_BUTTON);
					}
					return loadCollector;
				} else {
					loadCollector = new BizResponse();
					loadCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.UNIT_NUMBER_FOUND_LESS_CHAR, null, noOfDigits));
					return loadCollector;
				}
			}

		}  else if (inSrcButtonId != null && VesselMobileGuiMetafield.MH_SHIFT_BUTTON.getFieldId().equals(inSrcButtonId)) {
			//To process the selection screen when unit id from scanner received from shift screen.
			MessageCollector shiftCollector = null;
			// Shift branch. It records the action, copies the id into MHC012 and then uses the
			// on-board lookup. Because the action is shift, processDischargeList also fills the
			// shift location field.
			N4MobileUtil.setLocalMapInUserSession(CURRENT_USER_ACTION, VesselMobileGuiMetafield.MH_SHIFT_BUTTON.getFieldId());
			MessageCollector msgCollector = null;
			N4MobileUtil.copyFormField(inProgramData, "MHC013", VesselMobileGuiMetafield.MH_CONTAINER_I_D, "MHC012", VesselMobileGuiMetafield.MH_SHIFT_CONTAINER_I_D);
			String digits = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MHC013", VesselMobileGuiMetafield.MH_CONTAINER_I_D);
			String vesselVisitRef = (String) N4MobileUtil.getLocalMapInUserSession(VESSEL_VISIT_REFERENCE);
			if (digits != null && !digits.isEmpty()) {

				if (digits.length() >= noOfDigits) {
					// There is no separate shift list
					shiftCollector = processDischargeList(inContext, inProgramData, inPageId, digits, vesselVisitRef);
					if ( shiftCollector != null && ! shiftCollector.hasError()) {
						setButtonBasedVariformsOnPage("two", VesselMobileGuiMetafield.MH_SHIFT_BUTTON);
					}
					return shiftCollector;
				} else {
					shiftCollector = new BizResponse();
					shiftCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.UNIT_NUMBER_FOUND_LESS_CHAR, null, noOfDigits));
					return shiftCollector;
				}
			}
		}
		else if (inSrcButtonId != null && VesselMobileGuiMetafield.MH_CONTAINER_DAMAGE_MORE.getFieldId().equals(inSrcButtonId)) {
			// Swaps the active damage fields of MHC021 with the MHC021-1 copy, so the form can
			// hold a second set of five damages. It returns an empty response.
			exchangeDamages("MHC021", inProgramData);
			return new BizResponse();

		} else if (inSrcButtonId != null && VesselMobileGuiMetafield.MH_CONTAINER_INSP_BUTTON.getFieldId().equals(inSrcButtonId)) {
			// Shows the inspection variforms MHC005, MHC019 and MHC020 on page two.
			setVariformsOnPage("two", "MHC005,MHC019,MHC020");
			return new BizResponse();

		} else if (inVariformList.contains("MHC005")) {
			// Any submission that includes MHC005 checks the manufacture date. If the date is
			// valid and the back button was pressed, the discharge layout comes back on page two
			// and MHC013 on page one. The result is null when valid, otherwise the error
			// collector.
			MessageCollector manfDtCollector = validateManufactureDate(inContext, inProgramData);
			if (manfDtCollector == null) {
				// The back button is recognised by comparing the string form of MOBILE_BUTTON_BACK
				// with the source button id.
				if (((Object) FrameworkGuiMetafield.MOBILE_BUTTON_BACK).toString().equals(inSrcButtonId)) {
					setButtonBasedVariformsOnPage("two", VesselMobileGuiMetafield.MH_DISCHARGE_BUTTON);
					setVariformsOnPage("one", "MHC013");
				}
			}
			return manfDtCollector;
		}

		if ("optional".equals(inPageId)) {
			if (inVariformList.contains("MHC021")) {
				//validate damage fields
				if (!N4MobileUtil.getBrowserUserAgent().contains("tek_html")) {
					MessageCollector msg = new BizResponse();
					validateDamageSet(inProgramData, "MHC021", msg);
					if (msg.hasError()) {
						return msg;
					}
				}
			} else if (inVariformList.contains("MHC031")) {
				// On non-tek_html browsers the placarded value is converted only to check it. An
				// unconvertible value returns IS_PLACARDED_INVALID_VALUE, and
				// commitVesselDischargeInformation converts it again when saving.
				if(!N4MobileUtil.getBrowserUserAgent().contains("tek_html")) {
					Object placarded = N4MobileUtil.getNewValueFromVarifom(inProgramData, "MHC031", VesselMobileGuiMetafield.MH_PLACARDED_FLAG);
					AtomizedEnum placardedEnum = null;
					if (placarded != null) {
						PlacardedEnum pe = PlacardedEnum.UNKNOWN;
						String inPlacard;
						// A MobileLov value gives its gkey, while a plain value is treated as the
						// id string.
						if (placarded instanceof MobileLov) {
							inPlacard = ((MobileLov) placarded).getGkey();
						} else {
							inPlacard = (String) placarded;
						}
						// convert string to PlacardedEnum atom
						try {
							placardedEnum = N4MobileUtil.convertEnumIdToEnum(inContext, PlacardedEnum.class, VesselMobileGuiMetafield.MH_PLACARDED_FLAG, inPlacard);
						} catch (Exception ex) {
							MessageCollector msg = new BizResponse();
							msg.registerExceptions(BizViolation.create(InventoryPropertyKeys.IS_PLACARDED_INVALID_VALUE, null));
							LOGGER.warn(ex);
							return msg;
						}
					}
				}
			}
		}

		// Page one with MHC001 validates the visit reference first, then the crane. Only when both
		// pass is the crane copied into MHC013 and page two set to show MHC013. Control then
		// reaches the final return of null.
		if ("one".equals(inPageId) && (inVariformList.contains("MHC001"))) {
			MessageCollector msgCollector = validateVesselVisitReference(inContext, inProgramData);
			if (msgCollector != null && msgCollector.hasError()) {
				return msgCollector;
			}
			// The crane is read from MHC001 after validateVesselVisitReference has already saved
			// it in the session.
			String craneId = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MHC001", VesselMobileGuiMetafield.MH_CRANE_I_D);
			msgCollector = validateCraneId(inContext, craneId);
			if (msgCollector != null && msgCollector.hasError()) {
				return msgCollector;
			}
			N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MHC013", VesselMobileGuiMetafield.MH_CRANE_I_D, craneId);
			setVariformsOnPage("two", "MHC013");
		}
		// Back from MHC013 on page one brings back MHC005 on page two and MHC001 on page one,
		// returning an empty response.
		if ("one".equals(inPageId) && (inVariformList.contains("MHC013"))) {
			if (((Object) FrameworkGuiMetafield.MOBILE_BUTTON_BACK).toString().equals(inSrcButtonId)) {
				setVariformsOnPage("two", "MHC005");
				setVariformsOnPage("one", "MHC001");
				return new BizResponse();
			}
		}
		// Back from MHC014 on page two restores MHC013 on page two and MHC001 on page one.
		if ("two".equals(inPageId) && (inVariformList.contains("MHC014"))) {
			if (((Object) FrameworkGuiMetafield.MOBILE_BUTTON_BACK).toString().equals(inSrcButtonId)) {
				setVariformsOnPage("two", "MHC013");
				setVariformsOnPage("one", "MHC001");
				return new BizResponse();
			}

		}
		// Back from MHC018 on the optional page restores the same layout but does not return
		// early, so the method ends with null.
		if ("optional".equals(inPageId) && (inVariformList.contains("MHC018"))) {
			if (((Object) FrameworkGuiMetafield.MOBILE_BUTTON_BACK).toString().equals(inSrcButtonId)) {
				setVariformsOnPage("two", "MHC013");
				setVariformsOnPage("one", "MHC001");
			}
		}

		return null;
	}

	/**
	 * Finds load-list units on the visit that match the digits and branches on the count. With
	 * exactly one, it fills the forms and returns null on page one or an empty response elsewhere.
	 * With two to five, it stores the rows and opens the MHC030 single-selection table with a
	 * severe duplicate message. Six or more give UNIT_INSPECTOR_FOUND_MANY, and zero gives
	 * UNIT_INSPECTOR_FOUND_NOMATCHING_UNITS. For example, three matches are stored for
	 * selectedEntry. Every outcome except the multi-match one removes any stored list.
	 */
	@Nullable
	private MessageCollector processLoadList(WebRequestContext inContext, Map<String, FieldChanges> inProgramData, String inPageId, String inDigits, String inVesselVisitRef) {
		List loadList = getLoadListByIbCarrierVisit(inContext, inVesselVisitRef, inDigits);

		int nFound = loadList.size();
		if (nFound == 1) {
			N4MobileUtil.removeLocalMapInUserSession(MULTIPLE_KEYS);
			ValueObject vo = (ValueObject)loadList.get(0);
			// Each row is expected to carry the unit gkey and unit id under the UFV_UNIT_ fields.
			Long unitGkey = (Long) vo.getFieldValue(UnitField.UFV_UNIT_GKEY);
			String unitId = (String) vo.getFieldValue(UnitField.UFV_UNIT_ID);

			// populateProgramDataFromDB returns at once unless the current action is discharge.
			populateProgramDataFromDB(inContext, unitGkey, inProgramData);

			// Writes the planned stow slot into the load location of MHC014.
			setFinalStowPosForUnit(inContext, unitId, inProgramData, "MHC014", VesselMobileGuiMetafield.MH_LOAD_LOCATION);
			setContainerIdInForms(inProgramData, unitId);
			if ("one".equalsIgnoreCase(inPageId))
				return null;
			return new BizResponse();

		} else if (nFound >= 6) {
			N4MobileUtil.removeLocalMapInUserSession(MULTIPLE_KEYS);
			MessageCollector msgCollector = new BizResponse();
			msgCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.UNIT_INSPECTOR_FOUND_MANY, null, nFound));
			return  msgCollector;

		} else if (nFound > 0) {
			N4MobileUtil.setLocalMapInUserSession(MULTIPLE_KEYS, loadList);
			MessageCollector msgCollector = new BizResponse();
			msgCollector.appendMessage(MessageLevel.SEVERE, FrameworkPropertyKeys.VALIDATION__DUPLICATE, null, new Object[]{"mykey", "one"});
			initPageForSingleSelection("MHC030");
			return msgCollector;

		} else {
			N4MobileUtil.removeLocalMapInUserSession(MULTIPLE_KEYS);
			MessageCollector msgCollector = new BizResponse();
			msgCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.UNIT_INSPECTOR_FOUND_NOMATCHING_UNITS, null, inDigits));
			return msgCollector;
		}
	}

	/**
	 * Same count branching as processLoadList, but over the on-board list. The shift branch uses
	 * it too. A THROUGH category unit needs a confirming second scan. The first scan returns
	 * DEPOT_UNIT_CATEGORY_THROUGH with the restow description and remembers the unit id. Scanning
	 * the same id again passes and clears it. For example, scanning unit A gives an error and
	 * stores A, and scanning A again fills the forms. Scanning unit B in between replaces the
	 * stored id with B.
	 */
	@Nullable
	private MessageCollector processDischargeList(WebRequestContext inContext, Map<String, FieldChanges> inProgramData, String inPageId, String inDigits, String inVesselVisitRef) {
		List loadList = getOnBoardListByIbCarrierVisit(inContext, inVesselVisitRef, inDigits);

		int nFound = loadList.size();

		if (nFound == 1) {
            N4MobileUtil.removeLocalMapInUserSession(MULTIPLE_KEYS);
			ValueObject vo = (ValueObject)loadList.get(0);
			Long unitGkey = (Long) vo.getFieldValue(UnitField.UFV_UNIT_GKEY);
			String unitId = (String) vo.getFieldValue(UnitField.UFV_UNIT_ID);
			String prevUnitId = (String) N4MobileUtil.getLocalMapInUserSession(THROUGH_UNIT_ID);
			// The comparison calls equals on unitId, so the row must carry a unit id.
			Boolean sameThroughUnit = (unitId.equals(prevUnitId)) ? Boolean.TRUE : Boolean.FALSE;
			RestowTypeEnum restowType = (RestowTypeEnum) vo.getFieldValue(UnitField.UFV_RESTOW_TYPE);
			UnitCategoryEnum unitCat = getUnitCategory(inContext, unitGkey);
			String restowTypeDescKey = "";
			// The restow description is only needed for the through-unit message, so it is
			// translated only for that category.
			if (UnitCategoryEnum.THROUGH.equals(unitCat)) {
				restowTypeDescKey = MessageTranslatorUtils.getMessage(N4Mobile.getInstance().getRequestContext().getMessageTranslator(), restowType.getDescriptionPropertyKey(), null);
			}
			if ((!sameThroughUnit) && (UnitCategoryEnum.THROUGH.equals(unitCat))) {
				MessageCollector msgCollector = new BizResponse();
				msgCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.DEPOT_UNIT_CATEGORY_THROUGH, null, unitId, restowTypeDescKey));
				N4MobileUtil.setLocalMapInUserSession(THROUGH_UNIT_ID, unitId);
				return msgCollector;
			}


			populateProgramDataFromDB(inContext, unitGkey, inProgramData);

			// Writes the planned position into the discharge location, replacing the value preset
			// by the discharge button. For the shift action it also fills the MHC015 shift
			// location. There setFinalStowPosForUnit falls back to the last known position when no
			// stow position exists.
			setFinalStowPosForUnit(inContext, unitId, inProgramData, "MHC016", VesselMobileGuiMetafield.MH_DISCHARGE_LOCATION);
			String currentUserAction = (String) N4MobileUtil.getLocalMapInUserSession(CURRENT_USER_ACTION);

			if (VesselMobileGuiMetafield.MH_SHIFT_BUTTON.getFieldId().equals(currentUserAction)) {
				setFinalStowPosForUnit(inContext, unitId, inProgramData, "MHC015", VesselMobileGuiMetafield.MH_SHIFT_LOCATION);
			}

			setContainerIdInForms(inProgramData, unitId);
            // Cleared after any single-match fill, so the next through unit again needs its
            // confirming scan.
            N4MobileUtil.removeLocalMapInUserSession(THROUGH_UNIT_ID);
			if ("one".equalsIgnoreCase(inPageId))
				return null;
			return new BizResponse();

		} else if (nFound >= 6) {
            N4MobileUtil.removeLocalMapInUserSession(MULTIPLE_KEYS);
			MessageCollector msgCollector = new BizResponse();
			msgCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.UNIT_INSPECTOR_FOUND_MANY, null, nFound));
			return  msgCollector;

		} else if(nFound > 0) {
            N4MobileUtil.setLocalMapInUserSession(MULTIPLE_KEYS, loadList);
			MessageCollector msgCollector = new BizResponse();
			msgCollector.appendMessage(MessageLevel.SEVERE, FrameworkPropertyKeys.VALIDATION__DUPLICATE, null, new Object[]{"mykey", "one"});
			initPageForSingleSelection("MHC030");
			return msgCollector;

		} else {
            N4MobileUtil.removeLocalMapInUserSession(MULTIPLE_KEYS);
			MessageCollector msgCollector = new BizResponse();
			msgCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.UNIT_INSPECTOR_FOUND_NONE, null, inDigits));
			return msgCollector;
		}
	}

	/**
	 * Sends the operation chosen by the last action button. On an error the collector is returned
	 * and the program data stays, so the clerk can correct it. Otherwise all program data is
	 * cleared and initializeDefaultValues sets up the next scan with the same visit and crane, and
	 * null is returned. Messages without errors are not passed on. When no action is stored,
	 * nothing is sent.
	 */
	@Override
	public MessageCollector commitAction(WebRequestContext inContext, String inPageId, String inButtonId, Map<String, FieldChanges> inProgramData) {
		MessageCollector msgCollector = null;

		String currentUserAction = (String) N4MobileUtil.getLocalMapInUserSession(CURRENT_USER_ACTION);

		if (currentUserAction != null) {
			if (currentUserAction.equals(VesselMobileGuiMetafield.MH_LOAD_BUTTON.getFieldId())) {
				msgCollector = loadToVessel(inContext, inProgramData);

			} else if (currentUserAction.equals(VesselMobileGuiMetafield.MH_DISCHARGE_BUTTON.getFieldId())) {
				msgCollector = commitVesselDischargeInformation(inContext, inProgramData);

			} else if (currentUserAction.equals(VesselMobileGuiMetafield.MH_SHIFT_BUTTON.getFieldId())) {
				msgCollector = shiftInVessel(inContext, inProgramData);

			} else if (currentUserAction.equals(VesselMobileGuiMetafield.MH_DEFINE_ORPHAN_BUTTON.getFieldId())) {
				msgCollector = createOrphanContainer(inContext, inProgramData);
			}
			if (msgCollector != null && msgCollector.hasError()) {
				return msgCollector;
			} else {
				inProgramData.clear();
				initializeDefaultValues(inProgramData);
			}
		}

		return null;
	}

	/**
	 * Builds the rows of the MHC030 table from the list stored by the unit lookups, with one
	 * column holding the unit id. Rows keep the list order, so the row index that selectedEntry
	 * receives points back to the same entry. Any other table gets an empty list.
	 */
	public List getQueryResult(WebRequestContext inContext, String inVariTableId, Set inQueryFields, Map<String, FieldChanges> inProgramData) {
		List<List> list = new ArrayList<List>();
		
		if (inVariTableId.equals("MHC030")) {
			// gets the valueobject objects which is stored in local context.
			List<ValueObject> multipleKeys = (List)N4MobileUtil.getLocalMapInUserSession(MULTIPLE_KEYS);
			for (ValueObject vo : multipleKeys) {
				Object unitId = vo.getFieldValue(UnitField.UFV_UNIT_ID);	
				List<Object> row = new ArrayList<Object>();
				
				row.add(unitId);
				list.add(row);
			}
		}

		return list;
	}

	/**
	 * When navigation targets page one of this same program, matched by shortcut, page one shows
	 * MHC001 and MHC013. It always returns null.
	 */
	public MessageCollector navigateAction(WebRequestContext inContext, Map<String,FieldChanges> inProgramData, String inSourcePageId,
     										List inVariformList, String inTargetPageId, String inTargetProgramShortcut, String inTargetButtonMfdId) {

		if ("one".equals(inTargetPageId) && getShortcut().equals(inTargetProgramShortcut)) {
			setVariformsOnPage("one", "MHC001,MHC013");
		}

		return null;
	}

	/**
	 * Rewrites the menu bar for each page layout. Page one with MHC002 gets only SEND, relabelled
	 * Insp, and MENU. Page two with MHC013 gets shortcut, menu, show-error and clear-error. Page
	 * one with MHC013 loses SEND and COMMIT. Most layouts then gain a cancel item labelled CNL.
	 * The title is returned unchanged in every path.
	 */
	public String customizeMenuBarAction(WebRequestContext inContext, String inPageId, String inTitle,
			List inVariformIDs, List<MenuBarValueObject> inOutTitleBarItems, List<MenuBarValueObject> inOutMenuBarItems) {
		boolean setCancelButton = true;
		if ("one".equals(inPageId) && inVariformIDs.contains("MHC002")) {
			inOutMenuBarItems.clear();

			MenuBarValueObject send = MenuBarValueObject.createMenuBarValueObject("SEND");
			// The label is set only when an item was created.
			if (send != null) {
				send.setLabel("Insp");
			}
			inOutMenuBarItems.add(send);
			inOutMenuBarItems.add(MenuBarValueObject.createMenuBarValueObject("MENU"));
		} else if ("two".equals(inPageId) && inVariformIDs.contains("MHC013")) {
			inOutMenuBarItems.clear();

			MenuBarValueObject shortcut = MenuBarValueObject.createMenuBarValueObject("SHORTCUT");
			inOutMenuBarItems.add(shortcut);

			MenuBarValueObject exit = MenuBarValueObject.createMenuBarValueObject("MENU");
			inOutMenuBarItems.add(exit);

			MenuBarValueObject showError = MenuBarValueObject.createMenuBarValueObject("SHOW_ERROR");
			inOutMenuBarItems.add(showError);

			MenuBarValueObject clearError = MenuBarValueObject.createMenuBarValueObject("CLEAR_ERROR");
			inOutMenuBarItems.add(clearError);
		}

		if("one".equals(inPageId) && inVariformIDs.contains("MHC013")) {
			MenuBarValueObject menuObj = MenuBarValueObject.createMenuBarValueObject("SEND");
			// remove matches by equals, so newly created SEND and COMMIT objects remove the
			// existing entries when MenuBarValueObject equality holds for the same id.
			inOutMenuBarItems.remove(menuObj);
			menuObj = MenuBarValueObject.createMenuBarValueObject("COMMIT");        //Remove the commit button on the first screen
			inOutMenuBarItems.remove(menuObj);
		}

		// && binds tighter than ||, so this reads: optional page, or page two, or page one with
		// MHC013.
		if("optional".equals(inPageId) || "two".equals(inPageId) || "one".equals(inPageId) && inVariformIDs.contains("MHC013")) {
			// If show-error or clear-error is present, as in the page-two MHC013 layout set above,
			// no cancel item is added.
			for(MenuBarValueObject mbarv:inOutMenuBarItems){
				if("SHOW_ERROR".equals(mbarv.getId()) || "CLEAR_ERROR".equals(mbarv.getId())){
					setCancelButton = false;
					break;
				}
			}
			if(setCancelButton) {
				//Add cancel button
				MenuBarValueObject cancel = MenuBarValueObject.createMenuBarValueObject("BACK_AND_NO_VALIDATE");
				if (cancel != null) {
					cancel.setLabel("CNL");
				}
				inOutMenuBarItems.add(cancel);
			}
			return inTitle;
		}
		return inTitle;
	}

	/**
	 * Resolves the row chosen in the MHC030 table against the stored match list. For example, with
	 * stored units A, B and C, index 1 selects B. It then writes B's id into the forms for the
	 * current action and loads its data when the action is discharge. The request context comes
	 * from the N4Mobile instance because none is passed in. It returns null.
	 */
	@SuppressWarnings({"UnusedDeclaration"})
	@Nullable
	public MessageCollector selectedEntry(int inSelectedRowIndex, List inSelectedEntryKey, List<String> inVariformList, Map<String, FieldChanges> inProgramData) {

		List<ValueObject> multipleKeys = (List)N4MobileUtil.getLocalMapInUserSession(MULTIPLE_KEYS);
		ValueObject vo = (ValueObject) multipleKeys.toArray()[inSelectedRowIndex];
		Long unitGkey = (Long) vo.getFieldValue(UnitField.UFV_UNIT_GKEY);
		String unitId = (String) vo.getFieldValue(UnitField.UFV_UNIT_ID);
		setContainerIdInForms(inProgramData, unitId);
		WebRequestContext webRequestContext = N4Mobile.getInstance().getRequestContext();
		populateProgramDataFromDB(webRequestContext, unitGkey, inProgramData);

		return null;
	}

	/**
	 * Writes the full unit id into the fields for the current action, replacing the partial digits
	 * that were scanned. Load fills MHC004 and looks up the load location. Discharge fills MHC003,
	 * the bundle master and the id field of each inspection variform. Shift fills MHC012. Every
	 * path then sets the container id of MHC013.
	 */
	private void setContainerIdInForms(Map<String, FieldChanges> inProgramData, String inUnitId) {
		String currentUserAction = (String) N4MobileUtil.getLocalMapInUserSession(CURRENT_USER_ACTION);
		WebRequestContext webRequestContext = N4Mobile.getInstance().getRequestContext();
		if (currentUserAction.equals(VesselMobileGuiMetafield.MH_LOAD_BUTTON.getFieldId())) {
			N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MHC004", VesselMobileGuiMetafield.MH_LOAD_CONTAINER_I_D, inUnitId);
			setFinalStowPosForUnit(webRequestContext, inUnitId, inProgramData, "MHC014", VesselMobileGuiMetafield.MH_LOAD_LOCATION);
		} else if (currentUserAction.equals(VesselMobileGuiMetafield.MH_DISCHARGE_BUTTON.getFieldId())) {
			N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MHC003", VesselMobileGuiMetafield.MH_DISCHARGE_CONTAINER_I_D, inUnitId);
			N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MHC024", VesselMobileGuiMetafield.MH_BUNDLE_MASTER, inUnitId);
			N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MHC021", VesselMobileGuiMetafield.MH_I_D, inUnitId);
			N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MHC005", VesselMobileGuiMetafield.MH_I_D, inUnitId);
			N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MHC022", VesselMobileGuiMetafield.MH_I_D, inUnitId);
			N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MHC023", VesselMobileGuiMetafield.MH_I_D, inUnitId);
			N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MHC031", VesselMobileGuiMetafield.MH_I_D, inUnitId);
			N4MobileUtil.copyFormField(inProgramData, "MHC013", VesselMobileGuiMetafield.MH_CONTAINER_I_D, "MHC024", VesselMobileGuiMetafield.MH_BUNDLE_TYPE);
			// This set replaces the value copied on the line above, so the bundle type ends as
			// EQUIPMENT_TYPE.
			N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MHC024", VesselMobileGuiMetafield.MH_BUNDLE_TYPE, EQUIPMENT_TYPE);   // setting default as Container for Type dropdown

		} else if (currentUserAction.equals(VesselMobileGuiMetafield.MH_SHIFT_BUTTON.getFieldId())) {
			N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MHC012", VesselMobileGuiMetafield.MH_SHIFT_CONTAINER_I_D, inUnitId);
		}

		N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MHC013", VesselMobileGuiMetafield.MH_CONTAINER_I_D, inUnitId);
	}

	/**
	 * Swaps the active damage set with its copy. On the first press no copy exists, so an empty
	 * set becomes active and the entered damages move to MHC021-1. A second press swaps them back.
	 * getAllContainerDamages reads both keys, so both sets are saved whichever one is showing.
	 */
	private void exchangeDamages(String inVariformId, Map<String, FieldChanges> inProgramData) {
		String copy = inVariformId + CONTAINER_COPY;
		FieldChanges previousData = inProgramData.get(copy);

		if (previousData == null) {
			previousData = new FieldChanges();
		}
		FieldChanges activeData = inProgramData.get(inVariformId);
		inProgramData.put(inVariformId, previousData);
		inProgramData.put(copy, activeData);
	}

	/**
	 * Collects inspection data from several variforms into one FieldChanges and sends it as a Unit
	 * operation keyed by the gkey found from the container id, through invUpdateHatchClerkData.
	 * The data update runs before the discharge. An error in it, or an exception while building
	 * the fields, returns at once without discharging.
	 */
	private MessageCollector commitVesselDischargeInformation(WebRequestContext inContext, Map<String, FieldChanges> inProgramData) {
		FieldChanges fields = new FieldChanges();
		Object unitID = N4MobileUtil.getNewValueFromVarifom(inProgramData, "MHC003", VesselMobileGuiMetafield.MH_DISCHARGE_CONTAINER_I_D);
		Object isoCode = N4MobileUtil.getNewValueFromVarifom(inProgramData, "MHC016", VesselMobileGuiMetafield.MH_DISCHARGE_I_S_O);
		// The ISO comes in three forms. A MobileLov gives its gkey. A String means the text-only
		// field is looked up in argoLov.equipType, upper-cased, so abc is searched as ABC.
		// Otherwise tek_html browsers convert the id to a gkey.
		if (isoCode instanceof MobileLov) {
			isoCode = ((MobileLov) isoCode).getGkey();
		} else if(isoCode instanceof String) {
			String iso = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MHC016", VesselMobileGuiMetafield.MH_DISH_I_S_O_TEXT_ONLY);
			RequestContext rc = N4Mobile.getInstance().getRequestContext();
			LovFactory lovFactory = rc.getLovFactory();
			Lov isoLov = lovFactory.fetchLov(LovKeyFactory.valueOf("argoLov.equipType"), rc);
			// The LOV collection is fetched before findValue searches it.
			isoLov.getCollection(rc, null);
			if(iso != null) {
				isoCode = isoLov.findValue(rc, iso.toUpperCase());
			}

			// A missing text entry also ends up null here and gives CAN_NOT_FIND_EQUIP_TYPE.
			if(isoCode == null) {
				MessageCollector msgCollector = new BizResponse();
				msgCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.CAN_NOT_FIND_EQUIP_TYPE, null, iso));
				return msgCollector;
			}

        } else if(N4MobileUtil.getBrowserUserAgent().contains("tek_html")){
			isoCode = N4MobileUtil.convertLovIdToLovGkey(inContext, isoCode, VesselMobileGuiMetafield.MH_DISCHARGE_I_S_O);
		}
		Object cscDate = N4MobileUtil.getNewValueFromVarifom(inProgramData, "MHC005", VesselMobileGuiMetafield.MH_C_S_C_DATE);
		Object mnfDate = N4MobileUtil.getNewValueFromVarifom(inProgramData, "MHC005", VesselMobileGuiMetafield.MH_M_N_F_DATE);
		// Turns the MMyy entry into a yyyy-MM-dd string, or null when it does not parse.
		mnfDate = convertManufactureDate((String) mnfDate);
		Object safeWt = N4MobileUtil.getNewValueFromVarifom(inProgramData, "MHC019", VesselMobileGuiMetafield.MH_SAFE_WEIGHT);
		Object safeWtUnit = N4MobileUtil.getNewValueFromVarifom(inProgramData, "MHC019", VesselMobileGuiMetafield.MH_SAFE_WEIGHT_UNIT);
		Object tareWt = N4MobileUtil.getNewValueFromVarifom(inProgramData, "MHC019", VesselMobileGuiMetafield.MH_TARE_WEIGHT);
		Object tareWtUnit = N4MobileUtil.getNewValueFromVarifom(inProgramData, "MHC019", VesselMobileGuiMetafield.MH_TARE_WEIGHT_UNIT);
		
		Object placarded = N4MobileUtil.getNewValueFromVarifom(inProgramData, "MHC031", VesselMobileGuiMetafield.MH_PLACARDED_FLAG);
		MetafieldId unitPlacarded = InventoryField.UNIT_PLACARDED;
		Object placardedValue = null;
		
		// When a value is present it starts as UNKNOWN. If the conversion throws, UNKNOWN is kept.
		// If no value is present, placarded is not sent at all.
		if (placarded != null) {
			placardedValue = PlacardedEnum.UNKNOWN;
			String inPlacard;
			if (placarded instanceof MobileLov) {
				inPlacard = ((MobileLov)placarded).getGkey();
			} else {
				inPlacard = (String)placarded;
			}
			try {
				placardedValue = N4MobileUtil.convertEnumIdToEnum(inContext, PlacardedEnum.class, VesselMobileGuiMetafield.MH_PLACARDED_FLAG,
										inPlacard);
			} catch (Exception e) {
				//Ignore the exception.
			}
		}

		// Grade, fitting and material lists give a gkey from a MobileLov or, on tek_html, from the
		// id conversion. Any other value is used as it stands.
		Object grd = N4MobileUtil.getNewValueFromVarifom(inProgramData, "MHC028", VesselMobileGuiMetafield.MH_G_R_D);
		if ( grd instanceof MobileLov ) {
			grd = ((MobileLov) grd).getGkey();
		} else if(N4MobileUtil.getBrowserUserAgent().contains("tek_html")) {
			grd = N4MobileUtil.convertLovIdToLovGkey(inContext, grd, VesselMobileGuiMetafield.MH_G_R_D);
		}

		Object ftr = N4MobileUtil.getNewValueFromVarifom(inProgramData, "MHC028", VesselMobileGuiMetafield.MH_F_T_R);
		if ( ftr instanceof MobileLov ) {
			ftr = ((MobileLov) ftr).getGkey();
		} else if(N4MobileUtil.getBrowserUserAgent().contains("tek_html")) {
			ftr = N4MobileUtil.convertLovIdToLovGkey(inContext, ftr, VesselMobileGuiMetafield.MH_F_T_R);
		}

		Object mat = N4MobileUtil.getNewValueFromVarifom(inProgramData, "MHC028", VesselMobileGuiMetafield.MH_M_A_T);
		if ( mat instanceof MobileLov ) {
			mat = ((MobileLov) mat).getGkey();
		} else if(N4MobileUtil.getBrowserUserAgent().contains("tek_html")) {
			mat = N4MobileUtil.convertLovIdToLovGkey(inContext, mat, VesselMobileGuiMetafield.MH_M_A_T);
		}

		// Seven bundle ids are read. Only the non-null ones are sent, as slave ids one to seven.
		Object bundle1 = N4MobileUtil.getNewValueFromVarifom(inProgramData, "MHC024", VesselMobileGuiMetafield.MH_BUNDLE_I_D1);
		Object bundle2 = N4MobileUtil.getNewValueFromVarifom(inProgramData, "MHC024", VesselMobileGuiMetafield.MH_BUNDLE_I_D2);
		Object bundle3 = N4MobileUtil.getNewValueFromVarifom(inProgramData, "MHC024", VesselMobileGuiMetafield.MH_BUNDLE_I_D3);
		Object bundle4 = N4MobileUtil.getNewValueFromVarifom(inProgramData, "MHC024", VesselMobileGuiMetafield.MH_BUNDLE_I_D4);
		Object bundle5 = N4MobileUtil.getNewValueFromVarifom(inProgramData, "MHC024", VesselMobileGuiMetafield.MH_BUNDLE_I_D5);
		Object bundle6 = N4MobileUtil.getNewValueFromVarifom(inProgramData, "MHC024", VesselMobileGuiMetafield.MH_BUNDLE_I_D6);
		Object bundle7 = N4MobileUtil.getNewValueFromVarifom(inProgramData, "MHC024", VesselMobileGuiMetafield.MH_BUNDLE_I_D7);

		Object sealOne = N4MobileUtil.getNewValueFromVarifom(inProgramData, "MHC023", VesselMobileGuiMetafield.MH_SEAL1);
		Object sealTwo = N4MobileUtil.getNewValueFromVarifom(inProgramData, "MHC023", VesselMobileGuiMetafield.MH_SEAL2);
		Object sealThree = N4MobileUtil.getNewValueFromVarifom(inProgramData, "MHC023", VesselMobileGuiMetafield.MH_SEAL3);
		Object sealFour = N4MobileUtil.getNewValueFromVarifom(inProgramData, "MHC023", VesselMobileGuiMetafield.MH_SEAL4);

		// Complete damage rows from both damage sets, each as a ValueHolder.
		ValueHolder[] ctrdmgvh = getAllContainerDamages(inContext, inProgramData);

		try {
			MetafieldId compound = InventoryField.UNIT_EQUIPMENT;
			// A compound id addresses a field of the unit's equipment, here its equipment type.
			MetafieldId compound2 = MetafieldIdFactory.getCompoundMetafieldId(compound, ArgoRefField.EQ_EQUIP_TYPE);
			N4MobileUtil.applyField(fields, compound2, isoCode);
			compound2 = MetafieldIdFactory.getCompoundMetafieldId(compound, ArgoRefField.EQ_CSC_EXPIRATION);
			N4MobileUtil.applyField(fields, compound2, cscDate);
			compound2 = MetafieldIdFactory.getCompoundMetafieldId(compound, ArgoRefField.EQ_BUILD_DATE);
			N4MobileUtil.applyField(fields, compound2, mnfDate);

			// A missing unit defaults to kg before conversion to kilograms. For example, a safe
			// weight of 30000 with no unit is sent as 30000 kg.
			if(safeWtUnit == null){
				safeWtUnit = WEIGHT_UNIT;
			}
			Double safeWtKg = ArgoEdiUtils.convertTo((String) safeWt, (String) safeWtUnit, MassUnitEnum.getEnumList(), MassUnitEnum.KILOGRAMS, null);
			compound2 = MetafieldIdFactory.getCompoundMetafieldId(compound, ArgoRefField.EQ_SAFE_WEIGHT_KG);
			N4MobileUtil.applyField(fields, compound2, safeWtKg, Double.class);

			if(tareWtUnit == null){
				tareWtUnit = WEIGHT_UNIT;
			}
			Double tareWtKg = ArgoEdiUtils.convertTo((String) tareWt, (String) tareWtUnit, MassUnitEnum.getEnumList(), MassUnitEnum.KILOGRAMS, null);
			compound2 = MetafieldIdFactory.getCompoundMetafieldId(compound, ArgoRefField.EQ_TARE_WEIGHT_KG);
			N4MobileUtil.applyField(fields, compound2, tareWtKg, Double.class);

			N4MobileUtil.applyField(fields, InventoryField.UNIT_GRADE_I_D, grd);

			// The material gkey string is resolved to its EquipMaterialEnum value.
			AtomizedEnum contMaterialEnum = AtomizedEnum.resolve(EquipMaterialEnum.class, (String) mat);

			compound = InventoryField.UNIT_EQUIPMENT;
			compound2 = MetafieldIdFactory.getCompoundMetafieldId(compound, ArgoRefField.EQ_MATERIAL);
			N4MobileUtil.applyField(fields, compound2, contMaterialEnum);

			if (placardedValue != null) {
				compound = InventoryField.UNIT_PLACARDED;
				N4MobileUtil.applyField(fields, compound, placardedValue);
			}

			N4MobileUtil.applyField(fields, InventoryField.UNIT_SEAL_NBR1, sealOne, String.class);
			N4MobileUtil.applyField(fields, InventoryField.UNIT_SEAL_NBR2, sealTwo, String.class);
			N4MobileUtil.applyField(fields, InventoryField.UNIT_SEAL_NBR3, sealThree, String.class);
			N4MobileUtil.applyField(fields, InventoryField.UNIT_SEAL_NBR4, sealFour, String.class);

			compound = InventoryBizMetafield.UNIT_DAMAGE_VAO;
			N4MobileUtil.applyField(fields, compound, ctrdmgvh);

			if(bundle1 != null){
				N4MobileUtil.applyField(fields, InventoryBizMetafield.UNIT_SLAVE_ID1, bundle1, String.class);
			}
			if(bundle2 != null){
				N4MobileUtil.applyField(fields, InventoryBizMetafield.UNIT_SLAVE_ID2, bundle2, String.class);
			}
			if(bundle3 != null){
				N4MobileUtil.applyField(fields, InventoryBizMetafield.UNIT_SLAVE_ID3, bundle3, String.class);
			}
			if(bundle4 != null){
				N4MobileUtil.applyField(fields, InventoryBizMetafield.UNIT_SLAVE_ID4, bundle4, String.class);
			}
			if(bundle5 != null){
				N4MobileUtil.applyField(fields, InventoryBizMetafield.UNIT_SLAVE_ID5, bundle5, String.class);
			}
			if(bundle6 != null){
				N4MobileUtil.applyField(fields, InventoryBizMetafield.UNIT_SLAVE_ID6, bundle6, String.class);
			}
			if(bundle7 != null){
				N4MobileUtil.applyField(fields, InventoryBizMetafield.UNIT_SLAVE_ID7, bundle7, String.class);
			}
			// Marks the update with the program name in the HATCHCLERK field.
			N4MobileUtil.applyField(fields, HATCHCLERK, HATCHCLERKPROGRAM, String.class);

		} catch (Exception e) {
			BizResponse rs = new BizResponse();
			rs.registerExceptions(e);
			return rs;
		}

        // getUnitGkey returns null unless exactly one unit visit matches the id exactly.
        Serializable gkey = getUnitGkey(inContext, (String) unitID);

		CrudOperation crud = new CrudOperation(null, 2, "Unit", fields, new Serializable[]{gkey});
		BizRequest request = new BizRequest(inContext.getUserContext());
		request.addCrudOperation(crud);

		// The discharge below runs only when this update reports no error.
		BizResponse response = CrudDelegate.executeBizRequest(request, "invUpdateHatchClerkData");
		if (response.getMessageCollector() != null && response.getMessageCollector().hasError()) {
			return response.getMessageCollector();
		}
		// The discharge reads its own fields from the same program data.
		MessageCollector msgCollector = dischargeFromVessel(inContext, inProgramData);
		return msgCollector;
	}

	/**
	 * Runs invStowPosByUnitDigits for the unit and writes a position into the given field, using
	 * only the first result row. A railcar stow position is replaced by the HatchclerkMobileUtil
	 * discharge value. For the shift location, the stow slot is used, or else the last known slot,
	 * or else an empty string. Any other field gets the stow slot or an empty string. A query
	 * error leaves the field untouched.
	 */
	@SuppressWarnings({"UnusedDeclaration"})
	private void setFinalStowPosForUnit(WebRequestContext inContext, String inUnitDigits, Map<String, FieldChanges> inProgramData,
														String inVariformId, MetafieldId inMetafieldId) {
		String stowPos = null;

		FinderQuery query = new FinderQuery();
		query.setFinderApiName("invStowPosByUnitDigits");

		query.setQueryParameter(InventoryBizMetafield.UNIT_DIGITS.getFieldId(), inUnitDigits);

		BizResponse response = CrudDelegate.doFinderQuery(inContext.getUserContext(), query);
		// A failed lookup is only logged and leaves the form field as it is.
		if (response.hasError()) {
			LOGGER.warn("Not able to get Planned discharge location for unit id : " + inUnitDigits);
			return;
		}

		QueryResult result = response.getQueryResult();

		LocPosition finalStowPos = (LocPosition) result.getValue(0, InventoryBizMetafield.UNIT_STOW_POS);

		if (finalStowPos != null && finalStowPos.getPosLocType().equals(LocTypeEnum.RAILCAR)) {
			stowPos = HatchclerkMobileUtil.getFinalStowPosForUnitDisch(inContext, inUnitDigits);
			
		} else if(VesselMobileGuiMetafield.MH_SHIFT_LOCATION.equals(inMetafieldId)) {
			if (finalStowPos != null) {
				stowPos = finalStowPos.getPosSlot();
			} else {
				LocPosition locPositionPos = (LocPosition) result.getValue(0, InventoryBizMetafield.UFV_LAST_KNOWN_POSITION);
				stowPos = (locPositionPos != null) ? locPositionPos.getPosSlot() : "";
			}

		} else {
			stowPos = (finalStowPos != null) ? finalStowPos.getPosSlot() : "";

		}
		N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, inVariformId, inMetafieldId, stowPos);
	}

	/**
	 * Gathers the load fields: the session visit gkey as load vessel, the container id from
	 * MHC013, the stow position from MHC014 and the crane from MHC001. It then sends them as a
	 * load.
	 */
	MessageCollector loadToVessel(WebRequestContext inContext, Map<String, FieldChanges> inProgramData) {
		FieldChanges fcs = new FieldChanges();
		String containerId = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MHC013", VesselMobileGuiMetafield.MH_CONTAINER_I_D);
		Long vesselVisitRefGkey = (Long) N4MobileUtil.getLocalMapInUserSession(VESSEL_VISIT_REFERENCE_KEY);
		String stowPos = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MHC014", VesselMobileGuiMetafield.MH_LOAD_LOCATION);
		String craneId = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MHC001", VesselMobileGuiMetafield.MH_CRANE_I_D);
		N4MobileUtil.applyField(fcs, InventoryBizMetafield.UNIT_LOAD_VESSEL, vesselVisitRefGkey, Long.class); 					// set vessel visit gkey
		N4MobileUtil.applyField(fcs, InventoryBizMetafield.UNIT_DIGITS, containerId, String.class); 									// container id
		N4MobileUtil.applyField(fcs, InventoryBizMetafield.UNIT_STOW_POS, stowPos, String.class); 										// stow position on the vessel
		N4MobileUtil.applyField(fcs, InventoryBizMetafield.VESSEL_CRANE, craneId, String.class); 										// crane id

		return loadToVessel(inContext, fcs);
	}

	/**
	 * Load the unit to the vessel through instance of CRUD
	 * @param inContext
	 * @param inFieldChanges
	 * @return
	 */
	public MessageCollector loadToVessel(WebRequestContext inContext, FieldChanges inFieldChanges) {
		// Wraps the field changes in a single Unit operation with no keys, runs it as
		// invLoadToVessel and returns the response's messages as they are. shiftInVessel uses it
		// too.
		BizRequest request = new BizRequest(inContext.getUserContext());
		CrudOperation crudOperation = new CrudOperation(null, 1,"Unit", inFieldChanges, null);
		request.addCrudOperation(crudOperation);

		BizResponse response = CrudDelegate.executeBizRequest(request, "invLoadToVessel");
		MessageCollector msgCollector = response.getMessageCollector();

		return msgCollector;
	}

	/**
	 * The orphan position must be alphanumeric by commons-lang rules. That rejects null and
	 * anything with spaces or symbols, such as 01 02, and accepts an empty string. The ISO sent is
	 * the label of a selected MobileLov, not its gkey.
	 */
	@Nullable
	MessageCollector createOrphanContainer(WebRequestContext inContext, Map<String, FieldChanges> inProgramData) {
		String containerId = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MHC013", VesselMobileGuiMetafield.MH_CONTAINER_I_D);

		String vesselVisitRef = (String) N4MobileUtil.getLocalMapInUserSession(VESSEL_VISIT_REFERENCE);

		String stowPos = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MHC018", VesselMobileGuiMetafield.MH_ORPHAN_LOCATION);
		if ( ! StringUtils.isAlphanumeric(stowPos)) {
			MessageCollector msgCollector = new BizResponse();
			String fieldLabel = MetafieldPresentationUtils.getFieldLongName(inContext, VesselMobileGuiMetafield.MH_ORPHAN_LOCATION);
			msgCollector.appendMessage(MessageLevel.SEVERE, FrameworkPropertyKeys.VALIDATION__ALPHA_NUMERIC, null, new Object[]{fieldLabel, stowPos});
			return msgCollector;
		}

		Object isoCode = N4MobileUtil.getNewValueFromVarifom(inProgramData, "MHC018", VesselMobileGuiMetafield.MH_ORPHAN_I_S_O);

		if (isoCode instanceof MobileLov) {
			isoCode = ((MobileLov) isoCode).getLabel();
		}

		return createOrphanContainer(inContext, vesselVisitRef, containerId, stowPos, (String) isoCode);
	}

	/**
	 * Runs invFindOrCreateStowplanUnit with the typed visit id, digits, stow position and
	 * equipment type. It returns the messages only when they hold an error, otherwise null.
	 */
	@Nullable
	MessageCollector createOrphanContainer(WebRequestContext inContext, String inVesselVisitRef, String inContainerId, String inStowPos, String inIsoCode) {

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

	/**
	 * Builds the same fields as a load, except the new stow position comes from the MHC015 shift
	 * location.
	 */
	MessageCollector shiftInVessel(WebRequestContext inContext, Map<String, FieldChanges> inProgramData) {
		FieldChanges fcs = new FieldChanges();
		String containerId = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MHC013", VesselMobileGuiMetafield.MH_CONTAINER_I_D);
		Long vesselVisitRefGkey = (Long) N4MobileUtil.getLocalMapInUserSession(VESSEL_VISIT_REFERENCE_KEY);
		String stowPos = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MHC015", VesselMobileGuiMetafield.MH_SHIFT_LOCATION);
		String craneId = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MHC001", VesselMobileGuiMetafield.MH_CRANE_I_D);

		N4MobileUtil.applyField(fcs, InventoryBizMetafield.UNIT_LOAD_VESSEL, vesselVisitRefGkey, Long.class); 			// set vessel visit gkey
		N4MobileUtil.applyField(fcs, InventoryBizMetafield.UNIT_DIGITS, containerId, String.class); 							// container id
		N4MobileUtil.applyField(fcs, InventoryBizMetafield.UNIT_STOW_POS, stowPos, String.class); 								// new stow position on the vessel
		N4MobileUtil.applyField(fcs, InventoryBizMetafield.VESSEL_CRANE, craneId, String.class); 								// crane id

		// Shifting within the vessel reuses the load-to-vessel operation.
		return loadToVessel(inContext, fcs);
	}

	/**
	 * Gathers the discharge fields. A missing yard slot becomes an empty string. The slot on
	 * chassis is read only when MHC016 has that field, otherwise it is empty. The door direction
	 * stays UNKNOWN when conversion fails, and the failure is logged at debug level. Vessel, crane
	 * and container come from the session and forms as in a load.
	 */
	private MessageCollector dischargeFromVessel(WebRequestContext inContext, Map<String, FieldChanges> inProgramData) {
		FieldChanges fcs = new FieldChanges();
		String containerId = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MHC003", VesselMobileGuiMetafield.MH_DISCHARGE_CONTAINER_I_D);
		Long vesselVisitRefGkey = (Long) N4MobileUtil.getLocalMapInUserSession(VESSEL_VISIT_REFERENCE_KEY);
		String yardSlot = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MHC016", VesselMobileGuiMetafield.MH_DISCHARGE_LOCATION);
		String chassisId = (String)N4MobileUtil.getNewValueFromVarifom(inProgramData, "MHC016", VesselMobileGuiMetafield.MNHC_CHASSIS_ID);
		String slotOnChassis = "";
		if (N4MobileUtil.hasFieldInVariform(inProgramData, "MHC016", VesselMobileGuiMetafield.MNHC_SLOT_ON_CARRIAGE)) {
			slotOnChassis = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MHC016", VesselMobileGuiMetafield.MNHC_SLOT_ON_CARRIAGE);
		}

		//To set the Door direction
		Object ufvDDir = N4MobileUtil.getNewValueFromVarifom(inProgramData, "MHC016", VesselMobileGuiMetafield.MNHC_DOOR_DIRECTION);
		Object doorDirection = DoorDirectionEnum.UNKNOWN;
		if (ufvDDir instanceof MobileLov) {
			ufvDDir = ((MobileLov) ufvDDir).getGkey();
		}
		try {
			doorDirection = N4MobileUtil.convertEnumIdToEnum(inContext, DoorDirectionEnum.class, VesselMobileGuiMetafield.MNHC_DOOR_DIRECTION, (String) ufvDDir);
		} catch (BizViolation inBizViolation) {
			LOGGER.debug(inBizViolation);
		}

		String craneId = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MHC001", VesselMobileGuiMetafield.MH_CRANE_I_D);

		if(yardSlot == null) {
			yardSlot = "";
		}
		N4MobileUtil.applyField(fcs, InventoryBizMetafield.UNIT_DISCH_VESSEL, vesselVisitRefGkey, Long.class); // set vessel visit gkey
		N4MobileUtil.applyField(fcs, InventoryBizMetafield.UNIT_DIGITS, containerId, String.class); // container id
		N4MobileUtil.applyField(fcs, InventoryBizMetafield.UNIT_YARD_SLOT, yardSlot, String.class); // yard slot the unit is discharged to
		N4MobileUtil.applyField(fcs, InventoryBizMetafield.VESSEL_CRANE, craneId, String.class); // crane id
		N4MobileUtil.applyField(fcs, InventoryBizMetafield.UNIT_DISCHARGE_CHASSIS, chassisId, String.class);
		N4MobileUtil.applyField(fcs, InventoryField.UFV_DOOR_DIRECTION, doorDirection, DoorDirectionEnum.class);
		N4MobileUtil.applyField(fcs, InventoryBizMetafield.UNIT_SLOT_ON_CARRIAGE, slotOnChassis, String.class);
		return dischargeFromVessel(inContext, fcs);
	}

	/**
	 * discharge the unit from the vessel through instance of CRUD
	 * @param inContext
	 * @param inFieldChanges
	 * @return
	 */
	public MessageCollector dischargeFromVessel(WebRequestContext inContext, FieldChanges inFieldChanges) {
		// Sends the fields as a single Unit operation with no keys through invDischargeFromVessel
		// and returns the response's messages unchanged.
		BizRequest request = new BizRequest(inContext.getUserContext());
		CrudOperation crudOperation = new CrudOperation(null, 1,"Unit", inFieldChanges, null);
		request.addCrudOperation(crudOperation);

		BizResponse response = CrudDelegate.executeBizRequest(request, "invDischargeFromVessel");
		MessageCollector msgCollector = response.getMessageCollector();
		return msgCollector;
	}

    /**
     * Runs invObtainBundledEquipmentList for the unit and returns the first row.
     * populateProgramDataFromDB feeds that row into the MHC024 bundle fields.
     */
    private ValueHolder getUnitSlavesVao(Serializable inUnitGkey, WebRequestContext inContext) {
        FinderQuery query = new FinderQuery();
        query.setFinderApiName("invObtainBundledEquipmentList");

        query.setQueryParameter(UnitField.UNIT_GKEY.getFieldId(), inUnitGkey);

        QueryResult qr = N4MobileUtil.getQueryResult(inContext, query);
        ValueHolder slavesVao = qr.getValueHolder(0);

        return slavesVao;
    }

	/**
	 * This method queries the arrived and working vessel visits of the current facility.
	 * The list obtained is used to process the entered vessel visit reference.
	 * @param inContext
	 * @return
	 */
	private QueryResult getActiveAndWorkingVesselVisits(WebRequestContext inContext) {
		// The facility key comes from the request context, and both phases go as one array
		// parameter. Visits in any other phase are absent, so the reference lookups below cannot
		// match them.
		MetafieldId fcyKeyMId = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CVD_CV, ArgoField.CV_FACILITY);
		CarrierVisitPhaseEnum[]  allowedPhases = {CarrierVisitPhaseEnum.ARRIVED, CarrierVisitPhaseEnum.WORKING};

		Serializable facilityKey = ContextHelper.getFacilityKey(inContext);
		FinderQuery query = new FinderQuery();

		query.setFinderApiName("vslGetVesselVisitByFacilityAndPhase");

		query.setQueryParameter(VesselVisitField.VVD_VISIT_PHASE.getFieldId(), allowedPhases);
		query.setQueryParameter(fcyKeyMId.getFieldId(), facilityKey);

		BizResponse bizResponse = CrudDelegate.doFinderQuery(inContext.getUserContext(), query);
		QueryResult result = bizResponse.getQueryResult();

		return result;
	}

	@Nullable
	public Long checkIfValidVesselVisitReference(WebRequestContext inContext, String inVesselVisitRef) {
		MetafieldId vesselVistRefMID = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CVD_CV, ArgoField.CV_ID);		
		
		QueryResult result = getActiveAndWorkingVesselVisits(inContext);
		
		// If user entered vessel is not valid then it is not found in above query's result.
		// This user input will be matched with each of vessel-reference found in query result so that a valid vessel-visit is found or else null is returned.
		Long vesselVisitRefGkey = null;
		// Result indexes run from first to last inclusive. The first row whose visit id equals the
		// input exactly, case included, gives the gkey.
		for(int i= result.getFirstResult(); i <= result.getLastResult(); i++) {
			ValueHolder vh = result.getValueHolder(i);
			String cvdCvcvId = (String)vh.getFieldValue(vesselVistRefMID);
			
			if(inVesselVisitRef.equals(cvdCvcvId)) {
				vesselVisitRefGkey = (Long)vh.getFieldValue(ArgoField.CVD_GKEY);
				break;
			}
		}
		return vesselVisitRefGkey;
	}
	
	/**
	 * Same scan as above, except that a null reference matches nothing and returns null.
	 * validateVesselVisitReference uses this one. For example, v1 does not match V1.
	 */
	@Nullable
	public Long getVesselVisitReferenceGkey(WebRequestContext inContext, String inVesselVisitRef) {

		MetafieldId vesselVistRefMID = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CVD_CV, ArgoField.CV_ID);

		QueryResult result = getActiveAndWorkingVesselVisits(inContext);

		Long vesselVisitRefGkey = null;
		for(int i= result.getFirstResult(); i <= result.getLastResult(); i++) {
			ValueHolder vh = result.getValueHolder(i);
			String cvdCvcvId = (String)vh.getFieldValue(vesselVistRefMID);

			if(inVesselVisitRef != null && inVesselVisitRef.equals(cvdCvcvId)) {
				vesselVisitRefGkey = (Long)vh.getFieldValue(ArgoField.CVD_GKEY);
				break;
			}
		}

		return vesselVisitRefGkey;
	}
	
	/**
	 * Walks the retrieved rows of a result the caller already holds, reading the id as a string
	 * and the gkey as a long. Without a match it returns null.
	 */
	@Nullable
	public Long getVesselVisitReferenceFromQueryResult(QueryResult inQueryResult, String inVesselVisitRef) {
		MetafieldId vesselVistRefMID = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CVD_CV, ArgoField.CV_ID);

		Long vesselVisitRefGkey = null;
		List rlist = inQueryResult.getRetrievedResults();
		for (Iterator<ValueObject> itr = rlist.iterator(); itr.hasNext();) {
			ValueObject vo = itr.next();
			if(inVesselVisitRef.equals(vo.getFieldAsString(vesselVistRefMID))) {
				vesselVisitRefGkey = vo.getFieldLong(ArgoField.CVD_GKEY);
				break;
			}
		}
		
		return vesselVisitRefGkey;
	}

	/**
	 * Builds a query over VesselVisitDetails at the current facility in phase ARRIVED or WORKING.
	 * It returns the visit id field sorted ascending.
	 */
	public DomainQuery getVesselVisitReferenceDomainQuery(WebRequestContext inContext) {
		MetafieldId fcyMID = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CVD_CV, ArgoField.CV_FACILITY);
		MetafieldId vesselVistRefMID = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CVD_CV, ArgoField.CV_ID);
		
		CarrierVisitPhaseEnum[]  allowedPhases = {CarrierVisitPhaseEnum.ARRIVED, CarrierVisitPhaseEnum.WORKING};
		DomainQuery dq = QueryUtils.createDomainQuery("VesselVisitDetails")
								.addDqPredicate(PredicateFactory.eq(fcyMID, ContextHelper.getFacilityKey(inContext)))
								.addDqPredicate(PredicateFactory.in(VesselVisitField.VVD_VISIT_PHASE, allowedPhases))
		                        .addDqField(vesselVistRefMID)
								.addDqOrdering(Ordering.asc(vesselVistRefMID));
		return dq;
	}

	/**
	 * Returns null when the typed visit is arrived or working at this facility, otherwise
	 * INVALID_VESSEL_VISIT_REFERENCE. On success the crane id is saved in the session.
	 * executeAction checks that crane with validateCraneId only after this method returns.
	 */
	@Nullable
	MessageCollector validateVesselVisitReference(WebRequestContext inContext, Map<String, FieldChanges> inProgramData) {
		
		MessageCollector msgCollector = null;
		String vesselVistRef = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MHC001", VesselMobileGuiMetafield.MH_VESSEL_I_D);
		String craneId = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MHC001", VesselMobileGuiMetafield.MH_CRANE_I_D);
		
		Long vesselVisitRefGkey = getVesselVisitReferenceGkey(inContext, vesselVistRef);

		if (vesselVisitRefGkey != null) {
			// The visit is only rewritten in the session when another visit is chosen. The
			// crane is stored every time.
			if (! vesselVisitRefGkey.equals(N4MobileUtil.getLocalMapInUserSession(VESSEL_VISIT_REFERENCE_KEY))) {
				N4MobileUtil.setLocalMapInUserSession(VESSEL_VISIT_REFERENCE_KEY, vesselVisitRefGkey);
				N4MobileUtil.setLocalMapInUserSession(VESSEL_VISIT_REFERENCE, vesselVistRef);
				N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MHC013", VesselMobileGuiMetafield.MH_VESSEL_I_D,  vesselVistRef);
			}
			N4MobileUtil.setLocalMapInUserSession(CRANE_ID_KEY, craneId);

		} else {
			msgCollector = new BizResponse();
			msgCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.INVALID_VESSEL_VISIT_REFERENCE, null, vesselVistRef));
		}

		return msgCollector;
	}

	/**
	 * Prepares the next scan after a commit. Both pages go back to MHC013 and the stored action is
	 * removed. The visit id and crane are read from the session before the program data is cleared
	 * and written back into MHC013 and MHC001.
	 */
	private void initializeDefaultValues(Map<String, FieldChanges> inProgramData) {
		setVariformsOnPage("two", "MHC013");
		setVariformsOnPage("one", "MHC013");
		N4MobileUtil.removeLocalMapInUserSession(CURRENT_USER_ACTION);

		String vesselVisitRef = (String) N4MobileUtil.getLocalMapInUserSession(VESSEL_VISIT_REFERENCE);
		String craneId = (String) N4MobileUtil.getLocalMapInUserSession(CRANE_ID_KEY);
		inProgramData.clear();

		N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MHC013", VesselMobileGuiMetafield.MH_VESSEL_I_D,  vesselVisitRef);
		N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MHC001", VesselMobileGuiMetafield.MH_VESSEL_I_D,  vesselVisitRef);
		N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MHC013", VesselMobileGuiMetafield.MH_CRANE_I_D,  craneId);
		N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MHC001", VesselMobileGuiMetafield.MH_CRANE_I_D,  craneId);

	}

	/**
	 * Reads the six placard fields of MHC022, converts each selected id to its LOV gkey and leaves
	 * out empty ones. For example, two filled fields give a list of two gkeys.
	 */
	private List<Serializable> getAllContainerPlacards(WebRequestContext inContext, Map<String, FieldChanges> inProgramData) {
		MetafieldId[] rows = new MetafieldId[]{
				VesselMobileGuiMetafield.MH_HZ_PLACARD1,
				VesselMobileGuiMetafield.MH_HZ_PLACARD2,
				VesselMobileGuiMetafield.MH_HZ_PLACARD3,
				VesselMobileGuiMetafield.MH_HZ_PLACARD4,
				VesselMobileGuiMetafield.MH_HZ_PLACARD5,
				VesselMobileGuiMetafield.MH_HZ_PLACARD6
		};

		List<Serializable> list = new ArrayList<Serializable>();
		for (MetafieldId metafieldId : rows) {
			Serializable placard = getOnePlacard(inContext, inProgramData, metafieldId);
			if (placard != null) {
				list.add(placard);
			}
		}
		return list;
	}

	/**
	 * Returns the LOV gkey for one placard field, or null when it is empty.
	 */
	@Nullable
	private Serializable getOnePlacard(WebRequestContext inContext, Map<String, FieldChanges> inProgramData, MetafieldId inPlacard) {
		Object placard = N4MobileUtil.getNewValueFromVarifom(inProgramData, "MHC022", inPlacard);
		if (placard != null) {
			Serializable placardGkey = N4MobileUtil.convertLovIdToLovGkey(inContext, placard, inPlacard);
			return placardGkey;
		}
		return null;
	}

	/**
	 * Collects the first four bundle ids of MHC024 in order, leaving out nulls.
	 */
	private List<String> getAllContainerBundles(Map<String, FieldChanges> inProgramData) {
		MetafieldId[] rows = new MetafieldId[]{
				VesselMobileGuiMetafield.MH_BUNDLE_I_D1,
				VesselMobileGuiMetafield.MH_BUNDLE_I_D2,
				VesselMobileGuiMetafield.MH_BUNDLE_I_D3,
				VesselMobileGuiMetafield.MH_BUNDLE_I_D4
		};

		List<String> list = new ArrayList<String>();
		for (MetafieldId row : rows) {
			String bundle = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MHC024", row);
			if (bundle != null) {
				list.add(bundle);
			}
		}
		return list;
	}

	/**
	 * Five damage rows. Each row lists severity, type and location in that order, and the index
	 * positions 0, 1 and 2 are used by getAllContainerDamages and validateDamageSet.
	 */
	private static final MetafieldId[][] DAMAGE_FIELDS = new MetafieldId[][] {
			{
					VesselMobileGuiMetafield.MH_DAMAGE_S1,
					VesselMobileGuiMetafield.MH_DAMAGE_T1,
					VesselMobileGuiMetafield.MH_DAMAGE_L1
			},{
					VesselMobileGuiMetafield.MH_DAMAGE_S2,
					VesselMobileGuiMetafield.MH_DAMAGE_T2,
					VesselMobileGuiMetafield.MH_DAMAGE_L2
			},{
					VesselMobileGuiMetafield.MH_DAMAGE_S3,
					VesselMobileGuiMetafield.MH_DAMAGE_T3,
					VesselMobileGuiMetafield.MH_DAMAGE_L3
			},{
					VesselMobileGuiMetafield.MH_DAMAGE_S4,
					VesselMobileGuiMetafield.MH_DAMAGE_T4,
					VesselMobileGuiMetafield.MH_DAMAGE_L4
			},{
					VesselMobileGuiMetafield.MH_DAMAGE_S5,
					VesselMobileGuiMetafield.MH_DAMAGE_T5,
					VesselMobileGuiMetafield.MH_DAMAGE_L5
			}
	};

	/**
	 * Reads all five rows from MHC021 and then from the MHC021-1 copy, giving at most ten items.
	 * Incomplete rows are left out. For example, two complete rows in the active set and one in
	 * the copy give an array of three.
	 */
	private ValueHolder[] getAllContainerDamages(WebRequestContext inContext, Map<String, FieldChanges> inProgramData) {
		List list = new ArrayList();
		for (int i = 0; i < DAMAGE_FIELDS.length; i++) {
			ValueHolder vh = getOneContainerDamage(inContext, inProgramData, "MHC021", DAMAGE_FIELDS[i][0], DAMAGE_FIELDS[i][1], DAMAGE_FIELDS[i][2]);
			if (vh != null) {
				list.add(vh);
			}
		}
		for (int i = 0; i < DAMAGE_FIELDS.length; i++) {
			ValueHolder vh = getOneContainerDamage(inContext, inProgramData, "MHC021-1", DAMAGE_FIELDS[i][0], DAMAGE_FIELDS[i][1], DAMAGE_FIELDS[i][2]);
			if (vh != null) {
				list.add(vh);
			}
		}
		ValueHolder[] ctrdmgvh = new ValueHolder[list.size()];
		list.toArray(ctrdmgvh);
		return ctrdmgvh;
	}
	
	/**
	 * The type always comes from the form. On tek_html, severity and location come from the shared
	 * mapping for that type, and an unmapped type leaves both null. Elsewhere they come from the
	 * form fields. The type and location ids are converted to LOV gkeys. An item is built only
	 * when both gkeys and the raw severity exist. Each gkey is set on two fields: the damage item
	 * field and the reference gkey field.
	 */
	@Nullable
	private ValueHolder getOneContainerDamage(WebRequestContext inContext, Map<String, FieldChanges> inProgramData,
											  String inVariformId,
											  MetafieldId inSeverity, MetafieldId inType, MetafieldId inLocation) {
		Object dmgT1 = N4MobileUtil.getNewValueFromVarifom(inProgramData, inVariformId, inType);

		Object dmgS1 = null;
		Object dmgL1 = null;

		if (N4MobileUtil.getBrowserUserAgent().contains("tek_html")) {
			String[] sevLoc = getConvertedDamageValues(inContext, (String) dmgT1);
			if (sevLoc != null) {
				dmgS1 = sevLoc[0];
				dmgL1 = sevLoc[1];
			}
		} else {
			dmgS1 = N4MobileUtil.getNewValueFromVarifom(inProgramData, inVariformId, inSeverity);
			if (dmgS1 instanceof MobileLov) {
				dmgS1 = ((MobileLov) dmgS1).getGkey();
			}
			dmgL1 = N4MobileUtil.getNewValueFromVarifom(inProgramData, inVariformId, inLocation);
		}

		Object severityGkey = null;
		severityGkey = AtomizedEnum.resolve(EqDamageSeverityEnum.class, (String)dmgS1);
		Long damageTypeGkey = N4MobileUtil.convertLovIdToLovGkey(inContext, dmgT1, inType);
		Long damageLocationGkey = N4MobileUtil.convertLovIdToLovGkey(inContext, dmgL1, inLocation);
		if (damageTypeGkey != null && damageLocationGkey != null && dmgS1 != null) {
			ValueObject dmgvao = new ValueObject("");
			dmgvao.setFieldValue(InventoryField.DMGITEM_TYPE, damageTypeGkey.longValue());
			dmgvao.setFieldValue(ArgoRefField.EQDMGTYP_GKEY, damageTypeGkey.longValue());

			dmgvao.setFieldValue(InventoryField.DMGITEM_COMPONENT, damageLocationGkey.longValue());
			dmgvao.setFieldValue(ArgoRefField.EQCMP_GKEY, damageLocationGkey.longValue());

			dmgvao.setFieldValue(InventoryField.DMGITEM_SEVERITY, severityGkey);
			return dmgvao;
		} else {
			return null;
		}
	}

	/**
	 * A row is flagged when exactly one of severity and type is really selected. The missing side
	 * shows as a question mark, and the message names the type. For example, a chosen severity
	 * with type left at the placeholder reports ?. A row with neither selected passes, and
	 * location is not checked.
	 */
	private void validateDamageSet(Map<String, FieldChanges> inProgramData, String inVariformId, MessageCollector inOutMsg) {
		for (int i = 0; i < DAMAGE_FIELDS.length; i++) {
			Object dmgS1 = N4MobileUtil.getNewValueFromVarifom(inProgramData, inVariformId, DAMAGE_FIELDS[i][0]);
			if (dmgS1 instanceof MobileLov) {
				dmgS1 = ((MobileLov) dmgS1).getTrimmedLabel();
			}
			Object dmgT1 = N4MobileUtil.getNewValueFromVarifom(inProgramData, inVariformId, DAMAGE_FIELDS[i][1]);
			if (dmgT1 instanceof MobileLov) {
				dmgT1 = ((MobileLov) dmgT1).getTrimmedLabel();
			}

			if ((dmgS1 != null || dmgT1 != null)  && (! isSelected(dmgS1) || ! isSelected(dmgT1)) ) {
				if ( isSelected(dmgS1) || isSelected(dmgT1)) {
					dmgS1 = isSelected(dmgS1)? dmgS1: "?";
					dmgT1 = isSelected(dmgT1)? dmgT1: "?";
					inOutMsg.registerExceptions(BizViolation.create(InventoryPropertyKeys.MOBILE_INSPECTION_DAMAGE_NOT_COMPLETED, null, dmgT1));
				}
			}
		}
	}
	/**
	 * The placeholder string, including its surrounding spaces, counts as not selected, and so
	 * does null.
	 */
	private boolean isSelected(Object inObject) {
		return	inObject != null && ! inObject.equals(" ---- ");
	}
	/**
	 * Looks up the mapping held by the JSFManager bean. It returns null when no mapping is stored
	 * or the type has no entry.
	 */
	@Nullable
	private String[] getConvertedDamageValues(WebRequestContext inContext, String inDamageType) {
		JSFManager jsfmanager = (JSFManager)inContext.getBean("JSFManager");
		Map damageTypeMapping = (Map)jsfmanager.getSharedData(CUSTOM_DAMAGE_CODE);
		if(damageTypeMapping != null) {
			String[] mapping = (String[])damageTypeMapping.get(inDamageType);
			return mapping;
		}
		return null;
	}

	/**
	 * Adds the unit field qualified for reading through UnitFacilityVisit, and skips it when it
	 * cannot be qualified.
	 */
	private void resolveAndAddField(MetafieldIdList inQualifiedFields, MetafieldId inField) {
		MetafieldId qualifiedField = UnitField.getQualifiedField(inField, "UnitFacilityVisit");
		if (qualifiedField != null) {
			inQualifiedFields.add(qualifiedField);
		}
	}

	/**
	 * Reads a unit field through its UnitFacilityVisit qualification, returning null when it
	 * cannot be qualified.
	 */
	@Nullable
	private Object getFieldValue(ValueObject inValues, MetafieldId inField) {
		MetafieldId qualifiedField = UnitField.getQualifiedField(inField, "UnitFacilityVisit");
		if (qualifiedField == null) {
			return null;
		}
		return inValues.getFieldValue(qualifiedField);
	}

	/**
	 * Runs invFindUfvByDigits for an exact match, searching chassis and not ignoring departed
	 * visits. When exactly one visit is found, it reads the unit gkey through that visit's fields.
	 * A count of zero or two or more returns null.
	 */
	@Nullable
	private Serializable getUnitGkey(WebRequestContext inContext, Serializable inContainerId) {
		FinderQuery query = new FinderQuery();
		query.setFinderApiName("invFindUfvByDigits");

		query.setQueryParameter(ArgoRefField.EQ_ID_NBR_ONLY.getFieldId(), inContainerId);
		query.setQueryParameter("ignoreDeparted", Boolean.FALSE);
		query.setQueryParameter("searchChassis", Boolean.TRUE);
		query.setQueryParameter("searchExactMatch", Boolean.TRUE);
		QueryResult result = N4MobileUtil.getQueryResult(inContext, query);
		Object value = result.getValue(0, InventoryBizMetafield.QUERY_RESULT_COUNT);
		// The count comes from row 0. A missing count is treated as zero.
		int nFound = (value == null) ? 0 : (int)((Long)value).longValue();

		if (nFound == 1) {
			Serializable ufvGkey = (Serializable) result.getValue(0, UnitField.UFV_GKEY);
			Serializable unitGkey = null;

			MetafieldIdList qualifiedFields = new MetafieldIdList();
			resolveAndAddField(qualifiedFields, InventoryField.UNIT_ID);
			resolveAndAddField(qualifiedFields, UnitField.UNIT_GKEY);

			ValueObject values = N4Mobile.getInstance().getEntityFieldValues("UnitFacilityVisit", ufvGkey, qualifiedFields, false);
			unitGkey = (Serializable) getFieldValue(values, UnitField.UNIT_GKEY);
			return unitGkey;
		}
		return null;
	}

	/**
	 * Runs invFindUfvInYardByDigits for the digits, also searching chassis, and returns the raw
	 * query result.
	 */
	@Nullable
	public QueryResult processVesselLoadDigits(WebRequestContext inContext, String inDigits) {
		FinderQuery query = new FinderQuery();
		query.setFinderApiName("invFindUfvInYardByDigits");
		query.setQueryParameter(ArgoRefField.EQ_ID_NBR_ONLY.getFieldId(), inDigits);  // Unit id
		query.setQueryParameter("searchChassis", Boolean.TRUE);

		BizResponse bizResponse = CrudDelegate.doFinderQuery(inContext.getUserContext(), query);
		QueryResult result = bizResponse.getQueryResult();

		return result;
	}

	/**
	 * Runs invFindOnBoardListByIbCarrierVisit, with the typed visit id passed under the
	 * load-vessel parameter along with the digits. It returns the retrieved rows, which
	 * processDischargeList reads for gkey, id and restow type.
	 */
	public List getOnBoardListByIbCarrierVisit(WebRequestContext inContext, String inVesselVisitRef, String inDigits) {
		FinderQuery query = new FinderQuery();

		query.setFinderApiName("invFindOnBoardListByIbCarrierVisit");
		query.setQueryParameter(InventoryBizMetafield.UNIT_LOAD_VESSEL.getFieldId(), inVesselVisitRef);
		query.setQueryParameter(InventoryBizMetafield.UNIT_DIGITS.getFieldId(), inDigits);

		BizResponse bizResponse = CrudDelegate.doFinderQuery(inContext.getUserContext(), query);
		QueryResult result = bizResponse.getQueryResult();

		List loadList = result.getRetrievedResults();
		return loadList;
	}

	/**
	 * Runs invFindLoadListByObCarrierVisit with the typed visit id and the digits and returns the
	 * retrieved rows.
	 */
	public List getLoadListByIbCarrierVisit(WebRequestContext inContext, String inVesselVisitRef, String inDigits) {
		FinderQuery query = new FinderQuery();
		query.setFinderApiName("invFindLoadListByObCarrierVisit");
		query.setQueryParameter(InventoryBizMetafield.UNIT_LOAD_VESSEL.getFieldId(), inVesselVisitRef);
		query.setQueryParameter(InventoryBizMetafield.UNIT_DIGITS.getFieldId(), inDigits);

		BizResponse bizResponse = CrudDelegate.doFinderQuery(inContext.getUserContext(), query);
		QueryResult result = bizResponse.getQueryResult();

		List loadList = result.getRetrievedResults();
		return loadList;

	}

	/**
	 * Runs invIsQuayCrane for the crane short name. A query error gives
	 * UNABLE_TO_VALIDATE_CRANE_ID and a false flag gives INVALID_CRANE_ID. A valid quay crane
	 * returns null.
	 */
	@Nullable
	public MessageCollector validateCraneId(WebRequestContext inContext, String inCraneId) {
		MessageCollector msgCollector = null;

		FinderQuery query = new FinderQuery();
		query.setFinderApiName("invIsQuayCrane");

		query.setQueryParameter(ArgoBizMetafield.CHE_SHORT_NAME.getFieldId(), inCraneId);

		BizResponse response = CrudDelegate.doFinderQuery(inContext.getUserContext(), query);

		if (response.hasError()) {
			msgCollector = new BizResponse();
			msgCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.UNABLE_TO_VALIDATE_CRANE_ID, null, null));
			return msgCollector;
		}

		QueryResult result = response.getQueryResult();
		Boolean isQuayCrane = (Boolean) result.getValue(0, ArgoBizMetafield.IS_QUAY_CRANE);

		if (! isQuayCrane) {
			msgCollector = new BizResponse();
			msgCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.INVALID_CRANE_ID, null, null));
		}
		return msgCollector;
	}

	/**
	 * Gives the unit field that feeds a mobile form field, or null for unmapped fields, which
	 * populateFormFields skips.
	 */
	private MetafieldId getUnitMetafieldId(MetafieldId inMobileFieldId) {
		return MOBILE_FIELDS_MAP.get(inMobileFieldId);
	}

	/**
	 * Field that carries the program marker in the discharge data update.
	 */
	private static final MetafieldId HATCHCLERK = MetafieldIdFactory.valueOf("hatchClerk");

	/**
	 * Pattern for two-digit month then two-digit year. For example, 0718 parses as July 2018.
	 */
	private static final String DATE_TIME_FORMAT = "MMyy";
	/**
	 * One shared formatter for MMyy, used to show build and CSC dates as four digits. Each call
	 * formats with its own copy, set to the user's zone.
	 */
	private static final SimpleDateFormat DATE_TIME_SIMPLE_DATE_FORMAT = new SimpleDateFormat(DATE_TIME_FORMAT);
	/**
	 * Maps mobile form fields to the unit fields that populateFormFields reads. Both ISO fields
	 * map to the primary equipment type, and the weights map to kilogram fields. It is filled only
	 * in the static block below.
	 */
	private static final Map<MetafieldId, MetafieldId> MOBILE_FIELDS_MAP = new HashMap<MetafieldId, MetafieldId>();
	static {
		MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MH_SEAL1, UnitField.UNIT_SEAL_NBR1);
		MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MH_SEAL2, UnitField.UNIT_SEAL_NBR2);
		MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MH_SEAL3, UnitField.UNIT_SEAL_NBR3);
		MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MH_SEAL4, UnitField.UNIT_SEAL_NBR4);
		MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MH_DISCHARGE_I_S_O, UnitField.UNIT_PRIMARY_EQTYPE);
		MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MH_DISH_I_S_O_TEXT_ONLY, UnitField.UNIT_PRIMARY_EQTYPE);
		MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MH_O_O_G_FLAG, UnitField.UNIT_IS_OOG);
		MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MH_TARE_WEIGHT, UnitField.UNIT_PRIMARY_EQ_TARE_WEIGHT_KG);
		MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MH_SAFE_WEIGHT, UnitField.UNIT_PRIMARY_EQ_SAFE_WEIGHT_KG);
		MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MH_C_S_C_DATE, UnitField.UNIT_PRIMARY_EQ_CSC_EXPIRATION);
		MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MH_M_N_F_DATE, UnitField.UNIT_PRIMARY_EQ_BUILD_DATE);
		MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MH_PLACARDED_FLAG, UnitField.UNIT_PLACARDED);
		MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MH_G_R_D, UnitField.UNIT_GRADE_I_D);
		MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MH_BUNDLE_I_D1, InventoryBizMetafield.UNIT_SLAVE_ID1);
		MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MH_BUNDLE_I_D2, InventoryBizMetafield.UNIT_SLAVE_ID2);
		MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MH_BUNDLE_I_D3, InventoryBizMetafield.UNIT_SLAVE_ID3);
		MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MH_BUNDLE_I_D4, InventoryBizMetafield.UNIT_SLAVE_ID4);
		MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MH_BUNDLE_I_D5, InventoryBizMetafield.UNIT_SLAVE_ID5);
		MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MH_BUNDLE_I_D6, InventoryBizMetafield.UNIT_SLAVE_ID6);
		MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MH_BUNDLE_I_D7, InventoryBizMetafield.UNIT_SLAVE_ID7);
	}

	/**
	 * Bean id of this program.
	 */
	public static final String BEAN_ID = "vesselMobileHatchClerkInspection";

	/**
	 * Session key holding the through unit waiting for its confirming scan.
	 */
	private static final String THROUGH_UNIT_ID = "throughUnitId";

	private static final Logger LOGGER = Logger.getLogger(VesselMobileHatchClerkInspection.class);

	/**
	 * Acts only for the discharge action. It reads the unit once with the field list from
	 * getMobileHatchClerkFields and fills eight variforms from that record. The bundle row fills
	 * MHC024. Both weight units are then set to kg, because the mapped weight values are
	 * kilograms.
	 */
	private void populateProgramDataFromDB(WebRequestContext inContext, Serializable inUnitGkey, Map<String, FieldChanges> inOutProgramData) {
		String currentUserAction = (String) N4MobileUtil.getLocalMapInUserSession(CURRENT_USER_ACTION);
		String dischargeAction = VesselMobileGuiMetafield.MH_DISCHARGE_BUTTON.getFieldId();

		if (!currentUserAction.equals(dischargeAction)) {
			return;
		}
		ValueHolder unitValues = com.talbero.framework.query.presentation.QueryUtils.retrieveValueObjectForEntity(inContext, "Unit", inUnitGkey, getMobileHatchClerkFields());
		populateFormFields(inContext, "MHC016", inOutProgramData, unitValues);
		populateFormFields(inContext, "MHC005", inOutProgramData, unitValues);
		populateFormFields(inContext, "MHC022", inOutProgramData, unitValues);  // Placard
		populateFormFields(inContext, "MHC023", inOutProgramData, unitValues);  // Seals: 1, 2, 3, 4
		populateFormFields(inContext, "MHC028", inOutProgramData, unitValues);
		populateFormFields(inContext, "MHC021", inOutProgramData, unitValues);
		populateFormFields(inContext, "MHC019", inOutProgramData, unitValues);  // For Discharge: Weights
		populateFormFields(inContext, "MHC031", inOutProgramData, unitValues);

		ValueHolder unitSlaveValues = getUnitSlavesVao(inUnitGkey, inContext);
		populateFormFields(inContext, "MHC024", inOutProgramData, unitSlaveValues);

		N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData, "MHC019", VesselMobileGuiMetafield.MH_TARE_WEIGHT_UNIT, WEIGHT_UNIT);
		N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData, "MHC019", VesselMobileGuiMetafield.MH_SAFE_WEIGHT_UNIT, WEIGHT_UNIT);
	}

	/**
	 * Fills the mapped fields of one variform, using the form's CREATE field list. Placarded enums
	 * become their key, numbers become strings and dates become MMyy in the user's time zone.
	 * LOV-backed fields are then converted for the browser. An existing change keeps its prior
	 * value with the new value. Otherwise the change is set, or removed when the value is null.
	 * The ISO label step runs once per mapped field.
	 */
	private void populateFormFields(WebRequestContext inContext, String inVariformId, Map<String, FieldChanges> inProgramData, ValueHolder inUnitValues){
		FormProvider formProvider = inContext.getFormProvider();
		Form form = formProvider.findForm(inContext, inVariformId, formProvider);
		FieldChanges fieldChanges = N4MobileUtil.getFieldChangesFromVarifom(inProgramData, inVariformId, true);
		if (form != null && fieldChanges != null) {
			MetafieldIdList fields = form.getMetafieldIdList(FormAction.CREATE);
			IMetafieldDictionary metafieldDictionary = inContext.getIMetafieldDictionary();

			Iterator itr = fields.iterator();
			while (itr.hasNext()) {
				MetafieldId mobileFieldId = (MetafieldId) itr.next();
				FieldChange existing = fieldChanges.getFieldChange(mobileFieldId);
				MetafieldId metafieldId = getUnitMetafieldId(mobileFieldId);
				if (metafieldId == null) {
					continue;
				}
				
				// Get the value.
				Object value = inUnitValues.getFieldValue(metafieldId);

				// Some convertors
				if (value != null && value instanceof PlacardedEnum) {
					// The placarded enum is replaced by its key so the LOV lookup below can match
					// it.
					value = ((PlacardedEnum)value).getKey();
				}

				if (value != null && value instanceof Number) {
					value = value.toString();

				} else if (value instanceof Date) {
					// For example, a build date in March 2015 in the user's zone shows as 0315.
					TimeZone tz = inContext.getUserContext().getTimeZone();
					SimpleDateFormat dateFormat = (SimpleDateFormat) DATE_TIME_SIMPLE_DATE_FORMAT.clone();
					if (tz != null)
						dateFormat.setTimeZone(tz);
					value = dateFormat.format(value);
				}


				GuiWidgetEntry guiWidgetEntry = metafieldDictionary.findGuiWidgetEntry(mobileFieldId);
				LovKey lovKey = null;
				if (guiWidgetEntry != null) {
					lovKey = guiWidgetEntry.getLovKey();
				}
				if(lovKey != null) {
					value = convertValueForTekBrowser(inContext, value, lovKey, mobileFieldId.getFieldId());
				}

				// Keeping the prior value leaves the change's original value in place and updates
				// only the new one.
				if (existing != null) {
					fieldChanges.setFieldChange(mobileFieldId, existing.getPriorValue(), value);
				} else {
					if(value != null) {
						fieldChanges.setFieldChange(mobileFieldId, value);
					}
					else {	//Remove field changes.
						fieldChanges.removeFieldChange(mobileFieldId);
					}
				}
				inProgramData.put(inVariformId, fieldChanges);

				// Show the iso code in the text only field
				Object iso = inUnitValues.getFieldValue(UnitField.UNIT_PRIMARY_EQTYPE);
				RequestContext rc = N4Mobile.getInstance().getRequestContext();
    			LovFactory lovFactory = rc.getLovFactory();

				if(iso != null) {
					Lov isoLov = lovFactory.fetchLov(LovKeyFactory.valueOf("argoLov.equipType"), rc);
					isoLov.getCollection(rc, null);
					String isoCode = isoLov.findLabel(rc, iso.toString());
					N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MHC016", VesselMobileGuiMetafield.MH_DISH_I_S_O_TEXT_ONLY, isoCode);
				}
			}
		}
	}
 
	/**
	 * Finds the LOV entry whose value matches the field value. On tek_html the id is taken from
	 * its label, and elsewhere a MobileLov of value and label is built. A value with no matching
	 * entry is returned unchanged.
	 */
	private Object convertValueForTekBrowser(WebRequestContext inContext, Object inValue, LovKey inLovKey, String inMetafieldId) {
		Collection<LovValue> lovValues = N4Mobile.getInstance().getLovValues(inLovKey.getKey(), inMetafieldId);
		LovValue lovValue = lovValue(lovValues, inValue);
		if( lovValue != null ) {
			if(N4MobileUtil.getBrowserUserAgent().contains("tek_html")) {
				inValue = N4MobileUtil.extractIdFromLovLabel(lovValue.getLabel(inContext));
			}
			else {
				inValue = new MobileLov(lovValue.getValue(), lovValue.getLabel(inContext));
			}
		}
		return inValue;
	}

	/**
	 * Compares the value's string form with each entry and returns the first match. A null value
	 * returns null.
	 */
	@Nullable
	private LovValue lovValue(Collection<LovValue> inLovValues, Object inValue) {
		if (inValue == null) {
			return null;
		}
		String value = inValue.toString();
		for (LovValue lovVal : inLovValues) {
			if (lovVal.getValue().equals(value)) {
				return lovVal;
			}
		}
		return null;
	}

	/**
	 * Parses MMyy and formats it as yyyy-MM-dd on the first of the month. For example, 0315 gives
	 * 2015-03-01. SimpleDateFormat parses leniently by default, so 1315 rolls over to 2016-01-01.
	 * A parse failure or null input gives null.
	 */
	@Nullable
	private String convertManufactureDate(String inMnfd) {
		if (inMnfd != null) {
			DateFormat df = new SimpleDateFormat(DATE_TIME_FORMAT);
			DateFormat cf = new SimpleDateFormat("yyyy-MM-dd");
			try {
				Date date = df.parse(inMnfd);
				return cf.format(date);

			} catch (ParseException e) {
				return null;
			}
		}
		return null;
	}

	/**
	 * The unit fields read for discharge. They are the sources named by MOBILE_FIELDS_MAP plus the
	 * unit id, equipment gkey and goods.
	 */
	private static MetafieldIdList getMobileHatchClerkFields() {
		MetafieldIdList unitFields = new MetafieldIdList();
		unitFields.add(UnitField.UNIT_ID);
		unitFields.add(UnitField.UNIT_PRIMARY_UE_EQ_GKEY);
		unitFields.add(UnitField.UNIT_GOODS);
		unitFields.add(UnitField.UNIT_PRIMARY_EQTYPE);
		unitFields.add(UnitField.UNIT_SEAL_NBR1);
		unitFields.add(UnitField.UNIT_SEAL_NBR2);
		unitFields.add(UnitField.UNIT_SEAL_NBR3);
		unitFields.add(UnitField.UNIT_SEAL_NBR4);
		unitFields.add(UnitField.UNIT_PRIMARY_UE_EQ_GKEY);
		unitFields.add(UnitField.UNIT_PRIMARY_EQ_TARE_WEIGHT_KG);
		unitFields.add(UnitField.UNIT_PRIMARY_EQ_SAFE_WEIGHT_KG);
		unitFields.add(UnitField.UNIT_PRIMARY_EQ_BUILD_DATE);
		unitFields.add(UnitField.UNIT_PRIMARY_EQ_CSC_EXPIRATION);
		unitFields.add(UnitField.UNIT_PLACARDED);
		unitFields.add(UnitField.UNIT_GRADE_I_D);
		return unitFields;
	}

	/**
	 * An absent date passes. Otherwise the trimmed value must be four characters, parse as an
	 * integer and parse as MMyy. For example, 3/15 fails the integer parse and 315 fails the
	 * length check, and both give the MMYY date message. Returns null when valid.
	 */
	@Nullable
	private MessageCollector validateManufactureDate(WebRequestContext inContext, Map<String, FieldChanges> inProgramData) {
		String mnfd = (String)N4MobileUtil.getNewValueFromVarifom(inProgramData, "MHC005", VesselMobileGuiMetafield.MH_M_N_F_DATE);
		if (mnfd != null) {
			mnfd = mnfd.trim();
			DateFormat df = new SimpleDateFormat(DATE_TIME_FORMAT);
			try {
				if (mnfd.length() != 4) {
					MessageCollector msgCollector = new BizResponse();
					String fieldLabel = MetafieldPresentationUtils.getFieldLongName(inContext, VesselMobileGuiMetafield.MH_M_N_F_DATE);
					msgCollector.appendMessage(MessageLevel.SEVERE, FrameworkPropertyKeys.VALIDATION__INVALID_DATE_STRING, null, new Object[]{fieldLabel, "MMYY"});
					return msgCollector;
				}
				Integer.parseInt(mnfd);
				df.parse(mnfd);
			} catch (ParseException | NumberFormatException e) {
				MessageCollector msgCollector = new BizResponse();
				String fieldLabel = MetafieldPresentationUtils.getFieldLongName(inContext, VesselMobileGuiMetafield.MH_M_N_F_DATE);
				msgCollector.appendMessage(MessageLevel.SEVERE, FrameworkPropertyKeys.VALIDATION__INVALID_DATE_STRING, null, new Object[]{fieldLabel, "MMYY"});
				return msgCollector;
			}

		}
		return null;
	}

	/**
	 * Reads only the category of the unit with the given gkey.
	 */
	private UnitCategoryEnum getUnitCategory(WebRequestContext inContext, Long inUnitGkey) {
		MetafieldIdList unitFields = new MetafieldIdList();
		unitFields.add(UnitField.UNIT_CATEGORY);

		ValueHolder unitValues = com.talbero.framework.query.presentation.QueryUtils.retrieveValueObjectForEntity(inContext, "Unit", inUnitGkey, unitFields);
		UnitCategoryEnum unitCat = (UnitCategoryEnum)unitValues.getFieldValue(UnitField.UNIT_CATEGORY);
		return unitCat;
	}

	/**
	 * Finds active equipment whose full id contains the digits anywhere, so 1234 matches every id
	 * containing that run. The first one with a visit in a facility stops the search with
	 * EQ_ALREADY_IN_FACILITY, naming the equipment and facility. Null means none was found.
	 */
	@Nullable
	private MessageCollector findEquipments(String inDigits) {

		// Equipment uses wildcard ID search.
		DomainQuery dq = QueryUtils.createDomainQuery("Equipment")
				.addDqField(ArgoRefField.EQ_ID_FULL)
				.addDqPredicate(PredicateFactory.eq(ArgoRefField.EQ_LIFE_CYCLE_STATE, LifeCycleStateEnum.ACTIVE))
				.addDqPredicate(PredicateFactory.like(ArgoRefField.EQ_ID_FULL, "%" + inDigits + "%"));

		// Runs the query through the N4Mobile instance and walks its retrieved rows.
		QueryResult qt = N4Mobile.getInstance().processQuery(dq);
		List<ValueObject> multipleKeys = qt.getRetrievedResults();

		for (ValueObject vo : multipleKeys) {
			String equipId = (String) vo.getFieldValue(ArgoRefField.EQ_ID_FULL);

			// Unit uses exact ID search.
			String fcyId = getFcyIdForEquipment(equipId);
			if (fcyId != null) {
				MessageCollector msgCollector = new BizResponse();
				msgCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.EQ_ALREADY_IN_FACILITY, null, equipId, fcyId));
				return msgCollector;
			}
		}
		return null;
	}

	@Nullable
	private String getFcyIdForEquipment(String inEquipId) {

		// Define all the states when an equipment can be present in facility.
		Object[] incomingStates = {UfvTransitStateEnum.S30_ECIN, UfvTransitStateEnum.S40_YARD, UfvTransitStateEnum.S50_ECOUT};

		// Define the output field facility Id.
		MetafieldId yardId = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_FACILITY, ArgoField.FCY_ID);

		// Build the domain query to find the yard Id.
		DomainQuery dq = QueryUtils.createDomainQuery("UnitFacilityVisit")
				.addDqField(yardId)
				.addDqPredicate(PredicateFactory.eq(UnitField.UFV_UNIT_ID, inEquipId))
				.addDqPredicate(PredicateFactory.in(UnitField.UFV_TRANSIT_STATE, incomingStates));

		// Execute the query and return the fcy Id, if present.
		ValueObject values = N4Mobile.getInstance().getEntityFieldValues("UnitFacilityVisit", dq);
		// A result with no fields means no visit is in an in-facility state, so null is returned.
		if (values.getFieldCount() > 0) {
			return (String) values.getFieldValue(yardId);
		}

		return null;
	}
}
