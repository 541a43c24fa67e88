/*
 * Picks a mobile form layout for a field grid according to its variform id. A Groovy script stored
 * under a key built from that id gets the first chance, and any non-null panel it returns is used
 * as is. Otherwise a long chain of id comparisons selects one hard-coded arrangement: a fresh
 * MobileMutiColumnLayoutStrategy is filled with ordered groups of metafield ids and then lays out
 * the caller's field map, while a few ids use the generic strategy and any unmatched id falls back
 * to the two-column strategy. Some branches also read outside state: a MAIN_OPERATION value in the
 * user session, the browser user agent, and the creation type of the stored variform. Two private
 * helpers expand the static damage tables into repeated groups, and the page layout hook returns
 * null.
 */
package com.talbero.vessel.web;

import com.talbero.argo.util.ArgoGroovyUtils;
import com.talbero.argo.util.CustomGroovyInvoker;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.mobile.components.fieldgrid.UIFieldGrid;
import com.talbero.framework.mobile.configuration.N4Mobile;
import com.talbero.framework.mobile.configuration.N4MobileUtil;
import com.talbero.framework.mobile.layout.MobileNullSafeLayoutStrategy;
import com.talbero.framework.mobile.layout.MobilePanel;
import com.talbero.framework.mobile.layout.generic.MobileGenericLayoutStrategy;
import com.talbero.framework.mobile.layout.multiplecolumns.MobileMutiColumnLayoutStrategy;
import com.talbero.framework.mobile.layout.twocolumns.MobileTwoColumnLayoutStrategy;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.variforms.api.Variform;
import com.talbero.framework.presentation.variforms.api.VariformCreationTypeEnum;
import com.talbero.framework.presentation.variforms.util.VariformUtils;
import com.talbero.framework.ulc.server.context.UlcRequestContextFactory;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;
import com.talbero.framework.web.IMobileLayoutBean;
import com.talbero.framework.web.MobileFieldValueObject;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.Nullable;

/**
 * Holds no instance fields; everything it reads besides its arguments comes from static tables or
 * from the session and request context at call time, so each call builds its layout from scratch.
 */
public class VesselMobileNewHatchClerkInspectionLayoutBean implements IMobileLayoutBean {

	/**
	 * getFormLayoutStrategy - provides a layout for the form.
	 *
	 * @param inMetafieldMap - the map passed to the layout
	 * @param inUIFieldGrid - the UIFieldGrid that is laying out the fields
	 * @return A valid layout or null.
	 */
	@Override
	@Nullable
	public MobilePanel getFormLayoutStrategy(Map<MetafieldId, MobileFieldValueObject> inMetafieldMap, UIFieldGrid inUIFieldGrid) {
		// Look for custom Groovy code.  This will look for customer specific
		// code based on the variform id.

		try {
			// The lookup key is the fixed prefix followed by the variform id, so a grid with id
			// MNHCContainer looks for a script stored as MobileVariformLayoutMNHCContainer.
			String customLayoutBeanId = "MobileVariformLayout" + inUIFieldGrid.getVariformId();
			// A null result means no script exists for this variform, and the method skips
			// straight to the built-in branches below.
			String groovyScript = ArgoGroovyUtils.getGroovyScript(customLayoutBeanId);

			if (groovyScript != null) {
				// The script is called through a method named by GET_LAYOUT_METHOD with parameter
				// types Map and UIFieldGrid, so a script must declare a matching method. Its
				// result is cast to MobilePanel; only BizViolation is caught below, so any other
				// failure, such as a failed cast, leaves this method.
				MobilePanel customPanel = (MobilePanel) CustomGroovyInvoker
					.invokeCustomGroovy(groovyScript, new Class[] { Map.class, UIFieldGrid.class },
										new Object[] { inMetafieldMap, inUIFieldGrid }, customLayoutBeanId, GET_LAYOUT_METHOD);

				// A script that returns null hands the decision back, so a script can override
				// only the variform states it cares about and leave the rest to the code below.
				if (customPanel != null) {
					return customPanel;
				}

			}
			// If there was not any Groovy script, then continue with the method
			// as if there was no Groovy code.
		} catch (BizViolation bve) {
			// A BizViolation from the lookup or the call is logged with its stack trace and
			// otherwise ignored, so a broken script drops back to the built-in layouts instead of
			// failing the screen.
			LOGGER.error(bve.getMessage(), bve);
		}

		// Each branch compares the grid's variform id by exact, case-sensitive equals and returns
		// at once, so only the first matching branch runs. A null id passes the key building above
		// as the text null but throws NullPointerException at this comparison.
		if (inUIFieldGrid.getVariformId().equals("MNHCModeSelection")) {
			MobileMutiColumnLayoutStrategy multiColumn = new MobileMutiColumnLayoutStrategy();
			MetafieldId[] fields0 = {
													VesselMobileGuiMetafield.MNHC_SINGLE_MODE_BUTTON, VesselMobileGuiMetafield.MNHC_TWIN_MODE_BUTTON, VesselMobileGuiMetafield.MNHC_TANDEM_MODE_BUTTON, VesselMobileGuiMetafield.MNHC_QUAD_MODE_BUTTON};
			// All four mode buttons go into one group with a count of 1, in the order single,
			// twin, tandem, quad.
			multiColumn.addLayoutStrategy(1, fields0);
			return multiColumn.layout(inMetafieldMap, inUIFieldGrid);
		} else if (inUIFieldGrid.getVariformId().equals("MHCSelection")) {
			MobileMutiColumnLayoutStrategy multiColumn = new MobileMutiColumnLayoutStrategy();
			MetafieldId[] fields0 = {
													VesselMobileGuiMetafield.MHC_SEQ_CONT_ID, VesselMobileGuiMetafield.MHC_OPERATION_MODE};
			// Only the sequence-container field and the operation-mode field are shown, in one
			// group with a count of 1.
			multiColumn.addLayoutStrategy(1, fields0);
			return multiColumn.layout(inMetafieldMap, inUIFieldGrid);
		} else if (inUIFieldGrid.getVariformId().equals("MNHCVesselCrane")) {
			MobileMutiColumnLayoutStrategy multiColumn = new MobileMutiColumnLayoutStrategy();
			MetafieldId[] fields0 = {
													VesselMobileGuiMetafield.MNHC_VESSEL_I_D, VesselMobileGuiMetafield.MNHC_CRANE_I_D};
			MetafieldId[] fields1 = {
													VesselMobileGuiMetafield.MNHC_V_C_NEXT_BUTTON, VesselMobileGuiMetafield.MNHC_JOB_LIST_BUTTON};
			// Group order is the call order: the vessel and crane fields first with a count of 1,
			// then the next and job-list buttons together with a count of 2.
			multiColumn.addLayoutStrategy(1, fields0);
			multiColumn.addLayoutStrategy(2, fields1);
			return multiColumn.layout(inMetafieldMap, inUIFieldGrid);
		} else if (inUIFieldGrid.getVariformId().equals("MNHCContainer")) {

			MobileMutiColumnLayoutStrategy multiColumn = new MobileMutiColumnLayoutStrategy();

			MetafieldId[] fields0 = {
													VesselMobileGuiMetafield.MNHC_VESSEL_CRANE_LABEL};
			// The vessel/crane label goes in its own group with a count of 1, ahead of the
			// container rows.
			multiColumn.addLayoutStrategy(1, fields0);

			MetafieldId[] fields1 = {
													VesselMobileGuiMetafield.MNHC_CNTR_I_D1, VesselMobileGuiMetafield.MNHC_CNTR_QUERY_BUTTON1};
			// Each of the four container rows pairs an id field with its own query button and is
			// added as a separate group with a count of 2, so rows 1 to 4 stay in numeric order.
			multiColumn.addLayoutStrategy(2, fields1);

			MetafieldId[] fields2 = {
													VesselMobileGuiMetafield.MNHC_CNTR_I_D2, VesselMobileGuiMetafield.MNHC_CNTR_QUERY_BUTTON2};
			multiColumn.addLayoutStrategy(2, fields2);

			MetafieldId[] fields3 = {
													VesselMobileGuiMetafield.MNHC_CNTR_I_D3, VesselMobileGuiMetafield.MNHC_CNTR_QUERY_BUTTON3};
			multiColumn.addLayoutStrategy(2, fields3);

			MetafieldId[] fields4 = {
													VesselMobileGuiMetafield.MNHC_CNTR_I_D4, VesselMobileGuiMetafield.MNHC_CNTR_QUERY_BUTTON4};
			multiColumn.addLayoutStrategy(2, fields4);

			// The change-mode button is shown only when no main operation is set in the session
			String mainOperation = (String)N4MobileUtil.getLocalMapInUserSession("MAIN_OPERATION");
			// The count follows the group size: two entries (operation plus change-mode button)
			// get a count of 2, the operation field alone gets a count of 1.
			if (mainOperation == null) {
				MetafieldId[] fields5 = {
														VesselMobileGuiMetafield.MNHC_HC_OPERATION, VesselMobileGuiMetafield.MNHC_CHANGE_MODE_BUTTON};
				multiColumn.addLayoutStrategy(2, fields5);
			} else {
				MetafieldId[] fields5 = {
														VesselMobileGuiMetafield.MNHC_HC_OPERATION};
				multiColumn.addLayoutStrategy(1, fields5);

			}

			MetafieldId[] fields6 = {
													VesselMobileGuiMetafield.MNHC_CNTR_NEXT_BUTTON};
			// The next button is added last, so it sits after the operation group whichever way
			// the session check went.
			multiColumn.addLayoutStrategy(1, fields6);

			return multiColumn.layout(inMetafieldMap, inUIFieldGrid);
		} else if (inUIFieldGrid.getVariformId().equals("MNHCIndividualCntrs")) {
			MobileMutiColumnLayoutStrategy multiColumn = new MobileMutiColumnLayoutStrategy();
			MetafieldId[] fields0 = {
													VesselMobileGuiMetafield.MNHC_INDIVIDUAL_CNTR_I_D2, VesselMobileGuiMetafield.MNHC_INDIVIDUAL_CNTR_I_D3, VesselMobileGuiMetafield.MNHC_INDIVIDUAL_CNTR_I_D4,
													VesselMobileGuiMetafield.MNHC_INDIVIDUAL_CNTR_NEXT_BUTTON};
			// The three individual container ids and the next button share a single group with a
			// count of 1; there is no id 1 field in this list.
			multiColumn.addLayoutStrategy(1, fields0);
			return multiColumn.layout(inMetafieldMap, inUIFieldGrid);
		} else if (inUIFieldGrid.getVariformId().equals("MNHCLoad1")) {
			MobileMutiColumnLayoutStrategy multiColumn = new MobileMutiColumnLayoutStrategy();
			// The four load variants are identical except for the numeric suffix of the
			// container-id and location fields, MNHCLoad1 using the fields ending in 1, and so on
			// up to 4.
			MetafieldId[] fields0 = {
													VesselMobileGuiMetafield.MNHC_VESSEL_CRANE_LABEL, VesselMobileGuiMetafield.MNHC_LOAD_CONTAINER_I_D1, VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1, VesselMobileGuiMetafield.MNHC_ABORT_BUTTON};
			multiColumn.addLayoutStrategy(1, fields0);
			return multiColumn.layout(inMetafieldMap, inUIFieldGrid);
		} else if (inUIFieldGrid.getVariformId().equals("MNHCLoad2")) {
			MobileMutiColumnLayoutStrategy multiColumn = new MobileMutiColumnLayoutStrategy();
			MetafieldId[] fields0 = {
													VesselMobileGuiMetafield.MNHC_VESSEL_CRANE_LABEL, VesselMobileGuiMetafield.MNHC_LOAD_CONTAINER_I_D2, VesselMobileGuiMetafield.MNHC_LOAD_LOCATION2, VesselMobileGuiMetafield.MNHC_ABORT_BUTTON};
			multiColumn.addLayoutStrategy(1, fields0);
			return multiColumn.layout(inMetafieldMap, inUIFieldGrid);
		} else if (inUIFieldGrid.getVariformId().equals("MNHCLoad3")) {
			MobileMutiColumnLayoutStrategy multiColumn = new MobileMutiColumnLayoutStrategy();
			MetafieldId[] fields0 = {
													VesselMobileGuiMetafield.MNHC_VESSEL_CRANE_LABEL, VesselMobileGuiMetafield.MNHC_LOAD_CONTAINER_I_D3, VesselMobileGuiMetafield.MNHC_LOAD_LOCATION3, VesselMobileGuiMetafield.MNHC_ABORT_BUTTON};
			multiColumn.addLayoutStrategy(1, fields0);
			return multiColumn.layout(inMetafieldMap, inUIFieldGrid);
		} else if (inUIFieldGrid.getVariformId().equals("MNHCLoad4")) {
			MobileMutiColumnLayoutStrategy multiColumn = new MobileMutiColumnLayoutStrategy();
			MetafieldId[] fields0 = {
													VesselMobileGuiMetafield.MNHC_VESSEL_CRANE_LABEL, VesselMobileGuiMetafield.MNHC_LOAD_CONTAINER_I_D4, VesselMobileGuiMetafield.MNHC_LOAD_LOCATION4, VesselMobileGuiMetafield.MNHC_ABORT_BUTTON};
			multiColumn.addLayoutStrategy(1, fields0);
			return multiColumn.layout(inMetafieldMap, inUIFieldGrid);
		} else if (inUIFieldGrid.getVariformId().equals("MNHCDschStatus")) {
			// When the stored variform was not created by the system, the generic strategy lays
			// out whatever fields the variform itself defines in its own order. When it was, or
			// when it is not found, the fixed list in the else branch is used.
			if (use20FieldOrder(inUIFieldGrid.getVariformId())) {
				MobileNullSafeLayoutStrategy mobileLayoutStrategy = new MobileGenericLayoutStrategy();
				return mobileLayoutStrategy.layout(inMetafieldMap, inUIFieldGrid);

			} else {
				MobileMutiColumnLayoutStrategy multiColumn = new MobileMutiColumnLayoutStrategy();
				// This group lists twenty entries with a count of 1; the order here is the order
				// they are laid out.
				MetafieldId[] fields0 = {
														VesselMobileGuiMetafield.MNHC_CONTAINER_CTR, VesselMobileGuiMetafield.MNHC_VESSEL_CRANE_LABEL, VesselMobileGuiMetafield.MNHC_I_D, VesselMobileGuiMetafield.MNHC_LANE,
														VesselMobileGuiMetafield.MNHC_I_D, VesselMobileGuiMetafield.MNHC_CHASSIS_ID, VesselMobileGuiMetafield.MNHC_SLOT_ON_CARRIAGE, VesselMobileGuiMetafield.MNHC_UFV_IS_AUTO_CHE_SUITABLE,
														VesselMobileGuiMetafield.MNHC_TIER, VesselMobileGuiMetafield.MNHC_HT_LABEL, VesselMobileGuiMetafield.MNHC_LENGTH_LABEL, VesselMobileGuiMetafield.MNHC_FREIGHT_KIND,
														VesselMobileGuiMetafield.MNHC_UNIT_HAZ, VesselMobileGuiMetafield.MNHC_SEAL1_LABEL, VesselMobileGuiMetafield.MNHC_SEAL2_LABEL, VesselMobileGuiMetafield.MNHC_SEAL3_LABEL,
														VesselMobileGuiMetafield.MNHC_SEAL4_LABEL, VesselMobileGuiMetafield.MNHC_ISO, VesselMobileGuiMetafield.MNHC_DISCHARGE_LOC, VesselMobileGuiMetafield.MNHC_DOOR_DIRECTION};
				multiColumn.addLayoutStrategy(1, fields0);
				MetafieldId[] fields1 = {
														VesselMobileGuiMetafield.MNHC_BUNDLE_INSP_BUTTON, VesselMobileGuiMetafield.MNHC_DAMAGE_INSP_BUTTON, VesselMobileGuiMetafield.MNHC_OOG_BUTTON};
				// The bundle, damage and out-of-gauge buttons form one group with a count of 3,
				// matching the three entries.
				multiColumn.addLayoutStrategy(3, fields1);
				MetafieldId[] fields3 = {
														VesselMobileGuiMetafield.MNHC_SEALS_INSP_BUTTON, VesselMobileGuiMetafield.MNHC_WT_INSP_BUTTON, VesselMobileGuiMetafield.MNHC_PLACARD_INSP_BUTTON, VesselMobileGuiMetafield.MNHC_FLEX_FIELDS_INSP_BUTTON};
				// The four remaining inspection buttons form the next group with a count of 4,
				// then the next button closes the form in its own group.
				multiColumn.addLayoutStrategy(4, fields3);
				MetafieldId[] fields2 = {
														VesselMobileGuiMetafield.MNHC_DSCH_STATUS_NEXT_BUTTON};
				multiColumn.addLayoutStrategy(1, fields2);
				return multiColumn.layout(inMetafieldMap, inUIFieldGrid);
			}
		} else if (inUIFieldGrid.getVariformId().equals("MNHCWtInsp")) {
			MobileMutiColumnLayoutStrategy multiColumn = new MobileMutiColumnLayoutStrategy();
			MetafieldId[] fields0 = {
													VesselMobileGuiMetafield.MNHC_I_D, VesselMobileGuiMetafield.MNHC_C_S_C_DATE, VesselMobileGuiMetafield.MNHC_M_N_F_DATE};
			// Id and the two date fields go first in one group with a count of 1.
			multiColumn.addLayoutStrategy(1, fields0);
			MetafieldId[] fields1 = {
													VesselMobileGuiMetafield.MNHC_SAFE_WEIGHT, VesselMobileGuiMetafield.MNHC_SAFE_WEIGHT_UNIT, VesselMobileGuiMetafield.MNHC_TARE_WEIGHT,
													VesselMobileGuiMetafield.MNHC_TARE_WEIGHT_UNIT};
			// Four weight entries with a count of 2, ordered value then unit for safe weight and
			// then for tare weight.
			multiColumn.addLayoutStrategy(2, fields1);
			MetafieldId[] fields2 = {VesselMobileGuiMetafield.MNHC_WT_INSP_NEXT_BUTTON};
			multiColumn.addLayoutStrategy(1, fields2);
			return multiColumn.layout(inMetafieldMap, inUIFieldGrid);
		} else if (inUIFieldGrid.getVariformId().equals("MNHCPlacardInsp")) {
			MobileMutiColumnLayoutStrategy multiColumn = new MobileMutiColumnLayoutStrategy();
			MetafieldId[] fields0 = {VesselMobileGuiMetafield.MNHC_I_D, VesselMobileGuiMetafield.MNHC_PLACARDED_FLAG};
			multiColumn.addLayoutStrategy(1, fields0);
			MetafieldId[] fields1 = {
													VesselMobileGuiMetafield.MNHC_PLACARD1, VesselMobileGuiMetafield.MNHC_PLACARD2, VesselMobileGuiMetafield.MNHC_PLACARD3, VesselMobileGuiMetafield.MNHC_PLACARD4,
													VesselMobileGuiMetafield.MNHC_PLACARD5, VesselMobileGuiMetafield.MNHC_PLACARD6,};
			// Six placard fields with a count of 3; the trailing comma in the initializer is legal
			// Java and adds no element.
			multiColumn.addLayoutStrategy(3, fields1);
			MetafieldId[] fields2 = {
													VesselMobileGuiMetafield.MNHC_G_R_D, VesselMobileGuiMetafield.MNHC_M_A_T};
			// Grade and material follow as a single group with a count of 1, then the next button
			// in its own group.
			multiColumn.addLayoutStrategy(1, fields2);
			MetafieldId[] fields3 = {VesselMobileGuiMetafield.MNHC_PLACARDS_INSP_NEXT_BUTTON};
			multiColumn.addLayoutStrategy(1, fields3);
			return multiColumn.layout(inMetafieldMap, inUIFieldGrid);
		} else if (inUIFieldGrid.getVariformId().equals("MNHCBundleInsp")) {
			MobileMutiColumnLayoutStrategy multiColumn = new MobileMutiColumnLayoutStrategy();
			MetafieldId[] fields0 = {VesselMobileGuiMetafield.MNHC_BUNDLE_MASTER};
			// Fourteen entries alternating bundle id and its damage button, so with the count of 2
			// below, bundle id n and button n stay side by side for n from 1 to 7.
			MetafieldId[] fields1 = {
													VesselMobileGuiMetafield.MNHC_BUNDLE_I_D1, VesselMobileGuiMetafield.MNHC_DAMAGE_INSP_BUTTON1,
													VesselMobileGuiMetafield.MNHC_BUNDLE_I_D2, VesselMobileGuiMetafield.MNHC_DAMAGE_INSP_BUTTON2,
													VesselMobileGuiMetafield.MNHC_BUNDLE_I_D3, VesselMobileGuiMetafield.MNHC_DAMAGE_INSP_BUTTON3,
													VesselMobileGuiMetafield.MNHC_BUNDLE_I_D4, VesselMobileGuiMetafield.MNHC_DAMAGE_INSP_BUTTON4,
													VesselMobileGuiMetafield.MNHC_BUNDLE_I_D5, VesselMobileGuiMetafield.MNHC_DAMAGE_INSP_BUTTON5,
													VesselMobileGuiMetafield.MNHC_BUNDLE_I_D6, VesselMobileGuiMetafield.MNHC_DAMAGE_INSP_BUTTON6,
													VesselMobileGuiMetafield.MNHC_BUNDLE_I_D7, VesselMobileGuiMetafield.MNHC_DAMAGE_INSP_BUTTON7};
			MetafieldId[] fields2 = {VesselMobileGuiMetafield.MNHC_BUNDLE_INSP_NEXT_BUTTON};
			// Arrays are built first and added afterwards; what matters is the add order, which
			// places master, then the seven pairs, then the next button.
			multiColumn.addLayoutStrategy(1, fields0);
			multiColumn.addLayoutStrategy(2, fields1);
			multiColumn.addLayoutStrategy(1, fields2);
			return multiColumn.layout(inMetafieldMap, inUIFieldGrid);
		} else if (inUIFieldGrid.getVariformId().equals("MNHCSealsInsp")) {
			MobileMutiColumnLayoutStrategy multiColumn = new MobileMutiColumnLayoutStrategy();
			MetafieldId[] fields0 = {
													VesselMobileGuiMetafield.MNHC_I_D, VesselMobileGuiMetafield.MNHC_SEAL1, VesselMobileGuiMetafield.MNHC_SEAL2, VesselMobileGuiMetafield.MNHC_SEAL3,
													VesselMobileGuiMetafield.MNHC_SEAL4, VesselMobileGuiMetafield.MNHC_SEALS_INSP_NEXT_BUTTON, VesselMobileGuiMetafield.MNHC_CNTR_I_D2, VesselMobileGuiMetafield.MNHC_CNTR_I_D3,
													VesselMobileGuiMetafield.MNHC_CNTR_I_D4 };
			// Id, the seal fields and the extra container ids share one group with a count of 1,
			// and the next button is added again as its own group below.
			multiColumn.addLayoutStrategy(1, fields0);
			MetafieldId[] fields1 = {VesselMobileGuiMetafield.MNHC_SEALS_INSP_NEXT_BUTTON};
			multiColumn.addLayoutStrategy(1, fields1);
			return multiColumn.layout(inMetafieldMap, inUIFieldGrid);
		} else if (inUIFieldGrid.getVariformId().equals("MNHCDamageInsp")) {
			MobileMutiColumnLayoutStrategy multiColumn = new MobileMutiColumnLayoutStrategy();
			// The id sits alone above the damage type and the five damage fields, each added as
			// its own group with a count of 1.
			MetafieldId[] fields0 = {VesselMobileGuiMetafield.MNHC_I_D};
			multiColumn.addLayoutStrategy(1, fields0);
			MetafieldId[] fields1 = {
													VesselMobileGuiMetafield.MNHC_DAMAGE_TYPE, VesselMobileGuiMetafield.MNHC_DAMAGE_T1, VesselMobileGuiMetafield.MNHC_DAMAGE_T2, VesselMobileGuiMetafield.MNHC_DAMAGE_T3,
													VesselMobileGuiMetafield.MNHC_DAMAGE_T4, VesselMobileGuiMetafield.MNHC_DAMAGE_T5};
			multiColumn.addLayoutStrategy(1, fields1);
			MetafieldId[] fields2 = {VesselMobileGuiMetafield.MNHC_CONTAINER_DAMAGE_MORE};
			multiColumn.addLayoutStrategy(1, fields2);
			MetafieldId[] fields3 = {VesselMobileGuiMetafield.MNHC_DAMAGES_INSP_NEXT_BUTTON};
			multiColumn.addLayoutStrategy(1, fields3);
			return multiColumn.layout(inMetafieldMap, inUIFieldGrid);
		} else if (inUIFieldGrid.getVariformId().equals("MNHCCreateOrphan")) {
			MobileMutiColumnLayoutStrategy multiColumn = new MobileMutiColumnLayoutStrategy();
			MetafieldId[] fields0 = {
													VesselMobileGuiMetafield.MNHC_VESSEL_CRANE_LABEL, VesselMobileGuiMetafield.MNHC_I_D, VesselMobileGuiMetafield.MNHC_ISO, VesselMobileGuiMetafield.MNHC_ORPHAN_LOCATION
			};
			// Orphan creation shows the label, id, ISO and orphan location in one group with a
			// count of 1.
			multiColumn.addLayoutStrategy(1, fields0);
			return multiColumn.layout(inMetafieldMap, inUIFieldGrid);
		} else if (inUIFieldGrid.getVariformId().equals("MNHCShift")) {
			MobileMutiColumnLayoutStrategy multiColumn = new MobileMutiColumnLayoutStrategy();
			MetafieldId[] fields0 = {
													VesselMobileGuiMetafield.MNHC_VESSEL_CRANE_LABEL, VesselMobileGuiMetafield.MNHC_I_D, VesselMobileGuiMetafield.MNHC_SHIFT_LOCATION};
			// Shift uses the same shape as orphan creation, with the shift location in place of
			// ISO and orphan location.
			multiColumn.addLayoutStrategy(1, fields0);
			return multiColumn.layout(inMetafieldMap, inUIFieldGrid);
		} else if (inUIFieldGrid.getVariformId().equals("MNHCOutOfGauge")) {
			MobileMutiColumnLayoutStrategy multiColumn = new MobileMutiColumnLayoutStrategy();
			MetafieldId[] fields0 = {
													VesselMobileGuiMetafield.MNHC_I_D, VesselMobileGuiMetafield.MNHC_OVER_HEIGHT,
													VesselMobileGuiMetafield.MNHC_OVER_LEFT, VesselMobileGuiMetafield.MNHC_OVER_RIGHT,
													VesselMobileGuiMetafield.MNHC_OVER_FWD, VesselMobileGuiMetafield.MNHC_OVER_AFT,
													VesselMobileGuiMetafield.MNHC_OVER_SIZE_UNITS, VesselMobileGuiMetafield.MNHC_OOG_INSP_NEXT_BUTTON};
			// The six out-of-gauge measures and the size unit come after the id, with the next
			// button at the end, all in a single group with a count of 1.
			multiColumn.addLayoutStrategy(1, fields0);
			return multiColumn.layout(inMetafieldMap, inUIFieldGrid);
		} else if (inUIFieldGrid.getVariformId().equals("MNHCCraneActivityTracking")) {
			MobileMutiColumnLayoutStrategy multiColumn = new MobileMutiColumnLayoutStrategy();
			MetafieldId[] fields0 = {
													VesselMobileGuiMetafield.MNHC_NEXT_PLANNED_ACTIVITY, VesselMobileGuiMetafield.MNHC_ACTIVITY};
			MetafieldId[] fields1 = {
													VesselMobileGuiMetafield.MNHC_TIME, VesselMobileGuiMetafield.MNHC_DURATION};
			MetafieldId[] fields3 = {
													VesselMobileGuiMetafield.MNHC_NOTE};
			MetafieldId[] fields4;
			// The browser user agent decides the action buttons: when it contains tek_html the
			// cancel button is left out.
			String userAgent = N4MobileUtil.getBrowserUserAgent();
			if (userAgent.contains("tek_html")) {
				// With cancel left out this group has three entries while its count stays 4 below;
				// otherwise it has four.
				fields4 = new MetafieldId[]{VesselMobileGuiMetafield.MNHC_STOP_CURRENT, VesselMobileGuiMetafield.MNHC_START_NEW,
											VesselMobileGuiMetafield.MNHC_START_PLANNED};
			} else {
				fields4 = new MetafieldId[]{VesselMobileGuiMetafield.MNHC_STOP_CURRENT, VesselMobileGuiMetafield.MNHC_START_NEW,
											VesselMobileGuiMetafield.MNHC_START_PLANNED, VesselMobileGuiMetafield.MNHC_CANCEL};
			}
			// Add order is activity pair with a count of 1, time and duration with a count of 2,
			// note with a count of 1, and the action buttons with a count of 4.
			multiColumn.addLayoutStrategy(1, fields0);
			multiColumn.addLayoutStrategy(2, fields1);
			multiColumn.addLayoutStrategy(1, fields3);
			multiColumn.addLayoutStrategy(4, fields4);
			return multiColumn.layout(inMetafieldMap, inUIFieldGrid);
		} else if (inUIFieldGrid.getVariformId().equals("MNHCDuplicateButtons")) {
			MobileMutiColumnLayoutStrategy multiColumn = new MobileMutiColumnLayoutStrategy();
			MetafieldId[] fields0 = {
													VesselMobileGuiMetafield.MNHC_BUNDLE_INSP_BUTTON, VesselMobileGuiMetafield.MNHC_DAMAGE_INSP_BUTTON, VesselMobileGuiMetafield.MNHC_OOG_BUTTON};
			// Only the three inspection buttons, in one group with a count of 3, the same trio the
			// discharge-status form uses.
			multiColumn.addLayoutStrategy(3, fields0);
			return multiColumn.layout(inMetafieldMap, inUIFieldGrid);
		} else if (inUIFieldGrid.getVariformId().equals("MNHCDispatch")) {
			MobileMutiColumnLayoutStrategy multiColumn = new MobileMutiColumnLayoutStrategy();
			MetafieldId[] fields0 = {VesselMobileGuiMetafield.MNHC_DISPATCH_BUTTON};
			// Dispatch and continue-to-next-container are separate groups, each with a count of 1,
			// so dispatch comes first.
			multiColumn.addLayoutStrategy(1, fields0);
			MetafieldId[] fields1 = {VesselMobileGuiMetafield.MNHC_CONTINUE_NEXT_CTR_BUTTON };
			multiColumn.addLayoutStrategy(1, fields1);
			return multiColumn.layout(inMetafieldMap, inUIFieldGrid);
		} else if (inUIFieldGrid.getVariformId().equals("MNHCFlexFields") ||
				   inUIFieldGrid.getVariformId().equals("MNHCLoad1FlexFields") ||
				   inUIFieldGrid.getVariformId().equals("MNHCLoad2FlexFields")) {
			// The three flex-field variforms have no fixed field list; the generic strategy lays
			// out whatever fields the grid carries.
			MobileNullSafeLayoutStrategy mobileLayoutStrategy = new MobileGenericLayoutStrategy();
			return mobileLayoutStrategy.layout(inMetafieldMap, inUIFieldGrid);
		} else if (inUIFieldGrid.getVariformId().equals("MNHCNewDamageInsp") ||
				   inUIFieldGrid.getVariformId().equals("MNHCBundleDamageInsp")) {
			MobileMutiColumnLayoutStrategy multiColumn = new MobileMutiColumnLayoutStrategy();
			// Adds two groups for each of the five rows of DAMAGE_FIELDS, ten groups in all,
			// before the form-specific buttons.
			addDamageScreen(multiColumn, DAMAGE_FIELDS);
			// Starts empty; the outer condition lets only the two ids tested below reach here, so
			// one of them always replaces it.
			MetafieldId[] fields1 = new MetafieldId[0];
			if (inUIFieldGrid.getVariformId().equals("MNHCNewDamageInsp")) {
				fields1 = new MetafieldId[]{ VesselMobileGuiMetafield.MNHC_NEW_CONTAINER_DAMAGE_MORE,
											VesselMobileGuiMetafield.MNHC_NEW_DAMAGES_INSP_NEXT_BUTTON};
			} else if (inUIFieldGrid.getVariformId().equals("MNHCBundleDamageInsp")) {
				fields1 = new MetafieldId[]{ VesselMobileGuiMetafield.MNHC_BUNDLE_CONTAINER_DAMAGE_MORE,
											VesselMobileGuiMetafield.MNHC_BUNDLE_DAMAGES_INSP_NEXT_BUTTON};
			}
			// Whichever pair was chosen, more-damage button and next button, goes last with a
			// count of 2.
			multiColumn.addLayoutStrategy(2, fields1);
	       return multiColumn.layout(inMetafieldMap, inUIFieldGrid);
		} else if (inUIFieldGrid.getVariformId().equals("MNHCBndlDamageCodeInsp")) {
			MobileMutiColumnLayoutStrategy multiColumn = new MobileMutiColumnLayoutStrategy();
			MetafieldId[] fields1 = {
					VesselMobileGuiMetafield.MNHC_DAMAGE_TYPE, VesselMobileGuiMetafield.MNHC_DAMAGE_T1, VesselMobileGuiMetafield.MNHC_DAMAGE_T2, VesselMobileGuiMetafield.MNHC_DAMAGE_T3,
					VesselMobileGuiMetafield.MNHC_DAMAGE_T4, VesselMobileGuiMetafield.MNHC_DAMAGE_T5};
			// Damage type and five damage fields in one group with a count of 1, then the more and
			// next buttons together with a count of 2.
			multiColumn.addLayoutStrategy(1, fields1);
			MetafieldId[] fields2 = {VesselMobileGuiMetafield.MNHC_BNDL_DMGE_CODE_MORE, VesselMobileGuiMetafield.MNHC_BNDL_DMGE_CODE_INSP_NEXT_BUTTON };
			multiColumn.addLayoutStrategy(2, fields2);
			return multiColumn.layout(inMetafieldMap, inUIFieldGrid);
		} else if (inUIFieldGrid.getVariformId().equals("MNHCDirectReceiveDeliver")) {
			MobileMutiColumnLayoutStrategy multiColumn = new MobileMutiColumnLayoutStrategy();
			MetafieldId[] fields0 = {VesselMobileGuiMetafield.MNHC_DIRECT_LOAD, VesselMobileGuiMetafield.MNHC_DIRECT_DISCH, VesselMobileGuiMetafield.MNHC_CALL_DRIVER_FWD, VesselMobileGuiMetafield.MNHC_TRUCK_LICENSE_NUMBER};
			// Direct load, direct discharge, call-driver and truck licence fields share one group
			// with a count of 1, ahead of the yes/no answer buttons with a count of 2.
			multiColumn.addLayoutStrategy(1, fields0);
			MetafieldId[] fields1 = {VesselMobileGuiMetafield.MNHC_DIRECT_RCV_DLVR_YES_BUTTON, VesselMobileGuiMetafield.MNHC_DIRECT_RCV_DLVR_NO_BUTTON};
			multiColumn.addLayoutStrategy(2, fields1);
			return multiColumn.layout(inMetafieldMap, inUIFieldGrid);
		} else if (inUIFieldGrid.getVariformId().equals("MNHCContainerInspection")) {
			MobileMutiColumnLayoutStrategy multiColumn = new MobileMutiColumnLayoutStrategy();
			MetafieldId[] fields0 = {VesselMobileGuiMetafield.MNHC_I_D};
			multiColumn.addLayoutStrategy(1, fields0);
			// Thirty-two entries follow, the inspection button being the last one, and all of them
			// go into one group with a count of 1 beneath the id.
			MetafieldId[] fields1 = {
					VesselMobileGuiMetafield.MNHC_UNIT_CATEGORY,
					VesselMobileGuiMetafield.MNHC_FREIGHT_KIND,
					VesselMobileGuiMetafield.MNHC_LINE_OPERATOR,
					VesselMobileGuiMetafield.MNHC_UNIT_I_S_O,
					VesselMobileGuiMetafield.MHC_RTG_P_O_D1,
					VesselMobileGuiMetafield.MNHC_UNIT_EQ_ARCHTYPE,
					VesselMobileGuiMetafield.MNHC_GROSS_WT,
					VesselMobileGuiMetafield.MNHC_UNIT_POS,
					VesselMobileGuiMetafield.MNHC_UNIT_PLAN,
					VesselMobileGuiMetafield.MNHC_I_B_CARRIER_ACTUAL,
					VesselMobileGuiMetafield.MNHC_O_B_CARRIER_DECLARED,
					VesselMobileGuiMetafield.MNHC_UNIT_DAMAGE_SEVERITY,
					VesselMobileGuiMetafield.MNHC_REEFER_TYPE,
					VesselMobileGuiMetafield.MNHC_REQUIRED_TEMP_C,
					VesselMobileGuiMetafield.MNHC_REQUIRED_TEMP_F,
					VesselMobileGuiMetafield.MNHC_UNIT_IS_HAZARDOUS,
					VesselMobileGuiMetafield.MNHC_UNIT_HAZ,
					VesselMobileGuiMetafield.MNHC_HAZ_U_N_NUMBERS,
					VesselMobileGuiMetafield.MNHC_UNIT_IS_PLACARDED,
					VesselMobileGuiMetafield.MNHC_PLACARDS,
					VesselMobileGuiMetafield.MNHC_O_O_G_FLAG,
					VesselMobileGuiMetafield.MNHC_UNIT_IS_BUNDLED,
					VesselMobileGuiMetafield.MNHC_UNIT_AGE,
					VesselMobileGuiMetafield.MNHC_UNIT_IMPEDIMENTS,
					VesselMobileGuiMetafield.MNHC_UNIT_IMPEDIMENTS_ROAD,
					VesselMobileGuiMetafield.MNHC_UNIT_IMPEDIMENTS_VESSEL,
					VesselMobileGuiMetafield.MNHC_UNIT_IMPEDIMENTS_RAIL,
					VesselMobileGuiMetafield.MNHC_UNIT_STOPPED_ROAD,
					VesselMobileGuiMetafield.MNHC_UNIT_STOPPED_VESSEL,
					VesselMobileGuiMetafield.MNHC_UNIT_STOPPED_RAIL,
					VesselMobileGuiMetafield.MNHC_UNIT_CLASS,
					VesselMobileGuiMetafield.MNHC_UNIT_INSPECTION_BUTTON,
			};
			multiColumn.addLayoutStrategy(1, fields1);
			return multiColumn.layout(inMetafieldMap, inUIFieldGrid);
		} else if (inUIFieldGrid.getVariformId().equals("MNHCContainerInfo")) {
			MobileMutiColumnLayoutStrategy multiColumn = new MobileMutiColumnLayoutStrategy();
			MetafieldId[] fields0 = { VesselMobileGuiMetafield.MNHC_I_D };
			multiColumn.addLayoutStrategy(1, fields0);
			// Seal label and seal value form one group with a count of 2, then ISO code and line
			// operator the same way, then the note on its own.
			MetafieldId[] fields1 = {VesselMobileGuiMetafield.MNHC_SEAL1_LABEL,  VesselMobileGuiMetafield.MNHC_SEAL1 };
			multiColumn.addLayoutStrategy(2, fields1);
			MetafieldId[] fields2 = {VesselMobileGuiMetafield.MH_I_S_O_CODE,  VesselMobileGuiMetafield.MH_LINE_OPERATOR };
			multiColumn.addLayoutStrategy(2, fields2);
			MetafieldId[] fields4 = {
					VesselMobileGuiMetafield.MNHC_NOTE};
			multiColumn.addLayoutStrategy(1, fields4);
			return multiColumn.layout(inMetafieldMap, inUIFieldGrid);
		} else if (inUIFieldGrid.getVariformId().equals("MNHCInspButtons")) {
			N4Mobile.getInstance().getRequestContext();
			MobileMutiColumnLayoutStrategy multiColumn = new MobileMutiColumnLayoutStrategy();
			// Eight inspection buttons in a single group with a count of 4.
			MetafieldId[] fields = {
													VesselMobileGuiMetafield.MH_D_M_G_BUTTON, VesselMobileGuiMetafield.MH_T_M_P_BUTTON, VesselMobileGuiMetafield.MH_O_O_G_BUTTON, VesselMobileGuiMetafield.MH_H_A_Z_BUTTON,
													VesselMobileGuiMetafield.MH_S_E_L_BUTTON, VesselMobileGuiMetafield.MH_B_D_L_BUTTON, VesselMobileGuiMetafield.MH_W_T_BUTTON, VesselMobileGuiMetafield.MH_A_D_D_BUTTON
											};
			multiColumn.addLayoutStrategy(4, fields);
			return multiColumn.layout(inMetafieldMap, inUIFieldGrid);
		} else if (inUIFieldGrid.getVariformId().equals("MNHCDamage") || inUIFieldGrid.getVariformId().equals("MNHCBundleDamage")) {
			MobileMutiColumnLayoutStrategy multiColumn = new MobileMutiColumnLayoutStrategy();
			// Adds three groups for each of the five rows of NEW_DAMAGE_FIELDS, fifteen groups in
			// all, then the more-damage button with a count of 1; container and bundle damage
			// share this layout.
			addNewDamageScreen(multiColumn, NEW_DAMAGE_FIELDS);
			MetafieldId[] fields1 = new MetafieldId[0];
			fields1 = new MetafieldId[]{VesselMobileGuiMetafield.MNHC_NEW_CONTAINER_INSP_DAMAGE_MORE };
			multiColumn.addLayoutStrategy(1, fields1);
			return multiColumn.layout(inMetafieldMap, inUIFieldGrid);
		} else if (inUIFieldGrid.getVariformId().equals("MNHCDamageCode")) {
			MobileMutiColumnLayoutStrategy multiColumn = new MobileMutiColumnLayoutStrategy();
			// Damage type, five damage fields and the more button, seven entries in one group with
			// a count of 1.
			MetafieldId[] fields2 = {
			VesselMobileGuiMetafield.MNHC_DAMAGE_TYPE, VesselMobileGuiMetafield.MNHC_DAMAGE_T1, VesselMobileGuiMetafield.MNHC_DAMAGE_T2, VesselMobileGuiMetafield.MNHC_DAMAGE_T3,
			VesselMobileGuiMetafield.MNHC_DAMAGE_T4, VesselMobileGuiMetafield.MNHC_DAMAGE_T5, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_CODE_MORE};
			multiColumn.addLayoutStrategy(1, fields2);
			return multiColumn.layout(inMetafieldMap, inUIFieldGrid);
		} else if (inUIFieldGrid.getVariformId().equals("MNHCOOG")) {
			N4Mobile.getInstance().getRequestContext();
			MobileMutiColumnLayoutStrategy multiColumn = new MobileMutiColumnLayoutStrategy();
			// Same out-of-gauge measures as MNHCOutOfGauge but without the id and the next button.
			MetafieldId[] fields = {
													VesselMobileGuiMetafield.MNHC_OVER_HEIGHT, VesselMobileGuiMetafield.MNHC_OVER_LEFT, VesselMobileGuiMetafield.MNHC_OVER_RIGHT,
													VesselMobileGuiMetafield.MNHC_OVER_FWD, VesselMobileGuiMetafield.MNHC_OVER_AFT, VesselMobileGuiMetafield.MNHC_OVER_SIZE_UNITS
											};
			multiColumn.addLayoutStrategy(1, fields);
			return multiColumn.layout(inMetafieldMap, inUIFieldGrid);
		}  else if (inUIFieldGrid.getVariformId().equals("MNHCSeal")) {
			N4Mobile.getInstance().getRequestContext();
			MobileMutiColumnLayoutStrategy multiColumn = new MobileMutiColumnLayoutStrategy();
			// The four seal fields, one group with a count of 1.
			MetafieldId[] fields = {
													VesselMobileGuiMetafield.MNHC_SEAL1, VesselMobileGuiMetafield.MNHC_SEAL2, VesselMobileGuiMetafield.MNHC_SEAL3,
													VesselMobileGuiMetafield.MNHC_SEAL4
											};
			multiColumn.addLayoutStrategy(1, fields);
			return multiColumn.layout(inMetafieldMap, inUIFieldGrid);
		} else if (inUIFieldGrid.getVariformId().equals("MNHCWt")) {
			N4Mobile.getInstance().getRequestContext();
			MobileMutiColumnLayoutStrategy multiColumn = new MobileMutiColumnLayoutStrategy();
			MetafieldId[] fields = {
													VesselMobileGuiMetafield.MNHC_SAFE_WEIGHT, VesselMobileGuiMetafield.MNHC_SAFE_WEIGHT_UNIT, VesselMobileGuiMetafield.MNHC_TARE_WEIGHT,
													VesselMobileGuiMetafield.MNHC_TARE_WEIGHT_UNIT
											};
			// Value/unit pairs for safe and tare weight with a count of 2, as in MNHCWtInsp but
			// without id and next button.
			multiColumn.addLayoutStrategy(2, fields);
			return multiColumn.layout(inMetafieldMap, inUIFieldGrid);
		} else if (inUIFieldGrid.getVariformId().equals("MHNCCSC")) {
			N4Mobile.getInstance().getRequestContext();
			MobileMutiColumnLayoutStrategy multiColumn = new MobileMutiColumnLayoutStrategy();
			MetafieldId[] fields = {
													VesselMobileGuiMetafield.MNHC_C_S_C_DATE, VesselMobileGuiMetafield.MNHC_M_N_F_DATE
											};
			multiColumn.addLayoutStrategy(1, fields);
			return multiColumn.layout(inMetafieldMap, inUIFieldGrid);
		} else if (inUIFieldGrid.getVariformId().equals("MNHCMRStatus")) {
			N4Mobile.getInstance().getRequestContext();
			MobileMutiColumnLayoutStrategy multiColumn = new MobileMutiColumnLayoutStrategy();
			// A single status field in a group with a count of 1.
			MetafieldId[] fields = { VesselMobileGuiMetafield.MNHC_M_R_STATUS };
			multiColumn.addLayoutStrategy(1, fields);
			return multiColumn.layout(inMetafieldMap, inUIFieldGrid);
		} else if (inUIFieldGrid.getVariformId().equals("MNHCReefer")) {
			MobileMutiColumnLayoutStrategy multiColumn = new MobileMutiColumnLayoutStrategy();
			MetafieldId[] fields1 = {VesselMobileGuiMetafield.MH_UNIT_IS_POWERED, VesselMobileGuiMetafield.MH_UNIT_IS_POWERED_LABEL};
			// Powered flag and its label with a count of 2, then temperature, unit and unit label
			// with a count of 3.
			multiColumn.addLayoutStrategy(2, fields1);
			MetafieldId[] fields2 = {
																VesselMobileGuiMetafield.MH_REEFER_TEMPERATURE, VesselMobileGuiMetafield.MH_TEMPERATURE_UNIT,
																VesselMobileGuiMetafield.MH_TEMPERATURE_UNIT_LABEL};
			multiColumn.addLayoutStrategy(3, fields2);
			return multiColumn.layout(inMetafieldMap, inUIFieldGrid);
		} else if (inUIFieldGrid.getVariformId().equals("MNHCGenset")) {
			MobileMutiColumnLayoutStrategy multiColumn = new MobileMutiColumnLayoutStrategy();

			// Genset id alone with a count of 1, then genset type beside the genset-damages button
			// with a count of 2.
			MetafieldId[] fields1 = {VesselMobileGuiMetafield.MH_GENSET_ID};
			multiColumn.addLayoutStrategy(1, fields1);

			MetafieldId[] fields2 = {
				VesselMobileGuiMetafield.MH_GENSET_TYPE,
				VesselMobileGuiMetafield.MH_GENSET_DAMAGES_BUTTON};
			multiColumn.addLayoutStrategy(2, fields2);
			return multiColumn.layout(inMetafieldMap, inUIFieldGrid);

		} else if (inUIFieldGrid.getVariformId().equals("MNHCPlacards")) {
			MobileMutiColumnLayoutStrategy multiColumn = new MobileMutiColumnLayoutStrategy();
			MetafieldId[] fields1 = {
													VesselMobileGuiMetafield.MNHC_PLACARD1, VesselMobileGuiMetafield.MNHC_PLACARD2, VesselMobileGuiMetafield.MNHC_PLACARD3, VesselMobileGuiMetafield.MNHC_PLACARD4,
													VesselMobileGuiMetafield.MNHC_PLACARD5, VesselMobileGuiMetafield.MNHC_PLACARD6
											};
			// The six placards with a count of 3, matching the MNHCPlacardInsp grid without its
			// flag, material and next fields.
			multiColumn.addLayoutStrategy(3, fields1);
			return multiColumn.layout(inMetafieldMap, inUIFieldGrid);
		} else if (inUIFieldGrid.getVariformId().equals("MNHCCtrMaterial")) {
			MobileMutiColumnLayoutStrategy multiColumn = new MobileMutiColumnLayoutStrategy();
			MetafieldId[] fields1 = {
				VesselMobileGuiMetafield.MNHC_G_R_D, VesselMobileGuiMetafield.MNHC_M_A_T};
			// Grade and material together with a count of 1.
			multiColumn.addLayoutStrategy(1, fields1);
			return multiColumn.layout(inMetafieldMap, inUIFieldGrid);
		}  else if (inUIFieldGrid.getVariformId().equals("MNHCBundle")) {

			MobileMutiColumnLayoutStrategy multiColumn = new MobileMutiColumnLayoutStrategy();
			MetafieldId[] fields1 = {VesselMobileGuiMetafield.MNHC_BUNDLE_MASTER};
			multiColumn.addLayoutStrategy(1, fields1);
			// Same alternating id/button layout as MNHCBundleInsp, but with the _NEW damage
			// buttons and no next button.
			MetafieldId[] fields2 = {
					VesselMobileGuiMetafield.MNHC_BUNDLE_I_D1,
					VesselMobileGuiMetafield.MNHC_DAMAGE_INSP_BUTTON_NEW1,
					VesselMobileGuiMetafield.MNHC_BUNDLE_I_D2,
					VesselMobileGuiMetafield.MNHC_DAMAGE_INSP_BUTTON_NEW2,
					VesselMobileGuiMetafield.MNHC_BUNDLE_I_D3,
					VesselMobileGuiMetafield.MNHC_DAMAGE_INSP_BUTTON_NEW3,
					VesselMobileGuiMetafield.MNHC_BUNDLE_I_D4,
					VesselMobileGuiMetafield.MNHC_DAMAGE_INSP_BUTTON_NEW4,
					VesselMobileGuiMetafield.MNHC_BUNDLE_I_D5,
					VesselMobileGuiMetafield.MNHC_DAMAGE_INSP_BUTTON_NEW5,
					VesselMobileGuiMetafield.MNHC_BUNDLE_I_D6,
					VesselMobileGuiMetafield.MNHC_DAMAGE_INSP_BUTTON_NEW6,
					VesselMobileGuiMetafield.MNHC_BUNDLE_I_D7,
					VesselMobileGuiMetafield.MNHC_DAMAGE_INSP_BUTTON_NEW7};
			multiColumn.addLayoutStrategy(2, fields2);
			return multiColumn.layout(inMetafieldMap, inUIFieldGrid);

		} else if ( inUIFieldGrid.getVariformId().equals("MNHCGensetDamage")){
			MobileMutiColumnLayoutStrategy multiColumn = new MobileMutiColumnLayoutStrategy();
			// The genset damage table comes from HatchclerkMobileUtil; addNewDamageScreen reads
			// indices 0 to 7 of each row, so every row there needs at least eight entries or this
			// throws ArrayIndexOutOfBoundsException.
			addNewDamageScreen(multiColumn, HatchclerkMobileUtil.GENSET_DAMAGE_FIELDS);
			MetafieldId[] fields2 = {
					VesselMobileGuiMetafield.MNHC_GENSET_DAMAGE_MORE
			};
			multiColumn.addLayoutStrategy(1, fields2);
			return multiColumn.layout(inMetafieldMap, inUIFieldGrid);
		}
		// Reached by every variform id that none of the branches above matched, including any
		// whose Groovy script returned null.
		MobileTwoColumnLayoutStrategy mobileLayoutStrategy = new MobileTwoColumnLayoutStrategy();
		return mobileLayoutStrategy.layout(inMetafieldMap, inUIFieldGrid);
	}

	// A variform that is not a system variform keeps its own field order.
	private static boolean use20FieldOrder(final String inVariformId) {
        // Starts false, so a missing variform selects the fixed field list in the caller.
        boolean result = false;
        // Reads the request context from the N4Mobile singleton; there must be a current request
        // when this runs.
        RequestContext context = N4Mobile.getInstance().getRequestContext();
        context.getUserContext().getScopeCoordinate();
        MessageCollector mc = MessageCollectorFactory.createMessageCollector();
        // Looks the variform up by id, passing null as the second argument and a fresh collector
        // for any messages from the lookup.
        Variform variform = VariformUtils.getVariform(inVariformId,null,mc);
        // The null check short-circuits first, so a missing variform never reaches
        // getCreationType; any creation type other than SYSTEM yields true.
        if ((variform!=null)&&
                (VariformCreationTypeEnum.SYSTEM != variform.getCreationType())) {
            result = true;
        }
        return result;
    }

	/**
	 * Expects every row to hold at least seven ids. Indices 0 to 2 become one group with a count
	 * of 1 and indices 3 to 6 one group with a count of 2, so the first row of DAMAGE_FIELDS
	 * yields {L1, T1, S1} and then {Q1, W1, L_N1, D1}.
	 */
	private void addDamageScreen(MobileMutiColumnLayoutStrategy inMultiColumn, MetafieldId[][] inDamageFields) {
		for (MetafieldId[] inMetafieldId: inDamageFields) {
					MetafieldId[] fields1 = {inMetafieldId[0],inMetafieldId[1], inMetafieldId[2]};
					inMultiColumn.addLayoutStrategy(1, fields1);
					MetafieldId[] fields3 = {inMetafieldId[3], inMetafieldId[4],  inMetafieldId[5], inMetafieldId[6]};
					inMultiColumn.addLayoutStrategy(2, fields3);
				}
	}

	/**
	 * Five rows of seven ids, one row per damage entry, each in the order L, T, S, Q, W, L_N, D;
	 * addDamageScreen splits by position, so reordering a row moves fields between groups.
	 */
	private static final MetafieldId[][] DAMAGE_FIELDS = {
			{VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L1, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_T1, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_S1, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_Q1, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_W1, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L_N1, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_D1},
            {VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L2, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_T2, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_S2, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_Q2, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_W2, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L_N2, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_D2},
            {VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L3, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_T3, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_S3, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_Q3, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_W3, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L_N3, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_D3},
            {VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L4, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_T4, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_S4, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_Q4, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_W4, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L_N4, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_D4},
            {VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L5, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_T5, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_S5, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_Q5, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_W5, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L_N5, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_D5}
    };

	/**
	 * Five rows of nine ids ordered L, T, S, Q, L_N, W, D, LOCATION, ITEM_GKEY; unlike
	 * DAMAGE_FIELDS, L_N comes before W, and addNewDamageScreen depends on these positions.
	 */
	private static final MetafieldId[][] NEW_DAMAGE_FIELDS =
			{{VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L1,VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_T1
					, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_S1, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_Q1
					, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L_N1, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_W1
					, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_D1, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_LOCATION1
					, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_ITEM_GKEY1},
					{VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L2,VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_T2
							, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_S2, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_Q2
							, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L_N2, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_W2
							, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_D2, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_LOCATION2
							, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_ITEM_GKEY2},
					{VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L3,VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_T3
							, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_S3, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_Q3
							, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L_N3, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_W3
							, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_D3, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_LOCATION3
							, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_ITEM_GKEY3},
					{VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L4,VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_T4
							, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_S4, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_Q4
							, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L_N4, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_W4
							, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_D4, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_LOCATION4
							, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_ITEM_GKEY4},
					{VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L5,VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_T5
							, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_S5, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_Q5
							, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L_N5, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_W5
							, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_D5, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_LOCATION5
							, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_ITEM_GKEY5}
					};

	/**
	 * Each row yields three groups: indices 0, 1, 2 and 7 with a count of 1, then 3 and 5 with a
	 * count of 2, then 4 and 6 with a count of 2. For the second row of NEW_DAMAGE_FIELDS that is
	 * {L2, T2, S2, LOCATION2}, {Q2, W2}, {L_N2, D2}; index 8 is not placed in any group.
	 */
	private void addNewDamageScreen(MobileMutiColumnLayoutStrategy inMultiColumn, MetafieldId[][] inDamageFields) {
		for (MetafieldId[] inMetafieldId: inDamageFields) {
					MetafieldId[] fields1 = {inMetafieldId[0],inMetafieldId[1], inMetafieldId[2],inMetafieldId[7]};
					inMultiColumn.addLayoutStrategy(1, fields1);
					MetafieldId[] fields3 = {inMetafieldId[3], inMetafieldId[5]};
					inMultiColumn.addLayoutStrategy(2, fields3);
					MetafieldId[] fields4 = {inMetafieldId[4], inMetafieldId[6]};
					inMultiColumn.addLayoutStrategy(2, fields4);
				}
	}

	/**
	 * getPageLayoutStrategy - no page layout is provided.
	 *
	 * @param inPageId - the page id currently being laid out
	 * @return null
	 */
	@Override
	@Nullable
	public List getPageLayoutStrategy(String inPageId, List inVariformNames) {
		// Returns null for every page id and variform list, so no page-level layout is supplied by
		// this bean.
		return null;
	}

	private UserContext getUserContext() {
		// Reads the user context from the ULC request context current on this thread.
		return UlcRequestContextFactory.currentUlcRequestContext().getUserContext();
	}

	/**
	 * Name of the method invoked on a custom Groovy layout script; a script must declare a method
	 * with exactly this name and the Map, UIFieldGrid parameters to be called.
	 */
	private static final String GET_LAYOUT_METHOD = "getFormLayoutStrategy";
	/**
	 * Logger for this class, used to record BizViolation failures from the custom script lookup.
	 */
	private static final Logger LOGGER = Logger.getLogger(VesselMobileNewHatchClerkInspectionLayoutBean.class);

}
