/*
 * Handles the hatch clerk's submit on the mobile container page: reads the chosen operation and up
 * to four container ids from the posted form data, checks them, and picks the next page to show.
 * The crane activity operation goes to setPageBasedOnActivityOperation. Every other operation runs
 * the id and mode checks, an orphan validation inside a persistence transaction, then
 * setPageBasedOnOperation to set up the target forms and validatePage to check the ids against
 * discharge, load or equipment data. State passes through the user session's local map, chiefly
 * the keys mode, maxCntrs, operation and cntr_nbr, which earlier steps write and later steps read
 * within the same request. Page switches are made by putting a comma-separated list of variform
 * ids under the key two of the user model's displayed variforms.
 */
package com.talbero.vessel.web;

import com.talbero.argo.ArgoConfig;
import com.talbero.argo.ArgoField;
import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.ArgoRefField;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.atoms.CaPlanStatusEnum;
import com.talbero.argo.extension.handlers.ArgoExtensionContext;
import com.talbero.argo.web.IMobileAction;
import com.talbero.framework.AllOtherFrameworkPropertyKeys;
import com.talbero.framework.FrameworkPropertyKeys;
import com.talbero.framework.business.atoms.LifeCycleStateEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.mobile.configuration.N4Mobile;
import com.talbero.framework.mobile.configuration.N4MobileUtil;
import com.talbero.framework.mobile.converters.MobileLov;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.framework.web.FrameworkGuiMetafield;
import com.talbero.framework.web.context.WebRequestContext;
import com.talbero.inventory.InventoryConfig;
import com.talbero.inventory.InventoryPropertyKeys;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.extension.handlers.IOrphanContainerValidationHandler;
import com.talbero.vessel.security.VesselMobilePrivs;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.text.NumberFormatter;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.Nullable;

/**
 * Mobile action for the hatch clerk operation selection page; the helper it fetches on first use
 * is kept in an instance field and reused by every later call on the same instance.
 */
public class HCOperationSelectionAction
	implements IMobileAction, IHCOperationSelection, IHCModeSelection, INewHatchClerkInspection
{
	public static final String BEAN_ID = "hcOperationSelectionAction";
	/**
	 * Millisecond units used by timeSpanToString; crane durations arrive in minutes and are
	 * multiplied by MILLIS_PER_MINUTE (60,000) before formatting.
	 */
	private static final long MILLIS_PER_SECOND = 1000;
	private static final long MILLIS_PER_MINUTE = 60 * MILLIS_PER_SECOND;
	private static final long MILLIS_PER_HOUR   = 60 * MILLIS_PER_MINUTE;

	/**
	 * Duration text shown when no activity is running or after one has been stopped.
	 */
	private static final String DURATION 		  = "00:00:00";
	/**
	 * Fallback duration of fifteen minutes, shown when no duration is known for the activity.
	 */
	private static final String DEFAULT_DURATION  = "00:15:00";
	/**
	 * Helper fetched lazily from the request context in executeAction; the private page methods
	 * call it and rely on executeAction having set it first.
	 */
	private HatchclerkMobileUtil _hatchclerkMobileUtil;

	@Override
	@Nullable
	public MessageCollector executeAction(WebRequestContext inContext, String inPageId, List inVariformList, Map<String, FieldChanges> inProgramData, String inSrcButtonId) {
		// Result returned when the request passes every check; it stays an empty BizResponse
		// except on the duplicates page.
		BizResponse bizResponse = new BizResponse();
		String operationType = null;
		// Mode and container count come from the session; the container branch may overwrite both
		// locals, for example when a quad entry falls back to tandem.
		String currentMode  = (String) N4MobileUtil.getLocalMapInUserSession("mode");
		String maxCntrs 	= (String) N4MobileUtil.getLocalMapInUserSession("maxCntrs");
		// Collector for this call's messages; it is replaced several times below by results of
		// helper calls.
		MessageCollector msgCollector  =  new BizResponse();
		// On the duplicates page the success result becomes null instead of an empty response.
		if("duplicates".equalsIgnoreCase(inPageId))
		{
			bizResponse = null;
		}
		// Fetched once from the context and cached in the field for later calls.
		if(_hatchclerkMobileUtil == null){
			_hatchclerkMobileUtil =  (HatchclerkMobileUtil) inContext.getBean("hatchclerkMobileUtil");
		}
		N4MobileUtil.setLocalMapInUserSession("sourceButtonId", inSrcButtonId);
		// The operation field may arrive as a list-of-values entry, as free text from a tek_html
		// browser, or as a plain string.
		Object operation = N4MobileUtil.getNewValueFromVarifom(inProgramData,
				"MNHCContainer",
				VesselMobileGuiMetafield.MNHC_HC_OPERATION);
		// A list-of-values entry yields its gkey as the operation code.
		if(operation != null && operation instanceof MobileLov){
		  operationType = ((MobileLov)operation).getGkey();
		}else if(N4MobileUtil.getBrowserUserAgent().contains("tek_html")){
	      if(operation != null && operation instanceof String && !((String)operation).trim().isEmpty()){
			operationType = ((String)operation).toUpperCase();
	      }
		}else{
		  // Any other value is cast to String as is, so null stays null.
		  operationType = (String)operation;	
		}
		// A severe message from the operation check ends the request before any container is
		// looked at; null or empty input fails here, for example.
		validateOperationType(msgCollector, operationType);
		if(msgCollector.hasError()){
			return msgCollector;
		}
		if(operationType != null){
			// The A operation leads to crane activity tracking, guarded by the hatch clerk
			// activity privilege.
			if(operationType.contains("A")){
				if (VesselMobilePrivs.MOBILE_HATCHCLERK_ACTIVITY.isAllowed(inContext.getUserContext())) {
				// Only an error result is returned from this branch; without one the method falls
				// through to the end and returns bizResponse.
				msgCollector = setPageBasedOnActivityOperation(inProgramData, operationType, msgCollector, inContext, inSrcButtonId);
				if(msgCollector.hasError()) {
                    // A crane shift verification error sends the clerk back to the vessel and
                    // crane form; any other error keeps the crane activity form shown.
                    if (msgCollector.containsMessage(ArgoPropertyKeys.VERIFY_CRANE_SHIFT)) {
                        N4MobileUtil.getUserModel().getDisplayedVariforms().put("two", "MNHCVesselCrane");
                        return msgCollector;
                    }
					N4MobileUtil.getUserModel().getDisplayedVariforms().put("two", "MNHCCraneActivityTracking");
					return msgCollector;
				}
			 	}
				else {
				  // Without the privilege a security violation is registered; if that leaves an
				  // error, the container form stays shown unless a duplicate validation message is
				  // present, and the collector is returned.
				  msgCollector.registerExceptions(BizViolation.create(AllOtherFrameworkPropertyKeys.SECURITY_PAGE_ACCESS_VIOLATION, null));
				  if(msgCollector.hasError()){
					if (!msgCollector.containsMessage(FrameworkPropertyKeys.VALIDATION__DUPLICATE)) {
						N4MobileUtil.getUserModel().getDisplayedVariforms().put("two", "MNHCContainer");
					}
					return msgCollector;
				  }			
				}
			}else{
                    // Every other operation reads all four container id fields of the container
                    // form, whatever the current mode.
                    String ctr1 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData,
							"MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
					String ctr2 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData,
							"MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2);
					String ctr3 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData,
							"MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D3);
					String ctr4 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData,
                            "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D4);
					// All four ids go into the list in field order, including unfilled ones,
					// before findDuplicates looks for repeats.
					List<String> specifiedContainerIds = new ArrayList<String>();
					specifiedContainerIds.add(ctr1);
					specifiedContainerIds.add(ctr2);
					specifiedContainerIds.add(ctr3);
					specifiedContainerIds.add(ctr4);
					List<String> duplicateIds = HatchclerkMobileUtil.findDuplicates(specifiedContainerIds);
					if (duplicateIds != null && !duplicateIds.isEmpty()) {
						// Repeated ids are joined as quoted, comma-separated text; for example
						// AB12 and CD34 become 'AB12','CD34', passed as the message parameter.
						StringBuilder duplicateIdStrings = new StringBuilder();
						for (int dupSize = 0; dupSize < duplicateIds.size(); dupSize++) {
							if (dupSize > 0) {
								duplicateIdStrings.append(",");
							}
							duplicateIdStrings.append("'" + duplicateIds.get(dupSize) + "'");
						}
						msgCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.CONTAINER_ID_REPEATED,
								null,
								duplicateIdStrings));
					}
				// With next-container validation on, a quad entry without a fourth id drops to
				// tandem with three containers; session and locals both change, and oldMode
				// records quad.
				if ("quad" .equalsIgnoreCase(currentMode) && InventoryConfig.MOBILE_HC_VALIDATE_NEXT_CONTAINER.isOn(inContext.getUserContext())){
					if(ctr4 == null || ctr4.length() < 1){
						N4MobileUtil.setLocalMapInUserSession("mode", "tandem");
						N4MobileUtil.setLocalMapInUserSession("oldMode", "quad");
						N4MobileUtil.setLocalMapInUserSession("maxCntrs", "3");
						maxCntrs = "3";
						currentMode = "tandem";
					}
				}
				// The first id is required in every mode and must have at least four characters
				// when present; for example ABC fails the length check.
				if (ctr1 == null) {
					msgCollector.registerExceptions(BizViolation.create(FrameworkPropertyKeys.VALIDATION__REQUIRED_FIELD,
							null,
							VesselMobileGuiMetafield.MNHC_CNTR_I_D1));
				}
				if(ctr1 != null && ctr1.length() < 4){
					msgCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.CONTAINER_ID_INVALID_LENGTH,
							null,
							ctr1));
				}
				// With next-container validation on, twin mode gets a two-step check for the
				// second id unless the back button was pressed.
				if(InventoryConfig.MOBILE_HC_VALIDATE_NEXT_CONTAINER.isOn(inContext.getUserContext())){
					if("twin".equalsIgnoreCase(currentMode) && !FrameworkGuiMetafield.MOBILE_BUTTON_BACK.getFieldId().equalsIgnoreCase(inSrcButtonId)){
						// IS_MODE_CHANGED counts as true only when stored and true; a missing
						// value reads as false.
						Object modechanged = N4MobileUtil.getLocalMapInUserSession("IS_MODE_CHANGED");
						boolean isModeChanged = modechanged != null && (Boolean)modechanged;
						// A missing second id on a first submit raises an overridable required
						// error, sets the flag and ends the request, but only if the container
						// form is in the variform list. Submitting again with the flag set
						// switches the session to single with one container, while the local
						// currentMode stays twin for the rest of this call.
						if(ctr2 == null){
							if(isModeChanged){
								N4MobileUtil.setLocalMapInUserSession("mode", "single");
								N4MobileUtil.setLocalMapInUserSession("maxCntrs", "1");
								N4MobileUtil.setLocalMapInUserSession("cntr_nbr", "1");
							}else if(inVariformList.contains("MNHCContainer")){
								N4MobileUtil.addOverridableError(FrameworkPropertyKeys.VALIDATION__REQUIRED_FIELD);
								msgCollector.appendMessage(MessageLevel.SEVERE, FrameworkPropertyKeys.VALIDATION__REQUIRED_FIELD, "", new Object[]{VesselMobileGuiMetafield.MNHC_CNTR_I_D2});
								N4MobileUtil.setLocalMapInUserSession("IS_MODE_CHANGED", true);
								return msgCollector;
							}
						}
					}else{
						// Outside twin mode only tandem needs a second id at this point.
						if ("tandem" .equalsIgnoreCase(currentMode) && ctr2 == null) {
							msgCollector.registerExceptions(BizViolation.create(FrameworkPropertyKeys.VALIDATION__REQUIRED_FIELD,
									null,
									VesselMobileGuiMetafield.MNHC_CNTR_I_D2));
						}
					}
				}else{
					// Without next-container validation, twin and tandem need the second id, and
					// quad needs the second to fourth ids but names only the first one missing;
					// with ctr3 and ctr4 empty, only the third id is reported.
					if(("twin" .equals(currentMode) || "tandem" .equals(currentMode)) && ctr2 == null){
						msgCollector.registerExceptions(BizViolation.create(FrameworkPropertyKeys.VALIDATION__REQUIRED_FIELD,
								null,
								VesselMobileGuiMetafield.MNHC_CNTR_I_D2));
					}
					if("quad" .equals(currentMode) && (ctr2 == null || ctr3 == null || ctr4 == null)){
						MetafieldId metafieldId = null;
						if(ctr2 == null){
							metafieldId = VesselMobileGuiMetafield.MNHC_CNTR_I_D2;
						}else if(ctr3 == null) {
							metafieldId = VesselMobileGuiMetafield.MNHC_CNTR_I_D3;
						}else{
							metafieldId = VesselMobileGuiMetafield.MNHC_CNTR_I_D4;
						}
						msgCollector.registerExceptions(BizViolation.create(FrameworkPropertyKeys.VALIDATION__REQUIRED_FIELD,
								null,
								metafieldId));
					}
				}

				// Each further id that was entered must also have at least four characters.
				if(ctr2 != null && ctr2.length() < 4){
					Object[] params = {ctr2};
					msgCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.CONTAINER_ID_INVALID_LENGTH,
							null,
							ctr2));
				}
				// A three-container tandem, including one just dropped from quad, needs the third
				// id when next-container validation is on.
				if (InventoryConfig.MOBILE_HC_VALIDATE_NEXT_CONTAINER.isOn(inContext.getUserContext()) &&
						"tandem".equalsIgnoreCase(currentMode) && "3" .equalsIgnoreCase(maxCntrs) && ctr3 == null) {
					msgCollector.registerExceptions(BizViolation.create(FrameworkPropertyKeys.VALIDATION__REQUIRED_FIELD,
							null,
							VesselMobileGuiMetafield.MNHC_CNTR_I_D3));
				}
				if(ctr3 != null && ctr3.length() < 4){
					Object[] params = {ctr3};
					msgCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.CONTAINER_ID_INVALID_LENGTH,
							null,
							ctr3));
				}
				if(ctr4 != null && ctr4.length() < 4){
					Object[] params = {ctr4};
					msgCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.CONTAINER_ID_INVALID_LENGTH,
							null,
							ctr4));
				}
				// All format and presence errors collected so far are returned together before any
				// database work.
				if(msgCollector.hasError()){
					return msgCollector;
				}
					// Final copies let the anonymous callback read the operation and the posted
					// form data.
					final String opType = operationType;
					final Map programData = inProgramData;
					final PersistenceTemplate pt = new PersistenceTemplate(inContext.getUserContext());
					// The collector is replaced by what the persistence template returns, and an
					// error in it ends the request before any page is set up.
					msgCollector = pt.invoke(new CarinaPersistenceCallback() {
						@Override
						protected void doInTransaction() {
							// Only the O operation does work in the transaction: the orphan
							// container validation extension runs with the ORPHAN trigger and the
							// posted field changes as parameters.
							if (opType.equals("O")) {
								WebRequestContext uc = N4Mobile.getInstance().getRequestContext();
								final ArgoExtensionContext extensionContext = ArgoExtensionContext.createExtensionContext(uc.getUserContext(), "OrphanContainerValidator", null);
								IOrphanContainerValidationHandler handler = (IOrphanContainerValidationHandler)PortalApplicationContext.getBean("orphanContainerValidator");
								extensionContext.setParameter("TRIGGER", "ORPHAN");
								extensionContext.setParameter("FIELD_CHANGES", programData);
								handler.invoke(extensionContext);
							}
						}
					});

					if(msgCollector.hasError()){
						return msgCollector;
					}
					// Target forms are set up and ids copied before the lookups, so validatePage
					// reads the operation that this call has just stored in the session.
					setPageBasedOnOperation(inProgramData, operationType, inSrcButtonId);
					
					// Minimum number of characters a unit search needs, read from configuration
					// and cast to int.
					int noOfDigits = ((int) ArgoConfig.NUMBER_OF_DIGIT_TO_ENTER_FOR_SEARCH_UNIT
							.getValue(inContext.getUserContext()));

					// The lookup runs only if a first id is present and every other present id
					// reaches the minimum; missing ids pass. With a minimum of 4 in twin mode,
					// 1234 with no second id passes, while 1234 and 12 fails. A mode other than
					// the four known ones leaves this false.
					boolean isValidate = false;
					if ("single" .equalsIgnoreCase(currentMode)) {
						if ((ctr1 != null && ctr1.length() >= noOfDigits)) {
							isValidate = true;
						}
					} else if ("twin" .equalsIgnoreCase(currentMode)) {
						if (ctr1 != null && ctr1.length() >= noOfDigits && (ctr2 == null || (ctr2 != null && ctr2.length() >= noOfDigits))) {
							isValidate = true;
						}
					} else if ("tandem" .equalsIgnoreCase(currentMode)) {
						if (ctr1 != null && ctr1.length() >= noOfDigits && (ctr2 == null ||
								(ctr2 != null && ctr2.length() >= noOfDigits)) && (ctr3 == null || (ctr3 != null && ctr3.length() >= noOfDigits))) {
							isValidate = true;
						}
					} else if ("quad" .equalsIgnoreCase(currentMode)) {
						if (ctr1 != null && ctr1.length() >= noOfDigits && (ctr2 == null ||
								(ctr2 != null && ctr2.length() >= noOfDigits)) && (ctr3 == null || (ctr3 != null && ctr3.length() >= noOfDigits)) && (ctr4 == null ||
								(ctr4 != null && ctr4.length() >= noOfDigits))) {
							isValidate = true;
						}
					}
					// validatePage may return null, which the check below allows for; a too-short
					// entry instead registers the minimum-length message with the minimum as
					// parameter.
					if (isValidate) {
						msgCollector = validatePage(inContext,inProgramData,inSrcButtonId);
					}else{
						msgCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.UNIT_NUMBER_FOUND_LESS_CHAR, null, Integer.valueOf(noOfDigits)));
					}
				// Errors or warnings keep the container form shown, unless a duplicate validation
				// message is among them, and are returned; anything else falls through to
				// bizResponse.
				if (msgCollector != null) {
					if(msgCollector.hasError() || msgCollector.containsMessageLevel(MessageLevel.WARNING)) {
						if (!msgCollector.containsMessage(FrameworkPropertyKeys.VALIDATION__DUPLICATE)) {
							N4MobileUtil.getUserModel().getDisplayedVariforms().put("two", "MNHCContainer");
						}
						return msgCollector;
					}
				}
			}
		}
		return bizResponse;
	}

	/**
	 * Shows the variforms for the selected operation and copies the entered container ids into them.
	 */
	private void setPageBasedOnOperation(Map<String, FieldChanges> inProgramData, String inOperation, String inSrcButton) {
		String pageId = "two";
		// Mode and count are read from the session, so they include any change executeAction made
		// earlier in this request.
		String currentMode  = (String) N4MobileUtil.getLocalMapInUserSession("mode");
		String maxCntrs 	= (String)N4MobileUtil.getLocalMapInUserSession("maxCntrs");
		// Operations are matched with contains in the order L, S, D, O, so the first letter found
		// decides the branch.
		if(inOperation.contains("L")){
			boolean isDirectCarry = false;
			// Field enabling follows the pressed button, with direct carry off for a load.
			_hatchclerkMobileUtil.disableOrEnableFieldsBasedOnButton(inSrcButton, isDirectCarry);
			N4MobileUtil.setLocalMapInUserSession("operation", "L");
			// A single load shows one load form with its flex fields, copies the first id into it
			// and counts one container.
			if(currentMode.equals("single")){
				N4MobileUtil.getUserModel().getDisplayedVariforms().put("two", "MNHCLoad1,MNHCLoad1FlexFields,MNHCLoad");
				N4MobileUtil.setLocalMapInUserSession("cntr_nbr", "1");
				N4MobileUtil.copyFormField(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1,
						"MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_CONTAINER_I_D1);
				_hatchclerkMobileUtil.showOrHideContainerFields(true, false, false, false);
			}else if("twin" .equals(currentMode) || "tandem" .equals(currentMode)){
				if ("2" .equalsIgnoreCase(maxCntrs)) {
					N4MobileUtil.getUserModel().getDisplayedVariforms().put("two",
                            "MNHCLoad1,MNHCLoad1FlexFields,MNHCLoad2,MNHCLoad2FlexFields,MNHCLoad");
					_hatchclerkMobileUtil.showOrHideContainerFields(true, true, false, false);
				} else if ("3" .equalsIgnoreCase(maxCntrs)) {
					N4MobileUtil.getUserModel().getDisplayedVariforms().put("two",
                            "MNHCLoad1,MNHCLoad1FlexFields,MNHCLoad2,MNHCLoad2FlexFields,MNHCLoad3,MNHCLoad3FlexFields,MNHCLoad");
					N4MobileUtil.copyFormField(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D3,
							"MNHCLoad3", VesselMobileGuiMetafield.MNHC_LOAD_CONTAINER_I_D3);
					_hatchclerkMobileUtil.showOrHideContainerFields(true, true, true, false);
				}
				N4MobileUtil.copyFormField(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1,
                        "MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_CONTAINER_I_D1);
				N4MobileUtil.copyFormField(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2,
                        "MNHCLoad2", VesselMobileGuiMetafield.MNHC_LOAD_CONTAINER_I_D2);
			}else if("quad" .equals(currentMode)){
				N4MobileUtil.getUserModel().getDisplayedVariforms().put("two",
						"MNHCLoad1,MNHCLoad1FlexFields,MNHCLoad2,MNHCLoad2FlexFields,MNHCLoad3,MNHCLoad3FlexFields,MNHCLoad4,MNHCLoad4FlexFields,MNHCLoad");
				N4MobileUtil.copyFormField(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1,
						"MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_CONTAINER_I_D1);
				N4MobileUtil.copyFormField(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2,
						"MNHCLoad2", VesselMobileGuiMetafield.MNHC_LOAD_CONTAINER_I_D2);
				N4MobileUtil.copyFormField(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D3,
						"MNHCLoad3", VesselMobileGuiMetafield.MNHC_LOAD_CONTAINER_I_D3);
				N4MobileUtil.copyFormField(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D4,
						"MNHCLoad4", VesselMobileGuiMetafield.MNHC_LOAD_CONTAINER_I_D4);
				_hatchclerkMobileUtil.showOrHideContainerFields(true, true, true, true);
			}
		}else if(inOperation.contains("S")){
			// A shift shows one shift form filled with the first id and counts one container.
			N4MobileUtil.setLocalMapInUserSession("operation", "S");
			N4MobileUtil.getUserModel().getDisplayedVariforms().put("two", "MNHCShift");
			N4MobileUtil.copyFormField(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, 
					"MNHCShift", VesselMobileGuiMetafield.MNHC_I_D);
			N4MobileUtil.setLocalMapInUserSession("cntr_nbr", "1");	
		}
		else if(inOperation.contains("D")){
			// Discharge shows status, inspection, flex field and duplicate button forms; tek_html
			// browsers get the status form alone.
			String variformIds = "MNHCDschStatus,MNHCWtInsp,MNHCSealsInsp,MNHCPlacardInsp,MNHCFlexFields,MNHCDuplicateButtons";
			if(N4MobileUtil.getBrowserUserAgent().contains("tek_html")){
              variformIds = "MNHCDschStatus";
			}
			N4MobileUtil.getUserModel().getDisplayedVariforms().put("two", variformIds);
				boolean isDirectCarry = false;
				_hatchclerkMobileUtil.disableOrEnableFieldsBasedOnButton(inSrcButton, isDirectCarry);
				N4MobileUtil.setLocalMapInUserSession("operation", "D");
				N4MobileUtil.setLocalMapInUserSession("cntr_nbr", "1");
				// With one container the next button and any second to fourth seal id fields are
				// hidden. With more, the next button shows, and when next-container validation is
				// off the seal form shows only the second id field.
				if("1".equalsIgnoreCase(maxCntrs)) {
					N4MobileUtil.setRendered("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_DSCH_STATUS_NEXT_BUTTON,false);
					if(N4MobileUtil.hasFieldInVariform(inProgramData, "MNHCSealsInsp", VesselMobileGuiMetafield.MNHC_CNTR_I_D2)){
						N4MobileUtil.setRendered("MNHCSealsInsp", VesselMobileGuiMetafield.MNHC_CNTR_I_D2,false);
					}
					if(N4MobileUtil.hasFieldInVariform(inProgramData, "MNHCSealsInsp",VesselMobileGuiMetafield.MNHC_CNTR_I_D3)){
						N4MobileUtil.setRendered("MNHCSealsInsp", VesselMobileGuiMetafield.MNHC_CNTR_I_D3,false);
					}
					if(N4MobileUtil.hasFieldInVariform(inProgramData, "MNHCSealsInsp", VesselMobileGuiMetafield.MNHC_CNTR_I_D4)){
						N4MobileUtil.setRendered("MNHCSealsInsp", VesselMobileGuiMetafield.MNHC_CNTR_I_D4,false);
					}
				}else{
					N4MobileUtil.setRendered("MNHCDschStatus", VesselMobileGuiMetafield.MNHC_DSCH_STATUS_NEXT_BUTTON,true);
					RequestContext rc = N4Mobile.getInstance().getRequestContext();
					if(!InventoryConfig.MOBILE_HC_VALIDATE_NEXT_CONTAINER.isOn(rc.getUserContext())) {
						N4MobileUtil.setRendered("MNHCSealsInsp", VesselMobileGuiMetafield.MNHC_CNTR_I_D2, true);
						N4MobileUtil.setRendered("MNHCSealsInsp", VesselMobileGuiMetafield.MNHC_CNTR_I_D3, false);
						N4MobileUtil.setRendered("MNHCSealsInsp", VesselMobileGuiMetafield.MNHC_CNTR_I_D4, false);
					}
				}
				// Only the first id is copied, into the status, weight, placard and seal
				// inspection forms; the counter text then uses maxCntrs and the count of one set
				// above.
				N4MobileUtil.copyFormField(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, 
						"MNHCDschStatus", VesselMobileGuiMetafield.MNHC_I_D);
				N4MobileUtil.copyFormField(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, 
						"MNHCWtInsp", VesselMobileGuiMetafield.MNHC_I_D);
				N4MobileUtil.copyFormField(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, 
						"MNHCPlacardInsp", VesselMobileGuiMetafield.MNHC_I_D);
				N4MobileUtil.copyFormField(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, 
						"MNHCSealsInsp", VesselMobileGuiMetafield.MNHC_I_D);
				N4MobileUtil.setLocalMapInUserSession("operation", "D");
			_hatchclerkMobileUtil.setContainerCounterString(inProgramData, maxCntrs, ((String)N4MobileUtil.getLocalMapInUserSession("cntr_nbr")));
		}else if(inOperation.contains("O")){
			// An orphan creation shows the create-orphan form filled with the first id.
			N4MobileUtil.setLocalMapInUserSession("operation", "O");
			N4MobileUtil.getUserModel().getDisplayedVariforms().put("two", "MNHCCreateOrphan");
			N4MobileUtil.copyFormField(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1,
					"MNHCCreateOrphan", VesselMobileGuiMetafield.MNHC_I_D);
		}
	}

	/**
	 * Handles the crane activity buttons: start a new or planned activity, stop the current one, cancel, or show the current state.
	 */
	private MessageCollector setPageBasedOnActivityOperation(Map<String, FieldChanges> inProgramData, String inOperation,
					MessageCollector inCollector, WebRequestContext inContext, String inSrcButtonId) {
		// The operation is checked again for A, so any other value returns the collector
		// untouched.
		if (inOperation.contains("A")) {
			boolean startCrnAct = true;
			// The chosen activity may be a list-of-values entry, reduced to its trimmed label, or
			// plain text.
			Object newCrnActivity = N4MobileUtil.getNewValueFromVarifom(inProgramData,
					"MNHCCraneActivityTracking",
					VesselMobileGuiMetafield.MNHC_ACTIVITY);
			if (newCrnActivity instanceof MobileLov) {
				newCrnActivity = ((MobileLov) newCrnActivity).getTrimmedLabel();
			}
			String newCrnAct = (String)newCrnActivity;

			// Start new and start planned both need an activity; null or the ' ---- ' placeholder
			// entry gives a required-field error instead of starting.
			if (VesselMobileGuiMetafield.MNHC_START_NEW.getFieldId().equalsIgnoreCase(inSrcButtonId)
					|| VesselMobileGuiMetafield.MNHC_START_PLANNED.getFieldId().equalsIgnoreCase(inSrcButtonId)) {

				if (newCrnAct == null) {
					inCollector.registerExceptions(BizViolation.create(FrameworkPropertyKeys.VALIDATION__REQUIRED_FIELD, null, VesselMobileGuiMetafield.MNHC_ACTIVITY));
				} else if (newCrnAct.equals(" ---- ")) {
					inCollector.registerExceptions(BizViolation.create(FrameworkPropertyKeys.VALIDATION__REQUIRED_FIELD, null, VesselMobileGuiMetafield.MNHC_ACTIVITY));
				} else {
					// The helper's returned collector replaces the incoming one, and any error
					// ends the call before the form changes.
					inCollector = _hatchclerkMobileUtil.startOrStopCraneActivity(inContext, inCollector, inProgramData, startCrnAct);
					if (inCollector.hasError()) {
						return inCollector;
					}
					N4MobileUtil.getUserModel().getDisplayedVariforms().put("two", "MNHCCraneActivityTracking");
					// The activity label is mapped to its gkey and the crane delay type's default
					// duration is read through it.
					MetafieldIdList crndlyfields = new MetafieldIdList();
					crndlyfields.add(ArgoRefField.CRNDLY_GKEY);
					crndlyfields.add(ArgoRefField.CRNDLY_ID);
					crndlyfields.add(ArgoRefField.CRNDLY_DEFAULT_DURATION);

					Long gkey = N4MobileUtil.convertLovIdToLovGkey(inContext, newCrnAct, VesselMobileGuiMetafield.MNHC_ACTIVITY);

					ValueHolder vh =  N4Mobile.getInstance().getEntityFieldValues("CraneDelayType", gkey, crndlyfields, true);
					Long crnDlyDuration = (Long)vh.getFieldValue(ArgoRefField.CRNDLY_DEFAULT_DURATION);
					String activityStr = "Current activity is " + newCrnAct;
					N4MobileUtil.setRendered("MNHCCraneActivityTracking", VesselMobileGuiMetafield.MNHC_STOP_CURRENT, true);
					N4MobileUtil.setRendered("MNHCCraneActivityTracking", VesselMobileGuiMetafield.MNHC_START_PLANNED, false);
					N4MobileUtil.setRendered("MNHCCraneActivityTracking", VesselMobileGuiMetafield.MNHC_NEXT_PLANNED_ACTIVITY,true);
					N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCCraneActivityTracking", VesselMobileGuiMetafield.MNHC_NEXT_PLANNED_ACTIVITY, activityStr);
					// A default of 90 minutes becomes 5,400,000 ms and shows as 01:30:00; a type
					// without a default shows 00:15:00.
					if (crnDlyDuration != null) {
						String dura = timeSpanToString(crnDlyDuration * MILLIS_PER_MINUTE);
						N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCCraneActivityTracking", VesselMobileGuiMetafield.MNHC_DURATION, dura);
					} else {
						N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCCraneActivityTracking", VesselMobileGuiMetafield.MNHC_DURATION, DEFAULT_DURATION);
					}
				}
			} else if (VesselMobileGuiMetafield.MNHC_STOP_CURRENT.getFieldId().equalsIgnoreCase(inSrcButtonId)) {
					// Stopping needs the same activity selection as starting.
					if (newCrnAct == null) {
						inCollector.registerExceptions(BizViolation.create(FrameworkPropertyKeys.VALIDATION__REQUIRED_FIELD, null, VesselMobileGuiMetafield.MNHC_ACTIVITY));
					} else if (newCrnAct.equals(" ---- ")) {
						inCollector.registerExceptions(BizViolation.create(FrameworkPropertyKeys.VALIDATION__REQUIRED_FIELD, null, VesselMobileGuiMetafield.MNHC_ACTIVITY));
					} else {
						startCrnAct = false;
						// Called with startCrnAct false; the error check below reads inCollector.
						_hatchclerkMobileUtil.startOrStopCraneActivity(inContext, inCollector, inProgramData, startCrnAct);
						if (inCollector.hasError()) {
							return inCollector;
						}
						// After stopping, the start-planned and stop buttons are hidden, activity
						// and note are cleared, duration is reset to 00:00:00, and the time field
						// is set to now.
						N4MobileUtil.setRendered("MNHCCraneActivityTracking", VesselMobileGuiMetafield.MNHC_START_PLANNED, false);
						N4MobileUtil.setRendered("MNHCCraneActivityTracking", VesselMobileGuiMetafield.MNHC_STOP_CURRENT, false);
						N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCCraneActivityTracking", VesselMobileGuiMetafield.MNHC_ACTIVITY, "");
						N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCCraneActivityTracking", VesselMobileGuiMetafield.MNHC_DURATION, DURATION);
						N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCCraneActivityTracking", VesselMobileGuiMetafield.MNHC_NOTE, "");
						N4MobileUtil.setRendered("MNHCCraneActivityTracking", VesselMobileGuiMetafield.MNHC_NEXT_PLANNED_ACTIVITY, true);
						N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCCraneActivityTracking", VesselMobileGuiMetafield.MNHC_NEXT_PLANNED_ACTIVITY, null);
						setTime(inProgramData);
					}
			} else if (VesselMobileGuiMetafield.MNHC_CANCEL.getFieldId().equalsIgnoreCase(inSrcButtonId)) {
				// Cancel returns to the container form without other changes.
				N4MobileUtil.getUserModel().getDisplayedVariforms().put("two", "MNHCContainer");
			} else {
				// Any other button shows the tracking form filled from the crane's current or next
				// planned activity and stamps the current time.
				N4MobileUtil.getUserModel().getDisplayedVariforms().put("two", "MNHCCraneActivityTracking");
				N4MobileUtil.setRendered("MNHCCraneActivityTracking", VesselMobileGuiMetafield.MNHC_NEXT_PLANNED_ACTIVITY, true);
				N4MobileUtil.setRendered("MNHCCraneActivityTracking", VesselMobileGuiMetafield.MNHC_STOP_CURRENT, false);
				setActivity(inContext, inProgramData, inCollector);
				setTime(inProgramData);
			}
		}
		return inCollector;
	}


	/**
	 * Validates the entered containers against the discharge or load list, or checks orphan candidates, depending on the current operation.
	 */
	@Nullable
	@SuppressWarnings("unchecked")
  private MessageCollector validatePage(WebRequestContext inContext, Map<String, FieldChanges> inProgramData, String inSrcButtonId) {
		// Reads the operation, mode and count stored by executeAction and setPageBasedOnOperation,
		// and the vessel visit reference, from the session.
		String currOp = (String)N4MobileUtil.getLocalMapInUserSession("operation");
		String currMode = (String)N4MobileUtil.getLocalMapInUserSession("mode");
		String maxCtrs = (String)N4MobileUtil.getLocalMapInUserSession("maxCntrs");
		String vesselVisitRef = (String)N4MobileUtil.getLocalMapInUserSession("vslVisitReference");
		String ctr1 = (String)N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
		String ctr2 = (String)N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2);
		String ctr3 = (String)N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D3);
		String ctr4 = (String)N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCContainer",VesselMobileGuiMetafield.MNHC_CNTR_I_D4);
		// With next-container validation off, twin entries other than discharge need a non-blank
		// second id; whitespace alone counts as blank.
		if ("twin" .equalsIgnoreCase(currMode) && !("D" .equalsIgnoreCase(currOp))
				&& !InventoryConfig.MOBILE_HC_VALIDATE_NEXT_CONTAINER.isOn(inContext.getUserContext())) {
			MessageCollector msgCollector = new BizResponse();
			if(ctr2 == null || ctr2.trim().length() < 1){
				msgCollector.registerExceptions(BizViolation.create(FrameworkPropertyKeys.VALIDATION__REQUIRED_FIELD, null, VesselMobileGuiMetafield.MNHC_CNTR_I_D2));
				return msgCollector;
			}
		}
		// Discharge and shift check only the first id against the discharge list, then refresh the
		// counter text from the session values, read again after the call.
		if ("D" .equalsIgnoreCase(currOp) || "S" .equalsIgnoreCase(currOp)) {
			MessageCollector dischCollector = _hatchclerkMobileUtil.processDischargeList(inContext, inProgramData, ctr1, vesselVisitRef,inSrcButtonId);
			_hatchclerkMobileUtil.setContainerCounterString(inProgramData, ((String)N4MobileUtil.getLocalMapInUserSession("maxCntrs")), ((String)N4MobileUtil.getLocalMapInUserSession("cntr_nbr")));
			return dischCollector;
		} else if ("O" .equalsIgnoreCase(currOp)) {
			// Orphan creation only checks whether equipment matching the first id is already in a
			// facility; null means none was found.
			MessageCollector msgCollector = findEquipments(ctr1);
			return msgCollector;
		} else if ("L" .equalsIgnoreCase(currOp)) {
			// Loads check each id in turn; before each check the session counter cntr_nbr is set
			// to that container's number and its load location made required, and the id is copied
			// into its load form whether or not the check passed.
			MessageCollector loadCollector;
			N4MobileUtil.setLocalMapInUserSession("cntr_nbr", "1");
			loadCollector = _hatchclerkMobileUtil.processLoadList(inContext, inProgramData,ctr1, vesselVisitRef, inSrcButtonId,	VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
			N4MobileUtil.copyFormField(inProgramData, "MNHCContainer",VesselMobileGuiMetafield.MNHC_CNTR_I_D1, "MNHCLoad1",VesselMobileGuiMetafield.MNHC_LOAD_CONTAINER_I_D1);
			if(loadCollector.hasError()) {
				return loadCollector;
			}
			if("twin" .equalsIgnoreCase(currMode) || "tandem" .equalsIgnoreCase(currMode)){
				N4MobileUtil.setLocalMapInUserSession("cntr_nbr", "2");
				N4MobileUtil.setRequired("MNHCLoad2", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION2, true);
				loadCollector = _hatchclerkMobileUtil.processLoadList(inContext, inProgramData,ctr2, vesselVisitRef, inSrcButtonId, VesselMobileGuiMetafield.MNHC_CNTR_I_D2);
				N4MobileUtil.copyFormField(inProgramData, "MNHCContainer",VesselMobileGuiMetafield.MNHC_CNTR_I_D2, "MNHCLoad2",VesselMobileGuiMetafield.MNHC_LOAD_CONTAINER_I_D2);
				// Containers loaded together must be all planned or all unplanned; XOR of two
				// flags is true when they differ, so true and false gives the error while false
				// and false passes.
				if(!loadCollector.hasError()) {
					Boolean doesCtr1HavePlan = (Boolean) N4MobileUtil.getLocalMapInUserSession("isCtr1Planned");
					Boolean doesCtr2HavePlan = (Boolean) N4MobileUtil.getLocalMapInUserSession("isCtr2Planned");
					if (doesCtr1HavePlan ^ doesCtr2HavePlan) {
						loadCollector = new BizResponse();
						loadCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.HC_TWIN_TANDEM_QUAD_LOAD_WITH_PLANNED_AND_UNPLANNED_CTRS, null));
					}
				}
				// A three container tandem also checks the third container once the second
				// container passed, and its result then replaces the earlier collector.
				if("3".equals(maxCtrs) && !loadCollector.hasError()){
					N4MobileUtil.setLocalMapInUserSession("cntr_nbr", "3");
					N4MobileUtil.setRequired("MNHCLoad3", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION3, true);
					loadCollector = _hatchclerkMobileUtil.processLoadList(inContext, inProgramData,ctr3, vesselVisitRef, inSrcButtonId, VesselMobileGuiMetafield.MNHC_CNTR_I_D3);
					N4MobileUtil.copyFormField(inProgramData, "MNHCContainer",VesselMobileGuiMetafield.MNHC_CNTR_I_D3, "MNHCLoad3",VesselMobileGuiMetafield.MNHC_LOAD_CONTAINER_I_D3);
					if(!loadCollector.hasError()) {
						// Comparing neighbours covers all three: with true, true, false the second
						// pair differs and the mixed plan error replaces the result.
						Boolean doesCtr1HavePlan = (Boolean) N4MobileUtil.getLocalMapInUserSession("isCtr1Planned");
						Boolean doesCtr2HavePlan = (Boolean) N4MobileUtil.getLocalMapInUserSession("isCtr2Planned");
						Boolean doesCtr3HavePlan = (Boolean) N4MobileUtil.getLocalMapInUserSession("isCtr3Planned");
						// Planned and unplanned containers must not be mixed
						if ((doesCtr1HavePlan ^ doesCtr2HavePlan) || (doesCtr2HavePlan ^ doesCtr3HavePlan)) {
							loadCollector = new BizResponse();
							loadCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.HC_TWIN_TANDEM_QUAD_LOAD_WITH_PLANNED_AND_UNPLANNED_CTRS, null));
						}
					}
				}
			}else if("single" .equalsIgnoreCase(currMode)){
				// A single load makes the second load location optional and returns the first
				// container's result.
				N4MobileUtil.setRequired("MNHCLoad2", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION2, false);
			}else if("quad" .equalsIgnoreCase(currMode)){
				// Quad checks the second, third and fourth ids one after another and returns the
				// first error found.
				N4MobileUtil.setLocalMapInUserSession("cntr_nbr", "2");
				N4MobileUtil.setRequired("MNHCLoad2", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION2, true);
				loadCollector = _hatchclerkMobileUtil.processLoadList(inContext, inProgramData,ctr2, vesselVisitRef, inSrcButtonId, VesselMobileGuiMetafield.MNHC_CNTR_I_D2);
				N4MobileUtil.copyFormField(inProgramData, "MNHCContainer",VesselMobileGuiMetafield.MNHC_CNTR_I_D2, "MNHCLoad2",VesselMobileGuiMetafield.MNHC_LOAD_CONTAINER_I_D2);
				if(loadCollector.hasError()) {
					return loadCollector;
				}
				N4MobileUtil.setLocalMapInUserSession("cntr_nbr", "3");
				N4MobileUtil.setRequired("MNHCLoad3", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION3, true);
				loadCollector = _hatchclerkMobileUtil.processLoadList(inContext, inProgramData,ctr3, vesselVisitRef, inSrcButtonId, VesselMobileGuiMetafield.MNHC_CNTR_I_D3);
				N4MobileUtil.copyFormField(inProgramData, "MNHCContainer",VesselMobileGuiMetafield.MNHC_CNTR_I_D3, "MNHCLoad3",VesselMobileGuiMetafield.MNHC_LOAD_CONTAINER_I_D3);
				if(loadCollector.hasError()) {
					return loadCollector;
				}
				N4MobileUtil.setLocalMapInUserSession("cntr_nbr", "4");
				N4MobileUtil.setRequired("MNHCLoad4", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION4, true);
				loadCollector = _hatchclerkMobileUtil.processLoadList(inContext, inProgramData,ctr4, vesselVisitRef, inSrcButtonId, VesselMobileGuiMetafield.MNHC_CNTR_I_D4);
				N4MobileUtil.copyFormField(inProgramData, "MNHCContainer",VesselMobileGuiMetafield.MNHC_CNTR_I_D4, "MNHCLoad4",VesselMobileGuiMetafield.MNHC_LOAD_CONTAINER_I_D4);
				if(loadCollector.hasError()) {
					return loadCollector;
				}
				// Validate for all the plan containers
				Boolean doesCtr1HavePlan = (Boolean) N4MobileUtil.getLocalMapInUserSession("isCtr1Planned");
				Boolean doesCtr2HavePlan = (Boolean) N4MobileUtil.getLocalMapInUserSession("isCtr2Planned");
				Boolean doesCtr3HavePlan = (Boolean) N4MobileUtil.getLocalMapInUserSession("isCtr3Planned");
				Boolean doesCtr4HavePlan = (Boolean) N4MobileUtil.getLocalMapInUserSession("isCtr4Planned");
				// Any differing neighbouring pair among the four flags gives the mixed plan error.
				if ((doesCtr1HavePlan ^ doesCtr2HavePlan) || (doesCtr2HavePlan ^ doesCtr3HavePlan) || (doesCtr3HavePlan ^ doesCtr4HavePlan)) {
					loadCollector = new BizResponse();
					loadCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.HC_TWIN_TANDEM_QUAD_LOAD_WITH_PLANNED_AND_UNPLANNED_CTRS, null));
				}

			}
			return loadCollector;
		}
		// Operations other than D, S, O and L give null.
		return null;
	}

	/**
	 * Reports an error if an active equipment matching the entered digits is already in a facility.
	 */
	@Nullable
	private MessageCollector findEquipments(String inDigits) {
		// Active equipment whose full id contains the entered text anywhere matches, so an entry
		// of 1234 matches every active id with 1234 inside it.
		DomainQuery dq = QueryUtils.createDomainQuery("Equipment")
				.addDqField(ArgoRefField.EQ_ID_FULL)
				.addDqPredicate(PredicateFactory.eq(ArgoRefField.EQ_LIFE_CYCLE_STATE, LifeCycleStateEnum.ACTIVE))
				.addDqPredicate(PredicateFactory.like(ArgoRefField.EQ_ID_FULL, "%" + inDigits + "%"));
		QueryResult qt =  N4Mobile.getInstance().processQuery(dq);
		List<ValueObject> multipleKeys = qt.getRetrievedResults();
		// The first match that is in a facility gives the error with its id and facility id; no
		// match, or none in a facility, returns null.
		for (ValueObject vo : multipleKeys) {
			String equipId = (String) vo.getFieldValue(ArgoRefField.EQ_ID_FULL); 
			String fcyId = getFcyIdForEquipment(equipId);
			if(fcyId != null) {
				MessageCollector msgCollector =  new BizResponse();
				msgCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.EQ_ALREADY_IN_FACILITY, null, equipId, fcyId));
				return msgCollector;	
			}
		}
		return null;
	}

	/**
	 * Adds severe messages for an operation that is missing or not allowed in the current mode.
	 * Null or empty gives the required message; twin mode rejects S and O, and other modes reject
	 * anything outside L, S, O, A and D, so a null there gets both messages. Each message carries
	 * the operation and mode as parameters.
	 */
	private void validateOperationType(MessageCollector inMsgCollector, String inOperationType) {
		String currentMode = (String)N4MobileUtil.getLocalMapInUserSession("mode");
		String[] operationTypes = {"L", "S", "O", "A", "D"};
		if(inOperationType == null || inOperationType.isEmpty()){
			Object [] parms = {inOperationType, currentMode};
			inMsgCollector.appendMessage(MessageLevel.SEVERE, InventoryPropertyKeys.HATCHCLERK_OPERATION_REQURED, null, parms);
		}
		if("twin".equalsIgnoreCase(currentMode)){
			if("S".equalsIgnoreCase(inOperationType) || "O".equalsIgnoreCase(inOperationType)){
				Object[] parms = {inOperationType, currentMode};
				inMsgCollector.appendMessage(MessageLevel.SEVERE, InventoryPropertyKeys.HATCHCLERK_INVALID_OPERATION, null, parms);
			}
		}else if(!Arrays.asList(operationTypes).contains(inOperationType)){
			Object[] parms = {inOperationType, currentMode};
			inMsgCollector.appendMessage(MessageLevel.SEVERE, InventoryPropertyKeys.HATCHCLERK_INVALID_OPERATION, null, parms);
		}
	}

	/**
	 * Fills the crane activity tracking form with the current or next planned activity of the crane.
	 */
	@SuppressWarnings("unchecked")
	private void setActivity(WebRequestContext inContext, Map<String, FieldChanges> inProgramData, MessageCollector inMsgCollector) {
		// The vessel visit and crane are read from the vessel and crane form of the posted data.
		String vslVstRef = (String)N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
		String crnName = (String)N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
		String crnAct = HatchclerkMobileUtil.getCraneActivity(inContext,inProgramData,inMsgCollector,vslVstRef,crnName);

		// The helper's text picks the case: text starting with Current selects the clerk-started
		// activity and shows the stop button, text starting with Next planned selects the
		// pre-planned one and shows start-planned; other text sets neither.
		if (crnAct != null) {

			if (crnAct.startsWith("Current")) {
				Object act = _hatchclerkMobileUtil.getActivityLovVal(inContext, inMsgCollector, vslVstRef, crnName, CaPlanStatusEnum.CLERK_STARTED);
				N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCCraneActivityTracking", VesselMobileGuiMetafield.MNHC_ACTIVITY, act);
				N4MobileUtil.setRendered("MNHCCraneActivityTracking", VesselMobileGuiMetafield.MNHC_STOP_CURRENT, true);
				N4MobileUtil.setRendered("MNHCCraneActivityTracking", VesselMobileGuiMetafield.MNHC_START_PLANNED, false);
			} else if (crnAct.startsWith("Next planned")) {
				Object act = _hatchclerkMobileUtil.getActivityLovVal(inContext, inMsgCollector, vslVstRef, crnName, CaPlanStatusEnum.PRE_PLANNED);
				N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCCraneActivityTracking", VesselMobileGuiMetafield.MNHC_ACTIVITY, act);
				N4MobileUtil.setRendered("MNHCCraneActivityTracking", VesselMobileGuiMetafield.MNHC_START_PLANNED, true);
			}
			// The duration in minutes is formatted as on start, falling back to 00:15:00.
			Long duration = _hatchclerkMobileUtil.getCraneActivityDuration(inContext, inMsgCollector, inProgramData);
			if (duration != null) {
				String dura = timeSpanToString(duration * MILLIS_PER_MINUTE);
				N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCCraneActivityTracking", VesselMobileGuiMetafield.MNHC_DURATION, dura);
			} else {
				N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCCraneActivityTracking", VesselMobileGuiMetafield.MNHC_DURATION, DEFAULT_DURATION);
			}
		} else {
			// With no activity both buttons are hidden and the activity and duration are cleared.
			N4MobileUtil.setRendered("MNHCCraneActivityTracking", VesselMobileGuiMetafield.MNHC_START_PLANNED, false);
			N4MobileUtil.setRendered("MNHCCraneActivityTracking", VesselMobileGuiMetafield.MNHC_STOP_CURRENT, false);
			N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCCraneActivityTracking", VesselMobileGuiMetafield.MNHC_ACTIVITY, "");
			N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCCraneActivityTracking", VesselMobileGuiMetafield.MNHC_DURATION, DURATION);
		}
		// In every case the note is cleared and the helper's text itself is shown as the next
		// planned activity line, null when there is none.
		N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCCraneActivityTracking", VesselMobileGuiMetafield.MNHC_NOTE, "");
		N4MobileUtil.setRendered("MNHCCraneActivityTracking", VesselMobileGuiMetafield.MNHC_NEXT_PLANNED_ACTIVITY, true);
		N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCCraneActivityTracking", VesselMobileGuiMetafield.MNHC_NEXT_PLANNED_ACTIVITY, crnAct);
	}

	/**
	 * Returns the id of the facility where the unit with the given id is inbound, in the yard or outbound, or null.
	 */
	@Nullable
	private String getFcyIdForEquipment(String inEquipId) {
		// Only visits inbound, in the yard or outbound count; a unit in any other transit state
		// gives null.
		Object[] incomingStates = {UfvTransitStateEnum.S30_ECIN, UfvTransitStateEnum.S40_YARD, UfvTransitStateEnum.S50_ECOUT};
		// Compound field reading the facility id through the visit's facility.
		MetafieldId yardId = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UFV_FACILITY, ArgoField.FCY_ID);
		DomainQuery dq = QueryUtils.createDomainQuery("UnitFacilityVisit")
				.addDqField(yardId)
				.addDqPredicate(PredicateFactory.eq(UnitField.UFV_UNIT_ID, inEquipId))
				.addDqPredicate(PredicateFactory.in(UnitField.UFV_TRANSIT_STATE, incomingStates));
		ValueObject values = N4Mobile.getInstance().getEntityFieldValues("UnitFacilityVisit", dq);
		// An empty result has no fields, meaning no such visit.
		if(values.getFieldCount()>0){
			return (String)values.getFieldValue(yardId);
		}
		return null;
	}
	/**
	 * Formats milliseconds as hours, minutes and seconds, each with at least two digits and at
	 * most three. Negative spans are formatted by absolute value with a leading minus, and null
	 * gives null. For example 3,725,000 ms is 1 h, 2 min and 5 s, so 01:02:05.
	 */
	@Nullable
	private String timeSpanToString(Long inTimeSpan)
	{
		String result = null;

		if (inTimeSpan != null) {
			long timeSpan = inTimeSpan;

			if (timeSpan < 0) {
				timeSpan = -(timeSpan);
			}

			long hours = timeSpan / MILLIS_PER_HOUR;
			long remainder = timeSpan - (hours * MILLIS_PER_HOUR);
			long minutes = remainder / MILLIS_PER_MINUTE;
			remainder = remainder - (minutes * MILLIS_PER_MINUTE);
			long seconds = remainder / MILLIS_PER_SECOND;

			NumberFormat format = NumberFormat.getNumberInstance();
			format.setMinimumIntegerDigits(2);
			format.setMaximumIntegerDigits(3);

			NumberFormatter formatter = new NumberFormatter();
			formatter.setFormat(format);

			try {
				result = formatter.valueToString(new Long(hours)) + ":" + formatter.valueToString(new Long(minutes)) + ":" + formatter.valueToString(new Long(seconds));
				format.setMinimumIntegerDigits(3);
				formatter.setFormat(format);

				if (inTimeSpan < 0) {
					result = "-" + result;
				}
			}
			catch (ParseException e) {
				// A formatting failure is logged and leaves the result null.
				LOGGER.error("timeSpanToString: Exception occured when resolving time span", e);
			}
		}
		return result;
	}
	/**
	 * Writes the current time from ArgoUtils.timeNow as HH:mm:ss into the tracking form's time
	 * field.
	 */
	private void setTime(Map<String, FieldChanges> inProgramData) {
		SimpleDateFormat tf = new SimpleDateFormat("HH:mm:ss");
		String timeNow = tf.format(ArgoUtils.timeNow());
		N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCCraneActivityTracking", VesselMobileGuiMetafield.MNHC_TIME, timeNow);
	}

	/**
	 * Logger used by timeSpanToString for formatting failures.
	 */
	private static final Logger LOGGER = Logger.getLogger(HCOperationSelectionAction.class);
    
}
