/*
 * Chooses the mobile panel layout for hatch clerk inspection forms by matching the field grid's
 * variform id against a fixed set of ids. Each matching branch builds a fresh multi-column
 * strategy, registers one or more ordered groups of metafield ids (each with an integer), and then
 * lays out the supplied metafield map and grid in one call. Any id not matched falls through to a
 * two-column strategy. The bean holds no fields, so calls share no state and need no particular
 * order.
 */
package com.talbero.vessel.web;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.mobile.components.fieldgrid.UIFieldGrid;
import com.talbero.framework.mobile.layout.MobileNullSafeLayoutStrategy;
import com.talbero.framework.mobile.layout.MobilePanel;
import com.talbero.framework.mobile.layout.multiplecolumns.MobileMutiColumnLayoutStrategy;
import com.talbero.framework.mobile.layout.twocolumns.MobileTwoColumnLayoutStrategy;
import com.talbero.framework.web.IMobileLayoutBean;
import com.talbero.framework.web.MobileFieldValueObject;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * The layout bean for the mobile hatch clerk inspection forms.
 */
public class VesselMobileHatchClerkInspectionLayoutBean implements IMobileLayoutBean {

	/**
	 * Returns the panel laid out for the particular form; unknown forms get a two-column layout.
	 */
	@Nullable
	public MobilePanel getFormLayoutStrategy(Map<MetafieldId, MobileFieldValueObject> inMetafieldMap, UIFieldGrid inUIFieldGrid) {
		// Stays null on every matched branch, because each branch returns its own strategy's panel
		// directly. Only the fallthrough path at the end assigns it.
		MobileNullSafeLayoutStrategy inLayoutStrategy = null;

		// Ids are tested one by one in source order, and the first exact, case-sensitive match
		// returns. Because equals is called on the grid's variform id, that id must be non-null.
		if (inUIFieldGrid.getVariformId().equals("MHC013")) {
			// A new strategy on each call keeps groups registered for one form out of any other
			// form or call.
			MobileMutiColumnLayoutStrategy inMobileMutiColumnLayoutStrategy = new MobileMutiColumnLayoutStrategy();

			// Header group for MHC013: three identifier fields registered together with the value
			// 1.
			MetafieldId[] inMetafieldIdArray0 = {
					VesselMobileGuiMetafield.MH_VESSEL_I_D,
					VesselMobileGuiMetafield.MH_CRANE_I_D,
					VesselMobileGuiMetafield.MH_CONTAINER_I_D, };
			inMobileMutiColumnLayoutStrategy.addLayoutStrategy(1, inMetafieldIdArray0);

			// Four action buttons registered with the value 4, so the integer equals the number of
			// buttons in the group.
			MetafieldId[] inMetafieldIdArray1 = {
					VesselMobileGuiMetafield.MH_DEFINE_ORPHAN_BUTTON,
					VesselMobileGuiMetafield.MH_DISCHARGE_BUTTON,
					VesselMobileGuiMetafield.MH_LOAD_BUTTON,
					VesselMobileGuiMetafield.MH_SHIFT_BUTTON, };
			inMobileMutiColumnLayoutStrategy.addLayoutStrategy(4, inMetafieldIdArray1);

			// Both groups are registered before layout is called. The resulting panel is returned
			// without reaching the two-column fallback.
			return inMobileMutiColumnLayoutStrategy.layout(inMetafieldMap, inUIFieldGrid);
		}

		// MHC001 uses only the first two header fields of MHC013 and no button group.
		if (inUIFieldGrid.getVariformId().equals("MHC001")) {
			MobileMutiColumnLayoutStrategy inMobileMutiColumnLayoutStrategy = new MobileMutiColumnLayoutStrategy();

			MetafieldId[] inMetafieldIdArray0 = {
					VesselMobileGuiMetafield.MH_VESSEL_I_D,
					VesselMobileGuiMetafield.MH_CRANE_I_D, };
			inMobileMutiColumnLayoutStrategy.addLayoutStrategy(1, inMetafieldIdArray0);

			return inMobileMutiColumnLayoutStrategy.layout(inMetafieldMap, inUIFieldGrid);
		}

		// A single-field form: the shift location alone, with the value 1.
		if (inUIFieldGrid.getVariformId().equals("MHC015")) {
			MobileMutiColumnLayoutStrategy inMobileMutiColumnLayoutStrategy = new MobileMutiColumnLayoutStrategy();

			MetafieldId[] inMetafieldIdArray0 = {
					VesselMobileGuiMetafield.MH_SHIFT_LOCATION, };
			inMobileMutiColumnLayoutStrategy.addLayoutStrategy(1, inMetafieldIdArray0);

			return inMobileMutiColumnLayoutStrategy.layout(inMetafieldMap, inUIFieldGrid);
		}

		if (inUIFieldGrid.getVariformId().equals("MHC016")) {
			MobileMutiColumnLayoutStrategy inMobileMutiColumnLayoutStrategy = new MobileMutiColumnLayoutStrategy();

			// The discharge fields and three chassis-related fields share one group. Array order
			// is the order handed to the strategy.
			MetafieldId[] inMetafieldIdArray0 = {
					VesselMobileGuiMetafield.MH_DISCHARGE_I_S_O,
					VesselMobileGuiMetafield.MH_DISH_I_S_O_TEXT_ONLY,
					VesselMobileGuiMetafield.MH_DISCHARGE_LOCATION,
					VesselMobileGuiMetafield.MNHC_CHASSIS_ID,
					VesselMobileGuiMetafield.MNHC_SLOT_ON_CARRIAGE,
					VesselMobileGuiMetafield.MNHC_DOOR_DIRECTION,
			};
			inMobileMutiColumnLayoutStrategy.addLayoutStrategy(1, inMetafieldIdArray0);

			return inMobileMutiColumnLayoutStrategy.layout(inMetafieldMap, inUIFieldGrid);
		}

		if (inUIFieldGrid.getVariformId().equals("MHC018")) {
			MobileMutiColumnLayoutStrategy inMobileMutiColumnLayoutStrategy = new MobileMutiColumnLayoutStrategy();

			MetafieldId[] inMetafieldIdArray0 = {
					VesselMobileGuiMetafield.MH_ORPHAN_I_S_O,
					VesselMobileGuiMetafield.MH_ORPHAN_LOCATION
			};
			inMobileMutiColumnLayoutStrategy.addLayoutStrategy(1, inMetafieldIdArray0);

			return inMobileMutiColumnLayoutStrategy.layout(inMetafieldMap, inUIFieldGrid);
		}

		// The id and two date fields form one group with the value 1.
		if (inUIFieldGrid.getVariformId().equals("MHC005")) {
			MobileMutiColumnLayoutStrategy inMobileMutiColumnLayoutStrategy = new MobileMutiColumnLayoutStrategy();

			MetafieldId[] inMetafieldIdArray0 = {
					VesselMobileGuiMetafield.MH_I_D,
					VesselMobileGuiMetafield.MH_C_S_C_DATE,
					VesselMobileGuiMetafield.MH_M_N_F_DATE,
			};
			inMobileMutiColumnLayoutStrategy.addLayoutStrategy(1, inMetafieldIdArray0);

			return inMobileMutiColumnLayoutStrategy.layout(inMetafieldMap, inUIFieldGrid);
		}

		if (inUIFieldGrid.getVariformId().equals("MHC020")) {
			MobileMutiColumnLayoutStrategy inMobileMutiColumnLayoutStrategy = new MobileMutiColumnLayoutStrategy();

			MetafieldId[] inMetafieldIdArray0 = {
					VesselMobileGuiMetafield.MH_ADD_PLACARD_INSP_BUTTON,
					VesselMobileGuiMetafield.MH_ADD_BUNDLED_BUTTON,
					VesselMobileGuiMetafield.MH_ADD_MULTI_SEAL_BUTTON,
					VesselMobileGuiMetafield.MH_ADD_REEFER_INSP_BUTTON,
					VesselMobileGuiMetafield.MH_ADD_DAMAGE_BUTTON,
			};
			// The integer 5 matches the five add buttons listed, just as 4 matched the four
			// buttons of MHC013.
			inMobileMutiColumnLayoutStrategy.addLayoutStrategy(5, inMetafieldIdArray0);

			return inMobileMutiColumnLayoutStrategy.layout(inMetafieldMap, inUIFieldGrid);
		}

		if (inUIFieldGrid.getVariformId().equals("MHC021")) {
			MobileMutiColumnLayoutStrategy inMobileMutiColumnLayoutStrategy = new MobileMutiColumnLayoutStrategy();

			// The id is registered alone, before the damage group, so it stays separate from the
			// damage fields.
			MetafieldId[] inMetafieldIdArray0 = {
					VesselMobileGuiMetafield.MH_I_D, };
			inMobileMutiColumnLayoutStrategy.addLayoutStrategy(1, inMetafieldIdArray0);

			// Eighteen damage fields, arranged as six trios of severity, type and location: an
			// unnumbered trio followed by trios 1 to 5. They are registered with the value 3.
			MetafieldId[] inMetafieldIdArray1 = {
					VesselMobileGuiMetafield.MH_DAMAGE_SEVERITY,
					VesselMobileGuiMetafield.MH_DAMAGE_TYPE,
					VesselMobileGuiMetafield.MH_DAMAGE_LOCATION,
					VesselMobileGuiMetafield.MH_DAMAGE_S1,
					VesselMobileGuiMetafield.MH_DAMAGE_T1,
					VesselMobileGuiMetafield.MH_DAMAGE_L1,
					VesselMobileGuiMetafield.MH_DAMAGE_S2,
					VesselMobileGuiMetafield.MH_DAMAGE_T2,
					VesselMobileGuiMetafield.MH_DAMAGE_L2,
					VesselMobileGuiMetafield.MH_DAMAGE_S3,
					VesselMobileGuiMetafield.MH_DAMAGE_T3,
					VesselMobileGuiMetafield.MH_DAMAGE_L3,
					VesselMobileGuiMetafield.MH_DAMAGE_S4,
					VesselMobileGuiMetafield.MH_DAMAGE_T4,
					VesselMobileGuiMetafield.MH_DAMAGE_L4,
					VesselMobileGuiMetafield.MH_DAMAGE_S5,
					VesselMobileGuiMetafield.MH_DAMAGE_T5,
					VesselMobileGuiMetafield.MH_DAMAGE_L5,
			};
			inMobileMutiColumnLayoutStrategy.addLayoutStrategy(3, inMetafieldIdArray1);

			MetafieldId[] inMetafieldIdArray2 = {
					VesselMobileGuiMetafield.MH_CONTAINER_DAMAGE_MORE,
			};
			// The extra damage field forms its own group after the trios, with the value 1.
			inMobileMutiColumnLayoutStrategy.addLayoutStrategy(1, inMetafieldIdArray2);

			return inMobileMutiColumnLayoutStrategy.layout(inMetafieldMap, inUIFieldGrid);
		}

		if (inUIFieldGrid.getVariformId().equals("MHC022")) {
			MobileMutiColumnLayoutStrategy inMobileMutiColumnLayoutStrategy = new MobileMutiColumnLayoutStrategy();

			// Both arrays are declared first and registered below. The strategy receives the
			// groups in registration order, not declaration order.
			MetafieldId[] inMetafieldIdArray1 = {
					VesselMobileGuiMetafield.MH_I_D,
			};

			MetafieldId[] inMetafieldIdArray2 = {
					VesselMobileGuiMetafield.MH_HZ_PLACARD1,
					VesselMobileGuiMetafield.MH_HZ_PLACARD2,
					VesselMobileGuiMetafield.MH_HZ_PLACARD3,
					VesselMobileGuiMetafield.MH_HZ_PLACARD4,
					VesselMobileGuiMetafield.MH_HZ_PLACARD5,
					VesselMobileGuiMetafield.MH_HZ_PLACARD6,
					VesselMobileGuiMetafield.MH_HZ_PLACARD7,
					VesselMobileGuiMetafield.MH_HZ_PLACARD8,
			};

			inMobileMutiColumnLayoutStrategy.addLayoutStrategy(1, inMetafieldIdArray1);
			// Eight placard fields are registered with the value 4, after the single-field id
			// group.
			inMobileMutiColumnLayoutStrategy.addLayoutStrategy(4, inMetafieldIdArray2);

			return inMobileMutiColumnLayoutStrategy.layout(inMetafieldMap, inUIFieldGrid);
		}

		if (inUIFieldGrid.getVariformId().equals("MHC023")) {
			MobileMutiColumnLayoutStrategy inMobileMutiColumnLayoutStrategy = new MobileMutiColumnLayoutStrategy();

			// The id and four seal fields share one group here, unlike MHC021 and MHC022, where
			// the id gets its own group.
			MetafieldId[] inMetafieldIdArray1 = {
					VesselMobileGuiMetafield.MH_I_D,
					VesselMobileGuiMetafield.MH_SEAL1,
					VesselMobileGuiMetafield.MH_SEAL2,
					VesselMobileGuiMetafield.MH_SEAL3,
					VesselMobileGuiMetafield.MH_SEAL4,
			};

			inMobileMutiColumnLayoutStrategy.addLayoutStrategy(1, inMetafieldIdArray1);
			return inMobileMutiColumnLayoutStrategy.layout(inMetafieldMap, inUIFieldGrid);
		}

		if (inUIFieldGrid.getVariformId().equals("MHC024")) {
			MobileMutiColumnLayoutStrategy inMobileMutiColumnLayoutStrategy = new MobileMutiColumnLayoutStrategy();

			// Bundle type, master and seven numbered bundle ids form one group with the value 1.
			MetafieldId[] inMetafieldIdArray1 = {
					VesselMobileGuiMetafield.MH_BUNDLE_TYPE,
					VesselMobileGuiMetafield.MH_BUNDLE_MASTER,
					VesselMobileGuiMetafield.MH_BUNDLE_I_D1,
					VesselMobileGuiMetafield.MH_BUNDLE_I_D2,
					VesselMobileGuiMetafield.MH_BUNDLE_I_D3,
					VesselMobileGuiMetafield.MH_BUNDLE_I_D4,
					VesselMobileGuiMetafield.MH_BUNDLE_I_D5,
					VesselMobileGuiMetafield.MH_BUNDLE_I_D6,
					VesselMobileGuiMetafield.MH_BUNDLE_I_D7,
			};

			inMobileMutiColumnLayoutStrategy.addLayoutStrategy(1, inMetafieldIdArray1);

			return inMobileMutiColumnLayoutStrategy.layout(inMetafieldMap, inUIFieldGrid);
		}

		if (inUIFieldGrid.getVariformId().equals("MHC028")) {
			MobileMutiColumnLayoutStrategy inMobileMutiColumnLayoutStrategy = new MobileMutiColumnLayoutStrategy();

			// Three fields in a single group with the value 1.
			MetafieldId[] inMetafieldIdArray1 = {
					VesselMobileGuiMetafield.MH_G_R_D,
					VesselMobileGuiMetafield.MH_F_T_R,
					VesselMobileGuiMetafield.MH_M_A_T,
			};

			inMobileMutiColumnLayoutStrategy.addLayoutStrategy(1, inMetafieldIdArray1);

			return inMobileMutiColumnLayoutStrategy.layout(inMetafieldMap, inUIFieldGrid);
		}

		if (inUIFieldGrid.getVariformId().equals("MHC031")) {
			MobileMutiColumnLayoutStrategy inMobileMutiColumnLayoutStrategy = new MobileMutiColumnLayoutStrategy();

			// The id and the placarded flag share one group with the value 1.
			MetafieldId[] inMetafieldIdArray1 = {
					VesselMobileGuiMetafield.MH_I_D,
					VesselMobileGuiMetafield.MH_PLACARDED_FLAG,
			};

			inMobileMutiColumnLayoutStrategy.addLayoutStrategy(1, inMetafieldIdArray1);

			return inMobileMutiColumnLayoutStrategy.layout(inMetafieldMap, inUIFieldGrid);
		}

		// Reached only when no id above matched. The variable is still null at this point, so
		// unknown forms always get the two-column strategy.
		if (inLayoutStrategy == null) {
			inLayoutStrategy = new MobileTwoColumnLayoutStrategy();
		}

		// The fallback lays out the same metafield map and grid that the matched branches use.
		MobilePanel inMobilePanel = inLayoutStrategy.layout(inMetafieldMap, inUIFieldGrid);

		return inMobilePanel;
	}

	/**
	 * Returns null for every page id and variform name list, so no page-level strategy comes from
	 * this bean. Callers must handle null, as the annotation allows.
	 */
	@Nullable
	public List getPageLayoutStrategy(String inPageId, List inVariformNames) {
		return null;
	}
}
