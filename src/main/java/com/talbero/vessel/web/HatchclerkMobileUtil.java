/*
 * Backs the hatch clerk mobile screens. It copies a unit's stored values into the variform field
 * changes of the program data map. It reads the clerk's entries back into a unit field change set
 * or a container value object and sends them to the business tier. It also searches load and
 * discharge lists by typed digits, builds job list rows and starts or stops crane activities. A
 * search (processLoadList or processDischargeList) that finds one unit calls
 * populateProgramDataFromDB and then setContainerIdInForms; commitUnitInformation or
 * commitContainerInspInformation later read the same forms back. State is shared through the user
 * session's local map, chiefly "cntr_nbr", "mode", "operation", "mutiple_keys" and per-container
 * keys such as "cGkey1" or "replanCntr1", while the static MOBILE_FIELDS_MAP decides which form
 * fields the generic population can fill.
 */
package com.talbero.vessel.web;
import com.talbero.argo.ArgoField;
import com.talbero.argo.ArgoRefField;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.presentation.ArgoLovFactory;
import com.talbero.argo.web.DefaultMobileValueConvertor;
import com.talbero.argo.web.IMobileValueConvertor;
import com.talbero.framework.FrameworkLabelPropertyKeys;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.mobile.configuration.N4Mobile;
import com.talbero.framework.mobile.configuration.N4MobileUtil;
import com.talbero.framework.mobile.converters.MobileLov;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.lovs.Lov;
import com.talbero.framework.presentation.lovs.LovFactory;
import com.talbero.framework.presentation.lovs.LovValue;
import com.talbero.framework.presentation.lovs.key.LovKeyFactory;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.unit.TemperatureUnit;
import com.talbero.framework.util.unit.UnitUtils;
import com.talbero.framework.web.context.WebRequestContext;
import com.talbero.inventory.InventoryBizMetafield;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.atoms.PlacardedEnum;
import com.talbero.inventory.business.imdg.Placard;
import com.talbero.inventory.portal.IInventoryBizFacade;
import com.talbero.inventory.web.InventoryMobileUtil;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.apache.log4j.Logger;
import com.talbero.framework.metafields.GuiWidgetEntry;
import com.talbero.framework.metafields.IMetafieldDictionary;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.presentation.lovs.key.LovKey;
import com.talbero.framework.presentation.variforms.Form;
import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.framework.presentation.variforms.providers.FormProvider;
import com.talbero.framework.util.AtomizedEnum;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import com.talbero.argo.ArgoConfig;
import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.business.api.ArgoEdiUtils;
import com.talbero.argo.business.atoms.EquipMaterialEnum;
import com.talbero.framework.business.atoms.MassUnitEnum;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.message.IErrorOverrides;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.framework.util.time.CodeTimer;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.InventoryPropertyKeys;
import com.talbero.inventory.business.atoms.DoorDirectionEnum;
import com.talbero.inventory.web.MobileYardAndRailInspectionHelper;
import org.apache.log4j.Level;
import com.talbero.argo.business.atoms.CarrierModeEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.framework.FrameworkPropertyKeys;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.presentation.internationalization.MessageTranslatorUtils;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.inventory.InventoryConfig;
import com.talbero.inventory.business.api.InventoryCargoUtils;
import com.talbero.argo.business.atoms.RestowTypeEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.reference.ArgoScope;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.FinderQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.scope.ScopeCoordinates;
import org.jetbrains.annotations.Nullable;
import com.talbero.argo.business.atoms.LocTypeEnum;
import java.util.ArrayList;
import com.talbero.argo.business.atoms.CaPlanStatusEnum;
import com.talbero.framework.web.JSFManager;
import com.talbero.inventory.business.atoms.EqDamageSeverityEnum;
import com.talbero.inventory.portal.ICraneActivityFacade;
import java.text.DateFormat;
import java.text.ParseException;
import org.jetbrains.annotations.NotNull;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.inventory.business.atoms.HatchclerkOperationsEnum;
import com.talbero.argo.business.atoms.EquipNominalLengthEnum;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.atoms.WiMoveStageEnum;
import com.talbero.framework.business.Roastery;
import com.talbero.inventory.MovesField;
import com.talbero.inventory.business.atoms.CraneOperationModeEnum;
import com.talbero.inventory.business.atoms.TwinWithEnum;
import com.talbero.inventory.business.atoms.WiEcStateEnum;
import com.talbero.inventory.business.moves.IJobListHandler;
import com.talbero.inventory.portal.IJobListResult;
import java.util.Collections;
import com.talbero.framework.business.atoms.TemperatureUnitEnum;
import com.talbero.vessel.business.atoms.VesselTypeEnum;
import com.talbero.xpscache.ContainerArgoBizMetafield;

/**
 * This class provides the utility methods used by the hatch clerk mobile container inspection.
 */
@SuppressWarnings("deprecation")
public class HatchclerkMobileUtil implements INewHatchClerkInspection, IHCOperationSelection, IHCModeSelection {

	private static final Logger LOGGER = Logger.getLogger(HatchclerkMobileUtil.class);

	/**
	 * The six observed-placard fields in slot order. populateProgramDataFromDB fills slot n with
	 * the n-th observed placard, validatePlacards checks each slot, and both commit methods hand
	 * this array to the inspection helper to collect placard gkeys. getPlacardsFields hands out a
	 * clone, so this shared array keeps its order for every caller.
	 */
	private static final MetafieldId[] PLACARD_FIELDS =
          new MetafieldId[]{VesselMobileGuiMetafield.MNHC_PLACARD1, VesselMobileGuiMetafield.MNHC_PLACARD2, VesselMobileGuiMetafield.MNHC_PLACARD3,
                  VesselMobileGuiMetafield.MNHC_PLACARD4, VesselMobileGuiMetafield.MNHC_PLACARD5, VesselMobileGuiMetafield.MNHC_PLACARD6
          };
	
	/**
	 * Per-instance convertor that turns a placard gkey into the value a placard field on the form
	 * expects. populateProgramDataFromDB calls it once per observed placard and writes the same
	 * converted value to both placard forms, so the two forms always agree on each slot.
	 */
	private IMobileValueConvertor _mobileValueConvertor = new DefaultMobileValueConvertor();

	/**
	 * The seven bundle id fields in order, filled by the static block at the end of the class.
	 * populateProgramDataFromDB first clears every entry and then writes the bundled unit ids by
	 * position, so the order of this list decides which form field shows which slave unit.
	 */
	private static final List<MetafieldId> BUNDLE_ID_LIST = new ArrayList<MetafieldId>();

	/**
	 * Fills every hatch clerk inspection variform for one unit. The unit is read once with the
	 * field list from getMobileHatchClerkFields; most forms are then filled generically through
	 * populateFormFields and MOBILE_FIELDS_MAP, and the display fields (labels, flags,
	 * temperatures, weight, position, placards, bundle ids) are written one by one afterwards,
	 * overwriting what the generic pass put there. It also leaves "unitSlaveValues" and one of
	 * "cGkey1" to "cGkey4" in the session. Search methods call it after a single match and before
	 * setContainerIdInForms writes the container id fields.
	 */
	public void populateProgramDataFromDB(WebRequestContext inContext, Serializable inUnitGkey, Map<String, FieldChanges> inOutProgramData) {

		// The facade is looked up from the application context on every call; further down it
		// supplies the unit's observed placards and the conversion of the gross weight into the
		// user's unit.
		IInventoryBizFacade invBizFacade = (IInventoryBizFacade) PortalApplicationContext.getBean("inventoryBizFacade");
		MetafieldId unitDmgMfld = InventoryBizMetafield.UNIT_DAMAGE_VAO;
		// QueryUtils is written out in full because the imported QueryUtils is the portal class
		// used elsewhere; this presentation variant returns one value object for the Unit entity
		// holding the fields requested in getMobileHatchClerkFields.
		ValueObject unitValues = com.talbero.framework.query.presentation.QueryUtils.retrieveValueObjectForEntity(inContext, "Unit", inUnitGkey, getMobileHatchClerkFields());
		// The chassis id is read before any form is repopulated, because the generic pass on the
		// discharge status form maps this field to the stored carriage id and would replace what
		// was typed. The value saved here is written back onto the discharge status form after the
		// lane handling, for every mode; when nothing was typed, that write-back puts null over
		// the carriage id.
		String chsId = (String) N4MobileUtil.getNewValueFromVarifom(inOutProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_CHASSIS_ID);
		// A second value object that takes over unitValues' fields, so its damage field can be
		// replaced by the overflow records without changing the array that the first damage page
		// reads from unitValues.
		ValueObject dupUnitValues = new ValueObject(null);
		dupUnitValues.appendValueObject(unitValues);
		// Null when the unit has no damage records. setMoreDamagesFormFields receives this same
		// array and uses its length to decide whether a second damage page is built.
		ValueHolder[] ctrdmgvh = (ValueHolder[]) unitValues.getFieldValue(unitDmgMfld);
		
		// damages beyond the first five go into the duplicated values
		if(ctrdmgvh != null && ctrdmgvh.length > 5) {
			
			// Example: with 8 damage records len is 3, and the records at indexes 5, 6 and 7 land
			// at indexes 0, 1 and 2 of the new array, so the second damage page shows records 6 to
			// 8 in its damage fields 1 to 3.
			int len = (ctrdmgvh.length - 5);			
			ValueHolder[] newValHolder = new ValueHolder[len];
			System.arraycopy(ctrdmgvh, 5, newValHolder, 0, len);			
			dupUnitValues.setFieldValue(unitDmgMfld, newValHolder);
		}
		
		// The configured field groups that must not be prepopulated for this user; only the
		// "SEALS" and "ISO" entries are acted on in this method, any other entry is ignored here.
		List<String> fieldsList = InventoryMobileUtil.getFieldsNotToPrepopulate(inContext.getUserContext());
		if(!fieldsList.isEmpty()){
			// Seals are blanked in two places: on the seals inspection form, so no stored seal
			// number appears there, and in unitValues, so the generic population of every other
			// seal field and seal label receives "" instead of the stored numbers.
			if(fieldsList.contains("SEALS")) {
				FieldChanges fieldChanges = N4MobileUtil.getFieldChangesFromVarifom(inOutProgramData, "MNHCSealsInsp", true);
				if(fieldChanges != null){					
					fieldChanges.setFieldChange(VesselMobileGuiMetafield.MNHC_SEAL1, "");
					fieldChanges.setFieldChange(VesselMobileGuiMetafield.MNHC_SEAL2, "");
					fieldChanges.setFieldChange(VesselMobileGuiMetafield.MNHC_SEAL3, "");
					fieldChanges.setFieldChange(VesselMobileGuiMetafield.MNHC_SEAL4, "");
				}
				unitValues.setFieldValue(UnitField.UNIT_SEAL_NBR1,"");
				unitValues.setFieldValue(UnitField.UNIT_SEAL_NBR2,"");
				unitValues.setFieldValue(UnitField.UNIT_SEAL_NBR3,"");
				unitValues.setFieldValue(UnitField.UNIT_SEAL_NBR4,"");
			}
			// The equipment type is handled like the seals, except that the discharge status form
			// keeps the stored type as prior value with "" as new value, so the field change still
			// records what was stored.
			if(fieldsList.contains("ISO")) {
				
				FieldChanges fieldChanges = N4MobileUtil.getFieldChangesFromVarifom(inOutProgramData, "MNHCDschStatus", true);
				if(fieldChanges != null) {
					fieldChanges.setFieldChange(UnitField.UNIT_PRIMARY_EQTYPE,unitValues.getFieldValue(UnitField.UNIT_PRIMARY_EQTYPE),"");
				}
				// From here on unitValues holds "" for the equipment type, so both the generic
				// population of MNHC_ISO and the ISO label lookup further down work on that value
				// instead of the stored type.
				unitValues.setFieldValue(UnitField.UNIT_PRIMARY_EQTYPE,"");
			}
		}
		// Each call looks up the form definition and copies every field that MOBILE_FIELDS_MAP
		// maps and unitValues holds into that form's field changes; a form the provider does not
		// know is skipped without any message.
		populateFormFields(inContext, "MNHCDschStatus", inOutProgramData, unitValues);
				
		populateFormFields(inContext, "MNHCSealsInsp", inOutProgramData, unitValues);
		

		populateFormFields(inContext, "MNHCWtInsp", inOutProgramData, unitValues);
		populateFormFields(inContext, "MNHCPlacardInsp", inOutProgramData, unitValues);
		populateFormFields(inContext, "MNHCOutOfGauge", inOutProgramData, unitValues);
		
		// A lane id left in the session by an earlier container of the same set; this is the only
		// place in this class that reads it.
		String laneId = (String) N4MobileUtil.getLocalMapInUserSession(VesselMobileGuiMetafield.MNHC_LANE.getFieldId());
		if(laneId != null ){
			String currentContainer = (String) N4MobileUtil.getLocalMapInUserSession("cntr_nbr");
			String mode = (String) N4MobileUtil.getLocalMapInUserSession("mode");
			// Only the second and fourth container of a twin or quad set take over the lane and
			// chassis. Example: mode "twin" with cntr_nbr "2" copies the lane onto the discharge
			// status form and removes both session keys, while mode "single", or cntr_nbr "1",
			// leaves the lane in the session.
			if(("twin".equals(mode) || "quad".equals(mode)) && ("2".equals(currentContainer) || "4".equals(currentContainer))){
				N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_LANE, laneId);
				N4MobileUtil.removeLocalMapInUserSession(VesselMobileGuiMetafield.MNHC_LANE.getFieldId());
				N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_CHASSIS_ID, chsId);
				N4MobileUtil.removeLocalMapInUserSession(VesselMobileGuiMetafield.MNHC_CHASSIS_ID.getFieldId());
			}
		}
		// Set the chassis id on the discharge status form for every mode
		N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData,"MNHCDschStatus",VesselMobileGuiMetafield.MNHC_CHASSIS_ID,chsId);
		
		
		populateFormFields(inContext, "MNHCContainerInspection", inOutProgramData, unitValues);
		populateFormFields(inContext, "MNHCContainerInfo", inOutProgramData, unitValues);
		// The first seal label was filled from UNIT_SEAL_NBR1 by the generic pass on the container
		// info form just before; it is set to null on that form right after.
		N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData, "MNHCContainerInfo", VesselMobileGuiMetafield.MNHC_SEAL1_LABEL, null);
		
		// With damage codes configured the single-code damage forms MNHCDamageInsp and
		// MNHCDamageCode are used, otherwise the multi-field forms MNHCNewDamageInsp and
		// MNHCDamage. Each form is populated first and then gets its "-1" overflow page from the
		// shifted duplicate values; this order matters because setMoreDamagesFormFields snapshots
		// the page it finds as the first page.
		if(InventoryMobileUtil.damageCodesConfigured(inContext)){
			populateFormFields(inContext, "MNHCDamageInsp", inOutProgramData, unitValues);
			setMoreDamagesFormFields(inContext,inOutProgramData,"MNHCDamageInsp",dupUnitValues,ctrdmgvh);
			populateFormFields(inContext, "MNHCDamageCode", inOutProgramData, unitValues);
			setMoreDamagesFormFields(inContext, inOutProgramData,"MNHCDamageCode",dupUnitValues,ctrdmgvh);			
		} else{
			populateFormFields(inContext, "MNHCNewDamageInsp", inOutProgramData, unitValues);
			setMoreDamagesFormFields(inContext,inOutProgramData,"MNHCNewDamageInsp",dupUnitValues,ctrdmgvh);
			populateFormFields(inContext, "MNHCDamage", inOutProgramData, unitValues);
			setMoreDamagesFormFields(inContext, inOutProgramData,"MNHCDamage",dupUnitValues,ctrdmgvh);
		}
		populateFormFields(inContext, "MNHCOOG", inOutProgramData, unitValues);
		populateFormFields(inContext, "MNHCSeal", inOutProgramData, unitValues);
		populateFormFields(inContext, "MNHCWt", inOutProgramData, unitValues);
		populateFormFields(inContext, "MHNCCSC", inOutProgramData, unitValues);
		populateFormFields(inContext, "MNHCMRStatus", inOutProgramData, unitValues);
		populateFormFields(inContext, "MNHCMorePlacards", inOutProgramData, unitValues);
		populateFormFields(inContext, "MNHCPlacards", inOutProgramData, unitValues);
		populateFormFields(inContext, "MNHCCtrMaterial", inOutProgramData, unitValues);
		populateFormFields(inContext, "MNHCBundle", inOutProgramData, unitValues);
		populateFormFields(inContext, "MNHCReefer", inOutProgramData, unitValues);
		populateFormFields(inContext, "MNHCGenset", inOutProgramData, unitValues);
		
		// One finder row describing the bundled units of this unit; the session copy under
		// "unitSlaveValues" is kept for later screens, and the same row supplies the bundle map
		// read next.
		ValueHolder unitSlaveValues = getUnitSlavesVao(inUnitGkey, inContext);
		
		N4MobileUtil.setLocalMapInUserSession("unitSlaveValues",unitSlaveValues);
		
		// fill the bundle id fields from the bundled units of this unit
		FieldChanges bundleFc = N4MobileUtil.getFieldChangesFromVarifom(inOutProgramData, "MNHCBundleInsp", true);
		// Map keyed by bundled unit id, read from the slave row; only its key set is used here. A
		// null map leaves the bundle inspection form untouched, and the form fetched just above is
		// still written back into the program data afterwards, even when it is null.
		Map map = (HashMap) unitSlaveValues.getFieldValue(InventoryBizMetafield.DUMMY_ID_FOR_BUNDLE_DAMAGES);
		Iterator ite;
		Set<String> bundleIds = null;
		// Localized true and false labels in upper case. Every boolean display field below
		// receives one of these two strings, and a missing stored value is shown with the false
		// label.
		String trueStr = N4Mobile.getInstance().getRequestContext().getMessageTranslator().getMessage(
                FrameworkLabelPropertyKeys.LABEL__MOBILE_BOOLEAN_TRUE).toUpperCase();
	    String falseStr = N4Mobile.getInstance().getRequestContext().getMessageTranslator().getMessage(
	            FrameworkLabelPropertyKeys.LABEL__MOBILE_BOOLEAN_FALSE ).toUpperCase();
		
		if (map != null){
			
			// No bundled units: all seven bundle id fields are cleared, so ids from a previously
			// inspected unit do not stay on the form.
			if(map.isEmpty() && bundleFc != null){
				// no bundled units: clear all bundle id fields
				for(int i =0 ; i < BUNDLE_ID_LIST.size(); i++){
					bundleFc.setFieldChange(BUNDLE_ID_LIST.get(i).getQualifiedMetafieldId(),null);
				}				
			} else{
				// The ids come out in HashMap order, not sorted. Example: two slave units fill
				// bundle id fields 1 and 2, and fields 3 to 7 stay null after the clearing loop
				// that runs first.
				bundleIds = map.keySet();
				if(bundleFc != null){
					ite = bundleIds.iterator();
					for(int i =0 ; i < BUNDLE_ID_LIST.size(); i++){
						bundleFc.setFieldChange(BUNDLE_ID_LIST.get(i).getQualifiedMetafieldId(),null);
					}
					for (int j = 0 ; ite.hasNext(); j++) {
						Object obj = ite.next();
						bundleFc.setFieldChange(BUNDLE_ID_LIST.get(j).getQualifiedMetafieldId(),obj);
					}
				}
			}
		}
		inOutProgramData.put("MNHCBundleInsp", bundleFc);
		// The bundle master field always shows this unit's own id, whether or not the unit has
		// slaves.
		N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData, "MNHCBundleInsp", VesselMobileGuiMetafield.MNHC_BUNDLE_MASTER, unitValues.getFieldValue(UnitField.UNIT_ID));
		// The equipment-level placarded flag goes to both placard forms as the enum key; when it
		// is absent both forms keep what the generic pass left there.
		PlacardedEnum uePlacarded  =  (PlacardedEnum) unitValues.getFieldValue(UnitField.UNIT_UE_PLACARDED);
		if(uePlacarded != null){
			N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData, "MNHCPlacardInsp", VesselMobileGuiMetafield.MNHC_PLACARDED_FLAG, uePlacarded.getKey());
			N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData, "MNHCMorePlacards", VesselMobileGuiMetafield.MNHC_PLACARDED_FLAG, uePlacarded.getKey());
		}
		
		// The unit-level placarded flag is read separately and only feeds the placarded field of
		// the container inspection summary form.
		uePlacarded  =  (PlacardedEnum) unitValues.getFieldValue(UnitField.UNIT_PLACARDED);
		if(uePlacarded != null){
			N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData, "MNHCContainerInspection", VesselMobileGuiMetafield.MNHC_UNIT_IS_PLACARDED, uePlacarded.getKey());
		}
		// Observed placards are written in set iteration order, slot 0 first, because the counter
		// is read and then incremented in the last form write of each pass. Example: placards "P1"
		// and "P2" fill slots 0 and 1 on both placard forms and give the summary text "P1,P2".
		// Each text goes through findPlacardGkey, so a text matching no placard, or several, is
		// converted from a null gkey.
		Set<Placard> obsPlacardSet = invBizFacade.getUnitObservedPlacards(inContext.getUserContext(), inUnitGkey);
		if(obsPlacardSet != null && !obsPlacardSet.isEmpty()){
			int ctr = 0;
			StringBuilder placards = new StringBuilder();
			for (Iterator<Placard> iterator = obsPlacardSet.iterator(); iterator.hasNext();) {
				Placard obsPlacard = iterator.next();
				String placardText = obsPlacard.getPlacardText();				
				if(placards.length() > 0){
					placards.append(",");
				}
				placards.append(placardText);
				Long placardGkey = findPlacardGkey(placardText);
				 Object value = _mobileValueConvertor.convertValue(inContext, PLACARD_FIELDS[ctr], placardGkey);
				 N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData, "MNHCPlacardInsp",PLACARD_FIELDS[ctr], value);
				 N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData, "MNHCPlacards", PLACARD_FIELDS[ctr++], value);
			}
			N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData, "MNHCContainerInspection",VesselMobileGuiMetafield.MNHC_PLACARDS, placards.toString());
		}
		
		// Container ids 2 to 4 are copied from the container screen onto the seals inspection
		// form, where validateDuplicateCntrs later reads the next container's id.
		N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData,"MNHCSealsInsp",VesselMobileGuiMetafield.MNHC_CNTR_I_D2,N4MobileUtil.getNewValueFromVarifom(inOutProgramData,"MNHCContainer",VesselMobileGuiMetafield.MNHC_CNTR_I_D2));
		N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData,"MNHCSealsInsp",VesselMobileGuiMetafield.MNHC_CNTR_I_D3,N4MobileUtil.getNewValueFromVarifom(inOutProgramData,"MNHCContainer",VesselMobileGuiMetafield.MNHC_CNTR_I_D3));
		N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData,"MNHCSealsInsp",VesselMobileGuiMetafield.MNHC_CNTR_I_D4,N4MobileUtil.getNewValueFromVarifom(inOutProgramData,"MNHCContainer",VesselMobileGuiMetafield.MNHC_CNTR_I_D4));
		// The stored equipment type is turned into its label through the equipment type list;
		// getCollection is called before findLabel here and before every other list lookup in this
		// class. Both the discharge status and the container inspection forms show the label.
		Object iso = unitValues.getFieldValue(UnitField.UNIT_PRIMARY_EQTYPE);
		RequestContext rc = N4Mobile.getInstance().getRequestContext();
		LovFactory lovFactory = rc.getLovFactory();
		if(iso != null){
			Lov isoLov = lovFactory.fetchLov(LovKeyFactory.valueOf("argoLov.equipType"), rc);
		    isoLov.getCollection(rc,null);
			String isoCode = isoLov.findLabel(rc,iso.toString());
			N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_ISO, isoCode);
			N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData, "MNHCContainerInspection", VesselMobileGuiMetafield.MNHC_UNIT_I_S_O, isoCode);
		}
		
		// The same label lookup for the line operator, shown only on the container inspection
		// form; with no stored operator the field keeps its earlier value.
		Object lineOp = unitValues.getFieldValue(UnitField.UNIT_LINE_OPERATOR);
		if(lineOp != null){
			Lov lineOpLov = lovFactory.fetchLov(ArgoLovFactory.LINE_OPERATOR,rc);
			lineOpLov.getCollection(rc,null);
			String lineOpCode = lineOpLov.findLabel(rc,lineOp.toString());
			N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData,"MNHCContainerInspection",VesselMobileGuiMetafield.MNHC_LINE_OPERATOR, lineOpCode);
		}
		
		// The archetype label is "" when the equipment type has no archetype, and the field is
		// written in every case, so the value from a previously inspected unit is always replaced.
		String isoArch = "";
		Object archeType = unitValues.getFieldValue(MetafieldIdFactory.getCompoundMetafieldId(UnitField.UNIT_PRIMARY_EQTYPE,ArgoRefField.EQTYP_ARCHETYPE));
		if(archeType != null){
			Lov isoArchLov = lovFactory.fetchLov(ArgoLovFactory.EQUIP_TYPE,rc);
		    isoArchLov.getCollection(rc,null);
			isoArch = isoArchLov.findLabel(rc,archeType.toString());
		}
		N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData,"MNHCContainerInspection",VesselMobileGuiMetafield.MNHC_UNIT_EQ_ARCHTYPE, isoArch);
       
       
        // Example: a stored TRUE shows the true label; a stored FALSE or no stored value shows the
        // false label.
        Object hazardous = unitValues.getFieldValue(UnitField.UNIT_GDS_IS_HAZARDOUS);
        String isHazardous = falseStr;
        if(hazardous != null){
        	isHazardous = ((Boolean) hazardous).booleanValue() ? trueStr : falseStr;
        }
		N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData,"MNHCContainerInspection",VesselMobileGuiMetafield.MNHC_UNIT_IS_HAZARDOUS,isHazardous);
		
		// IMDG types are shown as their toString text, or "" when absent, on both the discharge
		// status and container inspection forms.
		Object hazards = unitValues.getFieldValue(UnitField.UNIT_IMDG_TYPES);
		String imdgTypes = "";
		if(hazards != null){
			imdgTypes = hazards.toString();
		}
		N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData, "MNHCDschStatus",VesselMobileGuiMetafield.MNHC_UNIT_HAZ, imdgTypes);
		N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData,"MNHCContainerInspection",VesselMobileGuiMetafield.MNHC_UNIT_HAZ,imdgTypes);
		
		
		// The out-of-gauge and bundled flags follow the same rule as the hazardous flag: a missing
		// value gives the false label.
		Object oog = unitValues.getFieldValue(UnitField.UNIT_IS_OOG);
		String isOOG = falseStr;
		if(oog != null){
			isOOG = ((Boolean) oog).booleanValue() ? trueStr : falseStr;
		}
        N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData,"MNHCContainerInspection",VesselMobileGuiMetafield.MNHC_O_O_G_FLAG,isOOG);
        
        Object bundled = unitValues.getFieldValue(UnitField.UNIT_IS_BUNDLE);
        String isBundled = falseStr;
        if(bundled != null){
        	isBundled = ((Boolean) bundled).booleanValue() ? trueStr : falseStr;
        }
        N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData,"MNHCContainerInspection",VesselMobileGuiMetafield.MNHC_UNIT_IS_BUNDLED,isBundled);
        
        // The inbound actual carrier id is written only when present; otherwise the container
        // inspection form keeps its earlier value for this field.
        Object ibCarrier=unitValues.getFieldValue(MetafieldIdFactory.getCompoundMetafieldId(UnitField.UNIT_CURRENT_UFV_ACTUAL_IB_CV, ArgoField.CV_ID));
        if(ibCarrier!=null){
        	String ibCarrierName = ibCarrier!=null?(String)ibCarrier : "";
        	N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData, "MNHCContainerInspection", VesselMobileGuiMetafield.MNHC_I_B_CARRIER_ACTUAL, ibCarrierName);
        }
        
        // The outbound declared carrier id follows the same rule: written only when present.
        Object obCarrier=unitValues.getFieldValue(MetafieldIdFactory.getCompoundMetafieldId(UnitField.UNIT_RTG_DECLARED_OB_CV, ArgoField.CV_ID));
        if(obCarrier!=null){
        	String obCarrierName = obCarrier!=null?(String)obCarrier : "";
        	N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData, "MNHCContainerInspection", VesselMobileGuiMetafield.MNHC_O_B_CARRIER_DECLARED, obCarrierName);
        }
        
        // Both temperatures get at most two fraction digits. The Fahrenheit text is converted from
        // the same raw Celsius set point, not from the formatted Celsius text, and stays "" when
        // there is no set point.
        DecimalFormat numberFormat  = new DecimalFormat();
        numberFormat.setMaximumFractionDigits(2);
        Object tempCobj = unitValues.getFieldValue(UnitField.GDS_RFREQ_TEMP_SET_POINT_C);
        String tempC = "";
        if(tempCobj != null){
        	tempC = UnitUtils.convertToValueStringWithUnits(tempCobj, TemperatureUnit.C, TemperatureUnit.C,numberFormat);
        }
        N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData, "MNHCContainerInspection", VesselMobileGuiMetafield.MNHC_REQUIRED_TEMP_C, tempC);
        String tempF = "";
        if(! tempC.isEmpty()){
        	 tempF = UnitUtils.convertToValueStringWithUnits(tempCobj, TemperatureUnit.C, TemperatureUnit.F,numberFormat);
        }
        N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData, "MNHCContainerInspection", VesselMobileGuiMetafield.MNHC_REQUIRED_TEMP_F, tempF);
        
        // The reefer form's temperature unit starts as Celsius; commitContainerInspInformation
        // converts the entered reefer temperature from whatever this unit field holds back into
        // Celsius.
        N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData, "MNHCReefer", VesselMobileGuiMetafield.MH_TEMPERATURE_UNIT, "C");
        // The genset id is written even when null, which clears a value left by a previously
        // inspected unit.
        String acryId = (String)unitValues.getFieldValue(InventoryBizMetafield.UNIT_ACRY_ID);
        N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData, "MNHCGenset",VesselMobileGuiMetafield.MH_GENSET_ID,acryId);
       
        // The stored accessory type is compared with the labels of the accessory type list. On a
        // match, browsers other than "tek_html" get a MobileLov built from the value and label,
        // while "tek_html" browsers and unmatched values keep the raw stored value.
        Object acryType = unitValues.getFieldValue(InventoryBizMetafield.UNIT_ACRY_EQTYPE_ID);
        if(acryType!=null){
        	Collection<LovValue> acryTypes=N4Mobile.getInstance().getLovValues("argoLov.acryEquipType", VesselMobileGuiMetafield.MH_GENSET_TYPE.getFieldId());
        	LovValue acryTypeVal=null;
			for (LovValue lv : acryTypes) {
				if(acryType.equals(lv.getLabel(N4Mobile.getInstance().getRequestContext()))){
					acryTypeVal=lv;
					break;
				}
			}
			if(acryTypeVal != null && !N4MobileUtil.getBrowserUserAgent().contains("tek_html")){
				acryType=new MobileLov(acryTypeVal.getValue(),acryTypeVal.getLabel(N4Mobile.getInstance().getRequestContext()));
			}
        }
        N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData, "MNHCGenset", VesselMobileGuiMetafield.MH_GENSET_TYPE, acryType);
        
		// A null stop flag counts as not stopped, so each of the three stop fields always receives
		// either the true or the false label.
		Boolean isStoppedRoad = (Boolean)unitValues.getFieldValue(UnitField.UNIT_STOPPED_ROAD);
		Boolean isStoppedRail = (Boolean)unitValues.getFieldValue(UnitField.UNIT_STOPPED_RAIL);
		Boolean isStoppedVessel = (Boolean)unitValues.getFieldValue(UnitField.UNIT_STOPPED_VESSEL);
		N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData,"MNHCContainerInspection",VesselMobileGuiMetafield.MNHC_UNIT_STOPPED_RAIL,(isStoppedRail!=null && isStoppedRail) ? trueStr : falseStr);
        N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData,"MNHCContainerInspection",VesselMobileGuiMetafield.MNHC_UNIT_STOPPED_ROAD,(isStoppedRoad!=null && isStoppedRoad) ? trueStr : falseStr);
        N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData,"MNHCContainerInspection",VesselMobileGuiMetafield.MNHC_UNIT_STOPPED_VESSEL,(isStoppedVessel!=null && isStoppedVessel) ? trueStr : falseStr);
        
        // The unit's current position name is the default; a non-empty complex position of the
        // current work instruction replaces it further down.
        Object currPosition = unitValues.getFieldValue(UnitField.UNIT_CURRENT_POSITION);
        String currPos = "";
        if (currPosition != null) {
        	currPos = ((LocPosition) currPosition).getPosName();
        }
        try {
        // getUfvGkey without chassis search returns a facility visit gkey only for exactly one
        // non-departed match. Any exception in this block is logged at info level and the unit's
        // own position is kept.
        Serializable ufvGkey = getUfvGkey(inContext, (Serializable) unitValues.getFieldValue(UnitField.UNIT_ID), Boolean.FALSE);
        
        // a complex position of the current work instruction overrides the unit position
        if (ufvGkey != null) {
            ValueHolder ufvCurrentWI = InventoryMobileUtil.getUfvCurrentWIList(ufvGkey, inContext);
            String itvId = (String)ufvCurrentWI.getFieldValue(InventoryBizMetafield.UFV_COMPLEX_POSITION);
            if (itvId != null && !itvId.isEmpty()) {
            	currPos = itvId;
            }
        }
        } catch(Exception e) {
        	LOGGER.info(e.getMessage());
        }
        // currPos is null only when the position object has no name; in that case the position
        // field keeps its earlier value.
        if (currPos != null) {
        	N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData, "MNHCContainerInspection", VesselMobileGuiMetafield.MNHC_UNIT_POS, currPos);
        }
        
        // The gross weight is converted to the user's unit by the facade; if that gives null the
        // stored kilogram value is shown instead. The text is then cut, not rounded, to two
        // decimals.
        Object grossWtObj = unitValues.getFieldValue(UnitField.UNIT_GOODS_AND_CTR_WT_KG);
        String grossWt = "";
        if(grossWtObj != null){
			Double grossWtDouble=null;
			grossWtDouble = invBizFacade.convertToUserUnit(inContext.getUserContext(),VesselMobileGuiMetafield.MNHC_GROSS_WT, (Double) grossWtObj);
			
			if(grossWtDouble!=null){
				 grossWt = grossWtDouble.toString();
			}else{
				grossWt=grossWtObj.toString();
			}
			
			// keep at most two decimal places
			int decimal = grossWt.indexOf('.');
			
			// Example: "1234.5678" has its point at index 4 and length 9, so 9 - 4 = 5 is above 3
			// and the text becomes "1234.56"; "1234.5" gives 2 and stays as it is.
			if(decimal != -1 && ((grossWt.length()-decimal) > 3)) {
				grossWt = grossWt.substring(0, decimal + 3);
			}
		}
        
        
        N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData, "MNHCContainerInspection", VesselMobileGuiMetafield.MNHC_GROSS_WT, grossWt);
        // The unit fields on both weight forms start as WEIGHT_UNIT; commitUnitInformation
        // converts the entered weights from whatever these fields hold and falls back to the same
        // constant when they are empty.
        N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData, "MNHCWtInsp",VesselMobileGuiMetafield.MNHC_TARE_WEIGHT_UNIT, WEIGHT_UNIT);
        N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData, "MNHCWtInsp",VesselMobileGuiMetafield.MNHC_SAFE_WEIGHT_UNIT, WEIGHT_UNIT);
        N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData, "MNHCWt",VesselMobileGuiMetafield.MNHC_TARE_WEIGHT_UNIT, WEIGHT_UNIT);
        N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData, "MNHCWt",VesselMobileGuiMetafield.MNHC_SAFE_WEIGHT_UNIT, WEIGHT_UNIT);
        
		// The oversize unit fields start as LENGTH_UNIT, which both commit methods also use when
		// the field is empty.
		N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData, "MNHCOutOfGauge", VesselMobileGuiMetafield.MNHC_OVER_SIZE_UNITS, LENGTH_UNIT);
		N4MobileUtil.setFieldChangeIntoVarifom(inOutProgramData, "MNHCOOG", VesselMobileGuiMetafield.MNHC_OVER_SIZE_UNITS, LENGTH_UNIT);
		
		// The shared flex field form is filled for every unit, in addition to the per-container
		// flex form chosen below.
		InventoryMobileUtil.populateUnitFlexFieldForm(inContext, inUnitGkey, "MNHCFlexFields", inOutProgramData);
		
		// The session container number picks the per-container flex form and the session key that
		// remembers this unit's gkey. Example: "3" fills MNHCLoad3FlexFields and sets "cGkey3";
		// null or "1" use container 1; any other value, such as "5", writes neither.
		String currCntrNbr  = (String)N4MobileUtil.getLocalMapInUserSession("cntr_nbr");
		if(currCntrNbr != null && !"1".equals(currCntrNbr)) {
			if("2".equals(currCntrNbr)) {
				InventoryMobileUtil.populateUnitFlexFieldForm(inContext, inUnitGkey, "MNHCLoad2FlexFields", inOutProgramData);
				N4MobileUtil.setLocalMapInUserSession("cGkey2", inUnitGkey);
			} else if("3".equals(currCntrNbr)) {
				InventoryMobileUtil.populateUnitFlexFieldForm(inContext, inUnitGkey, "MNHCLoad3FlexFields", inOutProgramData);
				N4MobileUtil.setLocalMapInUserSession("cGkey3", inUnitGkey);
			} else if("4".equals(currCntrNbr)) {
				InventoryMobileUtil.populateUnitFlexFieldForm(inContext, inUnitGkey, "MNHCLoad4FlexFields", inOutProgramData);
				N4MobileUtil.setLocalMapInUserSession("cGkey4", inUnitGkey);
			}
		} else {
			InventoryMobileUtil.populateUnitFlexFieldForm(inContext, inUnitGkey, "MNHCLoad1FlexFields", inOutProgramData);
			N4MobileUtil.setLocalMapInUserSession("cGkey1", inUnitGkey);
		}
	}

  /**
   * When there are more than five damage records, populate the variform's field changes from the duplicate unit values
   * and store them under the overflow variform ("-1" suffix), keeping the original field changes for the first page.
   */
  private void setMoreDamagesFormFields(WebRequestContext inContext, Map<String, FieldChanges> inOutProgramData, String inVariform, ValueObject inDupUnitValues, ValueHolder[] inCtrdmgvh) {
    // The first page is copied before repopulating because populateFormFields changes the same
    // FieldChanges in place and stores it back under the same key. The second pass reads the
    // duplicate values, whose damage array starts at record 6; its result is copied as page two
    // and page one is restored. Example: 7 records give a "-1" page whose damage fields 1 and 2
    // hold records 6 and 7. With five or fewer records the "-1" variform is left as it was.
    if (inCtrdmgvh != null && inCtrdmgvh.length > 5){
      //Clone unit values to overflow variform's field changes.
      FieldChanges damageInspFcPg1 = new FieldChanges(inOutProgramData.get(inVariform));

      populateFormFields(inContext, inVariform, inOutProgramData, inDupUnitValues);
      FieldChanges damageInspFcPg2 = new FieldChanges(inOutProgramData.get(inVariform));

      inOutProgramData.put(inVariform, damageInspFcPg1);//Reset data to before form data population for 1st page
      inOutProgramData.put(inVariform + "-1", damageInspFcPg2);
    }
  }

  /**
   * Populate fields with data from unit values for a given variform ID
   */
  private void populateFormFields(WebRequestContext inContext, String inVariformId, Map<String, FieldChanges> inProgramData, ValueHolder inUnitValues) {
    // Only the fields the form declares for the CREATE action are handled, and only those that
    // MOBILE_FIELDS_MAP maps to a unit field can receive a stored value.
    FormProvider formProvider = inContext.getFormProvider();
    Form form = formProvider.findForm(inContext, inVariformId, formProvider);
    FieldChanges fieldChanges = N4MobileUtil.getFieldChangesFromVarifom(inProgramData, inVariformId, true);

    // When either the form or its field changes are null, the method changes nothing in the
    // program data.
    if (form != null && fieldChanges != null) {
      MetafieldIdList fields = form.getMetafieldIdList(FormAction.CREATE);
      IMetafieldDictionary metafieldDictionary = inContext.getIMetafieldDictionary();

      //Iterate over fields and populate values.
      for (MetafieldId mobileFieldId : fields) {
        FieldChange existing = fieldChanges.getFieldChange(mobileFieldId);
        Object value = getFieldValue(mobileFieldId, inUnitValues);

        // A field with no unit value, which includes every field missing from MOBILE_FIELDS_MAP,
        // keeps the prior value of an existing change but gets null as its new value; a field
        // without an existing change gets no entry at all.
        if (value == null) {
          // Need to preserve the existing change value otherwise
          // set field change entry removal will result in loss of original value
          if (existing != null) {
            fieldChanges.setFieldChange(mobileFieldId, existing.getPriorValue(), value);
          }
          continue;
        }

        // List-backed fields go through convertValueForTekBrowser, and such values never reach the
        // number, date or enum branches.
        GuiWidgetEntry guiWidgetEntry = metafieldDictionary.findGuiWidgetEntry(mobileFieldId);
        LovKey lovKey = null;
        if (guiWidgetEntry != null) {
          lovKey = guiWidgetEntry.getLovKey();
        }

        if (lovKey != null) {
          value = convertValueForTekBrowser(inContext, value, lovKey, mobileFieldId.getFieldId());
        } else if (value instanceof Number) {
          //No need to localize as we are going to re-parse it back to number in the user context.
          value = value.toString();
        } else if (value instanceof Date) {
          // Dates are shown with DATE_TIME_FORMAT, month and two-digit year, in the user's time
          // zone when one is set and in the server default otherwise; convertManufactureDate
          // parses entries with the same pattern.
          SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_TIME_FORMAT);
          TimeZone tz = inContext.getUserContext().getTimeZone();
          if (tz != null) {
            dateFormat.setTimeZone(tz);
          }
          value = dateFormat.format(value);
        } else if (value instanceof AtomizedEnum) {
          // Enums are stored on the form by key, which is also what the enum conversions in the
          // commit methods expect back.
          value = ((AtomizedEnum) value).getKey();
        }

        if (existing != null) {
          // Need to preserve the existing change value otherwise
          // field change entry removal will result in loss of original value
          fieldChanges.setFieldChange(mobileFieldId, existing.getPriorValue(), value);
        } else if (value != null) {
          fieldChanges.setFieldChange(mobileFieldId, value);
        } else {
          // Reached only when the list conversion returned null, so the entry is removed rather
          // than kept as an empty new value.
          fieldChanges.removeFieldChange(mobileFieldId);
        }

        // The same FieldChanges object is stored back on every pass, so the map only receives it
        // through this line when the form lists at least one field.
        inProgramData.put(inVariformId, fieldChanges);
      }
    }
  }
/**
	 * Fields that should have a value in order to create a new damage record.
	 */
	 static final MetafieldId[][] DAMAGE_FIELDS = {
          {VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L1, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_T1,
                  VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_S1, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_Q1,
                  VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L_N1, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_W1, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_D1, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_ITEM_GKEY1},
          {VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L2, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_T2,
                  VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_S2, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_Q2,
                  VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L_N2, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_W2, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_D2, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_ITEM_GKEY2},
          {VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L3, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_T3,
                  VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_S3, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_Q3,
                  VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L_N3, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_W3, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_D3, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_ITEM_GKEY3},
          {VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L4, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_T4,
                  VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_S4, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_Q4,
                  VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L_N4, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_W4, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_D4, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_ITEM_GKEY4},
          {VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L5, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_T5,
                  VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_S5, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_Q5,
                  VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L_N5, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_W5, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_D5, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_ITEM_GKEY5}
  };

	/**
	 * Reads the hatch clerk inspection forms into one FieldChanges set for the Unit entity and
	 * sends it through "invUpdateHatchClerkData". Validation and conversion run first and return
	 * at once on an unknown ISO code, an invalid placard, an exception while building fields, or a
	 * unit gkey missing from the session, so nothing is sent in those cases. After the call it
	 * registers an overridable failure if the response carries one and records per container
	 * whether a replan is needed.
	 */
	public MessageCollector commitUnitInformation(final WebRequestContext inContext, String inUnitId, Map<String, FieldChanges> inOutProgramData){

		MessageCollector msgCollector = new BizResponse();
		FieldChanges fields = new FieldChanges();
		// Compared with the response's error overrides after the call, to hand an overridable
		// failure on to the mobile program.
		PropertyKey overridablePropKey = ArgoPropertyKeys.GROOVY_OVERRIDABLE_FAILURE;

        final RequestContext rc = N4Mobile.getInstance().getRequestContext();
        final LovFactory lovFactory = rc.getLovFactory();
        // The equipment type list is loaded before the typed ISO code is looked up by value.
        final Lov isoLov = lovFactory.fetchLov(LovKeyFactory.valueOf("argoLov.equipType"), rc);
        isoLov.getCollection(rc, null);
		
        String iso = (String) N4MobileUtil.getNewValueFromVarifom(inOutProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_ISO);
		// The typed ISO is upper-cased and resolved to the list value. When nothing matches, a
		// fresh collector carrying CAN_NOT_FIND_EQUIP_TYPE is returned and no field has been
		// prepared.
		String isoCode = isoLov.findValue(rc, iso.toUpperCase());
		if(isoCode == null){
			msgCollector = new BizResponse();
			msgCollector.appendMessage(MessageLevel.SEVERE, InventoryPropertyKeys.CAN_NOT_FIND_EQUIP_TYPE, null,null);
			return msgCollector;
		}
		// The door direction field holds either a MobileLov, whose gkey is the enum id, or the id
		// text itself. A conversion failure is logged at debug level and leaves UNKNOWN, which is
		// still applied. The result goes both to the unit door direction and, as its key, to the
		// position orientation.
		Object ufvDDir =  N4MobileUtil.getNewValueFromVarifom(inOutProgramData,"MNHCDschStatus", VesselMobileGuiMetafield.MNHC_DOOR_DIRECTION);
		if(ufvDDir != null){
			Object o = DoorDirectionEnum.UNKNOWN;
			if( ufvDDir instanceof MobileLov){
				ufvDDir = ((MobileLov)ufvDDir).getGkey();
			}
			try{
				o = N4MobileUtil.convertEnumIdToEnum(inContext, DoorDirectionEnum.class, VesselMobileGuiMetafield.MNHC_DOOR_DIRECTION, (String) ufvDDir);
			}
			catch (BizViolation inBizViolation) {
				LOGGER.debug(inBizViolation);
			}
			N4MobileUtil.applyField(fields, UnitField.UNIT_DOOR_DIRECTION, o, DoorDirectionEnum.class);
			N4MobileUtil.applyField(fields, UnitField.UNIT_UFV_POS_ORIENTATION, (o instanceof DoorDirectionEnum) ? ((DoorDirectionEnum)o).getKey() : o);
		}
        // Placards are validated before the rest of the forms are read; any invalid placard
        // returns those errors and nothing is committed.
        msgCollector = validatePlacards(inContext, inOutProgramData);
        if(msgCollector.hasError()){
        	return msgCollector;
        }
		// Applied as a Boolean only when the form holds a value, so an untouched field leaves the
		// stored flag alone.
		Object isAutoStradSuitable =  N4MobileUtil.getNewValueFromVarifom(inOutProgramData,"MNHCDschStatus", VesselMobileGuiMetafield.MNHC_UFV_IS_AUTO_CHE_SUITABLE);
        if(isAutoStradSuitable != null){
        	N4MobileUtil.applyField(fields, UnitField.UNIT_IS_AUTO_CHE_SUITABLE, isAutoStradSuitable, Boolean.class);
        }
		// The CSC date is applied as typed, while the manufacture date is converted from
		// DATE_TIME_FORMAT into year-month-day text; an entry that does not parse becomes null.
		Object cscDate = N4MobileUtil.getNewValueFromVarifom(inOutProgramData,"MNHCWtInsp", VesselMobileGuiMetafield.MNHC_C_S_C_DATE);
		Object mnfDate = N4MobileUtil.getNewValueFromVarifom(inOutProgramData,"MNHCWtInsp", VesselMobileGuiMetafield.MNHC_M_N_F_DATE);
		mnfDate = convertManufactureDate((String)mnfDate);
		Object safeWt = N4MobileUtil.getNewValueFromVarifom(inOutProgramData,"MNHCWtInsp", VesselMobileGuiMetafield.MNHC_SAFE_WEIGHT);
		Object safeWtUnit =  N4MobileUtil.getNewValueFromVarifom(inOutProgramData,"MNHCWtInsp", VesselMobileGuiMetafield.MNHC_SAFE_WEIGHT_UNIT);

		Object tareWt = N4MobileUtil.getNewValueFromVarifom(inOutProgramData,"MNHCWtInsp", VesselMobileGuiMetafield.MNHC_TARE_WEIGHT);
		Object tareWtUnit =  N4MobileUtil.getNewValueFromVarifom(inOutProgramData,"MNHCWtInsp", VesselMobileGuiMetafield.MNHC_TARE_WEIGHT_UNIT);

		// The placarded flag may arrive as a MobileLov, a Boolean or text; a Boolean becomes "Y"
		// or "N" before the enum lookup. Any conversion failure is swallowed and the value stays
		// UNKNOWN, and UNKNOWN is also what gets applied when the field is empty.
		Object placarded = N4MobileUtil.getNewValueFromVarifom(inOutProgramData,"MNHCPlacardInsp", VesselMobileGuiMetafield.MNHC_PLACARDED_FLAG);

		Object o = PlacardedEnum.UNKNOWN;
		String inPlacard;
		if(placarded != null){
			o = PlacardedEnum.UNKNOWN;
			if( placarded instanceof MobileLov){
				inPlacard = ((MobileLov)placarded).getGkey();
			}
			else if(placarded instanceof Boolean){
				inPlacard = (((Boolean)placarded).booleanValue()) ? "Y" : "N";
			}
			else{
				inPlacard = (String) placarded;
			}
			try{
				o = N4MobileUtil.convertEnumIdToEnum(inContext, PlacardedEnum.class, VesselMobileGuiMetafield.MNHC_PLACARDED_FLAG, inPlacard);
			}
			catch(Exception e){
			}

		}
		// A grade MobileLov gives its gkey. Otherwise "tek_html" browsers hold the grade id, which
		// is converted to the gkey here, and other browsers pass the raw value on.
		Object grd = N4MobileUtil.getNewValueFromVarifom(inOutProgramData,"MNHCPlacardInsp", VesselMobileGuiMetafield.MNHC_G_R_D);	
		if( grd instanceof MobileLov){
			grd = ((MobileLov)grd).getGkey();
		}
		else {
			String browserUserAgent = N4MobileUtil.getBrowserUserAgent();
			if(browserUserAgent.contains("tek_html")){
				grd = N4MobileUtil.convertLovIdToLovGkey(inContext, grd, VesselMobileGuiMetafield.MNHC_G_R_D);
			}
		}
		
		// Material is reduced to the MobileLov gkey, which is resolved as an EquipMaterialEnum key
		// inside the try block.
		Object mat = N4MobileUtil.getNewValueFromVarifom(inOutProgramData,"MNHCPlacardInsp", VesselMobileGuiMetafield.MNHC_M_A_T);
		if( mat instanceof MobileLov){
			mat = ((MobileLov)mat).getGkey();
		}

		// The seven bundle ids are read here but applied inside the try block below, each only
		// when it is non-null.
		Object bundle1 = N4MobileUtil.getNewValueFromVarifom(inOutProgramData,"MNHCBundleInsp", VesselMobileGuiMetafield.MNHC_BUNDLE_I_D1);
		Object bundle2 = N4MobileUtil.getNewValueFromVarifom(inOutProgramData,"MNHCBundleInsp", VesselMobileGuiMetafield.MNHC_BUNDLE_I_D2);
		Object bundle3 = N4MobileUtil.getNewValueFromVarifom(inOutProgramData,"MNHCBundleInsp", VesselMobileGuiMetafield.MNHC_BUNDLE_I_D3);
		Object bundle4 = N4MobileUtil.getNewValueFromVarifom(inOutProgramData,"MNHCBundleInsp", VesselMobileGuiMetafield.MNHC_BUNDLE_I_D4);
		Object bundle5 = N4MobileUtil.getNewValueFromVarifom(inOutProgramData,"MNHCBundleInsp", VesselMobileGuiMetafield.MNHC_BUNDLE_I_D5);
		Object bundle6 = N4MobileUtil.getNewValueFromVarifom(inOutProgramData,"MNHCBundleInsp", VesselMobileGuiMetafield.MNHC_BUNDLE_I_D6);
		Object bundle7 = N4MobileUtil.getNewValueFromVarifom(inOutProgramData,"MNHCBundleInsp", VesselMobileGuiMetafield.MNHC_BUNDLE_I_D7);

		FieldChange fieldChangeSeal1;
		FieldChange fieldChangeSeal2;
		FieldChange fieldChangeSeal3;
		FieldChange fieldChangeSeal4;
		String sealOne;
		String sealTwo;
		String sealThree;
		String sealFour;
		// Seals are handled only when the seals form exists in the program data. With
		// MOBILE_STOP_PREPOPULATE_SEALS on, only non-empty entries are applied, so a blank field
		// leaves the stored seal unchanged. Otherwise every seal field that has a change is
		// applied, and a whitespace-only entry such as "  " becomes null, which clears that seal.
		if(inOutProgramData.containsKey("MNHCSealsInsp")){
			FieldChanges sealFieldChange = new FieldChanges(inOutProgramData.get("MNHCSealsInsp"));
			if(ArgoConfig.MOBILE_STOP_PREPOPULATE_SEALS.isOn(inContext.getUserContext())){
				fieldChangeSeal1 = sealFieldChange.getFieldChange(VesselMobileGuiMetafield.MNHC_SEAL1);

				if(fieldChangeSeal1 != null && fieldChangeSeal1.getNewValue() != null && !fieldChangeSeal1.getNewValue().toString().isEmpty()){
					fields.setFieldChange(InventoryField.UNIT_SEAL_NBR1, fieldChangeSeal1.getNewValue());
				}
				fieldChangeSeal2 = sealFieldChange.getFieldChange(VesselMobileGuiMetafield.MNHC_SEAL2);
				if(fieldChangeSeal2 != null && fieldChangeSeal2.getNewValue() != null && !fieldChangeSeal2.getNewValue().toString().isEmpty()){
					fields.setFieldChange(InventoryField.UNIT_SEAL_NBR2, fieldChangeSeal2.getNewValue());
				}
				fieldChangeSeal3 = sealFieldChange.getFieldChange(VesselMobileGuiMetafield.MNHC_SEAL3);
				if(fieldChangeSeal3 != null && fieldChangeSeal3.getNewValue() != null && !fieldChangeSeal3.getNewValue().toString().isEmpty()){
					fields.setFieldChange(InventoryField.UNIT_SEAL_NBR3, fieldChangeSeal3.getNewValue());
				}
				fieldChangeSeal4 = sealFieldChange.getFieldChange(VesselMobileGuiMetafield.MNHC_SEAL4);
				if(fieldChangeSeal4 != null && fieldChangeSeal4.getNewValue() != null && !fieldChangeSeal4.getNewValue().toString().isEmpty()){
					fields.setFieldChange(InventoryField.UNIT_SEAL_NBR4, fieldChangeSeal4.getNewValue());
				}	
			} else{
				if(sealFieldChange.hasFieldChange(VesselMobileGuiMetafield.MNHC_SEAL1)){
					sealOne = (String) N4MobileUtil.getNewValueFromVarifom(inOutProgramData, "MNHCSealsInsp", VesselMobileGuiMetafield.MNHC_SEAL1);
					if(sealOne != null && sealOne.trim().length() < 1){
						sealOne = null;
					}
					fields.setFieldChange(InventoryField.UNIT_SEAL_NBR1, sealOne);
				}
				if(sealFieldChange.hasFieldChange(VesselMobileGuiMetafield.MNHC_SEAL2)){
					sealTwo = (String) N4MobileUtil.getNewValueFromVarifom(inOutProgramData, "MNHCSealsInsp", VesselMobileGuiMetafield.MNHC_SEAL2);
					if(sealTwo != null && sealTwo.trim().length() < 1){
						sealTwo = null;
					}
					fields.setFieldChange(InventoryField.UNIT_SEAL_NBR2, sealTwo);
				}
				if(sealFieldChange.hasFieldChange(VesselMobileGuiMetafield.MNHC_SEAL3)){
					sealThree = (String) N4MobileUtil.getNewValueFromVarifom(inOutProgramData, "MNHCSealsInsp", VesselMobileGuiMetafield.MNHC_SEAL3);
					if(sealThree != null && sealThree.trim().length() < 1){
						sealThree = null;
					}
					fields.setFieldChange(InventoryField.UNIT_SEAL_NBR3, sealThree);
				}
				if(sealFieldChange.hasFieldChange(VesselMobileGuiMetafield.MNHC_SEAL4)){
					sealFour = (String) N4MobileUtil.getNewValueFromVarifom(inOutProgramData, "MNHCSealsInsp", VesselMobileGuiMetafield.MNHC_SEAL4);
					if(sealFour != null && sealFour.trim().length() < 1){
						sealFour = null;
					}
					fields.setFieldChange(InventoryField.UNIT_SEAL_NBR4, sealFour);
				}	
			}
		}

		// Damages come from the first damage page and its "-1" overflow page; with damage codes
		// configured each entry is a single code, otherwise a row of DAMAGE_FIELDS.
		final ValueHolder[] ctrdmgvh;
		if(InventoryMobileUtil.damageCodesConfigured(inContext)){
			ctrdmgvh = getAllContainerCustomDamages(inContext, inOutProgramData, "MNHCDamageInsp");
		}
		else{
			ctrdmgvh = getAllContainerDamages(inContext, inOutProgramData, DAMAGE_FIELDS, "MNHCNewDamageInsp");
		}
		MobileYardAndRailInspectionHelper yardInspMngr = (MobileYardAndRailInspectionHelper) inContext.getBean("mobileYardAndRailInspectionHelper");
		// The inspection helper collects observed placards from the same six PLACARD_FIELDS on the
		// placard inspection form.
		List<Serializable> observedPlacards = yardInspMngr.getAllContainerPlacards(inContext, inOutProgramData, PLACARD_FIELDS, "MNHCPlacardInsp");

		// An empty oversize unit field falls back to LENGTH_UNIT, the same value
		// populateProgramDataFromDB writes into it.
		String overSizeUnits = (String)N4MobileUtil.getNewValueFromVarifom(inOutProgramData,"MNHCOutOfGauge", VesselMobileGuiMetafield.MNHC_OVER_SIZE_UNITS);
		if(overSizeUnits == null){
			overSizeUnits = LENGTH_UNIT;
		}
		String overSizeLeft = (String)N4MobileUtil.getNewValueFromVarifom(inOutProgramData,"MNHCOutOfGauge", VesselMobileGuiMetafield.MNHC_OVER_LEFT);
		String overSizeRight = (String)N4MobileUtil.getNewValueFromVarifom(inOutProgramData,"MNHCOutOfGauge", VesselMobileGuiMetafield.MNHC_OVER_RIGHT);

		String overSizeFront = (String)N4MobileUtil.getNewValueFromVarifom(inOutProgramData,"MNHCOutOfGauge", VesselMobileGuiMetafield.MNHC_OVER_FWD);
		String overSizeBack = (String)N4MobileUtil.getNewValueFromVarifom(inOutProgramData,"MNHCOutOfGauge", VesselMobileGuiMetafield.MNHC_OVER_AFT);

		String overSizeTop = (String)N4MobileUtil.getNewValueFromVarifom(inOutProgramData,"MNHCOutOfGauge", VesselMobileGuiMetafield.MNHC_OVER_HEIGHT);

		// Any exception thrown inside this block, including unit conversion failures, is returned
		// as a BizResponse holding that exception, before the unit call is made.
		try {
		    // Equipment fields are addressed as compound ids under the unit's equipment: equipment
		    // type, CSC expiration and build date here, safe and tare weight and material below.
		    MetafieldId compound = InventoryField.UNIT_EQUIPMENT;
			MetafieldId compound2 = MetafieldIdFactory.getCompoundMetafieldId(compound,ArgoRefField.EQ_EQUIP_TYPE);
		    N4MobileUtil.applyField(fields, compound2, isoCode);
			
			compound2 = MetafieldIdFactory.getCompoundMetafieldId(compound,ArgoRefField.EQ_CSC_EXPIRATION);
		    N4MobileUtil.applyField(fields, compound2, cscDate);

			compound2 = MetafieldIdFactory.getCompoundMetafieldId(compound,ArgoRefField.EQ_BUILD_DATE);
		    N4MobileUtil.applyField(fields, compound2, mnfDate);
		    
		    // Safe and tare weights are converted from the unit on the weight form into kilograms,
		    // using WEIGHT_UNIT when the unit field is empty.
		    if(safeWtUnit == null){
		    	safeWtUnit = WEIGHT_UNIT;
		    }
		    Double safeWtKg = ArgoEdiUtils.convertTo((String)safeWt, (String)safeWtUnit, MassUnitEnum.getEnumList(), MassUnitEnum.KILOGRAMS, null);
			compound2 = MetafieldIdFactory.getCompoundMetafieldId(compound,ArgoRefField.EQ_SAFE_WEIGHT_KG);
		    N4MobileUtil.applyField(fields, compound2, safeWtKg, Double.class);
		    
		    if(tareWtUnit == null){
		    	tareWtUnit = WEIGHT_UNIT;
		    }
		    Double tareWtKg = ArgoEdiUtils.convertTo((String)tareWt, (String)tareWtUnit, MassUnitEnum.getEnumList(), MassUnitEnum.KILOGRAMS, null);
			compound2 = MetafieldIdFactory.getCompoundMetafieldId(compound,ArgoRefField.EQ_TARE_WEIGHT_KG);
			N4MobileUtil.applyField(fields, compound2, tareWtKg, Double.class);

			N4MobileUtil.applyField(fields, InventoryField.UNIT_GRADE_I_D, grd);

			// The material text is resolved against the EquipMaterialEnum keys before it is
			// applied.
			AtomizedEnum contMaterialEnum = AtomizedEnum.resolve(EquipMaterialEnum.class, (String)mat);
			compound = InventoryField.UNIT_EQUIPMENT;
			compound2 = MetafieldIdFactory.getCompoundMetafieldId(compound,ArgoRefField.EQ_MATERIAL);

			N4MobileUtil.applyField(fields, compound2, contMaterialEnum);

			// o starts as UNKNOWN, so when the placarded field was empty UNKNOWN is what gets
			// applied here.
			if(o != null){
				N4MobileUtil.applyField(fields, InventoryField.UNIT_PLACARDED, o);
			}
			N4MobileUtil.applyField(fields, InventoryField.UNIT_OBSERVED_PLACARDS, observedPlacards);

			// The damage array may be empty; it is applied either way.
			compound = InventoryBizMetafield.UNIT_DAMAGE_VAO;
			N4MobileUtil.applyField(fields, compound, ctrdmgvh);

			// "BUNDLE_DAMAGE_MAP" in the session maps a slave unit id to the variform name that
			// holds that slave's damages. Each of the seven bundle id fields is looked up by its
			// new value, and a match adds that variform's damages to the matching
			// BUNDLE_DAMAGE_VAO field; a slot without a map entry adds nothing.
			Map bundleDamages = (HashMap)N4MobileUtil.getLocalMapInUserSession("BUNDLE_DAMAGE_MAP");
			Object slaveDmgFc = null;
			FieldChange slave1Fc = N4MobileUtil.getFieldChangeFromVarifom(inOutProgramData, "MNHCBundleInsp", VesselMobileGuiMetafield.MNHC_BUNDLE_I_D1);
			slaveDmgFc = (bundleDamages != null && slave1Fc != null) ? bundleDamages.get(slave1Fc.getNewValue()) : null;
			if(slaveDmgFc != null){
				N4MobileUtil.applyField(fields, InventoryBizMetafield.BUNDLE_DAMAGE_VAO1, getBundleDamages(inContext, inOutProgramData, slaveDmgFc) );
			}

			FieldChange slave2Fc = N4MobileUtil.getFieldChangeFromVarifom(inOutProgramData, "MNHCBundleInsp", VesselMobileGuiMetafield.MNHC_BUNDLE_I_D2);
			slaveDmgFc = (bundleDamages != null && slave2Fc != null) ? bundleDamages.get(slave2Fc.getNewValue()) : null;
			if(slaveDmgFc != null){
				N4MobileUtil.applyField(fields, InventoryBizMetafield.BUNDLE_DAMAGE_VAO2, getBundleDamages(inContext, inOutProgramData, slaveDmgFc) );
			}

			FieldChange slave3Fc = N4MobileUtil.getFieldChangeFromVarifom(inOutProgramData, "MNHCBundleInsp", VesselMobileGuiMetafield.MNHC_BUNDLE_I_D3);
			slaveDmgFc = (bundleDamages != null && slave3Fc != null) ? bundleDamages.get(slave3Fc.getNewValue()) : null;
			if(slaveDmgFc != null){
				N4MobileUtil.applyField(fields, InventoryBizMetafield.BUNDLE_DAMAGE_VAO3, getBundleDamages(inContext, inOutProgramData, slaveDmgFc) );
			}

			FieldChange slave4Fc = N4MobileUtil.getFieldChangeFromVarifom(inOutProgramData, "MNHCBundleInsp", VesselMobileGuiMetafield.MNHC_BUNDLE_I_D4);
			slaveDmgFc = (bundleDamages != null && slave4Fc != null) ? bundleDamages.get(slave4Fc.getNewValue()) : null;
			if(slaveDmgFc != null){
				N4MobileUtil.applyField(fields, InventoryBizMetafield.BUNDLE_DAMAGE_VAO4, getBundleDamages(inContext, inOutProgramData, slaveDmgFc) );
			}

			FieldChange slave5Fc = N4MobileUtil.getFieldChangeFromVarifom(inOutProgramData, "MNHCBundleInsp", VesselMobileGuiMetafield.MNHC_BUNDLE_I_D5);
			slaveDmgFc = (bundleDamages != null && slave5Fc != null) ? bundleDamages.get(slave5Fc.getNewValue()) : null;
			if(slaveDmgFc != null){
				N4MobileUtil.applyField(fields, InventoryBizMetafield.BUNDLE_DAMAGE_VAO5, getBundleDamages(inContext, inOutProgramData, slaveDmgFc) );
			}

			FieldChange slave6Fc = N4MobileUtil.getFieldChangeFromVarifom(inOutProgramData, "MNHCBundleInsp", VesselMobileGuiMetafield.MNHC_BUNDLE_I_D6);
			slaveDmgFc = (bundleDamages != null && slave6Fc != null) ? bundleDamages.get(slave6Fc.getNewValue()) : null;
			if(slaveDmgFc != null){
				N4MobileUtil.applyField(fields, InventoryBizMetafield.BUNDLE_DAMAGE_VAO6, getBundleDamages(inContext, inOutProgramData, slaveDmgFc) );
			}

			FieldChange slave7Fc = N4MobileUtil.getFieldChangeFromVarifom(inOutProgramData, "MNHCBundleInsp", VesselMobileGuiMetafield.MNHC_BUNDLE_I_D7);
			slaveDmgFc = (bundleDamages != null && slave7Fc != null) ? bundleDamages.get(slave7Fc.getNewValue()) : null;
			if(slaveDmgFc != null){
				N4MobileUtil.applyField(fields, InventoryBizMetafield.BUNDLE_DAMAGE_VAO7, getBundleDamages(inContext, inOutProgramData, slaveDmgFc) );
			}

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
			// Oversize values are converted to centimetres with the chosen unit; an empty field
			// still sets the change to null, clearing the stored oversize on that side.
			Long oogLeft = (overSizeLeft == null) ? null : ArgoEdiUtils.convertOogToCm(overSizeLeft, overSizeUnits, null);
			fields.setFieldChange(InventoryField.UNIT_OOG_LEFT_CM, oogLeft);

			Long oogRight = (overSizeRight == null) ? null : ArgoEdiUtils.convertOogToCm(overSizeRight, overSizeUnits, null);
			fields.setFieldChange(InventoryField.UNIT_OOG_RIGHT_CM, oogRight);

			Long oogFront = (overSizeFront == null) ? null : ArgoEdiUtils.convertOogToCm(overSizeFront, overSizeUnits, null);
			fields.setFieldChange(InventoryField.UNIT_OOG_FRONT_CM, oogFront);

			Long oogBack = (overSizeBack == null) ? null : ArgoEdiUtils.convertOogToCm(overSizeBack, overSizeUnits, null);
			fields.setFieldChange(InventoryField.UNIT_OOG_BACK_CM, oogBack);

			Long oogTop = (overSizeTop == null) ? null : ArgoEdiUtils.convertOogToCm(overSizeTop, overSizeUnits, null);
			fields.setFieldChange(InventoryField.UNIT_OOG_TOP_CM, oogTop);

			// Flex field entries prepared by InventoryMobileUtil are merged into the same change
			// set.
			FieldChanges inFlexChanges = InventoryMobileUtil.prepareFormFieldsForSaving(inContext, "MNHCFlexFields", inOutProgramData);
			fields.addFieldChanges(inFlexChanges);
		}
		catch (Exception e) {
            final BizResponse rs = new BizResponse();
            rs.registerExceptions(e);
            return rs;
		}
		// The unit gkey is read from the session under the trimmed unit id, the key
		// processDischargeList stores it under; without it UNIT_GKEY_NOT_FOUND is returned and
		// nothing is sent.
		final Serializable gkey = (Serializable) N4MobileUtil.getLocalMapInUserSession(inUnitId.trim());
		if (gkey == null) {
			msgCollector = new BizResponse();
			msgCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.UNIT_GKEY_NOT_FOUND, null, inUnitId));
			return msgCollector;
		}
		// Times the business tier call; the report line names the unit id.
		CodeTimer codeTimer = new CodeTimer(LOGGER, Level.INFO);
		// A single CRUD operation on the Unit entity for the session gkey, carrying the collected
		// field changes.
		CrudOperation crud = new CrudOperation(null, 2, "Unit", fields, new Serializable[]{gkey});
		BizRequest request = new BizRequest(inContext.getUserContext());
		request.addCrudOperation(crud);
		// The whole program data travels as a parameter, so the business tier can read form values
		// that have no unit field of their own.
		request.setParameter(InventoryBizMetafield.MOBILE_FORM_DATA.getFieldId(), (Serializable) inOutProgramData);
		String operation = (String) N4MobileUtil.getLocalMapInUserSession(InventoryBizMetafield.MOBILE_OPERATION_NAME.getFieldId());
		request.setParameter(InventoryBizMetafield.MOBILE_OPERATION_NAME.getFieldId(), operation);


	    // Sent through InventoryMobileUtil's overrides-aware call; the response's message
	    // collector becomes the return value.
	    BizResponse response = InventoryMobileUtil.overridesAwareBizTierInvoke(request,"invUpdateHatchClerkData");
		codeTimer.report("HC: unit commit for " + inUnitId + " executed in ");
		msgCollector = response.getMessageCollector();
		if (msgCollector != null) {
			IErrorOverrides errorOverrides = msgCollector.getErrorOverrides();
			// When the overridable failure key is among the error overrides, it is registered with
			// the mobile program so the clerk can override it.
			if (InventoryMobileUtil.nullSafeKeyContainsCheck(overridablePropKey,errorOverrides)) {
				N4MobileUtil.addOverridableError(overridablePropKey);
			}

		}
		// The replan key follows the session container number: "2", "3" or "4" pick "replanCntr2"
		// to "replanCntr4", and anything else, null included, uses "replanCntr1".
		String replanCtrId = "replanCntr1";
		if("2".equalsIgnoreCase((String)N4MobileUtil.getLocalMapInUserSession("cntr_nbr"))){
			replanCtrId = "replanCntr2";
		}
		else if("3".equalsIgnoreCase((String)N4MobileUtil.getLocalMapInUserSession("cntr_nbr"))){
			replanCtrId = "replanCntr3";
		}
		else if("4".equalsIgnoreCase((String)N4MobileUtil.getLocalMapInUserSession("cntr_nbr"))){
			replanCtrId = "replanCntr4";
		}
		// isUnitReplanNeeded reads the replan flag from the first result row. The key is written
		// in both branches, TRUE or FALSE, so a previous container's value never remains under it.
		if (isUnitReplanNeeded(response)) {
			N4MobileUtil.setLocalMapInUserSession(replanCtrId, Boolean.TRUE);
		}
		else{
			N4MobileUtil.setLocalMapInUserSession(replanCtrId, Boolean.FALSE);
		}
		return msgCollector;
	}

        /**
         * Looks a container up on the vessel visit's load list by typed digits and, when that does
         * not give exactly one unit, among the active yard visits. A single match is written into
         * the given container field of MNHCContainer; zero matches after both searches register
         * UNIT_NOT_ON_LOAD_LIST with the vessel description, visit and digits.
         * handleSearchResultsForLoad validates and fills the forms for each result set.
         */
        public MessageCollector processLoadList(WebRequestContext inContext, Map<String,FieldChanges> inProgramData, String inDigits, String inVesselVisitRef, String inSrcButtonId, MetafieldId inMetafieldId) {
        IInventoryBizFacade invBizFacade = (IInventoryBizFacade) PortalApplicationContext.getBean("inventoryBizFacade");
        QueryResult qr = findCtrsOnLoadList(inContext,inVesselVisitRef,inDigits);

        MessageCollector msgCollector = new BizResponse();
        // With HC_LOAD_SEARCH_UNITS_PLANNED_FOR_VESSEL_ONLY on, an empty load list ends the search
        // with UNIT_INSPECTOR_FOUND_NONE. With it off, zero load-list results pass through
        // handleSearchResultsForLoad, which returns an empty collector for zero rows, and the yard
        // search runs.
        if (qr.getTotalResultCount() == 0 && InventoryConfig.HC_LOAD_SEARCH_UNITS_PLANNED_FOR_VESSEL_ONLY.isOn(inContext.getUserContext())) {
            msgCollector.appendMessage(BizViolation.create(InventoryPropertyKeys.UNIT_INSPECTOR_FOUND_NONE, null, inDigits));
            return msgCollector;
        }
        msgCollector= handleSearchResultsForLoad(qr,inSrcButtonId,inVesselVisitRef,false);

        // The full unit id replaces the digits in the container field the clerk typed into.
        if (qr.getTotalResultCount() == 1) {
            String unitId = (String) qr.getValue(0, UnitField.UFV_UNIT_ID);
            N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCContainer", inMetafieldId, unitId);
        }
        // No single match on the load list: search the active units in the yard (TBD units) by the digits
        if (!msgCollector.hasError() && qr.getTotalResultCount() != 1) {
            try {
                qr = invBizFacade.findActiveUfvsInYard(inContext.getUserContext(), inDigits);
                msgCollector = handleSearchResultsForLoad(qr, inSrcButtonId, inVesselVisitRef, true);

                if (qr.getTotalResultCount() == 1) {
                    String unitId = (String) qr.getValue(0, UnitField.UFV_UNIT_ID);
                    N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCContainer", inMetafieldId, unitId);
                }
            } catch (BizViolation bv) {
                // A BizViolation from the yard search is returned on the collector from the
                // load-list pass.
                msgCollector.registerExceptions(bv);
                return msgCollector;
            }
            // Zero yard matches add the not-on-load-list error to whatever collector the yard pass
            // returned.
            if (qr.getTotalResultCount() < 1) {
                String carrierDescKey = MessageTranslatorUtils.getMessage(N4Mobile.getInstance().getRequestContext().getMessageTranslator(),CarrierModeEnum.VESSEL.getDescriptionPropertyKey(), null);
                msgCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.UNIT_NOT_ON_LOAD_LIST, null, carrierDescKey, inVesselVisitRef, inDigits));
            }
            return msgCollector;
        } else return msgCollector;
    }

    /**
     * Turns a load or yard search result into screen state. Exactly one row validates the unit,
     * records whether it is planned, fills the forms and, for unplanned units, may ask for a load
     * position. Two to five rows are stored under "mutiple_keys" and open the single selection
     * page; six or more register UNIT_INSPECTOR_FOUND_MANY; zero rows return an empty collector.
     */
    private MessageCollector handleSearchResultsForLoad(QueryResult inQueryResult, String inSrcButtonId, String inVesselVisitRef, boolean inIsTbdUnit) {
        IInventoryBizFacade invBizFacade = (IInventoryBizFacade) PortalApplicationContext.getBean("inventoryBizFacade");
        WebRequestContext webContext = N4Mobile.getInstance().getRequestContext();
        UserContext userContext = webContext.getUserContext();
        // Forms are filled in the user model's program data, not in a map passed by the caller.
        Map<String, FieldChanges> programData = N4MobileUtil.getUserModel().getUserEntryProgramData();
        String currCtrNbr = (String) N4MobileUtil.getLocalMapInUserSession("cntr_nbr");
        MessageCollector msgCollector = new BizResponse();
        Boolean doesUnitHavePlan = true;

        int nFound = inQueryResult.getTotalResultCount();
        if (nFound == 1) {
            // A single match ends any earlier multiple-match selection.
            N4MobileUtil.removeLocalMapInUserSession("mutiple_keys");
            Long unitGkey = (Long) inQueryResult.getValue(0, UnitField.UFV_UNIT_GKEY);
            String unitId = (String) inQueryResult.getValue(0, UnitField.UFV_UNIT_ID);
            Long ufvGkey = (Long) inQueryResult.getValue(0, UnitField.UFV_GKEY);
            boolean isDirectCarry =false;
            // A missing direct-carry flag counts as false.
            if(inQueryResult.getValue(0, InventoryField.UFV_IS_DIRECT_IB_TO_OB_MOVE) != null) {
                 isDirectCarry= (Boolean) inQueryResult.getValue(0, InventoryField.UFV_IS_DIRECT_IB_TO_OB_MOVE);
            }

            // Storage units get an extra load validation; any error returns before the plan
            // checks.
            UnitCategoryEnum category = getUnitCategory(webContext, unitGkey);
            if ( UnitCategoryEnum.STORAGE.equals(category)) {
                msgCollector = invBizFacade.validateStorageUnitForLoad(userContext, inVesselVisitRef, unitId);
                if (msgCollector.hasError()) {
                    return msgCollector;
                }
            }

            // The plan flag is stored per session container number for later screens; e.g.
            // container "2" sets "isCtr2Planned", and with no container number nothing is stored.
            doesUnitHavePlan = invBizFacade.doesUnitHavePlan(userContext,ufvGkey);

            // Remember per container number whether the unit is planned
            if ("1".equalsIgnoreCase(currCtrNbr)) {
                N4MobileUtil.setLocalMapInUserSession("isCtr1Planned", doesUnitHavePlan);
            } else if ("2".equalsIgnoreCase(currCtrNbr)) {
                N4MobileUtil.setLocalMapInUserSession("isCtr2Planned", doesUnitHavePlan);
            } else if ("3".equalsIgnoreCase(currCtrNbr)) {
                N4MobileUtil.setLocalMapInUserSession("isCtr3Planned", doesUnitHavePlan);
            } else if ("4".equalsIgnoreCase(currCtrNbr)) {
                N4MobileUtil.setLocalMapInUserSession("isCtr4Planned", doesUnitHavePlan);
            }

            // An unplanned unit is re-read from its facility visit and validated as a
            // to-be-decided load; a planned unit has its planned position validated. Either
            // validation error returns at once, before any form is touched.
            if (!doesUnitHavePlan) {
                MetafieldIdList qualifiedFields = new MetafieldIdList();
                qualifiedFields.add(UnitField.UFV_UNIT_ID);
                qualifiedFields.add(UnitField.UFV_UNIT_GKEY);
                ValueObject values = N4Mobile.getInstance().getEntityFieldValues("UnitFacilityVisit", ufvGkey, qualifiedFields, false);
                 unitId = (String) values.getFieldValue(UnitField.UFV_UNIT_ID);
                 unitGkey= (Long) values.getFieldValue(UnitField.UFV_UNIT_GKEY);
                msgCollector = invBizFacade.validateTbdUnitForLoad(userContext, ufvGkey, inVesselVisitRef);
                if (msgCollector.hasError()) {
                    return msgCollector;
                }

            } else {
                msgCollector = invBizFacade.validatePlannedPositionforUnitOnLoadList(userContext, ufvGkey, inVesselVisitRef);
                if (msgCollector.hasError()) {
                    return msgCollector;
                }
            }
            // Both paths must leave a unit gkey, otherwise the clerk gets UNEXPECTED_MOBILE_ERROR
            // naming the unit.
            if (unitGkey == null) {
                msgCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.UNEXPECTED_MOBILE_ERROR, null, unitId));
                return msgCollector;
            }
            // Forms are filled first, and setContainerIdInForms then writes the id and position
            // fields on top; the TBD flag passed on is the negated plan flag.
            populateProgramDataFromDB(webContext, unitGkey, programData);
            setContainerIdInForms(webContext, programData, unitId, !doesUnitHavePlan);


            // The load position is requested only for unplanned units with
            // HC_QUERY_XPS_FOR_LOAD_SLOT on, and only while no reply is cached in the session, so
            // later containers of the same set reuse the first reply.
            boolean requestXPSForLoadPos = InventoryConfig.HC_QUERY_XPS_FOR_LOAD_SLOT.isOn(userContext);
            Map<String, Object> posListFromXPS = (Map) N4MobileUtil.getLocalMapInUserSession(InventoryBizMetafield.HATCHCLERK_LOAD_POSITION_RESPONSE.getFieldId());

            if (requestXPSForLoadPos && !doesUnitHavePlan && posListFromXPS == null) {
               msgCollector = getLoadPosFromXPS(programData);
                posListFromXPS = (Map) N4MobileUtil.getLocalMapInUserSession(InventoryBizMetafield.HATCHCLERK_LOAD_POSITION_RESPONSE.getFieldId());
                if (msgCollector.hasError()) {
                    return msgCollector;
                }
            }

            // The position key is "loadPos" plus the container number. Container 1 without its own
            // TBD gkey borrows "loadPos2" when the reply has "tbdGkey2", and container 2 borrows
            // "loadPos1" likewise. Example: container "1", no "tbdGkey1" but a "tbdGkey2", so the
            // suggestion comes from "loadPos2".
            if (requestXPSForLoadPos && !doesUnitHavePlan) {
                String loadPos = "loadPos" + currCtrNbr;
                if (posListFromXPS.get("tbdGkey" + currCtrNbr) == null) {
                    if (currCtrNbr.equals("1") && posListFromXPS.get("tbdGkey2") != null) {
                        loadPos = "loadPos2";
                    } else if (currCtrNbr.equals("2") && posListFromXPS.get("tbdGkey1") != null) {
                        loadPos = "loadPos1";
                    }
                }
                String suggestedPos = (String) posListFromXPS.get(loadPos);
                // Whenever the key ends up as "loadPos2" and the current container has no TBD gkey
                // in the reply, the suggestion is also written to the first load form's location.
                if ("loadPos2".equals(loadPos) && posListFromXPS.get("tbdGkey" + currCtrNbr) == null) {
                    N4MobileUtil.setFieldChangeIntoVarifom(programData, "MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1, suggestedPos);
                }
                // Validate the XPS-suggested position against the stow factor of the vessel plan.
                Boolean isStowFactorMatch = invBizFacade.validateTbdStowFactor(userContext, ufvGkey, inVesselVisitRef, suggestedPos);
                // A stow factor mismatch is registered as an overridable error through
                // InventoryCargoUtils and returns a fresh empty collector, unless all overridable
                // errors are being ignored. A match marks containers 1 and 2 as planned in the
                // session; containers 3 and 4 keep the flag stored earlier.
                if (!isStowFactorMatch) {
                    msgCollector = new BizResponse();
                    String msg = MessageTranslatorUtils.getMessage(N4Mobile.getInstance().getRequestContext().getMessageTranslator(), InventoryPropertyKeys.HC_ERROR_MISMATCH_TBD_PLANNED_TO_SLOT, currCtrNbr, suggestedPos);
                    InventoryCargoUtils.registerOverridableError(msg);
                    if (!InventoryCargoUtils.ignoreAllOverrideableErrors()) {
                        return msgCollector;
                    }
                } else {
                    if (currCtrNbr.equals("1")) {
                        N4MobileUtil.setLocalMapInUserSession("isCtr1Planned", true);
                    } else if (currCtrNbr.equals("2")) {
                        N4MobileUtil.setLocalMapInUserSession("isCtr2Planned", true);
                    }
                }
            }


            // Only the next button on a direct inbound-to-outbound unit switches to the direct
            // receive/deliver page; a missing active gate transaction adds a warning to the
            // program's collector, not an error.
            if(VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON.getFieldId().equalsIgnoreCase(inSrcButtonId)&&isDirectCarry) {
                setDirectReceivalDeliveryPage(programData, inSrcButtonId);
                boolean isTranActiveForUnit = doesUnitHaveActiveTrans(webContext, unitId, unitGkey);
                if(!isTranActiveForUnit){
                    MessageCollector prgmMsgCollector =N4MobileUtil.getProgramMessageCollector();
                    prgmMsgCollector.appendMessage(MessageLevel.WARNING,InventoryPropertyKeys.NO_ACTIVE_GATE_TRANSACTION_FOR_UNIT,null,new Object[]{unitId});
                }
            }
        }
        else if (nFound >= 6) {
            // Six or more rows are never offered for selection, and any stored selection list is
            // dropped.
            N4MobileUtil.removeLocalMapInUserSession("mutiple_keys");
            msgCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.UNIT_INSPECTOR_FOUND_MANY, null, nFound));
        }
        else if (nFound > 0) {
            // The rows are kept for the selection page, and the duplicate message with its fixed
            // arguments asks the clerk to choose one.
            N4MobileUtil.setLocalMapInUserSession("mutiple_keys",inQueryResult.getRetrievedResults());
            msgCollector.appendMessage(MessageLevel.SEVERE, FrameworkPropertyKeys.VALIDATION__DUPLICATE, null, new Object[]{"mykey", "one"});
            initPageForSingleSelection("MHC030");
        }
        return msgCollector;
    }

	/**
	 * Looks a container up among the units on board for the inbound vessel visit, falling back to
	 * units on the apron. For one match in the discharge operation, through and export units that
	 * are not restows end the method early: through units always get an error, export units only
	 * when the visit is not a barge. Otherwise the forms are filled, container ids written, twin
	 * heights checked and the direct receive/deliver page opened when it applies; several or no
	 * matches are handled as in handleSearchResultsForLoad.
	 */
	@Nullable
	public MessageCollector processDischargeList(WebRequestContext inContext, Map<String, FieldChanges> inProgramData,
												 String inDigits, String inVesselVisitRef, String inSrcButtonId) {

		IInventoryBizFacade invBizFacade = (IInventoryBizFacade)PortalApplicationContext.getBean("inventoryBizFacade");

		// The operation code from the session; only "D" runs the category check and the full form
		// population below.
		String currOp = (String) N4MobileUtil.getLocalMapInUserSession("operation");

		List unitList = getOnBoardListByIbCarrierVisit(inContext, inVesselVisitRef, inDigits);
		MessageCollector msgCollector = new BizResponse();
		int nFound = unitList.size();
		// The apron is searched only when nothing was found on board.
		if(nFound == 0) {
			unitList = invBizFacade.getUnitsOnApronByIbCarrierVisit(inContext.getUserContext(), inDigits, inVesselVisitRef);
			nFound = unitList.size();
		}

		if(nFound == 1) {
			// While the program data still holds the selection variform MHC030, "mutiple_keys"
			// stays, so the category checks below pick the MULTISELECT message variants.
			if(!inProgramData.containsKey("MHC030")) {
				N4MobileUtil.removeLocalMapInUserSession("mutiple_keys");
			}

			ValueHolder vo = (ValueHolder)unitList.get(0);
			Long unitGkey = (Long)vo.getFieldValue(UnitField.UFV_UNIT_GKEY);
			String unitId = (String)vo.getFieldValue(UnitField.UFV_UNIT_ID);
			boolean isDirectCarry = false;
			if(vo.getFieldValue(InventoryField.UFV_IS_DIRECT_IB_TO_OB_MOVE) != null) {
				isDirectCarry = ((Boolean)vo.getFieldValue(InventoryField.UFV_IS_DIRECT_IB_TO_OB_MOVE)).booleanValue();
			}
			RestowTypeEnum restowType = (RestowTypeEnum) vo.getFieldValue(UnitField.UFV_RESTOW_TYPE);
			// The gkey is stored under the trimmed unit id; commitUnitInformation reads it back
			// with the same key.
			N4MobileUtil.setLocalMapInUserSession(unitId.trim(), unitGkey);
			// "throughUnitId" marks a through or export unit whose error was already shown.
			// Searching the same unit again skips the category check and continues as a normal
			// discharge, and that normal pass removes the key.
			String prevUnitId = (String)N4MobileUtil.getLocalMapInUserSession("throughUnitId");
			Boolean sameThroughUnit = unitId.equals(prevUnitId) ? Boolean.TRUE : Boolean.FALSE;

			if ("D".equalsIgnoreCase(currOp)) {
				if(!sameThroughUnit) {
					UnitCategoryEnum unitCat = (UnitCategoryEnum)vo.getFieldValue(UnitField.UFV_UNIT_CATEGORY);
					String restowTypeDescKey = MessageTranslatorUtils.getMessage(N4Mobile.getInstance().getRequestContext().getMessageTranslator(), restowType.getDescriptionPropertyKey(), null);
					// Restows of either category pass this check and are discharged normally.
					if ((UnitCategoryEnum.THROUGH.equals(unitCat) || UnitCategoryEnum.EXPORT.equals(unitCat)) && !RestowTypeEnum.RESTOW.equals(restowType)) {
						if (UnitCategoryEnum.THROUGH.equals(unitCat)) {
							if (N4MobileUtil.getLocalMapInUserSession("mutiple_keys") != null) {
								msgCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.UNIT_CATEGORY_THROUGH_MULTISELECT, null, unitId, restowTypeDescKey));
							} else {
								msgCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.UNIT_CATEGORY_THROUGH, null, unitId, restowTypeDescKey));
							}
						}
						// Single-element arrays let the anonymous callback hand its results back,
						// since it may only capture effectively final locals. The facility comes
						// from the user's scope coordinates, and the vessel visit is found inside
						// that transaction.
						final CarrierVisit[] inCv = new CarrierVisit[1];
						final boolean[] isBargeVessel = {false};
						final Serializable facilityPk;
						UserContext userContext = inContext.getUserContext();
						ScopeCoordinates scopeCoordinates = userContext.getScopeCoordinate();
						facilityPk = (Serializable)scopeCoordinates.getScopeLevelCoord(ArgoScope.FACILITY.intValue());
						final Facility[] currFacility = new Facility[1];
						PersistenceTemplate template = new PersistenceTemplate(userContext);
						// Export units only raise an error when the visit is not a barge
						template.invoke(new CarinaPersistenceCallback() {
							protected void doInTransaction() {
								currFacility[0] = Facility.hydrate(facilityPk);
								inCv[0] = CarrierVisit.findVesselVisit(currFacility[0], inVesselVisitRef);
								if (inCv[0] != null) {
									isBargeVessel[0] = HatchclerkMobileUtil.this.isBargeVessel(inCv[0]);
								}
							}
						});
						if ((!isBargeVessel[0]) && (UnitCategoryEnum.EXPORT.equals(unitCat))) {
							if (N4MobileUtil.getLocalMapInUserSession("mutiple_keys") != null) {
								msgCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.UNIT_CATEGORY_EXPORT_MULTISELECT, null, unitId, restowTypeDescKey));
							} else {
								msgCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.UNIT_CATEGORY_EXPORT, null, unitId, restowTypeDescKey));
							}
						}
						// The unit is remembered so the next search for it continues past this
						// check. The container field is named from the session number, e.g. "2"
						// gives "mnhcCntrID2"; when the found id contains what was typed there,
						// the forms are filled anyway. Any exception in that lookup is logged and
						// the collector is returned.
						N4MobileUtil.setLocalMapInUserSession("throughUnitId", unitId);
						String currentCtrNbr = (String) N4MobileUtil.getLocalMapInUserSession("cntr_nbr");
						String currentCtrIdStr = "mnhcCntrID" + Integer.valueOf(currentCtrNbr);
						try {
							MetafieldId currentCtrIdMfldId = MetafieldIdFactory.valueOf(currentCtrIdStr);
							String currentCtrId = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCContainer", currentCtrIdMfldId);
							if (unitId.contains(currentCtrId)) {
								populateProgramDataFromDB(inContext, unitGkey, inProgramData);
								setContainerIdInForms(inContext, inProgramData, unitId, false);
							}
						} catch (Exception e) {
							LOGGER.error("Error getting container id for through unit.", e);
						}
						return msgCollector;
					}
				}
				// Only the discharge operation fills the forms here; other operations only get
				// their container id fields written.
				populateProgramDataFromDB(inContext, unitGkey, inProgramData);
			}
			setContainerIdInForms(inContext, inProgramData, unitId, false);

			N4MobileUtil.removeLocalMapInUserSession("throughUnitId");

			// In twin mode the second container id is checked as well. An entry that does not
			// start with four letters, such as "1234567", is resolved through the on-board list
			// and replaced by the full id on a single match, while "ABCU1234567" is used as typed;
			// validateEquipmentsHeight then adds any height messages to the collector.
			String unitId1 = null;
			String unitId2 = null;

			if(N4MobileUtil.getFieldChangeFromVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1) != null) {
				unitId1 = (String)N4MobileUtil.getFieldChangeFromVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1).getNewValue();
			}
			String currMode = (String)N4MobileUtil.getLocalMapInUserSession("mode");

			if("twin".equalsIgnoreCase(currMode) && N4MobileUtil.getFieldChangeFromVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2) != null) {
				unitId2 = (String)N4MobileUtil.getFieldChangeFromVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2).getNewValue();
				if(unitId2 != null && unitId2.length() >= 4 && !unitId2.substring(0, 4).matches("[a-zA-Z]{4}")) {
					List unitList2 = getOnBoardListByIbCarrierVisit(inContext, inVesselVisitRef, unitId2);
					int unit2Found = unitList2.size();
					if(unit2Found == 1) {
						ValueHolder unitVao = (ValueHolder)unitList2.get(0);
						unitId2 = (String)unitVao.getFieldValue(UnitField.UFV_UNIT_ID);
					}
				}

				invBizFacade.validateEquipmentsHeight(inContext.getUserContext(), msgCollector, unitId1, unitId2);
			}

			// Height errors return before the direct-carry check; otherwise the next button on a
			// direct-carry unit opens the receive/deliver page with a warning when no gate
			// transaction is active.
			if (msgCollector.hasError()) {
				return msgCollector;
			} else if (VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON.getFieldId().equalsIgnoreCase(inSrcButtonId) && isDirectCarry) {
				setDirectReceivalDeliveryPage(inProgramData, inSrcButtonId);

				boolean isTranActiveForUnit = doesUnitHaveActiveTrans(inContext, unitId, unitGkey).booleanValue();
				if (!isTranActiveForUnit) {
					MessageCollector prgmMsgCollector = N4MobileUtil.getProgramMessageCollector();
					prgmMsgCollector.appendMessage(MessageLevel.WARNING ,InventoryPropertyKeys.NO_ACTIVE_GATE_TRANSACTION_FOR_UNIT,null,new Object[] { unitId });
				}
			}

			return msgCollector;
		} else if(nFound >= 6) {
			N4MobileUtil.removeLocalMapInUserSession("mutiple_keys");
			msgCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.UNIT_INSPECTOR_FOUND_MANY, null, new Object[]{Integer.valueOf(nFound)}));
			return msgCollector;
		} else if(nFound > 0) {
			N4MobileUtil.setLocalMapInUserSession("mutiple_keys", unitList);
			msgCollector.appendMessage(MessageLevel.SEVERE, FrameworkPropertyKeys.VALIDATION__DUPLICATE, null, new Object[]{"mykey", "one"});
			initPageForSingleSelection("MHC030");
			return msgCollector;
		} else {
			N4MobileUtil.removeLocalMapInUserSession("mutiple_keys");
			msgCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.UNIT_INSPECTOR_FOUND_NONE, null, new Object[]{inDigits}));
			return msgCollector;
		}
	}

	/**
	 * Asks the business tier "invCheckIfUnitHasActiveGateTrans" with the unit digits and gkey and
	 * returns the flag from the response's value object, which may be null.
	 */
	@Nullable
	private static Boolean doesUnitHaveActiveTrans(WebRequestContext inContext, String inUnitId, Serializable inUnitGkey) {
		BizRequest request = new BizRequest(inContext.getUserContext());
		request.setParameter(InventoryBizMetafield.UNIT_DIGITS.getFieldId(), inUnitId);
		request.setParameter(InventoryField.UNIT_GKEY.getFieldId(), inUnitGkey);
		BizResponse response = CrudDelegate.executeBizRequest(request, "invCheckIfUnitHasActiveGateTrans");
		Boolean isTranActiveForUnit = (Boolean) response.getValueObject(null).getFieldValue(UnitField.UNIT_HAS_ACTIVE_GATE_TRANS);
		return isTranActiveForUnit;
	}

	/**
	 * The counter text is assembled in English; e.g. current "2" and maximum "4" give "Container 2
	 * of 4" on the discharge status form.
	 */
	public void setContainerCounterString(Map<String, FieldChanges> inProgramData, String inMaxCntrs, String inCurrCntr) {
		String str = "Container ".concat(inCurrCntr).concat(" of ").concat(inMaxCntrs);
		N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_CONTAINER_CTR, str);
	}

	/**
	 * Checks that the ISO on the discharge status form, upper-cased, matches a value in the
	 * equipment type list; an empty collector means it does. A null ISO is looked up as null, and
	 * the error carries the upper-cased text as its argument.
	 */
	public MessageCollector validateIso(Map<String, FieldChanges> inProgramData) {
		MessageCollector msgCollector = new BizResponse();
		RequestContext rc = N4Mobile.getInstance().getRequestContext();
		LovFactory lovFactory = rc.getLovFactory();
		Lov isoLov = lovFactory.fetchLov(LovKeyFactory.valueOf("argoLov.equipType"), rc);
		isoLov.getCollection(rc, null);
		String isoCode = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_ISO);
		if (isoCode != null) {
			isoCode = isoCode.toUpperCase();
		}
		String lovGkey = isoLov.findValue(rc, isoCode);
		if (lovGkey == null) {
			msgCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.CAN_NOT_FIND_EQUIP_TYPE, null, new Object[]{isoCode}));
		}
		return msgCollector;
	}

	/**
	 * Only a placard MobileLov with an empty gkey is resolved by id, and only when its label is
	 * not MOBILE_LOV_DEFAULT after trimming; text values and placeholder entries pass. Example:
	 * label " ---- " with an empty gkey is skipped, while label "P1" with an empty gkey must
	 * resolve or register ERRKEY_INVALID_PLACARD. All six slots are checked, so several errors can
	 * come back together.
	 */
	public MessageCollector validatePlacards(WebRequestContext inContext, Map<String, FieldChanges> inProgramData) {
		MetafieldId[] placardFields = getPlacardsFields();

		MessageCollector msgCollector = new BizResponse();

		for (int i = 0; i < placardFields.length; i++) {

			MetafieldId mId = placardFields[i];
			Object placard = N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCPlacardInsp", mId);
			if ((!(placard instanceof MobileLov)) || (((MobileLov) placard).getLabel() == null) || (!MOBILE_LOV_DEFAULT.equals(((MobileLov) placard).getLabel().trim())))
				if ((placard instanceof MobileLov) && (((MobileLov) placard).getGkey().isEmpty())) {
					Serializable placardGkey = N4MobileUtil.convertLovIdToLovGkey(inContext, placard, mId);
					if (placardGkey == null) {
						msgCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.ERRKEY_INVALID_PLACARD, null, new Object[]{placard}));
					}
				}
		}
		return msgCollector;
	}

	/**
	 * Queries Placard by exact text; only exactly one match returns its gkey, while none or
	 * several give null.
	 */
	@Nullable
	public Long findPlacardGkey(String inPlacardText) {
		DomainQuery dq = com.talbero.framework.portal.QueryUtils.createDomainQuery("Placard").addDqPredicate(PredicateFactory.eq(InventoryField.PLACARD_TEXT, inPlacardText));
		QueryResult qr = N4Mobile.getInstance().processQuery(dq);

		if (qr.getTotalResultCount() == 1) {
			return (Long) qr.getValue(0, InventoryField.PLACARD_GKEY);
		}
		return null;
	}

	/**
	 * Prepares the container screen for a new set of containers. The program data is emptied
	 * first, the displayed variform slot "two" is reset on both the user model and the inspection
	 * bean, and setCurrentOperationAndMode puts the operation back. The vessel and crane label is
	 * rebuilt from the session and per-container session keys are removed. A mode saved as
	 * "oldMode" becomes the current mode again.
	 */
	public void resetAndClearFields(Map<String, FieldChanges> inProgramData) {

		WebRequestContext webRequestContext = N4Mobile.getInstance().getRequestContext();
		inProgramData.clear();

		// The inspection bean gets the same single-variform map as the user model, so both show
		// only MNHCContainer.
		VesselMobileNewHatchClerkInspection vmhci = (VesselMobileNewHatchClerkInspection) webRequestContext.getBean("vesselMobileNewHatchClerkInspection");
		N4MobileUtil.getUserModel().getDisplayedVariforms().put("two", "MNHCContainer");
		Map varL = new HashMap();
		varL.put("two", "MNHCContainer");
		vmhci.setVariforms(varL);
		setCurrentOperationAndMode(inProgramData);

		String vvr = (String) N4MobileUtil.getLocalMapInUserSession("vslVisitReference");
		String crane = (String) N4MobileUtil.getLocalMapInUserSession("craneId");
		// Example: visit "V1" and crane "C1" give "V1, C1"; a missing session value is
		// concatenated as "null".
		String vslCraneLabel = vvr + ", " + crane;

		// The abort button of the load form is hidden for the new set.
		N4MobileUtil.setRendered("MNHCLoad", VesselMobileGuiMetafield.MNHC_ABORT_BUTTON, false);
		N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_VESSEL_CRANE_LABEL, vslCraneLabel);
		N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_VESSEL_CRANE_LABEL, vslCraneLabel);
		N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCShift", VesselMobileGuiMetafield.MNHC_VESSEL_CRANE_LABEL, vslCraneLabel);
		N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCCreateOrphan", VesselMobileGuiMetafield.MNHC_VESSEL_CRANE_LABEL, vslCraneLabel);
		N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D, crane);
		N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D, vvr);

		// Removing "cntr_nbr" returns the flow to the first container; replan and plan flags go
		// for all four containers, stored gkeys and TBD gkeys for the first two.
		N4MobileUtil.removeLocalMapInUserSession("cntr_nbr");
		N4MobileUtil.removeLocalMapInUserSession("replanCntr1");
		N4MobileUtil.removeLocalMapInUserSession("replanCntr2");
		N4MobileUtil.removeLocalMapInUserSession("replanCntr3");
		N4MobileUtil.removeLocalMapInUserSession("replanCntr4");
		N4MobileUtil.removeLocalMapInUserSession("cGkey1");
		N4MobileUtil.removeLocalMapInUserSession("cGkey2");
		N4MobileUtil.removeLocalMapInUserSession("tbdGkey1");
		N4MobileUtil.removeLocalMapInUserSession("tbdGkey2");
		N4MobileUtil.removeLocalMapInUserSession("isCtr1Planned");
		N4MobileUtil.removeLocalMapInUserSession("isCtr2Planned");
		N4MobileUtil.removeLocalMapInUserSession("isCtr3Planned");
		N4MobileUtil.removeLocalMapInUserSession("isCtr4Planned");

		// A mode saved earlier as "oldMode" is restored and then removed, so the restore happens
		// only once.
		String oldMode = (String) N4MobileUtil.getLocalMapInUserSession("oldMode");
		if (oldMode != null) {
			N4MobileUtil.setLocalMapInUserSession("mode", oldMode);
			N4MobileUtil.removeLocalMapInUserSession("oldMode");
		}
	}

	/**
	 * Undoes the locking that disableOrEnableFieldsBasedOnButton applies for direct carry:
	 * container id 1 and the operation become editable, and the change mode and next buttons are
	 * shown. Each property is read first and only changed when it differs.
	 */
	public void resetFields() {
		boolean isCntrNumberReadOnly = N4MobileUtil.getReadOnly("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
		if (isCntrNumberReadOnly) {
			N4MobileUtil.setReadOnly("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, false);
		}
		boolean isOpSelectionReadOnly = N4MobileUtil.getReadOnly("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
		if (isOpSelectionReadOnly) {
			N4MobileUtil.setReadOnly("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, false);
		}
		boolean isChangeModeRendered = N4MobileUtil.getRendered("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON);
		if (!isChangeModeRendered) {
			N4MobileUtil.setRendered("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON, true);
		}
		boolean isCntrNextRendered = N4MobileUtil.getRendered("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON);
		if (!isCntrNextRendered) {
			N4MobileUtil.setRendered("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON, true);
		}
	}

	/**
	 * Puts the session's current operation back on the container screen after the program data was cleared,
	 * and shows as many container id fields as the session's mode allows.
	 */
	public void setCurrentOperationAndMode(Map<String, FieldChanges> inProgramData) {
		// CURRENT_OPERATION is a session key; when nothing is stored the operation field stays as
		// the cleared program data has it.
		String operation = (String) N4MobileUtil.getLocalMapInUserSession(CURRENT_OPERATION);
		if (operation != null) {
			N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, operation);
		}
		String maxCntrs = (String) N4MobileUtil.getLocalMapInUserSession(MAX_CNTRS);
		// A null count means one container, so only field 1 shows; "3" shows fields 1 to 3 and
		// hides 4. The stored text must be numeric, since Integer.parseInt throws otherwise.
		int count = maxCntrs == null ? 1 : Integer.parseInt(maxCntrs);
		showOrHideContainerFields(true, count > 1, count > 2, count > 3);
	}

	/**
	 * Shows or hides the container id fields 1 to 4 of the container screen.
	 */
	public void showOrHideContainerFields(boolean inShowCntr1, boolean inShowCntr2, boolean inShowCntr3, boolean inShowCntr4) {
		N4MobileUtil.setRendered("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, inShowCntr1);
		N4MobileUtil.setRendered("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2, inShowCntr2);
		N4MobileUtil.setRendered("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D3, inShowCntr3);
		N4MobileUtil.setRendered("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D4, inShowCntr4);
	}

	/**
	 * Reads only the unit category; handleSearchResultsForLoad uses it to single out storage
	 * units.
	 */
	private UnitCategoryEnum getUnitCategory(WebRequestContext inContext, Long inUnitGkey) {
		MetafieldIdList unitFields = new MetafieldIdList();
		unitFields.add(UnitField.UNIT_CATEGORY);
		ValueHolder unitValues = com.talbero.framework.query.presentation.QueryUtils.retrieveValueObjectForEntity(inContext, "Unit", inUnitGkey, unitFields);
		return (UnitCategoryEnum) unitValues.getFieldValue(UnitField.UNIT_CATEGORY);
	}

	/**
	 * A copy, so callers cannot reorder or replace the shared slots.
	 */
	public static MetafieldId[] getPlacardsFields() {
		return PLACARD_FIELDS.clone();
	}

	/**
	 * Runs the "invFindOnBoardListByIbCarrierVisit" finder with visit and digits and returns the
	 * raw rows, which processDischargeList reads as ValueHolders.
	 */
	public static List getOnBoardListByIbCarrierVisit(RequestContext inContext, String inVesselVisitRef, String inDigits) {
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
     * Mobile field id to unit field, filled once by the static block at the end of the class.
     * getFieldValue reads through it for populateFormFields, so a form field missing from this map
     * never receives a stored value. Numbered damage fields map to compound paths under
     * UNIT_DAMAGE_VAO, and the digit that ends the mobile field id picks the damage record.
     */
    public static final Map<MetafieldId, MetafieldId> MOBILE_FIELDS_MAP = new HashMap<MetafieldId, MetafieldId>();

    /**
     * Retrieves List of load containers to vessel visit with given digits.
     */
    public static QueryResult findCtrsOnLoadList(RequestContext inContext, String inVesselVisitRef, String inDigits) {

        // Load list search by outbound visit and digits; the response's query result is returned
        // as it comes.
        FinderQuery query = new FinderQuery();
        query.setFinderApiName("invFindLoadListByObCarrierVisit");
        query.setQueryParameter(InventoryBizMetafield.UNIT_LOAD_VESSEL.getFieldId(), inVesselVisitRef);
        query.setQueryParameter(InventoryBizMetafield.UNIT_DIGITS.getFieldId(), inDigits);

        BizResponse bizResponse = CrudDelegate.doFinderQuery(inContext.getUserContext(), query);
        return bizResponse.getQueryResult();
    }


    /**
     * Stow position for shift and load. An error response is logged and gives "", otherwise the
     * first row's stow position slot, or "" when that row has no position.
     */
    private String getFinalStowPosForUnit(WebRequestContext inContext, String inUnitDigits) {
        String stowPos = "";
        FinderQuery query = new FinderQuery();
        query.setFinderApiName("invStowPosByUnitDigits");
        query.setQueryParameter(InventoryBizMetafield.UNIT_DIGITS.getFieldId(), inUnitDigits);

        BizResponse response = CrudDelegate.doFinderQuery(inContext.getUserContext(), query);
        if (response.hasError()) {
            LOGGER.error("Not able to get Final Planned position for unit id : " + inUnitDigits
                    + " Populating the final position with <BLANK>");
        } else {
            QueryResult result = response.getQueryResult();
            LocPosition finalStowPos = (LocPosition) result.getValue(0, InventoryBizMetafield.UNIT_STOW_POS);
            stowPos = finalStowPos != null ? finalStowPos.getPosSlot() : "";
        }

        return stowPos;
    }

    /**
     * The same as getFinalStowPosForUnit but through the discharge finder; it is public and static
     * so other classes can call it.
     */
    public static String getFinalStowPosForUnitDisch(WebRequestContext inContext, String inUnitDigits) {
        String stowPos = "";
        FinderQuery query = new FinderQuery();
        query.setFinderApiName("invStowPosByUnitDigitsForUnitDisch");
        query.setQueryParameter(InventoryBizMetafield.UNIT_DIGITS.getFieldId(), inUnitDigits);

        BizResponse response = CrudDelegate.doFinderQuery(inContext.getUserContext(), query);
        if (response.hasError()) {
            LOGGER.error("Not able to get Final Planned position for unit id : " + inUnitDigits
                    + " Populating the final position with <BLANK>");
        } else {
            QueryResult result = response.getQueryResult();
            LocPosition finalStowPos = (LocPosition) result.getValue(0, InventoryBizMetafield.UNIT_STOW_POS);
            stowPos = finalStowPos != null ? finalStowPos.getPosSlot() : "";
        }

        return stowPos;
    }

    /**
     * Uses the same discharge finder as getFinalStowPosForUnitDisch but keeps the location id only
     * when the position is on a truck, otherwise "".
     */
    private String getTruckLicenseForUnitDisch(WebRequestContext inContext, String inUnitDigits) {
        String trkLic = "";
        FinderQuery query = new FinderQuery();
        query.setFinderApiName("invStowPosByUnitDigitsForUnitDisch");
        query.setQueryParameter(InventoryBizMetafield.UNIT_DIGITS.getFieldId(), inUnitDigits);

        BizResponse response = CrudDelegate.doFinderQuery(inContext.getUserContext(), query);
        if (response.hasError()) {
            LOGGER.error("Not able to get truck license number from planned position for unit id : " + inUnitDigits
                    + " Populating the truck license number with <BLANK>");
        } else {
            QueryResult result = response.getQueryResult();
            LocPosition finalStowPos = (LocPosition) result.getValue(0, InventoryBizMetafield.UNIT_STOW_POS);
            if (finalStowPos != null) {
                trkLic = LocTypeEnum.TRUCK.equals(finalStowPos.getPosLocType()) ? finalStowPos.getPosLocId() : "";
            }
        }

        return trkLic;
    }

    /**
     * Load variant: the unit's last known position gives the truck location id when it is a truck,
     * otherwise "".
     */
    private String getTruckLicenseForUnitLoad(WebRequestContext inContext, String inUnitDigits) {
        String trkLic = "";
        FinderQuery query = new FinderQuery();
        query.setFinderApiName("invLastKnowPosByUnitForUnitLoad");
        query.setQueryParameter(InventoryBizMetafield.UNIT_DIGITS.getFieldId(), inUnitDigits);

        BizResponse response = CrudDelegate.doFinderQuery(inContext.getUserContext(), query);
        if (response.hasError()) {
            LOGGER.error("Not able to get truck license number from last known position for unit id : " + inUnitDigits
                    + " Populating the truck license number with <BLANK>");
        } else {
            QueryResult result = response.getQueryResult();
            LocPosition lastKnownPos = (LocPosition) result.getValue(0, InventoryBizMetafield.UFV_LAST_KNOWN_POSITION);
            if (lastKnownPos != null) {
                trkLic = LocTypeEnum.TRUCK.equals(lastKnownPos.getPosLocType()) ? lastKnownPos.getPosLocId() : "";
            }
        }

        return trkLic;
    }


    /**
     * Writes the found unit's id, and the position where the operation needs one, into the forms
     * of the session's operation. Discharge ("D") fills the id on six forms, the discharge
     * location, the truck licence and the container field numbered by the session; shift ("S")
     * uses the shift form and container field 1; load ("L") fills the load form of the current
     * container. Any other operation writes nothing.
     */
    private void setContainerIdInForms(WebRequestContext inContext, Map<String, FieldChanges> inProgramData, String inUnitId, Boolean inTbdUnit) {
        String currentOp = (String) N4MobileUtil.getLocalMapInUserSession("operation");
        String currCntrNbr = (String) N4MobileUtil.getLocalMapInUserSession("cntr_nbr");
        if ("D".equalsIgnoreCase(currentOp)) {
            String stowPos = getFinalStowPosForUnitDisch(inContext, inUnitId);

            // A stow position whose slot is null is shown as "".
            if(stowPos==null) {
                stowPos = "";
            }
            // An empty truck licence hides the field on the direct receive/deliver form; the field
            // is still written, with "".
            String trkLic = getTruckLicenseForUnitDisch(inContext, inUnitId);
            if (trkLic==null||trkLic.isEmpty()) {
                N4MobileUtil.setRendered("MNHCDirectReceiveDeliver",VesselMobileGuiMetafield.MNHC_TRUCK_LICENSE_NUMBER, false);
            }

            N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_I_D, inUnitId);
            N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCWtInsp", VesselMobileGuiMetafield.MNHC_I_D, inUnitId);
            N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCPlacardInsp", VesselMobileGuiMetafield.MNHC_I_D, inUnitId);
            N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCBundleInsp", VesselMobileGuiMetafield.MNHC_I_D, inUnitId);
            N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCSealsInsp", VesselMobileGuiMetafield.MNHC_I_D, inUnitId);
            N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCDamageInsp", VesselMobileGuiMetafield.MNHC_I_D, inUnitId);
            N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_DISCHARGE_LOC,
                    stowPos);
            N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCDirectReceiveDeliver", VesselMobileGuiMetafield.MNHC_TRUCK_LICENSE_NUMBER, trkLic);
            if ("1".equalsIgnoreCase(currCntrNbr)) {
                N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1,
                        inUnitId);
            } else if ("2".equalsIgnoreCase(currCntrNbr)) {
                N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2,
                        inUnitId);
            } else if ("3".equalsIgnoreCase(currCntrNbr)) {
                N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D3,
                        inUnitId);
            } else if ("4".equalsIgnoreCase(currCntrNbr)) {
                N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D4,
                        inUnitId);
            }
        } else if ("S".equalsIgnoreCase(currentOp)) {
            String stowPos = getFinalStowPosForUnit(inContext, inUnitId);
            N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCShift", VesselMobileGuiMetafield.MNHC_I_D, inUnitId);
            N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, inUnitId);
            N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCShift", VesselMobileGuiMetafield.MNHC_SHIFT_LOCATION,
                    stowPos);
        } else if ("L".equalsIgnoreCase(currentOp)) {
            boolean requestXPSForLoadPos = InventoryConfig.HC_QUERY_XPS_FOR_LOAD_SLOT.isOn(inContext.getUserContext());
            // A TBD unit with load position requests on only gets its container field here, since
            // its location comes from the load position reply in handleSearchResultsForLoad.
            if (inTbdUnit && requestXPSForLoadPos) {
                if ("1".equalsIgnoreCase(currCntrNbr)) {
                    N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1,
                            inUnitId);
                } else if ("2".equalsIgnoreCase(currCntrNbr)) {
                    N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2,
                            inUnitId);
                } else if ("3".equalsIgnoreCase(currCntrNbr)) {
                    N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D3,
                            inUnitId);
                } else if ("4".equalsIgnoreCase(currCntrNbr)) {
                    N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D4,
                            inUnitId);
                }
                return;
            }
            String stowPos = getFinalStowPosForUnit(inContext, inUnitId);
            String trkLic = getTruckLicenseForUnitLoad(inContext, inUnitId);
            if (trkLic==null||trkLic.isEmpty()) {
                N4MobileUtil.setRendered("MNHCDirectReceiveDeliver",VesselMobileGuiMetafield.MNHC_TRUCK_LICENSE_NUMBER, false);
            }
            N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCDirectReceiveDeliver", VesselMobileGuiMetafield.MNHC_TRUCK_LICENSE_NUMBER, trkLic);
            // The container number picks the load form, its container id, its location and the
            // matching container field; e.g. "2" writes MNHCLoad2 and container field 2. A null
            // number writes only the truck licence.
            if ("2".equalsIgnoreCase(currCntrNbr)) {
                N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCLoad2",
                        VesselMobileGuiMetafield.MNHC_LOAD_CONTAINER_I_D2, inUnitId);
                N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2,
                        inUnitId);

                N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCLoad2", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION2,
                        stowPos);
            } else if ("1".equalsIgnoreCase(currCntrNbr)) {
                N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCLoad1",
                        VesselMobileGuiMetafield.MNHC_LOAD_CONTAINER_I_D1, inUnitId);
                N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1,
                        inUnitId);

                N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1,
                        stowPos);
            } else if ("3".equalsIgnoreCase(currCntrNbr)) {
                N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCLoad3",
                        VesselMobileGuiMetafield.MNHC_LOAD_CONTAINER_I_D3, inUnitId);
                N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D3,
                        inUnitId);

                N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCLoad3", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION3,
                        stowPos);
            } else if ("4".equalsIgnoreCase(currCntrNbr)) {
                N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCLoad4",
                        VesselMobileGuiMetafield.MNHC_LOAD_CONTAINER_I_D4, inUnitId);
                N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D4,
                        inUnitId);

                N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCLoad4", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION4,
                        stowPos);
            }
        }


    }
    /**
     * Delegates to the three-argument form with chassis search enabled.
     */
    @Nullable
    public Serializable getUnitGkey(WebRequestContext inContext, Serializable inContainerId) {
        return getUnitGkey(inContext, inContainerId, Boolean.TRUE.booleanValue());
    }

    /**
     * Finds unit gkey for given container ID. containerId is not unique, so when more than one unit is found
     * null is returned (no way of knowing which one to choose).
     *
     * @param inContext          Request context
     * @param inContainerId      Unit id
     * @param inExhaustiveSearch If chassis are searched as well
     * @return unit gkey
     */
    @Nullable
    public Serializable getUnitGkey(WebRequestContext inContext, Serializable inContainerId, boolean inExhaustiveSearch) {
        // The finder's first row carries the total count in QUERY_RESULT_COUNT as a Long; a null
        // count means zero. Departed units are included here, unlike in getUfvGkey.
        FinderQuery query = new FinderQuery();
        query.setFinderApiName("invFindUfvByDigits");
        query.setQueryParameter(ArgoRefField.EQ_ID_NBR_ONLY.getFieldId(), inContainerId);
        query.setQueryParameter("ignoreDeparted", Boolean.FALSE);
        query.setQueryParameter("searchChassis", inExhaustiveSearch);
        final QueryResult result = N4MobileUtil.getQueryResult(inContext, query);
        Object value = result.getValue(0, InventoryBizMetafield.QUERY_RESULT_COUNT);
        int nFound = (value == null) ? 0 : ((Long) value).intValue();
        if (nFound == 1) {
            Serializable ufvGkey = (Serializable) result.getValue(0, UnitField.UFV_GKEY);
            // The unit gkey is read from the facility visit through fields qualified for
            // UnitFacilityVisit; a field that cannot be qualified is left out and reads back as
            // null.
            final MetafieldIdList qualifiedFields = new MetafieldIdList();
            resolveAndAddField(qualifiedFields, InventoryField.UNIT_ID);
            resolveAndAddField(qualifiedFields, UnitField.UNIT_GKEY);
            final ValueObject values = N4Mobile.getInstance().
                    getEntityFieldValues("UnitFacilityVisit", ufvGkey, qualifiedFields, false);
            Serializable unitGkey = (Serializable)getFieldValue(values, UnitField.UNIT_GKEY);
            return unitGkey;
        }
        return null;
    }


    /*
    * Returns the ufv gkey when exactly one non-departed unit matches the given digits.
    * */

    @Nullable
    public Serializable getUfvGkey(WebRequestContext inContext, Serializable inContainerId, boolean inExhaustiveSearch) {
        // The same finder as getUnitGkey but with departed units ignored;
        // populateProgramDataFromDB uses it to find the current work instruction.
        FinderQuery query = new FinderQuery();
        query.setFinderApiName("invFindUfvByDigits");
        query.setQueryParameter(ArgoRefField.EQ_ID_NBR_ONLY.getFieldId(), inContainerId);
        query.setQueryParameter("ignoreDeparted", Boolean.TRUE);
        query.setQueryParameter("searchChassis", inExhaustiveSearch);
        final QueryResult result = N4MobileUtil.getQueryResult(inContext, query);
        Object value = result.getValue(0, InventoryBizMetafield.QUERY_RESULT_COUNT);
        int nFound = (value == null) ? 0 : ((Long) value).intValue();
        if (nFound == 1) {
            Serializable ufvGkey = (Serializable) result.getValue(0, UnitField.UFV_GKEY);
            return ufvGkey;
        }
        return null;
    }

    /**
     * Removes the old selection entries and the given variform's entries from the program data,
     * then shows that variform in the "duplicates" slot.
     */
    private void initPageForSingleSelection(String inVaritableId) {
        N4MobileUtil.getUserModel().getUserEntryProgramData().remove("duplicates");
        N4MobileUtil.getUserModel().getUserEntryProgramData().remove(inVaritableId);
        N4MobileUtil.getUserModel().getDisplayedVariforms().put("duplicates", inVaritableId);
    }

    /**
     * Adds the UnitFacilityVisit-qualified form of the field, or nothing when no qualified form
     * exists.
     */
    private void resolveAndAddField(final MetafieldIdList inQualifiedFields, final MetafieldId inField) {
        MetafieldId qualifiedField = UnitField.getQualifiedField(inField, "UnitFacilityVisit");
        if (qualifiedField != null) {
            inQualifiedFields.add(qualifiedField);
        }
    }

    /**
     * Reads through the same qualification as resolveAndAddField, so a field added there is read
     * back here; null when it cannot be qualified.
     */
    @Nullable
    private Object getFieldValue(final ValueObject inValues, final MetafieldId inField) {
        MetafieldId qualifiedField = UnitField.getQualifiedField(inField, "UnitFacilityVisit");
        if (qualifiedField == null) {
            return null;
        }
        return inValues.getFieldValue(qualifiedField);
    }

    /**
     * Looks the mobile field up in MOBILE_FIELDS_MAP and reads that path. When that gives null it
     * reads the path's parent and, if that is an array, takes the element named by the last
     * character of the mobile field id. Example: a mobile field id ending in "3" mapped under
     * UNIT_DAMAGE_VAO reads the third record, and gives null when there are only two; a last
     * character that is not a digit also gives null.
     */
    @Nullable
    private Object getFieldValue(final MetafieldId inMobileFieldId, final ValueHolder inVao) {
        MetafieldId metafieldId = MOBILE_FIELDS_MAP.get(inMobileFieldId);
        if (metafieldId == null) {
            // No mapping found for mobile field id. Nothing to return
            return null;
        }
        // Try with this metafield if value is not null, return value. Otherwise try the array path
        Object value = inVao.getFieldValue(metafieldId);
        if (value != null) {
            return value;
        }

        if (metafieldId.getMfidExcludeRightMostNode() != null) {
            value = inVao.getFieldValue(metafieldId.getMfidExcludeRightMostNode());
            if (value instanceof ValueHolder[]) {
                ValueHolder[] vaos = (ValueHolder[])value;
                try {
                    // the last character of the mobile field id is the 1-based index into the array
                    int vaoIndex = Integer.parseInt(inMobileFieldId.getFieldId().substring(
                            inMobileFieldId.getFieldId().length() - 1));
                    if (vaoIndex <= vaos.length) {
                        ValueHolder vao = vaos[vaoIndex - 1];
                        value = vao.getFieldValue(metafieldId.getMfidRightMostNode());
                    } else {
                        value = null;
                    }
                } catch (NumberFormatException e) {
                    value = null;
                }
            }
        }
        return value;
    }

    /**
     * The five single-field damage codes of one damage page; getConvertedDamageValues expands each
     * code into severity and location.
     */
    static final MetafieldId[] CUSTOM_DAMAGE_FIELDS = {VesselMobileGuiMetafield.MNHC_DAMAGE_T1,
                                                     VesselMobileGuiMetafield.MNHC_DAMAGE_T2,
                                                     VesselMobileGuiMetafield.MNHC_DAMAGE_T3,
                                                     VesselMobileGuiMetafield.MNHC_DAMAGE_T4,
                                                     VesselMobileGuiMetafield.MNHC_DAMAGE_T5
  };

    /**
     * Collects up to ten custom damages, five from the page and five from its "-1" overflow page,
     * in field order. Blank codes and codes that do not resolve are skipped. The component and
     * damage type lists are loaded once for all entries.
     */
    private ValueHolder[] getAllContainerCustomDamages(WebRequestContext inContext, Map<String, FieldChanges> inProgramData, String inVariformName) {
        List list = new ArrayList();

        RequestContext rc = N4Mobile.getInstance().getRequestContext();
        LovFactory lovFactory = rc.getLovFactory();
        Lov damageLocLov = lovFactory.fetchLov(ArgoLovFactory.CTR_COMPONENT, rc);
        Lov damageTypeLov = lovFactory.fetchLov(ArgoLovFactory.CTR_DAMAGE_TYPE, rc);
        Collection<LovValue> damageLocLovColl = damageLocLov.getCollection(rc, null);
        Collection<LovValue> damageTypeLovColl = damageTypeLov.getCollection(rc, null);
        for (final MetafieldId damageField : CUSTOM_DAMAGE_FIELDS) {
            String dmgT1 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData,
                    inVariformName, damageField);
            if (dmgT1 != null && !dmgT1.isEmpty()) {
                // Arguments go in as (component list, damage type list) while the parameters are
                // named (type list, location list), and the callee then matches the type in its
                // location-named parameter. Taken together the damage type code is matched in the
                // damage type list and the location in the component list, so any reordering must
                // change both places.
                final ValueHolder vh = getOneContainerCustomDamage(
                        inContext, dmgT1, damageLocLovColl, damageTypeLovColl);
                if (vh != null) {
                    list.add(vh);
                }
            }
        }


        // the same damage fields on the additional "-1" variform
        for (final MetafieldId damageField : CUSTOM_DAMAGE_FIELDS) {
            String dmgT1 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData,
                    inVariformName + "-1", damageField);
            if (dmgT1 != null && !dmgT1.isEmpty()) {
                final ValueHolder vh = getOneContainerCustomDamage(
                        inContext, dmgT1, damageLocLovColl, damageTypeLovColl);
                if (vh != null) {
                    list.add(vh);
                }
            }
        }



        ValueHolder[] ctrdmgvh = new ValueHolder[list.size()];
        list.toArray(ctrdmgvh);

        return ctrdmgvh;
    }

	@Nullable
	public ValueHolder getOneContainerCustomDamage(WebRequestContext inContext, String inDmgType,
	                Collection<LovValue> inDamageTypeLovColl, Collection<LovValue> inDamageLocLovColl) {

			//All in one metafield
			String[] sevLoc = getConvertedDamageValues(inContext, inDmgType);
			// The code is looked up in the shared damage code map; element 0 is the severity and
			// element 1 the location id, and an unknown code leaves both null.
			String dmgS1 = null;
			String dmgL1 = null;
			if (sevLoc != null) {
				dmgS1 = sevLoc[0];
				dmgL1 = sevLoc[1];
			}

			Object severityGkey = AtomizedEnum.resolve(EqDamageSeverityEnum.class, dmgS1);
			Long damageTypeGkey = convertLovIdToLovGkey(inDamageLocLovColl, inDmgType);
			Long damageLocationGkey = convertLovIdToLovGkey(inDamageTypeLovColl, dmgL1);

			// Type, location and severity must all resolve, otherwise no record is built. Each
			// gkey goes into two fields, the damage item field and the reference gkey field, so
			// both paths read the same value.
			if (damageTypeGkey == null || damageLocationGkey == null || dmgS1 == null) {
				return null;
			}

			ValueObject dmgvao = new ValueObject("");
			dmgvao.setFieldValue(InventoryField.DMGITEM_TYPE, damageTypeGkey.longValue());
			dmgvao.setFieldValue(ArgoRefField.EQDMGTYP_GKEY, damageTypeGkey.longValue());
			dmgvao.setFieldValue(InventoryField.DMGITEM_COMPONENT, damageLocationGkey.longValue());
			dmgvao.setFieldValue(ArgoRefField.EQCMP_GKEY, damageLocationGkey.longValue());
			dmgvao.setFieldValue(InventoryField.DMGITEM_SEVERITY, severityGkey);
			return (dmgvao);
		}

	/***
	 * Returns all the damages found in the Inspection screen
	 * @param inContext WebRequestContext
	 * @param inProgramData Map<String, FieldChanges>
	 * @param inVariformName String
	 * @param inDamageFields MetafieldId[][] - Array consisting of arrays of damage fields components
	 * @return ValueHolder[] All damages found
	 */
	public ValueHolder[] getAllContainerDamages(WebRequestContext inContext, Map<String, FieldChanges> inProgramData,
	                MetafieldId[][] inDamageFields, String inVariformName) {
		List list = new ArrayList();

		// Each row has the DAMAGE_FIELDS layout: location, type, severity, quantity, length,
		// width, depth and item gkey, passed by position. The page is read first and its "-1"
		// overflow page second, so all rows of page one precede those of page two. Rows that do
		// not resolve are left out, and an empty array comes back when none does.
		for (final MetafieldId[] inDamageField : inDamageFields) {
			ValueHolder vh = getOneContainerDamage(inContext, inProgramData, inVariformName, inDamageField[0],
							inDamageField[1], inDamageField[2], inDamageField[3], inDamageField[4], inDamageField[5],
							inDamageField[6], inDamageField[7]);
			if (vh != null) {
				list.add(vh);
			}
		}
		for (final MetafieldId[] inDamageField : inDamageFields) {
			ValueHolder vh = getOneContainerDamage(inContext, inProgramData, inVariformName + "-1", inDamageField[0],
							inDamageField[1], inDamageField[2], inDamageField[3], inDamageField[4], inDamageField[5],
							inDamageField[6], inDamageField[7]);
			if (vh != null) {
				list.add(vh);
			}
		}

		ValueHolder[] ctrdmgvh = new ValueHolder[list.size()];
		list.toArray(ctrdmgvh);
		return (ctrdmgvh);
	}

	/***
	 * Returns the data of one damage found in the Inspection screen
	 * @param inContext WebRequestContext
	 * @param inProgramData Map<String, FieldChanges>
	 * @param inVariformId String
	 * @param inLocation MetafieldId - Should be damage component
	 * @param inType MetafieldId - damage type
	 * @param inSeverity MetafieldId - damage severity
	 * @param inQuantity MetafieldId
	 * @param inLength MetafieldId
	 * @param inWidth MetafieldId
	 * @param inDepth MetafieldId
	 * @param inDmgItemGkey MetafieldId
	 * @return ValueObject the values of any damage found.
	 */
	@Nullable
	private ValueHolder getOneContainerDamage(
			WebRequestContext inContext, Map<String, FieldChanges> inProgramData, String inVariformId, MetafieldId inLocation,
			MetafieldId inType, MetafieldId inSeverity, MetafieldId inQuantity, MetafieldId inLength,
			MetafieldId inWidth, MetafieldId inDepth, MetafieldId inDmgItemGkey) {
		// On "tek_html" browsers with damage codes configured, the type field holds a code whose
		// mapping supplies severity and location, and quantity and sizes are not read. Otherwise
		// every field is read and severity is reduced to a MobileLov gkey or upper-cased text.
		Object dmgT1 = N4MobileUtil.getNewValueFromVarifom(inProgramData, inVariformId, inType);
		Object dmgS1 = null;
		Object dmgL1 = null;
		Object dmgQty = null;
		Object dmgLen = null;
		Object dmgWid = null;
		Object dmgDep = null;
		Object dmgItemGkey = null;

		if (N4MobileUtil.getBrowserUserAgent().contains("tek_html") && InventoryMobileUtil.damageCodesConfigured(inContext)) {
			//All in one metafield
			String[] sevLoc = this.getConvertedDamageValues(inContext, (String)dmgT1);
			if(sevLoc != null) {
				dmgS1 = sevLoc[0];
				dmgL1 = sevLoc[1];
			}
		}
		else {
			dmgS1 = N4MobileUtil.getNewValueFromVarifom(inProgramData, inVariformId, inSeverity);
			if (dmgS1 instanceof MobileLov) {
				dmgS1 = ((MobileLov)dmgS1).getGkey();
			}
			else if (dmgS1 instanceof String) {
				dmgS1 = ((String)dmgS1).toUpperCase();
			}
			dmgL1 = N4MobileUtil.getNewValueFromVarifom(inProgramData, inVariformId, inLocation);
			dmgQty = N4MobileUtil.getNewValueFromVarifom(inProgramData, inVariformId, inQuantity);
			dmgLen = N4MobileUtil.getNewValueFromVarifom(inProgramData, inVariformId, inLength);
			dmgWid = N4MobileUtil.getNewValueFromVarifom(inProgramData, inVariformId, inWidth);
			dmgDep = N4MobileUtil.getNewValueFromVarifom(inProgramData, inVariformId, inDepth);
			dmgItemGkey = N4MobileUtil.getNewValueFromVarifom(inProgramData, inVariformId, inDmgItemGkey);
		}

		Object severityGkey = EqDamageSeverityEnum.resolve(EqDamageSeverityEnum.class, (String)dmgS1);
		Long damageTypeGkey = N4MobileUtil.convertLovIdToLovGkey(inContext, dmgT1, inType);
		Long damageLocationGkey = N4MobileUtil.convertLovIdToLovGkey(inContext, dmgL1, inLocation);

		// Type, location and severity are required. Quantity, sizes and item gkey are parsed from
		// text with Long.valueOf or Double.valueOf, so a non-numeric entry throws
		// NumberFormatException out of this method.
		if (damageTypeGkey == null || damageLocationGkey == null || dmgS1 == null) {
			return null;
		}

		ValueObject dmgvao = new ValueObject("");
		dmgvao.setFieldValue(InventoryField.DMGITEM_TYPE, damageTypeGkey.longValue());
		dmgvao.setFieldValue(ArgoRefField.EQDMGTYP_GKEY, damageTypeGkey.longValue());
		dmgvao.setFieldValue(InventoryField.DMGITEM_COMPONENT, damageLocationGkey.longValue());
		dmgvao.setFieldValue(ArgoRefField.EQCMP_GKEY, damageLocationGkey.longValue());
		dmgvao.setFieldValue(InventoryField.DMGITEM_SEVERITY, severityGkey);
		if (dmgQty != null)
			dmgvao.setFieldValue(InventoryField.DMGITEM_QUANTITY, Long.valueOf((String)dmgQty));
		if (dmgLen != null)
			dmgvao.setFieldValue(InventoryField.DMGITEM_LENGTH, Double.valueOf((String)dmgLen));
		if (dmgWid != null)
			dmgvao.setFieldValue(InventoryField.DMGITEM_WIDTH, Double.valueOf((String)dmgWid));
		if (dmgDep != null)
			dmgvao.setFieldValue(InventoryField.DMGITEM_DEPTH, Double.valueOf((String)dmgDep));
		if (dmgItemGkey != null) {
			dmgvao.setFieldValue(InventoryField.DMGITEM_GKEY, Long.valueOf((String)dmgItemGkey));
		}
		return (dmgvao);
	}

	/**
	 * get all observed placards
	 * @param inProgramData Map<String, FieldChanges>
	 * @return list of placard gkeys
	 */
	private List<Long> getAllObservedPlacards(Map<String, FieldChanges> inProgramData) {
		// The six placard fields in the same order as PLACARD_FIELDS; each non-empty text becomes
		// a gkey through findPlacardGkey, and texts that do not match exactly one placard are left
		// out.
		final MetafieldId[] placardMetafields = {
			VesselMobileGuiMetafield.MNHC_PLACARD1,
			VesselMobileGuiMetafield.MNHC_PLACARD2,
			VesselMobileGuiMetafield.MNHC_PLACARD3,
			VesselMobileGuiMetafield.MNHC_PLACARD4,
			VesselMobileGuiMetafield.MNHC_PLACARD5,
			VesselMobileGuiMetafield.MNHC_PLACARD6
		};

		List<Long> placardList = new ArrayList<>();
		for(MetafieldId mId: placardMetafields) {
			String placardText = (String)N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCPlacardInsp", mId);
			if (placardText != null && !placardText.isEmpty()) {
				Long placardGkey = findPlacardGkey(placardText);
				if (placardGkey != null) {
					placardList.add(placardGkey);
				}
			}
		}
		return placardList;
	}

	/**
	 * check if unit needs replan
	 * @param inResponse BizResponse
	 * @return Boolean
	 */
	private Boolean isUnitReplanNeeded(BizResponse inResponse) {
		// Only a Boolean TRUE in RDT_REPLAN_UNIT of the first result row counts; a null response
		// or any other value gives FALSE.
		if (inResponse != null) {
			ValueHolder resultVao = inResponse.getQueryResult().getValueHolder(0);
			Object isUnitReplanNeeded=resultVao.getFieldValue(InventoryBizMetafield.RDT_REPLAN_UNIT);
			if( isUnitReplanNeeded  != null && isUnitReplanNeeded instanceof Boolean && ((Boolean)isUnitReplanNeeded)){
				return Boolean.TRUE;
			}
		}
		return Boolean.FALSE;
	}

	/**
	 * converts lovKey to Gkey
	 * @param inLocColl Collection<LovValue>
	 * @param inLovKeyValue Object
	 * @return LovKey value
	 */
	private Long convertLovIdToLovGkey(Collection<LovValue> inLocColl, Object inLovKeyValue) {
		// Compares the id extracted from each entry's sort string with the given id and returns
		// the first match's value as a Long, parsing it when stored as text. A null id matches
		// nothing and gives null.
		for(LovValue lovValue: inLocColl) {
			String label = lovValue.getSortString();
			String id = N4MobileUtil.extractIdFromLovLabel(label);
			if (id.equals(inLovKeyValue)) {
				Object val = lovValue.getValue();
				if (val instanceof Long) {
					return (Long)val;
				}
				return Long.parseLong((String)val);
			}
		}
		return null;
	}

	/**
	 * get converted damage values
	 * @param inContext WebRequestContext
	 * @param inDamageType String
	 * @return  String[] either null or legacy damage values, including damage component, etc.
	 */
	@Nullable
	public String[] getConvertedDamageValues(WebRequestContext inContext, String inDamageType) {
		// The map is shared data named "cDamageCodes" on the JSFManager bean, keyed by damage
		// code; callers read element 0 as severity and element 1 as location. No map, or an
		// unknown code, gives null.
		JSFManager jsfmanager = (JSFManager)inContext.getBean("JSFManager");
		Map damageTypeMapping = (Map)jsfmanager.getSharedData("cDamageCodes");

		if(damageTypeMapping != null) {
			String[] mapping = (String[])damageTypeMapping.get(inDamageType);
			return mapping;
		}
		return null;
	}

	/**
	 * convert a manufacture date from MMyy to yyyy-MM-dd format
	 * @param inMnfd String
	 * @return String
	 */
	@Nullable
	private String convertManufactureDate(String inMnfd) {
		// Both patterns use the default time zone, and a parsed month-year falls on the first day
		// of that month. Text that does not parse gives null rather than an exception.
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
	 * get mobile fields for container unit find in Hatch Clerk
	 * @return MetafieldIdList
	 */
	private MetafieldIdList getMobileHatchClerkFields() {

		// Every unit field that populateProgramDataFromDB reads directly, and the paths in
		// MOBILE_FIELDS_MAP it relies on, are requested here; keep this list in step with the map
		// when fields are added.
		final MetafieldIdList unitFields = new MetafieldIdList();
		//Basic fields
		unitFields.add(UnitField.UNIT_ID);
		unitFields.add(UnitField.UNIT_PRIMARY_UE_EQ_GKEY);
		unitFields.add(UnitField.UNIT_GOODS);
		unitFields.add(UnitField.UNIT_PRIMARY_EQTYPE);
		unitFields.add(MetafieldIdFactory.getCompoundMetafieldId(UnitField.UNIT_PRIMARY_EQTYPE, ArgoRefField.EQTYP_NOMINAL_HEIGHT));
		unitFields.add(MetafieldIdFactory.getCompoundMetafieldId(UnitField.UNIT_PRIMARY_EQTYPE, ArgoRefField.EQTYP_BASIC_LENGTH));
		unitFields.add(MetafieldIdFactory.getCompoundMetafieldId(UnitField.UNIT_PRIMARY_EQTYPE, ArgoRefField.EQTYP_CLASS));

		//Seals
		unitFields.add(UnitField.UNIT_SEAL_NBR1);
		unitFields.add(UnitField.UNIT_SEAL_NBR2);
		unitFields.add(UnitField.UNIT_SEAL_NBR3);
		unitFields.add(UnitField.UNIT_SEAL_NBR4);

		//Weights
		unitFields.add(UnitField.UNIT_PRIMARY_EQ_TARE_WEIGHT_KG);
		unitFields.add(UnitField.UNIT_PRIMARY_EQ_SAFE_WEIGHT_KG);

		//Build date and CSC expiration
		unitFields.add(UnitField.UNIT_PRIMARY_EQ_BUILD_DATE);
		unitFields.add(UnitField.UNIT_PRIMARY_EQ_CSC_EXPIRATION);

		//Unit data
		unitFields.add(UnitField.UNIT_PLACARDED);
		unitFields.add(UnitField.UNIT_GRADE_I_D);
		unitFields.add(UnitField.UNIT_EQ_MATERIAL);
		unitFields.add(UnitField.UNIT_FREIGHT_KIND);

		//Damage data
		unitFields.add(UnitField.UNIT_DAMAGE_VAO);

		//oog
		unitFields.add(UnitField.UNIT_OOG_BACK_CM);
		unitFields.add(UnitField.UNIT_OOG_FRONT_CM);
		unitFields.add(UnitField.UNIT_OOG_TOP_CM);
		unitFields.add(UnitField.UNIT_OOG_LEFT_CM);
		unitFields.add(UnitField.UNIT_OOG_RIGHT_CM);

		unitFields.add(UnitField.UNIT_OBSERVED_PLACARDS);
		unitFields.add(UnitField.UNIT_CARRIAGE_ID);
		unitFields.add(UnitField.UNIT_ID);
		unitFields.add(UnitField.UNIT_LINE_OPERATOR);

		unitFields.add(UnitField.UNIT_PRIMARY_EQ_CLASS);
		unitFields.add(UnitField.UNIT_CURRENT_POSITION);
		unitFields.add(UnitField.UE_DAMAGE_SEVERITY);

		unitFields.add(UnitField.UNIT_GDS_IS_HAZARDOUS);
		unitFields.add(MetafieldIdFactory.getCompoundMetafieldId(UnitField.UNIT_PRIMARY_EQTYPE,ArgoRefField.EQTYP_ARCHETYPE));
		unitFields.add(MetafieldIdFactory.getCompoundMetafieldId(UnitField.UNIT_UE_EQUIPMENT, ArgoRefField.EQ_RFR_TYPE));
		unitFields.add(UnitField.GDS_RFREQ_TEMP_SET_POINT_C);
		unitFields.add(UnitField.UNIT_GDS_RFREQ_TEMP_SHOW_FAHRENHEIT);
		unitFields.add(UnitField.UNIT_GDS_TEMP_SET_POINT);

		unitFields.add(UnitField.UNIT_OBSERVED_PLACARDS);
		unitFields.add(UnitField.UNIT_IMDG_TYPES);
		unitFields.add(UnitField.UNIT_IS_OOG);
		unitFields.add(UnitField.UNIT_CATEGORY);
		unitFields.add(MetafieldIdFactory.getCompoundMetafieldId(UnitField.UNIT_RTG_DECLARED_OB_CV, ArgoField.CV_ID));

		unitFields.add(UnitField.UNIT_STOPPED_ROAD);
		unitFields.add(UnitField.UNIT_STOPPED_RAIL);
		unitFields.add(UnitField.UNIT_STOPPED_VESSEL);

		unitFields.add(InventoryBizMetafield.IB_CV);
		unitFields.add(UnitField.UNIT_CURRENT_UFV_ACTUAL_IB_CV);
		unitFields.add(MetafieldIdFactory.getCompoundMetafieldId(UnitField.UNIT_CURRENT_UFV_ACTUAL_IB_CV, ArgoField.CV_ID));
		unitFields.add(UnitField.UNIT_GOODS_AND_CTR_WT_KG);
		unitFields.add(UnitField.UNIT_IMDG_TYPES);
		unitFields.add(UnitField.UNIT_IS_BUNDLE);
		unitFields.add(UnitField.UNIT_IS_OOG);
		unitFields.add(InventoryBizMetafield.UNIT_IMPEDIMENTS);
		unitFields.add(UnitField.UNIT_IMPEDIMENT_ROAD);
		unitFields.add(UnitField.UNIT_IMPEDIMENT_VESSEL);
		unitFields.add(UnitField.UNIT_IMPEDIMENT_RAIL);
		unitFields.add(InventoryBizMetafield.UFV_DWELL_DAYS);

		unitFields.add(InventoryBizMetafield.GOODS_THREE_MAIN_HAZARD_U_N_NUMBERS);
		unitFields.add(InventoryBizMetafield.UFV_POSITION_PLANNED_FINAL);
		unitFields.add(UnitField.UNIT_DOOR_DIRECTION);
		unitFields.add(UnitField.UNIT_POD_ID);

		unitFields.add(UnitField.UNIT_IS_POWERED);
		unitFields.add(InventoryBizMetafield.UNIT_ACRY_ID);
		unitFields.add(UnitField.UNIT_REMARK);
		unitFields.add(UnitField.UNIT_DAMAGE_VAO);

		// is auto CHE suitable
		unitFields.add(UnitField.UNIT_IS_AUTO_CHE_SUITABLE);
		return unitFields;
	}

	/**
	 * get ValueHolder with Unit Slaves
	 * @param inUnitGkey Serializable
	 * @param inContext WebRequestContext
	 * @return ValueHolder with Unit Slaves
	 */
	private ValueHolder getUnitSlavesVao(Serializable inUnitGkey, WebRequestContext inContext) {

		// Runs "invObtainBundledEquipmentList" for the unit and returns the first row, which
		// carries the bundle map under DUMMY_ID_FOR_BUNDLE_DAMAGES.
		FinderQuery query = new FinderQuery();
		query.setFinderApiName("invObtainBundledEquipmentList");
		query.setQueryParameter(UnitField.UNIT_GKEY.getFieldId(), inUnitGkey);
		QueryResult qr = N4MobileUtil.getQueryResult(inContext, query);
		ValueHolder slavesVao = qr.getValueHolder(0);
		return slavesVao;
	}

	/**
	 * based on browser type, either return tekLegacyId or Lov object
	 * @param inContext WebRequestContext
	 * @param inValue Object
	 * @param inLovKey LovKey
	 * @param inMetafieldId String
	 * @return either tekId or Lov object
	 */
	private Object convertValueForTekBrowser(WebRequestContext inContext, Object inValue, LovKey inLovKey, String inMetafieldId) {

		// The stored value is matched against the list's values. "tek_html" browsers get the id
		// part of the label, other browsers a MobileLov of value and label, and an unmatched value
		// is returned unchanged.
		Collection<LovValue> lovValues = N4Mobile.getInstance().getLovValues(inLovKey.getKey(), inMetafieldId);
		LovValue lovValue = lovValue(lovValues, inValue);

		if (lovValue != null) {
			if (N4MobileUtil.getBrowserUserAgent().contains("tek_html")) {
				inValue = N4MobileUtil.extractIdFromLovLabel(lovValue.getLabel(inContext));
			}
			else {
				inValue = new MobileLov(lovValue.getValue(), lovValue.getLabel(inContext));
			}
		}
		return inValue;
	}

	/**
	 * get Lov Value from Collection
	 * @param inLovValues Collection<LovValue>
	 * @param inValue Object
	 * @return LovValue to return
	 */
	@Nullable
	private LovValue lovValue(Collection<LovValue> inLovValues, Object inValue) {
		// Enums are compared by key and other values by toString, against each list value with
		// equals; null input or no match gives null.
		String value;
		if (inValue == null) {
			return null;
		}
		else {

			if (inValue instanceof AtomizedEnum) {
				value = ((AtomizedEnum) inValue).getKey();
			} else {
				value = inValue.toString();
			}
		}

		for (LovValue lovVal : inLovValues) {
			if (lovVal.getValue().equals(value))
				return lovVal;
		}
		return null;
	}

	/**
	 * Returns the current crane activity, or the planned one if there is no current activity.
	 * @param inContext RequestContext
	 * @param inProgramData Map<String, FieldChanges>
	 * @param inCollector MessageCollector
	 * @param inVslVstRef String
	 * @param inCheName String
	 * @return the crane activity
	 */
	public static String getCraneActivity(RequestContext inContext, Map<String, FieldChanges> inProgramData, MessageCollector inCollector, String inVslVstRef,
						String inCheName) {

		// The current activity wins; the planned one is asked for only when there is none, and
		// both calls may report into the collector.
		ICraneActivityFacade crnActFacade = (ICraneActivityFacade) PortalApplicationContext.getBean("craneActivityFacade");
		String curAct = crnActFacade.getCurrentActivity(inContext.getUserContext(), inCollector, inVslVstRef, inCheName);

		if (curAct != null) {
			return curAct;
		}

		curAct = crnActFacade.getPlannedActivity(inContext.getUserContext(), inCollector, inVslVstRef, inCheName);

		return curAct;
	}

	/**
	 * Get the current activity lov value.
	 *
	 * @param inContext     {@link WebRequestContext}
	 * @param inCollector   {@link MessageCollector}
	 * @param inVslVstRef   The Vessel Visit Ref
	 * @param inCheName     The CHE name
	 * @param inStatus      The current status for the crane delay(in progress, planned)
	 * @return the activity as a MobileLov, or null if none is found
	 */
	@Nullable
	public Object getActivityLovVal(WebRequestContext inContext, MessageCollector inCollector, String inVslVstRef, String inCheName,
	                                @NotNull CaPlanStatusEnum inStatus) {

		// The crane delay id of the activity in the given status is turned into a list gkey, the
		// crane delay type is read by that gkey, and a MobileLov of gkey text and id is returned;
		// null when the entity has no gkey.
		final MetafieldIdList crndlyfields = new MetafieldIdList();
		crndlyfields.add(ArgoRefField.CRNDLY_GKEY);
		crndlyfields.add(ArgoRefField.CRNDLY_ID);

		ICraneActivityFacade crnActFacade = (ICraneActivityFacade)PortalApplicationContext.getBean("craneActivityFacade");
		String crnDlyId = crnActFacade.getCurActCrnDlyId(inContext.getUserContext(), inCollector, inVslVstRef, inCheName, inStatus);
		Long gkey = N4MobileUtil.convertLovIdToLovGkey(inContext, crnDlyId, VesselMobileGuiMetafield.MNHC_ACTIVITY);
		ValueHolder vh = N4Mobile.getInstance().getEntityFieldValues("CraneDelayType", gkey, crndlyfields, true);
		Object actGkey = vh.getFieldValue(ArgoRefField.CRNDLY_GKEY);
		Object actId = vh.getFieldValue(ArgoRefField.CRNDLY_ID);
		Object act = null;
		if(actGkey != null) {
			act = new MobileLov(actGkey.toString(), (String)actId);
		}
		return act;
	}


    public MessageCollector startOrStopCraneActivity(WebRequestContext inContext, MessageCollector inCollector, Map<String, FieldChanges> inProgramData, boolean inStartCrnAct) {
        ICraneActivityFacade crnActFacade = (ICraneActivityFacade) (PortalApplicationContext.getBean("craneActivityFacade"));
        // The activity arrives as a MobileLov, whose gkey is turned into the crane delay id, or as
        // the id itself. Vessel visit and crane come from the vessel crane form, falling back to
        // the session values. A BizViolation from the facade is registered on the given collector
        // and logged, and that same collector is returned.
        Object newCrnActivity = N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCCraneActivityTracking", VesselMobileGuiMetafield.MNHC_ACTIVITY);
        if (newCrnActivity instanceof MobileLov) {
            newCrnActivity = ((MobileLov) newCrnActivity).getGkey();
            newCrnActivity = FrameworkPresentationUtils.getEntityFieldValue("CraneDelayType", (Serializable) newCrnActivity, ArgoRefField.CRNDLY_ID);
        }
        String newCrnAct = (String) newCrnActivity;

        String vslVstRef = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_VESSEL_I_D);
        if (vslVstRef == null) {
            vslVstRef = (String) N4MobileUtil.getLocalMapInUserSession("vslVisitReference");
        }

        String crnName = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCVesselCrane", VesselMobileGuiMetafield.MNHC_CRANE_I_D);
        if (crnName == null) {
            crnName = (String) N4MobileUtil.getLocalMapInUserSession("craneId");
        }

        String remarks = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCCraneActivityTracking", VesselMobileGuiMetafield.MNHC_NOTE);
        try {
            if (inStartCrnAct) {
                crnActFacade.startCrnActivity(inContext.getUserContext(), inCollector, newCrnAct, vslVstRef, crnName, remarks);
            } else {
                crnActFacade.stopCrnActivity(inContext.getUserContext(), inCollector, newCrnAct, vslVstRef, crnName, remarks);
            }
        } catch (BizViolation bizViolation) {
            inCollector.registerExceptions(bizViolation);
            LOGGER.error(bizViolation.getMessage());
        }
        return inCollector;
    }

    @Nullable
    public Long getCraneActivityDuration(WebRequestContext inContext, MessageCollector inCollector, Map<String, FieldChanges> inProgramData) {

        // Unlike startOrStopCraneActivity, a MobileLov is reduced to its label here, and the
        // facade is asked for the duration by that text.
        Object newCrnActivity = N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCCraneActivityTracking", VesselMobileGuiMetafield.MNHC_ACTIVITY);
        if (newCrnActivity instanceof MobileLov) {
            newCrnActivity = ((MobileLov) newCrnActivity).getLabel();
        }
        String newCrnAct = (String) newCrnActivity;
        ICraneActivityFacade crnActFacade = (ICraneActivityFacade) (PortalApplicationContext.getBean("craneActivityFacade"));
        Long duration = crnActFacade.getCrnActDuration(inContext.getUserContext(), inCollector, newCrnAct);
        return duration;
    }

    @Nullable
    public Boolean findUfvIsDirectIbToObMove(String inUnitId) {
        // The id is matched with a leading wildcard, so "1234567" also finds "ABCU1234567". Only
        // exactly one match returns its flag, with null read as false; no match or several also
        // give false.
        DomainQuery dq = QueryUtils.createDomainQuery("Unit")
                .addDqPredicate(PredicateFactory.like(UnitField.UNIT_ID, "%" + inUnitId))
                .addDqField(UnitField.UNIT_IS_DIRECT_IB_TO_OB_MOVE);

        QueryResult qr = N4Mobile.getInstance().processQuery(dq);
        if (qr.getTotalResultCount() == 1) {
            //Unit and Model may be null, in such case the query result can be null.
            Object isDirectCarry = qr.getValue(0, UnitField.UNIT_IS_DIRECT_IB_TO_OB_MOVE);
            if (isDirectCarry == null) {
                return false;
            }
            return (Boolean) qr.getValue(0, UnitField.UNIT_IS_DIRECT_IB_TO_OB_MOVE);
        }
        return false;
    }

    /**
     * This method set Direct receival/Delivery page based on operation type.
     *
     * @param inProgramData Map<String, FieldChanges>
     * @param inSrcButtonId String
     */
    public void setDirectReceivalDeliveryPage(Map<String, FieldChanges> inProgramData, String inSrcButtonId) {
        // Shows the container form together with the direct receive/deliver form and locks the
        // container fields as the button requires. The operation's trimmed code selects the direct
        // field: a code containing the LOAD key shows the load field, one containing the DISCHARGE
        // key the discharge field, and both show the truck licence read-only. The session flag
        // "UFV_IS_DIRECT_IB_TO_OB_MOVE" is set true in every case.
        boolean isDirectCarry = true;
        String operationType = null;
        N4MobileUtil.getUserModel().getDisplayedVariforms().put("two", "MNHCContainer,MNHCDirectReceiveDeliver");

        disableOrEnableFieldsBasedOnButton(inSrcButtonId, isDirectCarry);

        Object operation = N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION);
        if (operation != null && operation instanceof MobileLov) {
            operationType = ((MobileLov) operation).getTrimmedCode();
        }
        if (operationType != null) {
            if (operationType.contains(HatchclerkOperationsEnum.LOAD.getKey())) {
                N4MobileUtil.setRendered("MNHCDirectReceiveDeliver", VesselMobileGuiMetafield.MNHC_DIRECT_DISCH, false);
                N4MobileUtil.setRendered("MNHCDirectReceiveDeliver", VesselMobileGuiMetafield.MNHC_TRUCK_LICENSE_NUMBER, true);
                N4MobileUtil.setReadOnly("MNHCDirectReceiveDeliver", VesselMobileGuiMetafield.MNHC_TRUCK_LICENSE_NUMBER, true);
                N4MobileUtil.setRendered("MNHCDirectReceiveDeliver", VesselMobileGuiMetafield.MNHC_DIRECT_LOAD, true);
            } else if (operationType.contains(HatchclerkOperationsEnum.DISCHARGE.getKey())) {
                N4MobileUtil.setRendered("MNHCDirectReceiveDeliver", VesselMobileGuiMetafield.MNHC_DIRECT_LOAD, false);

                N4MobileUtil.setRendered("MNHCDirectReceiveDeliver", VesselMobileGuiMetafield.MNHC_TRUCK_LICENSE_NUMBER, true);
                N4MobileUtil.setReadOnly("MNHCDirectReceiveDeliver", VesselMobileGuiMetafield.MNHC_TRUCK_LICENSE_NUMBER, true);
                N4MobileUtil.setRendered("MNHCDirectReceiveDeliver", VesselMobileGuiMetafield.MNHC_DIRECT_DISCH, true);
            }
        }
        N4MobileUtil.setLocalMapInUserSession("UFV_IS_DIRECT_IB_TO_OB_MOVE", isDirectCarry);
    }

    /**
     * This method disable or enable fleids in container variform screen.
     *
     * @param inSrcButtonId    String
     * @param inIsDirectCarry
     */
    public void disableOrEnableFieldsBasedOnButton(String inSrcButtonId, boolean inIsDirectCarry) {

        // For direct carry: the next button locks container id 1 and the operation and hides the
        // change mode and next buttons; the yes or no buttons leave both fields editable and the
        // buttons shown; any other button locks the fields but keeps the buttons. Without direct
        // carry everything is editable and shown.
        if (inIsDirectCarry) {
            //Operation and container id fields stay read-only unless a direct receive/deliver button was used;
            //the change mode and next buttons are hidden once next was pressed.
            boolean isReadOnly = true;
            boolean isRendered = true;
            if (VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON.getFieldId().equalsIgnoreCase(inSrcButtonId)) {
                isRendered = false;
            }
            else if (VesselMobileGuiMetafield.MNHC_DIRECT_RCV_DLVR_NO_BUTTON.getFieldId().equalsIgnoreCase(inSrcButtonId) ||
                    VesselMobileGuiMetafield.MNHC_DIRECT_RCV_DLVR_YES_BUTTON.getFieldId().equalsIgnoreCase(inSrcButtonId)) {
                isReadOnly = false;
            }
            N4MobileUtil.setReadOnly("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, isReadOnly);
            N4MobileUtil.setReadOnly("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, isReadOnly);
            N4MobileUtil.setRendered("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON, isRendered);
            N4MobileUtil.setRendered("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON, isRendered);
        } else {
            N4MobileUtil.setReadOnly("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, false);
            N4MobileUtil.setReadOnly("MNHCContainer", VesselMobileGuiMetafield.MNHC_HC_OPERATION, false);
            N4MobileUtil.setRendered("MNHCContainer", VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON, true);
            N4MobileUtil.setRendered("MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON, true);
        }
    }

    @Nullable
    private MessageCollector getLoadPosFromXPS(Map<String, FieldChanges> inProgramData) {
        // Asks the business tier "invRequestLoadPosFromXPS" for load positions of the containers
        // in the current set and caches the reply in the session. The request carries crane,
        // vessel visit gkey, container ids and mode from the session. A failed call returns
        // HC_LOAD_POS_ERROR_FROM_XPS; a negative "result" returns GET_LOAD_POS_BENTO_ERROR with
        // the reply's "error-message"; otherwise the positions are written into the load forms and
        // an empty collector is returned.
        WebRequestContext webContext = N4Mobile.getInstance().getRequestContext();
        UserContext userContext = webContext.getUserContext();
        Map<String, FieldChanges> programData = N4MobileUtil.getUserModel().getUserEntryProgramData();
        String maxCntrs = (String) N4MobileUtil.getLocalMapInUserSession("maxCntrs");
        // With no stored count a single container is asked for; e.g. "2" sends the first two
        // container ids from the container form.
        if (maxCntrs == null) {
            maxCntrs = "1";
        }
        int iMaxCntrs = Integer.valueOf(maxCntrs);
        String[] ctrIds = new String[iMaxCntrs];
        String currentMode = (String) N4MobileUtil.getLocalMapInUserSession("mode");
        Map<String, Object> posListFromXPS = null;
        String stowPos1 = null;
        String stowPos2 = null;
        String stowPos3 = null;
        String stowPos4 = null;

        String vvr = (String) N4MobileUtil.getLocalMapInUserSession("vslVisitReference");
        String craneId = (String) N4MobileUtil.getLocalMapInUserSession("craneId");
        Long vesselVisitRefGkey = (Long) N4MobileUtil.getLocalMapInUserSession("vesselVisitReferenceKey");
        MessageCollector msgCollector = new BizResponse();
        List<String> ctrList = new ArrayList<String>(4);

        String ctrId1 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        String ctrId2 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2);
        String ctrId3 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D3);
        String ctrId4 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D4);
        ctrList.add(0, ctrId1);
        ctrList.add(1, ctrId2);
        ctrList.add(2, ctrId3);
        ctrList.add(3, ctrId4);
        for (int i = 0; i < iMaxCntrs; i++) {
            ctrIds[i] = ctrList.get(i);
        }

        BizRequest request = new BizRequest(userContext);

        request.setParameter(InventoryBizMetafield.VESSEL_CRANE.getFieldId(), craneId);
        request.setParameter(InventoryBizMetafield.UNIT_LOAD_VESSEL.getFieldId(), vesselVisitRefGkey);
        request.setParameter(InventoryBizMetafield.UNIT_DIGITS.getFieldId(), ctrIds);
        request.setParameter(InventoryBizMetafield.HATCHCLERK_OPERATION_MODE.getFieldId(), currentMode);

        BizResponse response = CrudDelegate.executeBizRequest(request, "invRequestLoadPosFromXPS");

        if (response.hasError()) {
            msgCollector = new BizResponse();
            msgCollector.appendMessage(MessageLevel.SEVERE, InventoryPropertyKeys.HC_LOAD_POS_ERROR_FROM_XPS, null, null);
            LOGGER.error("Error getting Load position from XPS for Vessel " + vvr + " at POW " + craneId);
            return msgCollector;
        }
        // A null value object skips both caching and form writes, and the empty collector is
        // returned.
        ValueObject vObj = response.getValueObject(null);
        if (vObj != null) {
            posListFromXPS = (Map<String, Object>) vObj.getFieldValue(InventoryBizMetafield.HATCHCLERK_LOAD_POSITION_RESPONSE);
            int result = (Integer) posListFromXPS.get("result");
            if (result < 0) {
                String errorMsg = (String) posListFromXPS.get("error-message");
                Object[] parms = {errorMsg};
                msgCollector = new BizResponse();
                msgCollector.appendMessage(MessageLevel.SEVERE, InventoryPropertyKeys.GET_LOAD_POS_BENTO_ERROR, null, parms);
                return msgCollector;
            } else {
                N4MobileUtil.setLocalMapInUserSession(InventoryBizMetafield.HATCHCLERK_LOAD_POSITION_RESPONSE.getFieldId(), posListFromXPS);
            }
        }

        if (posListFromXPS != null) {
            stowPos1 = (String) posListFromXPS.get("loadPos1");
            // The first suggestion is written only when the first load form has no location change
            // yet, so a position shown earlier is kept.
            if (N4MobileUtil.getFieldChangeFromVarifom(programData, "MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1) == null) {
                N4MobileUtil.setFieldChangeIntoVarifom(programData, "MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1, stowPos1);
            }
            // Twin, tandem and quad also fill the second load form, and the third when the reply
            // has one. When the reply's second position equals the first form's location, the
            // second form gets the reply's first position instead; e.g. form location "A",
            // loadPos1 "B", loadPos2 "A" gives "B" on the second form.
            if ("twin".equals(currentMode) || "tandem".equals(currentMode) || "quad".equals(currentMode)) {
                stowPos2 = (String) posListFromXPS.get("loadPos2");
                if (stowPos2 != null && N4MobileUtil.getFieldChangeFromVarifom(programData, "MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1) != null && stowPos2.equals(N4MobileUtil.getFieldChangeFromVarifom(programData, "MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1).getNewValue())) {
                    stowPos2 = stowPos1;
                }
                N4MobileUtil.setFieldChangeIntoVarifom(programData, "MNHCLoad2", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION2, stowPos2);
                stowPos3 = (String) posListFromXPS.get("loadPos3");
                if (stowPos3 != null) {
                    N4MobileUtil.setFieldChangeIntoVarifom(programData, "MNHCLoad3", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION3, stowPos3);
                }
            }
            // Only quad mode fills the fourth load form.
            if ("quad".equals(currentMode)) {
                stowPos4 = (String) posListFromXPS.get("loadPos4");
                if (stowPos4 != null) {
                    N4MobileUtil.setFieldChangeIntoVarifom(programData, "MNHCLoad4", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION4, stowPos4);
                }
            }
        }

        return msgCollector;
    }


    /**
     * The bundle map's entry for a slave is the variform name holding that slave's damages, read
     * with the same damage layout as the main unit's.
     */
    private Object getBundleDamages(WebRequestContext inContext, Map<String, FieldChanges> inOutProgramData, Object inSlaveDmgFc) {
        if (InventoryMobileUtil.damageCodesConfigured(inContext)) {
            return getAllContainerCustomDamages(inContext, inOutProgramData, (String) inSlaveDmgFc);
        } else {
            return getAllContainerDamages(inContext, inOutProgramData, DAMAGE_FIELDS, (String) inSlaveDmgFc);
        }
    }

    /**
     * Returns each non-null string that occurs more than once, listed once, in the order of its
     * second occurrence. Example: ["A","B","A",null,null,"B","A"] gives ["A","B"]; nulls never
     * count.
     */
    public static List<String> findDuplicates(List<String> inStringList) {
        List<String> duplicatedStrings = new ArrayList<String>();
        List<String> uniqueStrings = new ArrayList<String>();

        for (String inString : inStringList) {
            if (inString == null) {
                continue;
            }
            if (uniqueStrings.contains(inString)) {
                if (!duplicatedStrings.contains(inString)) {
                    duplicatedStrings.add(inString);
                }
            }
            else {
                uniqueStrings.add(inString);
            }
        }
        return duplicatedStrings;
    }

    /**
     * This method is to check whether users are entering duplicate container ids or not
     */
    public MessageCollector validateDuplicateCntrs(Map<String, FieldChanges> inProgramData) {

        // The four container fields plus the seals form's field for the next container are
        // compared; e.g. session container "1" reads "mnhcCntrID2" from the seals form. Duplicates
        // are reported once each, as quoted comma-separated ids such as 'A','B', in
        // CONTAINER_ID_REPEATED.
        MessageCollector messageCollector = new BizResponse();

        String ctr1 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1);
        String ctr2 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2);
        String ctr3 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D3);
        String ctr4 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D4);
        String currentCtrNbr = (String) N4MobileUtil.getLocalMapInUserSession("cntr_nbr");
        String nextCtrIdStr = "mnhcCntrID" + (Integer.valueOf(currentCtrNbr) + 1);
        MetafieldId nextCtrIdMfldId = MetafieldIdFactory.valueOf(nextCtrIdStr);
        String nextCtrId = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCSealsInsp", nextCtrIdMfldId);
        List<String> specifiedContainerIds = new ArrayList<>();
        specifiedContainerIds.add(ctr1);
        specifiedContainerIds.add(ctr2);
        specifiedContainerIds.add(ctr3);
        specifiedContainerIds.add(ctr4);
        specifiedContainerIds.add(nextCtrId);
        List<String> duplicateIds = findDuplicates(specifiedContainerIds);
        if (!duplicateIds.isEmpty()) {
            StringBuilder duplicateIdStrings = new StringBuilder();
            for (int dupSize = 0; dupSize < duplicateIds.size(); dupSize++) {
                if (dupSize > 0) {
                    duplicateIdStrings.append(",");
                }
                duplicateIdStrings.append("'" + duplicateIds.get(dupSize) + "'");
            }
            messageCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.CONTAINER_ID_REPEATED, null, duplicateIdStrings));
        }
        return messageCollector;
    }
        
	
  /**
   * Builds the crane's job list rows for the vessel visit. Only discharge, load and shift-on-board
   * instructions are kept, and each row has one value per entry of inQueryFields in its iteration
   * order, followed by the move kind key. Kept instructions are stored by id plus move kind under
   * "JOB_LIST_MAP", and the selected job and commit flags are cleared afterwards. A BizViolation
   * or an empty job list returns an empty list.
   */
  public static List getSortedWIList(WebRequestContext inContext, MessageCollector inMessageCollector, Set inQueryFields, String inCraneId, String inVesselVisitId) {
        List outList = new ArrayList();
        List<ValueObject> currentJobList = null;
        Map<String,ValueObject>jobListMap = new HashMap<String,ValueObject>();
        IJobListHandler jobListHandler = (IJobListHandler)Roastery.getBean("jobListHandlerPea");
        IInventoryBizFacade invBizFacade = (IInventoryBizFacade) PortalApplicationContext.getBean("inventoryBizFacade");
        // The sequence number counts across all rows that reach the sequence column, so the first
        // such row shows "1".
        int jobList = 0;
        try {

            Map cheMap = invBizFacade.getCheByShortName(inContext.getUserContext(), inCraneId );

            // An unknown crane short name gives no job list and an empty result.
            if (cheMap != null) {
                IJobListResult result = jobListHandler.getJobList(inContext.getUserContext(), cheMap, inVesselVisitId, true, true, true);
                currentJobList = result.getCurrentJobList();
            }
        } catch (BizViolation bv){
            inMessageCollector.registerExceptions(bv);
            return Collections.emptyList();
        }


        if (currentJobList != null && !currentJobList.isEmpty()){
            String unitId = (String)N4MobileUtil.getLocalMapInUserSession("JOB_SELECTED_GKEY");
            String commitOK = (String)N4MobileUtil.getLocalMapInUserSession("COMMIT_OK");
            for (ValueObject vaO:currentJobList) {
                List row = new ArrayList();

                 WiMoveKindEnum wiMoveKindEnum = (WiMoveKindEnum)vaO.getFieldValue(MovesField.WI_MOVE_KIND);
                // The move kind is compared by key; any other kind produces an empty row, which is
                // dropped at the end of the pass.
                if ((wiMoveKindEnum.getKey().equals(WiMoveKindEnum.VeslDisch.getKey()))
                        || (wiMoveKindEnum.getKey().equals(WiMoveKindEnum.VeslLoad.getKey()))
                        || (wiMoveKindEnum.getKey().equals(WiMoveKindEnum.ShiftOnBoard.getKey()))){

                    // Discharges are shown only when planned or complete; planned loads of real units only when configured
                    if ((!(wiMoveKindEnum.getKey().equals(WiMoveKindEnum.VeslDisch.getKey()))
                            || ((WiMoveStageEnum)vaO.getFieldValue(MovesField.WI_MOVE_STAGE)).getKey().equals(WiMoveStageEnum.PLANNED.getKey())
                            || ((WiMoveStageEnum)vaO.getFieldValue(MovesField.WI_MOVE_STAGE)).getKey().equals(WiMoveStageEnum.COMPLETE.getKey()))
                              && ((InventoryConfig.HC_JOBLIST_DISPLAY_PLANNED_LOAD_WI.isOn(inContext.getUserContext()) || vaO.isFieldPresent(InventoryField.TBDU_GKEY))
                              || !wiMoveKindEnum.getKey().equals(WiMoveKindEnum.VeslLoad.getKey())
                              || !((WiMoveStageEnum)vaO.getFieldValue(MovesField.WI_MOVE_STAGE)).getKey().equals(WiMoveStageEnum.PLANNED.getKey()))){


                        String tbduGkey = null;
                        String returnUnitId = "";
                        if (vaO.isFieldPresent(InventoryField.TBDU_GKEY)) {
                            // TBD units are labelled with the last seven digits of their gkey
                            String tempTbduGkey = vaO.getFieldValue(InventoryField.TBDU_GKEY).toString();
                            // Example: gkey 123456789 gives "TBD_3456789", and gkey 12345 gives
                            // "TBD_12345".
                            if (tempTbduGkey.length() > 7) {
                                tbduGkey = "TBD_"+tempTbduGkey.substring(tempTbduGkey.length() - 7, tempTbduGkey.length());
                            } else {
                                tbduGkey = "TBD_"+tempTbduGkey;
                            }
                        }
                        if (vaO.getFieldValue(InventoryField.UNIT_ID) != null) {
                            returnUnitId = (String)vaO.getFieldValue(InventoryField.UNIT_ID);
                        } else {
                            returnUnitId = tbduGkey;
                        }
                        // Skip the job that was just selected and committed
                        if (unitId !=null && commitOK != null) {
                            // The test is containment, so a selected value that contains this
                            // row's id also skips the row.
                            if (unitId.contains(returnUnitId)) {
                                continue;
                            }
                        }
                        // A later instruction with the same id and move kind replaces an earlier
                        // one in the map.
                        jobListMap.put(returnUnitId+wiMoveKindEnum.getKey(), vaO);
                        // Each recognised field adds one value and moves to the next field; an
                        // unrecognised field adds nothing, which shifts every later column of the
                        // row.
                        Iterator queryIt = inQueryFields.iterator();

                        while (queryIt.hasNext()) {
                            Object inQueryField = queryIt.next();
                            if (inQueryField.equals(VesselMobileGuiMetafield.MHC_JOB_LIST_SEQ.getFieldId())) {
                                jobList++;
                                row.add(Integer.toString(jobList));
                                continue;
                            }
                            if (inQueryField.equals(VesselMobileGuiMetafield.MHC_UNIT_ID.getFieldId())) {
                                if (!vaO.isFieldPresent(InventoryField.TBDU_GKEY)){
                                    row.add(vaO.getFieldValue(InventoryField.UNIT_ID));
                                } else {
                                    row.add(tbduGkey);
                                }
                                continue;
                            }

                            // A completed move shows the work instruction position, an open one
                            // the unit's position name; TBD units show their stow factor.
                            if (inQueryField.equals(VesselMobileGuiMetafield.MHC_UFV_LAST_KNOWN_POSITION.getFieldId())) {

                                if (!vaO.isFieldPresent(InventoryField.TBDU_GKEY)){
                                    if (WiMoveStageEnum.COMPLETE.equals(vaO.getFieldValue(MovesField.WI_MOVE_STAGE))) {
                                        row.add(((LocPosition)vaO.getFieldValue(MovesField.WI_POSITION)).getPosName());
                                    } else {
                                        row.add(vaO.getFieldValue(UnitField.UFV_POS_NAME));
                                    }
                                } else {
                                    row.add(vaO.getFieldValue(InventoryField.TBDU_STOW_FACTOR) == null ? "" : vaO.getFieldValue(InventoryField.TBDU_STOW_FACTOR));
                                }
                               continue;
                            }
                            // The reverse of the previous column: a completed move shows the
                            // unit's position, an open one the work instruction position.
                            if(inQueryField.equals(VesselMobileGuiMetafield.MHC_WI_POSITION.getFieldId())){
                                if(WiMoveStageEnum.COMPLETE.equals(vaO.getFieldValue(MovesField.WI_MOVE_STAGE))){
                                    row.add(vaO.getFieldValue(UnitField.UFV_POS_NAME));
                                }else{
                                    row.add(((LocPosition)vaO.getFieldValue(MovesField.WI_POSITION)).getPosName());
                                }
                                continue;
                                 
                            }
                           
                            // The column shows the nominal length key without its first three
                            // characters; no length gives "UNK".
                            if (inQueryField.equals(VesselMobileGuiMetafield.MHC_EQTYP_BASIC_LENGTH.getFieldId())) {
                                EquipNominalLengthEnum equipNominalLengthEnum;
                                if (!vaO.isFieldPresent(InventoryField.TBDU_GKEY)){
                                    equipNominalLengthEnum = (EquipNominalLengthEnum)vaO.getFieldValue(UnitField.UFV_PRIMARY_EQ_NOMINAL_LENGTH);
                                } else {
                                     equipNominalLengthEnum = (EquipNominalLengthEnum)vaO.getFieldValue(InventoryField.TBDU_EQUIP_TYPE);
                                }
                                if (equipNominalLengthEnum != null) {
                                    row.add(equipNominalLengthEnum.getKey().substring(3));
                                } else {
                                    row.add("UNK");
                                }
                                continue;
                            }
                            if (inQueryField.equals(VesselMobileGuiMetafield.MHC_UNIT_STOPPED_RAIL.getFieldId())) {
                                if (vaO.getFieldValue(UnitField.UNIT_STOPPED_RAIL) != null && !vaO.isFieldPresent(InventoryField.TBDU_GKEY)) {
                                    Boolean isOnRail = (Boolean)vaO.getFieldValue(UnitField.UNIT_STOPPED_RAIL);
                                    row.add(isOnRail.booleanValue() ? "Y" : "N");
                                } else {
                                    row.add("N");
                                }
                                continue;
                            }
                            // Flex strings 1 to 4 come from the TBD record for TBD units; unit
                            // flex strings 5 to 15 and the facility visit flex strings always come
                            // from the unit fields.
                            if (inQueryField.equals(VesselMobileGuiMetafield.MHC_UNIT_FLEX_STRING01.getFieldId())) {
                                if (!vaO.isFieldPresent(InventoryField.TBDU_GKEY)){
                                    row.add(vaO.getFieldValue(UnitField.UNIT_FLEX_STRING01) == null ? "" : vaO.getFieldValue(UnitField.UNIT_FLEX_STRING01));
                                } else {
                                     row.add(vaO.getFieldValue(InventoryField.TBDU_FLEX_STRING01) == null ? "" : vaO.getFieldValue(InventoryField.TBDU_FLEX_STRING01));
                                }
                                continue;
                            }
                            if (inQueryField.equals(VesselMobileGuiMetafield.MHC_UNIT_FLEX_STRING02.getFieldId())) {
                                if (!vaO.isFieldPresent(InventoryField.TBDU_GKEY)){
                                    row.add(vaO.getFieldValue(UnitField.UNIT_FLEX_STRING02) == null ? "" : vaO.getFieldValue(UnitField.UNIT_FLEX_STRING02));
                                } else {
                                    row.add(vaO.getFieldValue(InventoryField.TBDU_FLEX_STRING02) == null ? "" : vaO.getFieldValue(InventoryField.TBDU_FLEX_STRING02));
                                }
                                continue;
                            }
                            if (inQueryField.equals(VesselMobileGuiMetafield.MHC_UNIT_FLEX_STRING03.getFieldId())) {
                                if (!vaO.isFieldPresent(InventoryField.TBDU_GKEY)){
                                    row.add(vaO.getFieldValue(UnitField.UNIT_FLEX_STRING03) == null ? "" : vaO.getFieldValue(UnitField.UNIT_FLEX_STRING03));
                                } else {
                                    row.add(vaO.getFieldValue(InventoryField.TBDU_FLEX_STRING03) == null ? "" : vaO.getFieldValue(InventoryField.TBDU_FLEX_STRING03));
                                }
                                continue;
                            }
                            if (inQueryField.equals(VesselMobileGuiMetafield.MHC_UNIT_FLEX_STRING04.getFieldId())) {
                                if (!vaO.isFieldPresent(InventoryField.TBDU_GKEY)){
                                    row.add(vaO.getFieldValue(UnitField.UNIT_FLEX_STRING04) == null ? "" : vaO.getFieldValue(UnitField.UNIT_FLEX_STRING04));
                                } else {
                                    row.add(vaO.getFieldValue(InventoryField.TBDU_FLEX_STRING04) == null ? "" : vaO.getFieldValue(InventoryField.TBDU_FLEX_STRING04));
                                }
                                continue;
                            }
                            if (inQueryField.equals(VesselMobileGuiMetafield.MHC_UNIT_FLEX_STRING05.getFieldId())) {
                                row.add(vaO.getFieldValue(UnitField.UNIT_FLEX_STRING05) == null ? "" : vaO.getFieldValue(UnitField.UNIT_FLEX_STRING05));
                                continue;
                            }
                            if (inQueryField.equals(VesselMobileGuiMetafield.MHC_UNIT_FLEX_STRING06.getFieldId())) {
                                row.add(vaO.getFieldValue(UnitField.UNIT_FLEX_STRING06) == null ? "" : vaO.getFieldValue(UnitField.UNIT_FLEX_STRING06));
                                continue;
                            }
                            if (inQueryField.equals(VesselMobileGuiMetafield.MHC_UNIT_FLEX_STRING07.getFieldId())) {
                                row.add(vaO.getFieldValue(UnitField.UNIT_FLEX_STRING07) == null ? "" : vaO.getFieldValue(UnitField.UNIT_FLEX_STRING07));
                                continue;
                            }
                            if (inQueryField.equals(VesselMobileGuiMetafield.MHC_UNIT_FLEX_STRING08.getFieldId())) {
                                row.add(vaO.getFieldValue(UnitField.UNIT_FLEX_STRING08) == null ? "" : vaO.getFieldValue(UnitField.UNIT_FLEX_STRING08));
                                continue;
                            }
                            if (inQueryField.equals(VesselMobileGuiMetafield.MHC_UNIT_FLEX_STRING09.getFieldId())) {
                                row.add(vaO.getFieldValue(UnitField.UNIT_FLEX_STRING09) == null ? "" : vaO.getFieldValue(UnitField.UNIT_FLEX_STRING09));
                                continue;
                            }
                            if (inQueryField.equals(VesselMobileGuiMetafield.MHC_UNIT_FLEX_STRING10.getFieldId())) {
                                row.add(vaO.getFieldValue(UnitField.UNIT_FLEX_STRING10) == null ? "" : vaO.getFieldValue(UnitField.UNIT_FLEX_STRING10));
                                continue;
                            }
                            if (inQueryField.equals(VesselMobileGuiMetafield.MHC_UNIT_FLEX_STRING11.getFieldId())) {
                                row.add(vaO.getFieldValue(UnitField.UNIT_FLEX_STRING11) == null ? "" : vaO.getFieldValue(UnitField.UNIT_FLEX_STRING11));
                                continue;
                            }
                            if (inQueryField.equals(VesselMobileGuiMetafield.MHC_UNIT_FLEX_STRING12.getFieldId())) {
                                row.add(vaO.getFieldValue(UnitField.UNIT_FLEX_STRING12) == null ? "" : vaO.getFieldValue(UnitField.UNIT_FLEX_STRING12));
                                continue;
                            }
                            if (inQueryField.equals(VesselMobileGuiMetafield.MHC_UNIT_FLEX_STRING13.getFieldId())) {
                                row.add(vaO.getFieldValue(UnitField.UNIT_FLEX_STRING13) == null ? "" : vaO.getFieldValue(UnitField.UNIT_FLEX_STRING13));
                                continue;
                            }
                            if (inQueryField.equals(VesselMobileGuiMetafield.MHC_UNIT_FLEX_STRING14.getFieldId())) {
                                row.add(vaO.getFieldValue(UnitField.UNIT_FLEX_STRING14) == null ? "" : vaO.getFieldValue(UnitField.UNIT_FLEX_STRING14));
                                continue;
                            }
                            if (inQueryField.equals(VesselMobileGuiMetafield.MHC_UNIT_FLEX_STRING15.getFieldId())) {
                                row.add(vaO.getFieldValue(UnitField.UNIT_FLEX_STRING15) == null ? "" : vaO.getFieldValue(UnitField.UNIT_FLEX_STRING15));
                                continue;
                            }
                            if (inQueryField.equals(VesselMobileGuiMetafield.MHC_UFV_FLEX_STRING01.getFieldId())) {
                                row.add(vaO.getFieldValue(InventoryField.UFV_FLEX_STRING01) == null ? "" : vaO.getFieldValue(UnitField.UFV_FLEX_STRING01));
                                continue;
                            }
                            if (inQueryField.equals(VesselMobileGuiMetafield.MHC_UFV_FLEX_STRING02.getFieldId())) {
                                row.add(vaO.getFieldValue(InventoryField.UFV_FLEX_STRING02) == null ? "" : vaO.getFieldValue(UnitField.UFV_FLEX_STRING02));
                                continue;
                            }
                            if (inQueryField.equals(VesselMobileGuiMetafield.MHC_UFV_FLEX_STRING03.getFieldId())) {
                                row.add(vaO.getFieldValue(InventoryField.UFV_FLEX_STRING03) == null ? "" : vaO.getFieldValue(UnitField.UFV_FLEX_STRING03));
                                continue;
                            }
                            if (inQueryField.equals(VesselMobileGuiMetafield.MHC_UFV_FLEX_STRING04.getFieldId())) {
                                row.add(vaO.getFieldValue(InventoryField.UFV_FLEX_STRING04) == null ? "" : vaO.getFieldValue(UnitField.UFV_FLEX_STRING04));
                                continue;
                            }
                            if (inQueryField.equals(VesselMobileGuiMetafield.MHC_UFV_FLEX_STRING05.getFieldId())) {
                                row.add(vaO.getFieldValue(InventoryField.UFV_FLEX_STRING05) == null ? "" : vaO.getFieldValue(UnitField.UFV_FLEX_STRING05));
                                continue;
                            }
                            if (inQueryField.equals(VesselMobileGuiMetafield.MHC_UFV_FLEX_STRING06.getFieldId())) {
                                row.add(vaO.getFieldValue(InventoryField.UFV_FLEX_STRING06) == null ? "" : vaO.getFieldValue(UnitField.UFV_FLEX_STRING06));
                                continue;
                            }
                            if (inQueryField.equals(VesselMobileGuiMetafield.MHC_UFV_FLEX_STRING07.getFieldId())) {
                                row.add(vaO.getFieldValue(InventoryField.UFV_FLEX_STRING07) == null ? "" : vaO.getFieldValue(UnitField.UFV_FLEX_STRING07));
                                continue;
                            }
                            if (inQueryField.equals(VesselMobileGuiMetafield.MHC_UFV_FLEX_STRING08.getFieldId())) {
                                row.add(vaO.getFieldValue(InventoryField.UFV_FLEX_STRING08) == null ? "" : vaO.getFieldValue(UnitField.UFV_FLEX_STRING08));
                                continue;
                            }
                            if (inQueryField.equals(VesselMobileGuiMetafield.MHC_UFV_FLEX_STRING09.getFieldId())) {
                                row.add(vaO.getFieldValue(InventoryField.UFV_FLEX_STRING09) == null ? "" : vaO.getFieldValue(UnitField.UFV_FLEX_STRING09));
                                continue;
                            }
                            if (inQueryField.equals(VesselMobileGuiMetafield.MHC_UFV_FLEX_STRING10.getFieldId())) {
                                row.add(vaO.getFieldValue(InventoryField.UFV_FLEX_STRING10) == null ? "" : vaO.getFieldValue(UnitField.UFV_FLEX_STRING10));
                                continue;
                            }
                            if (inQueryField.equals(VesselMobileGuiMetafield.MHC_UNIT_CATEGORY.getFieldId())) {
                                if (!vaO.isFieldPresent(InventoryField.TBDU_GKEY)){
                                    row.add(vaO.getFieldValue(UnitField.UNIT_CATEGORY) == null ? "" : ((UnitCategoryEnum)vaO.getFieldValue(UnitField.UNIT_CATEGORY)).getKey());
                                } else {
                                     row.add(vaO.getFieldValue(InventoryField.TBDU_CATEGORY) == null ? "" : ((UnitCategoryEnum)vaO.getFieldValue(InventoryField.TBDU_CATEGORY)).getKey());
                                }
                                continue;
                            }
                            // Flag columns show "Y" or "N", and a missing value shows "N".
                            if (inQueryField.equals(VesselMobileGuiMetafield.MHC_GDS_IS_HAZARDOUS.getFieldId())) {
                                Boolean isHaz = null;
                            if (!vaO.isFieldPresent(InventoryField.TBDU_GKEY)){
                                if (vaO.getFieldValue(UnitField.UNIT_GDS_IS_HAZARDOUS) != null) {
                                    isHaz = (Boolean)vaO.getFieldValue(UnitField.UNIT_GDS_IS_HAZARDOUS);
                                }
                            } else{
                                        if (vaO.getFieldValue(InventoryField.TBDU_IS_HAZARDOUS) != null) {
                                            isHaz = (Boolean)vaO.getFieldValue(InventoryField.TBDU_IS_HAZARDOUS);
                                        }
                                    }
                                    if (isHaz != null) {
                                        row.add(isHaz.booleanValue() ? "Y" : "N");
                                    } else {
                                        row.add("N");
                                    }
                            continue;
                            }
                            // The same conversion and two-decimal cut as the gross weight on the
                            // container inspection form.
                            if(inQueryField.equals(VesselMobileGuiMetafield.MHC_UNIT_GOODS_AND_CTR_WT_KG.getFieldId())){
                                Object grossWtObj = null;
                                if(!vaO.isFieldPresent(InventoryField.TBDU_GKEY)){
                                    grossWtObj = vaO.getFieldValue(UnitField.UNIT_GOODS_AND_CTR_WT_KG);
                                } else {
                                   grossWtObj = vaO.getFieldValue(InventoryField.TBDU_GOODS_AND_CTR_WT_KG);
                                }
                                String grossWt = "";
                                Double grossWtDouble = null;
                                if(grossWtObj != null){
                                    grossWtDouble = invBizFacade.convertToUserUnit(inContext.getUserContext(), VesselMobileGuiMetafield.MHC_UNIT_GOODS_AND_CTR_WT_KG, (Double)grossWtObj);
                                    if(grossWtDouble != null){
                                        grossWt = grossWtDouble.toString();
                                    }else{
                                        grossWt = grossWtObj.toString();
                                    }
                                    // Keep at most two decimal places
                                    int decimal = grossWt.indexOf('.');
                                    if (decimal != -1 && grossWt.length() - decimal > 3) {
                                        grossWt = grossWt.substring(0, decimal + 3);
                                    }
                                }
                                row.add(grossWt);
                                continue;
                            }
                            if (inQueryField.equals(VesselMobileGuiMetafield.MHC_UNIT_LINE_OPERATOR.getFieldId())) {
                                if (!vaO.isFieldPresent(InventoryField.TBDU_GKEY)){
                                    row.add(vaO.getFieldValue(UnitField.UNIT_LINE_OPERATOR_ID) == null ? "" : vaO.getFieldValue(UnitField.UNIT_LINE_OPERATOR_ID));
                                } else {
                                     row.add(vaO.getFieldValue(UnitField.TBDU_LINE_OPERATOR_ID) == null ? "" : vaO.getFieldValue(UnitField.TBDU_LINE_OPERATOR_ID));
                                }
                                continue;
                            }

                            if (inQueryField.equals(VesselMobileGuiMetafield.MHC_GDS_DESTINATION.getFieldId())) {
                                row.add(vaO.getFieldValue(UnitField.UNIT_GDS_DESTINATION) == null ? "" : vaO.getFieldValue(UnitField.UNIT_GDS_DESTINATION));
                                continue;
        }

                            if (inQueryField.equals(VesselMobileGuiMetafield.MHC_RTG_P_O_D1.getFieldId())) {
                                if (!vaO.isFieldPresent(InventoryField.TBDU_GKEY)){
                                    row.add(vaO.getFieldValue(UnitField.UNIT_POD_ID) == null ? "" : vaO.getFieldValue(UnitField.UNIT_POD_ID));
                                } else {
                                     row.add(vaO.getFieldValue(UnitField.TBDU_POD1_ID) == null ? "" : vaO.getFieldValue(UnitField.TBDU_POD1_ID));
                                }
                                continue;
                            }
                            if(inQueryField.equals(VesselMobileGuiMetafield.MHC_UNIT_IS_O_O_G.getFieldId())){
                                Boolean isOOG = null;
                                if(!vaO.isFieldPresent(InventoryField.TBDU_GKEY)){
                                    if(vaO.getFieldValue(UnitField.UNIT_IS_OOG) != null){
                                        isOOG = (Boolean)vaO.getFieldValue(UnitField.UNIT_IS_OOG);
                                    }
                                }else{
                                    if(vaO.getFieldValue(InventoryField.TBDU_IS_OOG) != null){
                                        isOOG = (Boolean)vaO.getFieldValue(InventoryField.TBDU_IS_OOG);
                                    }
                                }
                                if(isOOG != null){
                                    row.add(isOOG.booleanValue() ? "Y" : "N");
                                }else{
                                    row.add("N");
                                }
                                continue;
                            }
                            // A unit counts as damaged unless its severity is NONE or REPAIRED; a
                            // TBD unit shows its severity key, or "N".
                            if (inQueryField.equals(VesselMobileGuiMetafield.MHC_EQS_DAMAGE_SEVERITY.getFieldId())) {
                                if (!vaO.isFieldPresent(InventoryField.TBDU_GKEY)){
                                    String hasDamage = "N";
                                    EqDamageSeverityEnum damageState = (EqDamageSeverityEnum)vaO.getFieldValue(UnitField.UNIT_PRIMARY_EQ_DAMAGE_SEVERITY);
                                    if (damageState != null){
                                        if(!EqDamageSeverityEnum.NONE.equals(damageState) && !EqDamageSeverityEnum.REPAIRED.equals(damageState)){
                                            hasDamage = "Y";
                                        }
                                    }
                                    row.add(hasDamage);
                                } else {
                                    row.add(vaO.getFieldValue(InventoryField.TBDU_DAMAGE_SEVERITY) != null ? ((EqDamageSeverityEnum)vaO.getFieldValue(InventoryField.TBDU_DAMAGE_SEVERITY)).getKey() : "N");
                                }
                                continue;
                            }
                            if(inQueryField.equals(VesselMobileGuiMetafield.MHC_UNIT_REQUIRES_POWER.getFieldId())){
                                Boolean isPower = null;
                                if(!vaO.isFieldPresent(InventoryField.TBDU_GKEY)){
                                    if(vaO.getFieldValue(UnitField.UNIT_REQUIRES_POWER) != null){
                                        isPower = (Boolean)vaO.getFieldValue(UnitField.UNIT_REQUIRES_POWER);
                                    }
                                }else{
                                    if(vaO.getFieldValue(InventoryField.TBDU_REQUIRES_POWER) != null){
                                        isPower = (Boolean)vaO.getFieldValue(InventoryField.TBDU_REQUIRES_POWER);
                                    }
                                }
                                if(isPower != null){
                                    row.add(isPower.booleanValue() ? "Y" : "N");
                                }else{
                                     row.add("N");
                                }
                                continue;
                            }

                            if(inQueryField.equals(VesselMobileGuiMetafield.MHC_GDS_IMDG_TYPES.getFieldId())){
                                if (!vaO.isFieldPresent(InventoryField.TBDU_GKEY)){
                                    row.add(vaO.getFieldValue(UnitField.UNIT_IMDG_TYPES) == null ? "" : vaO.getFieldValue(UnitField.UNIT_IMDG_TYPES));
                                }else{
                                    row.add(vaO.getFieldValue(InventoryField.TBDU_IMDG_TYPES) == null ? "" : vaO.getFieldValue(InventoryField.TBDU_IMDG_TYPES));
                                }
                                continue;
                            }
                            if (inQueryField.equals(VesselMobileGuiMetafield.MHC_SYMBOL.getFieldId())) {
                                // Symbol: fetch state marker followed by the crane operating mode letter
                                CraneOperationModeEnum craneOperationModeEnum = getOperatingMode(vaO);
                                // Example: a priority fetch in twin mode gives "# T"; a fetch
                                // state matching none of the five gives just the mode letter.
                                StringBuilder mark = new StringBuilder(3);
                                if (vaO.getFieldValue(MovesField.WI_EC_STATE_FETCH).equals(WiEcStateEnum.AUTO_FETCH)){
                                    mark.append("^ ");
                                }else if(vaO.getFieldValue(MovesField.WI_EC_STATE_FETCH).equals(WiEcStateEnum.PRIORITY_FETCH)){
                                    mark.append("# ");
                                }else if(vaO.getFieldValue(MovesField.WI_EC_STATE_FETCH).equals(WiEcStateEnum.STANDARD_FETCH)){
                                    mark.append("+ ");
                                }else if(vaO.getFieldValue(MovesField.WI_EC_STATE_FETCH).equals(WiEcStateEnum.IMMINENT_MOVE)){
                                    mark.append("- ");
                                }else if(vaO.getFieldValue(MovesField.WI_EC_STATE_FETCH).equals(WiEcStateEnum.PRIORITY_DISPATCH)){
                                    mark.append("# ");
                                }

                                if (craneOperationModeEnum.equals(CraneOperationModeEnum.QUAD)) {
                                    mark.append('Q');
                                } else if (craneOperationModeEnum.equals(CraneOperationModeEnum.TANDEM)) {
                                    mark.append('D');
                                } else if (craneOperationModeEnum.equals(CraneOperationModeEnum.TWIN)) {
                                    mark.append('T');
                                } else {
                                    mark.append('S');
                                }

                                row.add(mark.toString());
                            }
                        }
                    }
                }

                // Rows left empty are dropped; kept rows end with the move kind key.
                if (!row.isEmpty()) {
                    row.add(((WiMoveKindEnum)vaO.getFieldValue(MovesField.WI_MOVE_KIND)).getKey());
                    outList.add(row);
                }
            }


        // The map is replaced on every build, and the selection and commit flags are cleared so
        // the next build skips no job.
        N4MobileUtil.removeLocalMapInUserSession("JOB_LIST_MAP");
        N4MobileUtil.setLocalMapInUserSession("JOB_LIST_MAP", jobListMap);
        N4MobileUtil.removeLocalMapInUserSession("JOB_SELECTED_GKEY");
        N4MobileUtil.removeLocalMapInUserSession("COMMIT_OK");
        return outList;
        }else{
            return Collections.emptyList();
        }
       
    }

    /**
     * Twin means paired with the next or previous instruction; tandem means linked to the next or
     * previous one. Twin and tandem together give QUAD, twin alone TWIN, tandem alone TANDEM,
     * neither SINGLE. Both tandem flags must be present in the value object, since they are
     * unboxed.
     */
    public static CraneOperationModeEnum getOperatingMode(ValueObject inWiVO) {
        
        TwinWithEnum twinWithEnum = (TwinWithEnum)inWiVO.getFieldValue(MovesField.WI_TWIN_WITH);
        Boolean isTandemWithNext = (Boolean)inWiVO.getFieldValue(MovesField.WI_IS_TANDEM_WITH_NEXT);
        Boolean isTandemWithPrevious = (Boolean)inWiVO.getFieldValue(MovesField.WI_IS_TANDEM_WITH_PREVIOUS);
        boolean isPartOfTandemSet = isTandemWithNext || isTandemWithPrevious;
        boolean isTwinMode = TwinWithEnum.NEXT == twinWithEnum || TwinWithEnum.PREV == twinWithEnum;

        if (isTwinMode) {
            if (isPartOfTandemSet) {
                return CraneOperationModeEnum.QUAD;
            } else {
                return CraneOperationModeEnum.TWIN;
            }
        } else if (isPartOfTandemSet) {
            return CraneOperationModeEnum.TANDEM;
        } else {
            return CraneOperationModeEnum.SINGLE;
        }
    
    }
    /**
     * Drops the main operation from the session and shows the selection, job list and navigation
     * forms in slot "two".
     */
    public static void navigateToJobListPage(){
    	N4MobileUtil.removeLocalMapInUserSession("MAIN_OPERATION");
        N4MobileUtil.getUserModel().getDisplayedVariforms().put("two", "MHCSelection,MHCJobList,MHCNavigation");
   
    }
/**
	 * Commits container inspection details.
	 */
	public MessageCollector commitContainerInspInformation(WebRequestContext inContext, Map<String, FieldChanges> inProgramData)
	{
		// Builds a "Container" value object from the container info, seal, oversize, reefer,
		// genset, weight, CSC, repair status, placard, material, bundle and damage forms and
		// commits it through the inspection helper under "HatchClerk". Many fields are set only
		// when their form holds a change for them, through applyFieldChangeValues. The only early
		// return is an unknown unit during oversize or temperature conversion. The helper bean is
		// stored in _hatchClerkHelper on each call.
		_hatchClerkHelper = (MobileYardAndRailInspectionHelper) inContext.getBean("mobileYardAndRailInspectionHelper");

		// Compound path goods, reefer requirements, required temperature in Celsius, where the
		// converted reefer temperature is stored.
		MetafieldId reeferCompound = MetafieldIdFactory.getCompoundMetafieldId(UnitField.UNIT_GOODS,  UnitField.GDS_REEFER_RQMNTS);

        MetafieldId reeferCompound2 = MetafieldIdFactory.getCompoundMetafieldId(reeferCompound, UnitField.RFREQ_TEMP_REQUIRED_C);

		ValueObject containerInfoVao = new ValueObject("Container");

		containerInfoVao.setFieldValue(InventoryBizMetafield.RDT_APPLICATION_NAME,
				"hatchClerkProgram");

		Object eqID = N4MobileUtil.getNewValueFromVarifom(inProgramData,
				"MNHCContainerInfo", VesselMobileGuiMetafield.MNHC_I_D);

		// The equipment id from the container info form is set even when it is null.
		containerInfoVao.setFieldValue(ContainerArgoBizMetafield.EQUIPMENT_ID, eqID);

		//Line Operator field would be a MobileLov Object
		Object lineOperator = N4MobileUtil.getNewValueFromVarifom(inProgramData,
				"MNHCContainerInfo",
				VesselMobileGuiMetafield.MH_LINE_OPERATOR);

		//Getting the gkey of the lov to store the id in the unit
		if (lineOperator instanceof MobileLov)
		{
			MobileLov lov = (MobileLov) lineOperator;
			lineOperator = lov.getGkey();
		}
		else if (N4MobileUtil.getBrowserUserAgent().contains("tek_html")) {
			//Mobile LOVs are populated by ids not gkeys
			//So for tablets the id is sent rather than the key
			//We need to convert incoming ids to gkeys
			lineOperator = N4MobileUtil.convertLovIdToLovGkey(inContext, lineOperator,
					VesselMobileGuiMetafield.MH_LINE_OPERATOR);
		}

		//Applying the changes only when the MetaFieldId is part of varifom
		applyFieldChangeValues(containerInfoVao, inProgramData, "MNHCContainerInfo",
				VesselMobileGuiMetafield.MH_LINE_OPERATOR, UnitField.UNIT_LINE_OPERATOR, lineOperator);

		//Freight kind
		Object mrUnitFreightKind = N4MobileUtil.getNewValueFromVarifom(inProgramData,
				"MNHCContainerInfo",
				VesselMobileGuiMetafield.MNHC_FREIGHT_KIND);
		//Getting the gkey of the lov
		if (mrUnitFreightKind instanceof MobileLov) {
			MobileLov lov = (MobileLov) mrUnitFreightKind;
			mrUnitFreightKind = lov.getGkey();
		}

		//The primary EQ type is set to the fetched iso code (type of lov)
		Object isoCode = N4MobileUtil.getNewValueFromVarifom(inProgramData,
				"MNHCContainerInfo",
				VesselMobileGuiMetafield.MH_I_S_O_CODE);

		//Getting the gkey of the lov to store the id in the unit
		if (isoCode instanceof MobileLov) {
			MobileLov lov = (MobileLov) isoCode;
			isoCode = lov.getGkey();
		}
		else if (N4MobileUtil.getBrowserUserAgent().contains("tek_html")) {
			isoCode = N4MobileUtil.convertLovIdToLovGkey(inContext, isoCode,
					VesselMobileGuiMetafield.MH_I_S_O_CODE);
		}
		//Applying the changes only when the MetaFieldId is part of form
		applyFieldChangeValues(containerInfoVao, inProgramData, "MNHCContainerInfo",
				VesselMobileGuiMetafield.MH_I_S_O_CODE, UnitField.UNIT_PRIMARY_EQTYPE, isoCode);

		//Applying the changes only when the MetaFieldId is part of form
		//Seal Number 1.
		Object sealOne = N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCSeal",
				VesselMobileGuiMetafield.MNHC_SEAL1);
		// Each seal is set only when the seal form holds a change for it, so an untouched seal
		// field adds nothing to the value object.
		applyFieldChangeValues(containerInfoVao, inProgramData, "MNHCSeal",
				VesselMobileGuiMetafield.MNHC_SEAL1, InventoryField.UNIT_SEAL_NBR1, sealOne);

		Object sealTwo = N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCSeal",
				VesselMobileGuiMetafield.MNHC_SEAL2);
		applyFieldChangeValues(containerInfoVao, inProgramData, "MNHCSeal", VesselMobileGuiMetafield.MNHC_SEAL2,
				InventoryField.UNIT_SEAL_NBR2, sealTwo);

		Object sealThree = N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCSeal",
				VesselMobileGuiMetafield.MNHC_SEAL3);
		applyFieldChangeValues(containerInfoVao, inProgramData, "MNHCSeal", VesselMobileGuiMetafield.MNHC_SEAL3,
				InventoryField.UNIT_SEAL_NBR3, sealThree);

		Object sealFour = N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCSeal",
				VesselMobileGuiMetafield.MNHC_SEAL4);
		applyFieldChangeValues(containerInfoVao, inProgramData, "MNHCSeal", VesselMobileGuiMetafield.MNHC_SEAL4,
				InventoryField.UNIT_SEAL_NBR4, sealFour);

		//OOG Units
		Object overSizeUnits = N4MobileUtil.getNewValueFromVarifom(inProgramData,
				"MNHCOOG",
				VesselMobileGuiMetafield.MNHC_OVER_SIZE_UNITS);
		// An empty unit field falls back to LENGTH_UNIT for all five oversize values.
		if (overSizeUnits == null) {
			overSizeUnits = LENGTH_UNIT;
		}

		//OOG values are converted to centimeters using the OOG Units

		//maps to unit.UNIT_OOG_LEFT_CM;
		Object overSizeLeft = N4MobileUtil.getNewValueFromVarifom(inProgramData,
				"MNHCOOG",
				VesselMobileGuiMetafield.MNHC_OVER_LEFT);

		//maps to unit.UNIT_OOG_RIGHT_CM;
		Object overSizeRight = N4MobileUtil.getNewValueFromVarifom(inProgramData,
				"MNHCOOG",
				VesselMobileGuiMetafield.MNHC_OVER_RIGHT);

		//maps to unit.UNIT_OOG_FRONT_CM;
		Object overSizeFront = N4MobileUtil.getNewValueFromVarifom(inProgramData,
				"MNHCOOG",
				VesselMobileGuiMetafield.MNHC_OVER_FWD);

		//maps to unit.UNIT_OOG_BACK_CM;
		Object overSizeBack = N4MobileUtil.getNewValueFromVarifom(inProgramData,
				"MNHCOOG",
				VesselMobileGuiMetafield.MNHC_OVER_AFT);

		//maps to unit.UNIT_OOG_TOP_CM;
		Object overSizeTop = N4MobileUtil.getNewValueFromVarifom(inProgramData,
				"MNHCOOG",
				VesselMobileGuiMetafield.MNHC_OVER_HEIGHT);

		Object notes = N4MobileUtil.getNewValueFromVarifom(inProgramData,
				"MNHCContainerInfo", VesselMobileGuiMetafield.MNHC_NOTE);
		
		// The note goes to the unit remark only when the note field has a change.
		applyFieldChangeValues(containerInfoVao, inProgramData, "MNHCContainerInfo",
				VesselMobileGuiMetafield.MNHC_NOTE, UnitField.UNIT_REMARK, notes);
		
		Object onPower = N4MobileUtil.getNewValueFromVarifom(inProgramData,
				"MNHCReefer", VesselMobileGuiMetafield.MH_UNIT_IS_POWERED);
		applyFieldChangeValues(containerInfoVao, inProgramData, "MNHCReefer",
				VesselMobileGuiMetafield.MH_UNIT_IS_POWERED, UnitField.UNIT_IS_POWERED, onPower);

		//Reefer temperature and its units; the temperature is stored in Celsius
		Object reeferTemp = N4MobileUtil.getNewValueFromVarifom(inProgramData,
				"MNHCReefer",
				VesselMobileGuiMetafield.MH_REEFER_TEMPERATURE);
		Object reeferTempUnits = N4MobileUtil.getNewValueFromVarifom(inProgramData,
				"MNHCReefer",
				VesselMobileGuiMetafield.MH_TEMPERATURE_UNIT);

		try {
			// Each side is converted to centimetres and a missing entry sets null; an unknown unit
			// stops the method and returns EQ_ALREADY_IN_FACILITY carrying the unit text.
			Long oogLeft = (overSizeLeft == null ? null :
					ArgoEdiUtils.convertOogToCm(overSizeLeft.toString(), overSizeUnits.toString(), null));
			containerInfoVao.setFieldValue(InventoryField.UNIT_OOG_LEFT_CM, oogLeft);
			Long oogRight = (overSizeRight == null ? null :
					ArgoEdiUtils.convertOogToCm(overSizeRight.toString(), overSizeUnits.toString(), null));
			containerInfoVao.setFieldValue(InventoryField.UNIT_OOG_RIGHT_CM, oogRight);
			Long oogFront = (overSizeFront == null ? null :
					ArgoEdiUtils.convertOogToCm(overSizeFront.toString(), overSizeUnits.toString(), null));
			containerInfoVao.setFieldValue(InventoryField.UNIT_OOG_FRONT_CM, oogFront);
			Long oogBack = (overSizeBack == null ? null :
					ArgoEdiUtils.convertOogToCm(overSizeBack.toString(), overSizeUnits.toString(), null));
			containerInfoVao.setFieldValue(InventoryField.UNIT_OOG_BACK_CM, oogBack);
			Long oogTop = (overSizeTop == null ? null :
					ArgoEdiUtils.convertOogToCm(overSizeTop.toString(), overSizeUnits.toString(), null));
			containerInfoVao.setFieldValue(InventoryField.UNIT_OOG_TOP_CM, oogTop);
			// The temperature is converted from the unit on the reefer form to Celsius, e.g. 32
			// entered in Fahrenheit becomes 0; an empty temperature sets null.
			if (reeferTemp != null) {
				Double tempInCelsius = ArgoEdiUtils.convertTo((String)reeferTemp, (String)reeferTempUnits,
						TemperatureUnitEnum.getEnumList(), TemperatureUnitEnum.C, null);
				containerInfoVao.setFieldValue(reeferCompound2, tempInCelsius);
			} else {
				containerInfoVao.setFieldValue(reeferCompound2, null);
			}
		} catch (UnitUtils.UnknownUnitException unEx) {
			MessageCollector msgCollector = new BizResponse();
			msgCollector.registerExceptions(BizViolation.create(InventoryPropertyKeys.EQ_ALREADY_IN_FACILITY,
					null, overSizeUnits.toString()));
			return msgCollector;
		}

		Object gensetId = N4MobileUtil.getNewValueFromVarifom(inProgramData,
				"MNHCGenset",
				VesselMobileGuiMetafield.MH_GENSET_ID);
		// The genset id is set even when null.
		containerInfoVao.setFieldValue(InventoryBizMetafield.UNIT_ACRY_ID, gensetId);

		Object safeWt = N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCWt",
				VesselMobileGuiMetafield.MNHC_SAFE_WEIGHT);

		// The weights are passed on as typed, without unit conversion, and only when the weight
		// form holds a change for them.
		applyFieldChangeValues(containerInfoVao, inProgramData, "MNHCWt", VesselMobileGuiMetafield.MNHC_SAFE_WEIGHT, UnitField.UNIT_PRIMARY_EQ_SAFE_WEIGHT_KG, safeWt);

		Object tareWt = N4MobileUtil.getNewValueFromVarifom(inProgramData, "MNHCWt",
				VesselMobileGuiMetafield.MNHC_TARE_WEIGHT);
		applyFieldChangeValues(containerInfoVao, inProgramData, "MNHCWt", VesselMobileGuiMetafield.MNHC_TARE_WEIGHT, UnitField.UNIT_PRIMARY_EQ_TARE_WEIGHT_KG, tareWt);

		//CSC Date - directly set the value
		Object cscDate = N4MobileUtil.getNewValueFromVarifom(inProgramData, "MHNCCSC",
				VesselMobileGuiMetafield.MNHC_C_S_C_DATE);
		// The CSC date is set as typed, while the manufacture date is converted by the helper into
		// a Date.
		containerInfoVao.setFieldValue(UnitField.UNIT_PRIMARY_EQ_CSC_EXPIRATION, cscDate);

		//Manufacture date
		Object cscMnfDate = N4MobileUtil.getNewValueFromVarifom(inProgramData, "MHNCCSC",
				VesselMobileGuiMetafield.MNHC_M_N_F_DATE);
		Date localCscMnfDate = _hatchClerkHelper.convertManufactureDate((String)cscMnfDate);
		containerInfoVao.setFieldValue(UnitField.UNIT_PRIMARY_EQ_BUILD_DATE, localCscMnfDate);

		//MRStatus
		Object mnrStatus = N4MobileUtil.getNewValueFromVarifom(inProgramData,
				"MNHCMRStatus",
				VesselMobileGuiMetafield.MNHC_M_R_STATUS);
		//Getting the gkey of the lov
		if (mnrStatus instanceof MobileLov) {
			// A MobileLov gives its gkey; "tek_html" browsers send the id, which is converted
			// here; the result is set in every case.
			MobileLov lov = (MobileLov) mnrStatus;
			mnrStatus = lov.getGkey();
		}
		else if (N4MobileUtil.getBrowserUserAgent().contains("tek_html")) {
			mnrStatus = N4MobileUtil.convertLovIdToLovGkey(inContext, mnrStatus,
					VesselMobileGuiMetafield.MNHC_M_R_STATUS);
		}

		containerInfoVao.setFieldValue(UnitField.UNIT_UE_MNR_STATUS, mnrStatus);

		//All the placards
		Object placarded = N4MobileUtil.getNewValueFromVarifom(inProgramData,
				"MNHCMorePlacards",
				VesselMobileGuiMetafield.MNHC_PLACARDED_FLAG);
		
		// The same placarded handling as commitUnitInformation but with the Y and N constants; any
		// conversion failure keeps UNKNOWN, and UNKNOWN is set when the field is empty.
		Object placardedEnumValue = PlacardedEnum.UNKNOWN;
		
		if (null != placarded) {
			String inPlacard;

			placardedEnumValue = PlacardedEnum.UNKNOWN;
			if (placarded instanceof MobileLov) {
				MobileLov lov = (MobileLov) placarded;
				inPlacard = lov.getGkey();

			} else if (placarded instanceof Boolean) {
				inPlacard = ((Boolean)placarded ? Y : N);
			} else {
				inPlacard = (String)placarded;
			}
			//Always using the field values 'Y' and 'N' for 'Placarded'/'Not Placarded'
  			try {
	  			placardedEnumValue = N4MobileUtil.convertEnumIdToEnum(inContext, PlacardedEnum.class,
		   				VesselMobileGuiMetafield.MNHC_PLACARDED_FLAG, inPlacard );
  			} catch (Exception ex) {
  				//placardedEnumValue stays "UNKNOWN"
  			}
		}
		MetafieldId unitPlacarded = InventoryField.UNIT_PLACARDED;
		containerInfoVao.setFieldValue(unitPlacarded, placardedEnumValue);

		// Observed placards are read from the placards form here, not from the placard inspection
		// form that commitUnitInformation uses.
		List<Serializable> unitPlacards = _hatchClerkHelper.getAllContainerPlacards(inContext, inProgramData,
				PLACARD_FIELDS, "MNHCPlacards");
		containerInfoVao.setFieldValue(InventoryField.UNIT_OBSERVED_PLACARDS, unitPlacards);

		//Grades of container
		Object contGrade = N4MobileUtil.getNewValueFromVarifom(inProgramData,
				"MNHCCtrMaterial",
				VesselMobileGuiMetafield.MNHC_G_R_D);
		//Getting the gkey of the lov
		if (contGrade instanceof MobileLov) {
			MobileLov lov = (MobileLov) contGrade;
			contGrade = lov.getGkey();
		}
		else if (N4MobileUtil.getBrowserUserAgent().contains("tek_html")) {
			contGrade = N4MobileUtil.convertLovIdToLovGkey(inContext, contGrade,
					VesselMobileGuiMetafield.MNHC_G_R_D);
		}
		containerInfoVao.setFieldValue(UnitField.UNIT_GRADE_I_D, contGrade);

		//material
		//Getting the gkey of the lov
		Object contMatMode = N4MobileUtil.getNewValueFromVarifom(inProgramData,
				"MNHCCtrMaterial",
				VesselMobileGuiMetafield.MNHC_M_A_T);
		// Material stays a gkey here, whereas commitUnitInformation resolves it to an
		// EquipMaterialEnum.
		if (contMatMode instanceof MobileLov) {
			MobileLov lov = (MobileLov) contMatMode;
			contMatMode = lov.getGkey();
		}
		containerInfoVao.setFieldValue(UnitField.UNIT_EQ_MATERIAL, contMatMode);

		// With the unbundle-all flag set, each bundle id change is rebuilt with the id saved in
		// the OLD_BUNDLE snapshot as prior value and the current entry as new value, falling back
		// to the current prior value when the snapshot has no change for that field. Example:
		// snapshot id "X" and an empty current entry give prior "X" and new null. The master entry
		// is re-set from its own new value, and the seventh field is rebuilt only when the
		// snapshot has it.
		Boolean unBundleAllFlag = (Boolean) N4MobileUtil.getLocalMapInUserSession(UNBUNDLE_ALL);
		if (unBundleAllFlag != null  && unBundleAllFlag) {
			FieldChanges oldSlaveFcs =(FieldChanges)N4MobileUtil.getLocalMapInUserSession(OLD_BUNDLE);
			FieldChanges slaveFcs = inProgramData.get("MNHCBundle");
			slaveFcs.setFieldChange(VesselMobileGuiMetafield.MNHC_BUNDLE_MASTER, slaveFcs.getFieldChange(VesselMobileGuiMetafield.MNHC_BUNDLE_MASTER).getNewValue());
			slaveFcs.setFieldChange(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D1 , oldSlaveFcs.getFieldChange(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D1) != null ? 
					oldSlaveFcs.getFieldChange(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D1).getNewValue() :
						slaveFcs.getFieldChange(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D1).getPriorValue(),slaveFcs.getFieldChange(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D1).getNewValue());
			slaveFcs.setFieldChange(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D2 , oldSlaveFcs.getFieldChange(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D2) != null ? 
					oldSlaveFcs.getFieldChange(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D2).getNewValue() :
						slaveFcs.getFieldChange(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D2).getPriorValue(),slaveFcs.getFieldChange(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D2).getNewValue());
			slaveFcs.setFieldChange(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D3 , oldSlaveFcs.getFieldChange(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D3) != null ? 
					oldSlaveFcs.getFieldChange(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D3).getNewValue() :
						slaveFcs.getFieldChange(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D3).getPriorValue(),slaveFcs.getFieldChange(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D3).getNewValue());
			slaveFcs.setFieldChange(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D4 , oldSlaveFcs.getFieldChange(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D4) != null ? 
					oldSlaveFcs.getFieldChange(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D4).getNewValue() :
						slaveFcs.getFieldChange(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D4).getPriorValue(),slaveFcs.getFieldChange(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D4).getNewValue());
			slaveFcs.setFieldChange(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D5, oldSlaveFcs.getFieldChange(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D5) != null ? 
					oldSlaveFcs.getFieldChange(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D5).getNewValue() : 
						slaveFcs.getFieldChange(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D5).getPriorValue(), slaveFcs.getFieldChange(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D5).getNewValue());
			slaveFcs.setFieldChange(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D6, oldSlaveFcs.getFieldChange(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D6) != null ? 
					oldSlaveFcs.getFieldChange(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D6).getNewValue() : 
						slaveFcs.getFieldChange(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D6).getPriorValue(), slaveFcs.getFieldChange(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D6).getNewValue());
			if (oldSlaveFcs.getFieldIds().contains(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D7)){
				slaveFcs.setFieldChange(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D7, oldSlaveFcs.getFieldChange(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D7) != null ? 
						oldSlaveFcs.getFieldChange(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D7).getNewValue() : 
							slaveFcs.getFieldChange(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D7).getPriorValue(), slaveFcs.getFieldChange(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D7).getNewValue());
			}
		}
		// Each slave slot is set as the FieldChange itself, prior and new value included, not just
		// the id; the slot's damages are added when the bundle damage map has a variform for its
		// new id.
		Map bundleDamages = (HashMap)N4MobileUtil.getLocalMapInUserSession("BUNDLE_DAMAGE_MAP");
		FieldChange slave1Fc = N4MobileUtil.getFieldChangeFromVarifom(inProgramData,
				"MNHCBundle", VesselMobileGuiMetafield.MNHC_BUNDLE_I_D1);
		containerInfoVao.setFieldValue(InventoryBizMetafield.UNIT_SLAVE_ID1, slave1Fc);
		Object slaveDmgFc = (bundleDamages != null && slave1Fc != null ? bundleDamages.get(slave1Fc.getNewValue())
				: null);
		if (slaveDmgFc != null) {
		  containerInfoVao.setFieldValue(InventoryBizMetafield.BUNDLE_DAMAGE_VAO1,
		      getBundleDamages(inContext, inProgramData, slaveDmgFc));
		}
		FieldChange slave2Fc = N4MobileUtil.getFieldChangeFromVarifom(inProgramData,
				"MNHCBundle", VesselMobileGuiMetafield.MNHC_BUNDLE_I_D2);
		containerInfoVao.setFieldValue(InventoryBizMetafield.UNIT_SLAVE_ID2, slave2Fc);
		slaveDmgFc = (bundleDamages != null && slave2Fc != null ? bundleDamages.get(slave2Fc.getNewValue()) : null);
		if (slaveDmgFc != null) {
		  containerInfoVao.setFieldValue(InventoryBizMetafield.BUNDLE_DAMAGE_VAO2,
		      getBundleDamages(inContext, inProgramData, slaveDmgFc));
		}
		FieldChange slave3Fc = N4MobileUtil.getFieldChangeFromVarifom(inProgramData,
		    "MNHCBundle", VesselMobileGuiMetafield.MNHC_BUNDLE_I_D3);
		containerInfoVao.setFieldValue(InventoryBizMetafield.UNIT_SLAVE_ID3, slave3Fc);
		slaveDmgFc = (bundleDamages != null && slave3Fc != null ? bundleDamages.get(slave3Fc.getNewValue()) : null);
		if (slaveDmgFc != null) {
		  containerInfoVao.setFieldValue(InventoryBizMetafield.BUNDLE_DAMAGE_VAO3,
		      getBundleDamages(inContext, inProgramData, slaveDmgFc));
		}
		FieldChange slave4Fc = N4MobileUtil.getFieldChangeFromVarifom(inProgramData,
		    "MNHCBundle", VesselMobileGuiMetafield.MNHC_BUNDLE_I_D4);
		containerInfoVao.setFieldValue(InventoryBizMetafield.UNIT_SLAVE_ID4, slave4Fc);
		slaveDmgFc = (bundleDamages != null && slave4Fc != null ? bundleDamages.get(slave4Fc.getNewValue()) : null);
		if (slaveDmgFc != null) {
		  containerInfoVao.setFieldValue(InventoryBizMetafield.BUNDLE_DAMAGE_VAO4,
		      getBundleDamages(inContext, inProgramData, slaveDmgFc));
		}
		FieldChange slave5Fc = N4MobileUtil.getFieldChangeFromVarifom(inProgramData,
		    "MNHCBundle", VesselMobileGuiMetafield.MNHC_BUNDLE_I_D5);
		containerInfoVao.setFieldValue(InventoryBizMetafield.UNIT_SLAVE_ID5, slave5Fc);
		slaveDmgFc = (bundleDamages != null && slave5Fc != null ? bundleDamages.get(slave5Fc.getNewValue()) : null);
		if (slaveDmgFc != null) {
		  containerInfoVao.setFieldValue(InventoryBizMetafield.BUNDLE_DAMAGE_VAO5,
		      getBundleDamages(inContext, inProgramData, slaveDmgFc));
		}
		FieldChange slave6Fc = N4MobileUtil.getFieldChangeFromVarifom(inProgramData,
				"MNHCBundle", VesselMobileGuiMetafield.MNHC_BUNDLE_I_D6);
		containerInfoVao.setFieldValue(InventoryBizMetafield.UNIT_SLAVE_ID6, slave6Fc);
		slaveDmgFc = (bundleDamages != null && slave6Fc != null ? bundleDamages.get(slave6Fc.getNewValue()) : null);
		if (slaveDmgFc != null) {
		  containerInfoVao.setFieldValue(InventoryBizMetafield.BUNDLE_DAMAGE_VAO6,
              getBundleDamages(inContext, inProgramData, slaveDmgFc));
		}
		FieldChange slave7Fc = N4MobileUtil.getFieldChangeFromVarifom(inProgramData,
	      "MNHCBundle", VesselMobileGuiMetafield.MNHC_BUNDLE_I_D7);
		containerInfoVao.setFieldValue(InventoryBizMetafield.UNIT_SLAVE_ID7, slave7Fc);
		slaveDmgFc = (bundleDamages != null && slave7Fc != null ? bundleDamages.get(slave7Fc.getNewValue()) : null);
		if (slaveDmgFc != null) {
			containerInfoVao.setFieldValue(InventoryBizMetafield.BUNDLE_DAMAGE_VAO7,
					getBundleDamages(inContext, inProgramData, slaveDmgFc));
		}

		MetafieldId unitDmgVao = InventoryBizMetafield.UNIT_DAMAGE_VAO ;
		//Container Damages
		ValueHolder[] ctrdmgvh = null;
		// Damages come from the code form with CUSTOM_DAMAGE_FIELDS when damage codes are
		// configured, otherwise from the damage form with NEW_DAMAGE_FIELDS; both go through the
		// helper.
		if (InventoryMobileUtil.damageCodesConfigured(inContext)) {
		ctrdmgvh = _hatchClerkHelper.getNewContainerDamages(inContext, inProgramData,
				CUSTOM_DAMAGE_FIELDS,"MNHCDamageCode");
		} else { 
			ctrdmgvh = _hatchClerkHelper.getAllContainerDamages(inContext, inProgramData,
				NEW_DAMAGE_FIELDS,"MNHCDamage");	
		}
		containerInfoVao.setFieldValue(unitDmgVao, ctrdmgvh);

		//read all Genset Damages
		ValueHolder[] gensetdmgvh = _hatchClerkHelper.getAllContainerDamages(inContext, inProgramData,
				GENSET_DAMAGE_FIELDS,"MNHCGensetDamage");

		containerInfoVao.setFieldValue(InventoryBizMetafield.ACCESSORY_DAMAGES_VAO, gensetdmgvh);

		//This will help us to read any of the form's values that is not directly
		//mapped to the the container info Vao
		containerInfoVao.setFieldValue(InventoryBizMetafield.MOBILE_FORM_DATA, inProgramData);

		//Commit
		MessageCollector msgCollector =  _hatchClerkHelper.commitContainerInformation(inContext, containerInfoVao,
				"HatchClerk");
		
		// The helper's collector is returned as it comes.
		return msgCollector;
	}

	//Check for the field data present in the form Metafield and correspondingly set
	//appropriate field values.
 	private void applyFieldChangeValues(ValueObject inContainerInfoVao,
			Map<String, FieldChanges> inProgramData, String inVariformId, MetafieldId inFormMetafieldId,
			MetafieldId inStoreMetaId, Object inFieldValue) {
		// Checking for field in the provided Metafield
		final FieldChanges changes = inProgramData.get(inVariformId);
		// A form without an entry for the field leaves the value object without that field; an
		// entry whose value is null still sets the field, to null.
		if (changes != null) {
			final FieldChange change = changes.getFieldChange(inFormMetafieldId);
			if (change != null) {
				inContainerInfoVao.setFieldValue(inStoreMetaId, inFieldValue);
			}
		}

	}

/**
	* Fields that should have a value in order to create a new damage record.
	*/
	 static final MetafieldId[][] NEW_DAMAGE_FIELDS = {
          {VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_S1, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_T1, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L1,
                  VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_Q1, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L_N1, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_W1, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_D1,
                  VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_LOCATION1, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_ITEM_GKEY1},
          {VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_S2, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_T2, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L2,
                  VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_Q2, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L_N2, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_W2, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_D2,
                  VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_LOCATION2, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_ITEM_GKEY2},
          {VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_S3, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_T3, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L3,
                  VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_Q3, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L_N3, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_W3, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_D3,
                  VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_LOCATION3, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_ITEM_GKEY3},
          {VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_S4, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_T4, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L4,
                  VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_Q4, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L_N4, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_W4, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_D4,
                  VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_LOCATION4, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_ITEM_GKEY4},
          {VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_S5, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_T5, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L5,
                  VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_Q5, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L_N5, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_W5, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_D5,
                  VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_LOCATION5, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_ITEM_GKEY5}
  };

	 /**
	  * Nine ids per row in the order severity, type, L, quantity, length, width, depth, LOCATION
	  * and item gkey, the same layout as NEW_DAMAGE_FIELDS, with genset-specific type and L ids.
	  * The other slots reuse the NEW_DAMAGE ids, read from the separate genset damage form. This
	  * layout differs from DAMAGE_FIELDS, so these tables do not fit this class's
	  * getAllContainerDamages.
	  */
	 public static final MetafieldId[][] GENSET_DAMAGE_FIELDS = {
          {VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_S1, VesselMobileGuiMetafield.MNHC_GENSET_DAMAGE_T1, VesselMobileGuiMetafield.MNHC_GENSET_DAMAGE_L1,
                  VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_Q1, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L_N1, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_W1, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_D1,
                  VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_LOCATION1, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_ITEM_GKEY1},
          {VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_S2, VesselMobileGuiMetafield.MNHC_GENSET_DAMAGE_T2, VesselMobileGuiMetafield.MNHC_GENSET_DAMAGE_L2,
                  VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_Q2, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L_N2, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_W2, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_D2,
                  VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_LOCATION2, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_ITEM_GKEY2},
          {VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_S3, VesselMobileGuiMetafield.MNHC_GENSET_DAMAGE_T3, VesselMobileGuiMetafield.MNHC_GENSET_DAMAGE_L3,
                  VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_Q3, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L_N3, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_W3, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_D3,
                  VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_LOCATION3, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_ITEM_GKEY3},
          {VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_S4, VesselMobileGuiMetafield.MNHC_GENSET_DAMAGE_T4, VesselMobileGuiMetafield.MNHC_GENSET_DAMAGE_L4,
                  VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_Q4, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L_N4, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_W4, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_D4,
                  VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_LOCATION4, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_ITEM_GKEY4},
          {VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_S5, VesselMobileGuiMetafield.MNHC_GENSET_DAMAGE_T5, VesselMobileGuiMetafield.MNHC_GENSET_DAMAGE_L5,
                  VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_Q5, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L_N5, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_W5, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_D5,
                  VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_LOCATION5, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_ITEM_GKEY5}
  };

	 /**
	  * The same suffix the damage methods add as a literal to name a page's overflow variform.
	  */
	 private static final String CONTAINER_COPY = "-1";

	 /**
	  * Shared by the date display in populateFormFields and by convertManufactureDate, so a date
	  * shown on a form parses back with the same pattern.
	  */
	 private static final String DATE_TIME_FORMAT = "MMyy";

	//Weight Units
	private static final String WEIGHT_UNIT = "kg";

	//Length Units
	private static final String LENGTH_UNIT = "cm";
	/**
	 * Names of the discharge and load flows, public for other classes.
	 */
	public static final String VESSEL_DISCHARGE_BENTO = "vesselDischargeBento";
	public static final String VESSEL_LOAD_BENTO = "vesselLoadBento";
	/**
	 * Placeholder label of an unset list field; validatePlacards skips placards showing it.
	 */
	public static final String MOBILE_LOV_DEFAULT ="----";
	/**
	 * Placarded enum ids used when the flag arrives as a Boolean.
	 */
	public static final String Y = "Y";
    public static final String N = "N";

    	/**
    	 * True only when the visit's vessel class type is BARGE; a null visit gives false. Called
    	 * inside the persistence transaction of processDischargeList.
    	 */
    	public boolean isBargeVessel(CarrierVisit inCv) {
		boolean isBargeVessel = false;
		if (inCv != null) {
			if (VesselTypeEnum.BARGE.equals(inCv.getCarrierVesselClassType())){
				isBargeVessel = true;
			}
		}
		return isBargeVessel;
	}

    /**
     * Bean name under which this class is looked up.
     */
    public static final String BEAN_ID = "hatchclerkMobileUtil";

    /**
     * Set at the start of each commitContainerInspInformation call and used only there.
     */
    private MobileYardAndRailInspectionHelper _hatchClerkHelper;

	/**
	 * Session key of a Boolean that turns on the bundle rebuild in commitContainerInspInformation.
	 */
	public static final String UNBUNDLE_ALL = "unBundleAll";
	/**
	 * Session key of the FieldChanges snapshot of bundle ids that the rebuild reads prior values
	 * from.
	 */
	public static final String OLD_BUNDLE = "oldBundle";

	private static final String TEMPERATURE_UNIT = "C";

  static {
    // Entries are added once at class load. Seal fields and seal labels map to the same four seal
    // numbers, and a later put for the same key would replace an earlier one.
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_SEAL1, UnitField.UNIT_SEAL_NBR1);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_SEAL2, UnitField.UNIT_SEAL_NBR2);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_SEAL3, UnitField.UNIT_SEAL_NBR3);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_SEAL4, UnitField.UNIT_SEAL_NBR4);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_SEAL1_LABEL, UnitField.UNIT_SEAL_NBR1);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_SEAL2_LABEL, UnitField.UNIT_SEAL_NBR2);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_SEAL3_LABEL, UnitField.UNIT_SEAL_NBR3);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_SEAL4_LABEL, UnitField.UNIT_SEAL_NBR4);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_ISO, UnitField.UNIT_PRIMARY_EQTYPE);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_TARE_WEIGHT, UnitField.UNIT_PRIMARY_EQ_TARE_WEIGHT_KG);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_SAFE_WEIGHT, UnitField.UNIT_PRIMARY_EQ_SAFE_WEIGHT_KG);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_C_S_C_DATE, UnitField.UNIT_PRIMARY_EQ_CSC_EXPIRATION);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_M_N_F_DATE, UnitField.UNIT_PRIMARY_EQ_BUILD_DATE);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_HT_LABEL, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_PRIMARY_EQTYPE, ArgoRefField.EQTYP_NOMINAL_HEIGHT));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_LENGTH_LABEL, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_PRIMARY_EQTYPE, ArgoRefField.EQTYP_BASIC_LENGTH));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_G_R_D, UnitField.UNIT_GRADE_I_D);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_M_A_T, UnitField.UNIT_EQ_MATERIAL);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_FREIGHT_KIND, UnitField.UNIT_FREIGHT_KIND);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D1, InventoryBizMetafield.UNIT_SLAVE_ID1);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D2, InventoryBizMetafield.UNIT_SLAVE_ID2);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D3, InventoryBizMetafield.UNIT_SLAVE_ID3);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D4, InventoryBizMetafield.UNIT_SLAVE_ID4);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D5, InventoryBizMetafield.UNIT_SLAVE_ID5);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D6, InventoryBizMetafield.UNIT_SLAVE_ID6);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D7, InventoryBizMetafield.UNIT_SLAVE_ID7);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_OVER_AFT, UnitField.UNIT_OOG_BACK_CM);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_OVER_FWD, UnitField.UNIT_OOG_FRONT_CM);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_OVER_HEIGHT, UnitField.UNIT_OOG_TOP_CM);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_OVER_LEFT, UnitField.UNIT_OOG_LEFT_CM);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_OVER_RIGHT, UnitField.UNIT_OOG_RIGHT_CM);

    // Damage rows 1 to 5 map to the same compound paths; getFieldValue tells them apart by the
    // digit that ends each mobile field id.
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_T1, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, ArgoRefField.EQDMGTYP_GKEY));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_S1, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, UnitField.DMGITEM_SEVERITY));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L1, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, ArgoRefField.EQCMP_GKEY));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_Q1, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, UnitField.DMGITEM_QUANTITY));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L_N1, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, UnitField.DMGITEM_LENGTH));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_W1, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, UnitField.DMGITEM_WIDTH));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_D1, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, UnitField.DMGITEM_DEPTH));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_ITEM_GKEY1,MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, UnitField.DMGITEM_GKEY));

    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_T2, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, ArgoRefField.EQDMGTYP_GKEY));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_S2, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, UnitField.DMGITEM_SEVERITY));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L2, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, ArgoRefField.EQCMP_GKEY));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_Q2, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, UnitField.DMGITEM_QUANTITY));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L_N2, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, UnitField.DMGITEM_LENGTH));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_W2, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, UnitField.DMGITEM_WIDTH));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_D2, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, UnitField.DMGITEM_DEPTH));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_ITEM_GKEY2,MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, UnitField.DMGITEM_GKEY));

    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_T3, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, ArgoRefField.EQDMGTYP_GKEY));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_S3, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, UnitField.DMGITEM_SEVERITY));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L3, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, ArgoRefField.EQCMP_GKEY));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_Q3, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, UnitField.DMGITEM_QUANTITY));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L_N3, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, UnitField.DMGITEM_LENGTH));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_W3, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, UnitField.DMGITEM_WIDTH));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_D3, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, UnitField.DMGITEM_DEPTH));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_ITEM_GKEY3,MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, UnitField.DMGITEM_GKEY));

    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_T4, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, ArgoRefField.EQDMGTYP_GKEY));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_S4, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, UnitField.DMGITEM_SEVERITY));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L4, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, ArgoRefField.EQCMP_GKEY));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_Q4, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, UnitField.DMGITEM_QUANTITY));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L_N4, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, UnitField.DMGITEM_LENGTH));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_W4, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, UnitField.DMGITEM_WIDTH));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_D4, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, UnitField.DMGITEM_DEPTH));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_ITEM_GKEY4,MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, UnitField.DMGITEM_GKEY));

    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_T5, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, ArgoRefField.EQDMGTYP_GKEY));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_S5, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, UnitField.DMGITEM_SEVERITY));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L5, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, ArgoRefField.EQCMP_GKEY));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_Q5, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, UnitField.DMGITEM_QUANTITY));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L_N5, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, UnitField.DMGITEM_LENGTH));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_W5, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, UnitField.DMGITEM_WIDTH));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_D5, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, UnitField.DMGITEM_DEPTH));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_ITEM_GKEY5,MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, UnitField.DMGITEM_GKEY));

    // Custom damage fields share the damage array paths, but their type maps to DMGITEM_TYPE while
    // the multi-field type maps to the damage type gkey.
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_DAMAGE_S1, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, UnitField.DMGITEM_SEVERITY));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_DAMAGE_L1, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, ArgoRefField.EQCMP_GKEY));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_DAMAGE_T1, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, InventoryField.DMGITEM_TYPE));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_DAMAGE_S2, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, UnitField.DMGITEM_SEVERITY));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_DAMAGE_L2, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, ArgoRefField.EQCMP_GKEY));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_DAMAGE_T2, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, InventoryField.DMGITEM_TYPE));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_DAMAGE_S3, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, UnitField.DMGITEM_SEVERITY));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_DAMAGE_L3, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, ArgoRefField.EQCMP_GKEY));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_DAMAGE_T3, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, InventoryField.DMGITEM_TYPE));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_DAMAGE_S4, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, UnitField.DMGITEM_SEVERITY));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_DAMAGE_L4, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, ArgoRefField.EQCMP_GKEY));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_DAMAGE_T4, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, InventoryField.DMGITEM_TYPE));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_DAMAGE_S5, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, UnitField.DMGITEM_SEVERITY));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_DAMAGE_L5, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, ArgoRefField.EQCMP_GKEY));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_DAMAGE_T5, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, InventoryField.DMGITEM_TYPE));

    // Remaining single fields; MNHC_BUNDLE_MASTER reads the unit's own id, like MNHC_I_D.
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_CHASSIS_ID, UnitField.UNIT_CARRIAGE_ID);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_I_D, UnitField.UNIT_ID);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_LINE_OPERATOR, UnitField.UNIT_LINE_OPERATOR);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_UNIT_POS, UnitField.UNIT_CURRENT_POSITION);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MH_O_O_G_FLAG, UnitField.UNIT_IS_OOG);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_UNIT_CATEGORY, UnitField.UNIT_CATEGORY);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_UNIT_HAZ, UnitField.UNIT_IMDG_TYPES);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_UFV_IS_AUTO_CHE_SUITABLE, UnitField.UNIT_IS_AUTO_CHE_SUITABLE);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_UNIT_IS_HAZARDOUS, UnitField.UNIT_GDS_IS_HAZARDOUS);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_UNIT_EQ_ARCHTYPE,
                          MetafieldIdFactory.getCompoundMetafieldId(UnitField.UNIT_PRIMARY_EQTYPE, ArgoRefField.EQTYP_ARCHETYPE));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_UNIT_CLASS, UnitField.UNIT_PRIMARY_EQ_CLASS);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_UNIT_DAMAGE_SEVERITY, UnitField.UE_DAMAGE_SEVERITY);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_REEFER_TYPE, MetafieldIdFactory.
            getCompoundMetafieldId(UnitField.UNIT_UE_EQUIPMENT, ArgoRefField.EQ_RFR_TYPE));

    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_O_B_CARRIER_DECLARED, UnitField.UNIT_RTG_DECLARED_OB_CV);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_GROSS_WT, UnitField.UNIT_GOODS_AND_CTR_WT_KG);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_UNIT_IS_BUNDLED, UnitField.UNIT_IS_BUNDLE);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_HAZ_U_N_NUMBERS,
                          InventoryBizMetafield.GOODS_THREE_MAIN_HAZARD_U_N_NUMBERS);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_UNIT_AGE, InventoryBizMetafield.UFV_DWELL_DAYS);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_UNIT_IMPEDIMENTS, InventoryBizMetafield.UNIT_IMPEDIMENTS);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_UNIT_IMPEDIMENTS_ROAD, UnitField.UNIT_IMPEDIMENT_ROAD);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_UNIT_IMPEDIMENTS_VESSEL, UnitField.UNIT_IMPEDIMENT_VESSEL);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_UNIT_IMPEDIMENTS_RAIL, UnitField.UNIT_IMPEDIMENT_RAIL);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_I_B_CARRIER_ACTUAL, UnitField.UFV_ACTUAL_IB_CV);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_UNIT_PLAN, InventoryBizMetafield.UFV_POSITION_PLANNED_FINAL);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_DOOR_DIRECTION, UnitField.UNIT_DOOR_DIRECTION);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MHC_RTG_P_O_D1, UnitField.UNIT_POD_ID);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MH_REEFER_TEMPERATURE, UnitField.GDS_RFREQ_TEMP_SET_POINT_C);

    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MH_UNIT_IS_POWERED, UnitField.UNIT_IS_POWERED);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_BUNDLE_MASTER, UnitField.UNIT_ID);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MH_I_S_O_CODE, UnitField.UNIT_PRIMARY_EQTYPE);

    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MH_LINE_OPERATOR, UnitField.UNIT_LINE_OPERATOR);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NOTE, UnitField.UNIT_REMARK);
  }

  static {
    // Order 1 to 7 is the order in which populateProgramDataFromDB fills bundle ids.
    BUNDLE_ID_LIST.add(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D1);
    BUNDLE_ID_LIST.add(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D2);
    BUNDLE_ID_LIST.add(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D3);
    BUNDLE_ID_LIST.add(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D4);
    BUNDLE_ID_LIST.add(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D5);
    BUNDLE_ID_LIST.add(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D6);
    BUNDLE_ID_LIST.add(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D7);
  }

}
