/*
 * Defines compound metafield ids that reach vessel-visit, carrier-visit, vessel, load-list and
 * discharge-list attributes by chaining a relation field with a target field, and maps a field
 * onto a chosen base entity. getQualifiedField asks HiberCache which entity owns the first segment
 * of a field's qualified id. For a CarrierVisit, Vessel or VesselVisitDetails base, it then either
 * returns the field unchanged or prefixes it with a relation hop. getUpdateFields and
 * getPredicateFields pass fixed field lists through getQualifiedField, so each list is expressed
 * from the same base entity. Fields that cannot be mapped are logged and passed through unchanged.
 */
package com.talbero.vessel.api;

import com.talbero.argo.ArgoField;
import com.talbero.argo.ArgoRefField;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.persistence.HiberCache;
import com.talbero.inventory.InventoryField;
import com.talbero.vessel.VesselField;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.Nullable;

/**
 * Implementing VesselField makes its constants (VVD_BIZU, VVD_NOTES, the VV_FLEX_* ids and others)
 * usable here without qualification.
 */
public class VesselVisitField implements VesselField {

	/**
	 * Used only by getQualifiedField to report a field it could not map to the requested base
	 * entity.
	 */
	private static final Logger LOGGER = Logger.getLogger(VesselVisitField.class);

	// Defined field ids.
	public static final MetafieldId VVD_ID                          = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CVD_CV, ArgoField.CV_ID);
	/**
	 * Each compound id takes the relation hop first and the target field second, so this one
	 * follows CVD_CV and then reads CV_CUSTOMS_ID on the entity reached.
	 */
	public static final MetafieldId VVD_CUSTOMS_ID                  = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CVD_CV, ArgoField.CV_CUSTOMS_ID);
	/**
	 * Plain aliases reuse the ArgoField id as is, with no hop, so they are read directly from the
	 * entity these ids start from.
	 */
	public static final MetafieldId VVD_GKEY                        = ArgoField.CVD_GKEY;
	public static final MetafieldId VVD_CARRIER_MODE                = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CVD_CV, ArgoField.CV_CARRIER_MODE);
	public static final MetafieldId VVD_VISIT_PHASE                 = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CVD_CV, ArgoField.CV_VISIT_PHASE);
	public static final MetafieldId VVD_VISIT_NBR                   = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CVD_CV, ArgoField.CV_VISIT_NBR);
	public static final MetafieldId VVD_COMPLEX                     = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CVD_CV, ArgoField.CV_COMPLEX);
	public static final MetafieldId VVD_FACILITY                    = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CVD_CV, ArgoField.CV_FACILITY);
	/**
	 * Chains on VVD_FACILITY, which already holds two hops, giving a three-segment path. It must
	 * stay declared after VVD_FACILITY, because a forward reference by simple name in a static
	 * initializer does not compile.
	 */
	public static final MetafieldId VVD_FACILITY_ID                 = MetafieldIdFactory.getCompoundMetafieldId(VVD_FACILITY, ArgoField.FCY_ID);
	public static final MetafieldId VVD_FACILITY_IS_NON_OPERATIONAL = MetafieldIdFactory.getCompoundMetafieldId(VVD_FACILITY, ArgoField.FCY_IS_NON_OPERATIONAL);
	public static final MetafieldId VVD_NEXT_FACILITY               = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CVD_CV, ArgoField.CV_NEXT_FACILITY);
	public static final MetafieldId VVD_NEXT_FACILITY_ID            = MetafieldIdFactory.getCompoundMetafieldId(VVD_NEXT_FACILITY, ArgoField.FCY_ID);
	public static final MetafieldId VVD_A_T_A                       = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CVD_CV, ArgoField.CV_A_T_A);
	public static final MetafieldId VVD_A_T_D                       = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CVD_CV, ArgoField.CV_A_T_D);
	public static final MetafieldId VVD_CV                          = ArgoField.CVD_CV;
	public static final MetafieldId VVD_CV_NEXT_CV                  = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CVD_CV, ArgoField.CV_NEXT_CV);
	/**
	 * Three-segment path built on VVD_CV_NEXT_CV, so it depends on that constant being initialized
	 * first.
	 */
	public static final MetafieldId VVD_CV_NEXT_CV_ID               = MetafieldIdFactory.getCompoundMetafieldId(VVD_CV_NEXT_CV, ArgoField.CV_ID);
	public static final MetafieldId VVD_CV_GKEY                     = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CVD_CV, ArgoField.CV_GKEY);
	public static final MetafieldId VVD_CHANGED                     = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CVD_CV, ArgoField.CV_CHANGED);
	public static final MetafieldId VVD_E_T_A                       = ArgoField.CVD_E_T_A;
	public static final MetafieldId VVD_E_T_D                       = ArgoField.CVD_E_T_D;
	public static final MetafieldId VVD_ITINERARY                   = ArgoField.CVD_ITINERARY;
	public static final MetafieldId VVD_SERVICE                     = ArgoField.CVD_SERVICE;
	/**
	 * These use the CVD_SERVICE relation as the hop and resolve to the service's id, name or gkey
	 * from ArgoRefField.
	 */
	public static final MetafieldId VVD_SERVICE_ID                  = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CVD_SERVICE, ArgoRefField.SRVC_ID);
	public static final MetafieldId VVD_SERVICE_NAME                = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CVD_SERVICE, ArgoRefField.SRVC_NAME);
	public static final MetafieldId VVD_SERVICE_GKEY                = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CVD_SERVICE, ArgoRefField.SRVC_GKEY);
	/**
	 * The hop comes from VesselField.VVD_BIZU and ends at the business unit's id.
	 */
	public static final MetafieldId VVD_LINE_OP                     = MetafieldIdFactory.getCompoundMetafieldId(VesselField.VVD_BIZU, ArgoRefField.BZU_ID);
	public static final MetafieldId VVD_OUT_CALL_NUMBER             = ArgoField.CVD_OUT_CALL_NUMBER;
	public static final MetafieldId VVD_IN_CALL_NUMBER              = ArgoField.CVD_IN_CALL_NUMBER;
	/**
	 * All the vessel attributes below share the VesselField.VVD_VESSEL hop.
	 */
	public static final MetafieldId VVD_VESSEL_GKEY                 = MetafieldIdFactory.getCompoundMetafieldId(VesselField.VVD_VESSEL, VesselField.VES_GKEY);
	public static final MetafieldId VVD_VESSEL_OWNER                = MetafieldIdFactory.getCompoundMetafieldId(VesselField.VVD_VESSEL, VesselField.VES_OWNER);
	public static final MetafieldId VVD_VESSEL_NAME                 = MetafieldIdFactory.getCompoundMetafieldId(VesselField.VVD_VESSEL, VesselField.VES_NAME);
	public static final MetafieldId VVD_VESSEL_ID                   = MetafieldIdFactory.getCompoundMetafieldId(VesselField.VVD_VESSEL, VesselField.VES_ID);
	public static final MetafieldId VVD_VESSEL_LLOYDS_ID            = MetafieldIdFactory.getCompoundMetafieldId(VesselField.VVD_VESSEL, VesselField.VES_LLOYDS_ID);
	/**
	 * The six ESTMC ids all hop through VVD_EST_MOVE_COUNT and differ only in the move-count
	 * component they read.
	 */
	public static final MetafieldId VVD_ESTMC_LOAD                  = MetafieldIdFactory.getCompoundMetafieldId(VesselField.VVD_EST_MOVE_COUNT, VesselField.MC_LOAD);
	public static final MetafieldId VVD_ESTMC_DISCHARGE             = MetafieldIdFactory.getCompoundMetafieldId(VesselField.VVD_EST_MOVE_COUNT, VesselField.MC_DISCHARGE);
	public static final MetafieldId VVD_ESTMC_RESTOW                = MetafieldIdFactory.getCompoundMetafieldId(VesselField.VVD_EST_MOVE_COUNT, VesselField.MC_RESTOW);
	public static final MetafieldId VVD_ESTMC_SHIFT                 = MetafieldIdFactory.getCompoundMetafieldId(VesselField.VVD_EST_MOVE_COUNT, VesselField.MC_SHIFT);
	public static final MetafieldId VVD_ESTMC_BBKLOAD               = MetafieldIdFactory.getCompoundMetafieldId(VesselField.VVD_EST_MOVE_COUNT, VesselField.MC_BBK_LOAD);
	public static final MetafieldId VVD_ESTMC_BBKDISCH              = MetafieldIdFactory.getCompoundMetafieldId(VesselField.VVD_EST_MOVE_COUNT, VesselField.MC_BBK_DISCHARGE);
	public static final MetafieldId VVD_TIME_FIRST_AVAILABILITY     = ArgoField.CVD_TIME_FIRST_AVAILABILITY;
	public static final MetafieldId VVD_TIME_DISCHARGE_COMPLETE     = ArgoField.CVD_TIME_DISCHARGE_COMPLETE;
	public static final MetafieldId VVD_INBOUND_FIRST_FREE_DAY      = ArgoField.CVD_INBOUND_FIRST_FREE_DAY;
	public static final MetafieldId VVD_VESSEL_CLASS                = MetafieldIdFactory.getCompoundMetafieldId(VesselField.VVD_VESSEL, VesselField.VES_VESSEL_CLASS);
	/**
	 * Chained on VVD_VESSEL_CLASS, so these resolve through three segments: vessel, vessel class,
	 * then the class attribute.
	 */
	public static final MetafieldId VVD_VESSEL_CLASS_ID             = MetafieldIdFactory.getCompoundMetafieldId(VVD_VESSEL_CLASS, VesselField.VESCLASS_ID);
	public static final MetafieldId VVD_VESSEL_TYPE                 = MetafieldIdFactory.getCompoundMetafieldId(VVD_VESSEL_CLASS, VesselField.VESCLASS_VESSEL_TYPE);

	// Load list field
	public static final MetafieldId LINELL_CTR_OPERATOR_ID     = MetafieldIdFactory.getCompoundMetafieldId(VesselField.LINELL_CTR_OPERATOR, ArgoRefField.BZU_ID);
	/**
	 * Load-list line ids take a reference relation on the line and end at that reference's id. The
	 * equipment type ends at EQTYP_ID and the operator and consignee end at BZU_ID.
	 */
	public static final MetafieldId LINELL_CTR_EQ_TYPE_ID      = MetafieldIdFactory.getCompoundMetafieldId(VesselField.LINELL_CTR_EQUIP_TYPE, ArgoRefField.EQTYP_ID);
	public static final MetafieldId LINELL_CONSIGNEE_BZU_ID    = MetafieldIdFactory.getCompoundMetafieldId(VesselField.LINELL_CONSIGNEE_BZU, ArgoRefField.BZU_ID);
	public static final MetafieldId LINELL_COMMODITY_ID        = MetafieldIdFactory.getCompoundMetafieldId(VesselField.LINELL_COMMODITY, ArgoRefField.CMDY_ID);
	/**
	 * Ends at ArgoField.CV_ID, the same target that VVD_ID reaches through CVD_CV.
	 */
	public static final MetafieldId LINELL_VESSEL_VISIT_ID     = MetafieldIdFactory.getCompoundMetafieldId(VesselField.LINELL_VESSEL_VISIT, ArgoField.CV_ID);
	public static final MetafieldId LINELL_LINE_OPERATOR_ID    = MetafieldIdFactory.getCompoundMetafieldId(VesselField.LINELL_LINE_OPERATOR, ArgoRefField.BZU_ID);
	public static final MetafieldId LINELL_POL_POINT_ID        = MetafieldIdFactory.getCompoundMetafieldId(VesselField.LINELL_P_O_L, ArgoRefField.POINT_ID);
	public static final MetafieldId LINELL_POD_POINT_ID        = MetafieldIdFactory.getCompoundMetafieldId(VesselField.LINELL_P_O_D, ArgoRefField.POINT_ID);
	/**
	 * The hazards relation ends at a gkey from InventoryField rather than an id.
	 */
	public static final MetafieldId LINELL_HAZARDS_GKEY        = MetafieldIdFactory.getCompoundMetafieldId(VesselField.LINELL_HAZARDS, InventoryField.HZRD_GKEY);
	public static final MetafieldId LINELL_SPECIAL_STOW_ID     = MetafieldIdFactory.getCompoundMetafieldId(VesselField.LINELL_SPECIAL_STOW, ArgoRefField.STW_ID);


	// Discharge list field
	public static final MetafieldId DISCHARGE_DISC_VESSEL_VISIT = MetafieldIdFactory.getCompoundMetafieldId(VesselField.DLDISC_DISCHARGE_LIST, VesselField.LINEDL_IB_VESSEL_VISIT);
	/**
	 * Discharge-list line ids mirror the load-list ones and add an outbound visit, extra points
	 * and two agents.
	 */
	public static final MetafieldId LINEDL_CTR_OPERATOR_ID      = MetafieldIdFactory.getCompoundMetafieldId(VesselField.LINEDL_CTR_OPERATOR, ArgoRefField.BZU_ID);
	public static final MetafieldId LINEDL_CTR_EQ_TYPE_ID       = MetafieldIdFactory.getCompoundMetafieldId(VesselField.LINEDL_CTR_EQUIP_TYPE, ArgoRefField.EQTYP_ID);
	public static final MetafieldId LINEDL_CONSIGNEE_BZU_ID     = MetafieldIdFactory.getCompoundMetafieldId(VesselField.LINEDL_CONSIGNEE_BZU, ArgoRefField.BZU_ID);
	public static final MetafieldId LINEDL_COMMODITY_ID         = MetafieldIdFactory.getCompoundMetafieldId(VesselField.LINEDL_COMMODITY, ArgoRefField.CMDY_ID);
	public static final MetafieldId LINEDL_LINE_OPERATOR_ID     = MetafieldIdFactory.getCompoundMetafieldId(VesselField.LINEDL_LINE_OPERATOR, ArgoRefField.BZU_ID);
	/**
	 * The inbound and outbound visit relations both end at CV_ID, so the two differ only in the
	 * hop taken.
	 */
	public static final MetafieldId LINEDL_IB_VESSEL_VISIT_ID   = MetafieldIdFactory.getCompoundMetafieldId(VesselField.LINEDL_IB_VESSEL_VISIT, ArgoField.CV_ID);
	public static final MetafieldId LINEDL_OB_VESSEL_VISIT_ID   = MetafieldIdFactory.getCompoundMetafieldId(VesselField.LINEDL_OB_VESSEL_VISIT, ArgoField.CV_ID);
	public static final MetafieldId LINEDL_POL_POINT_ID         = MetafieldIdFactory.getCompoundMetafieldId(VesselField.LINEDL_P_O_L, ArgoRefField.POINT_ID);
	public static final MetafieldId LINEDL_POD_POINT_ID         = MetafieldIdFactory.getCompoundMetafieldId(VesselField.LINEDL_P_O_D, ArgoRefField.POINT_ID);
	public static final MetafieldId LINEDL_OPL_POINT_ID         = MetafieldIdFactory.getCompoundMetafieldId(VesselField.LINEDL_O_P_L, ArgoRefField.POINT_ID);
	public static final MetafieldId LINEDL_POD2_POINT_ID        = MetafieldIdFactory.getCompoundMetafieldId(VesselField.LINEDL_P_O_D2, ArgoRefField.POINT_ID);
	public static final MetafieldId LINEDL_HAZARDS_GKEY         = MetafieldIdFactory.getCompoundMetafieldId(VesselField.LINEDL_HAZARDS, InventoryField.HZRD_GKEY);
	public static final MetafieldId LINEDL_AGENT1_ID            = MetafieldIdFactory.getCompoundMetafieldId(VesselField.LINEDL_AGENT1, ArgoRefField.BZU_ID);
	public static final MetafieldId LINEDL_AGENT2_ID            = MetafieldIdFactory.getCompoundMetafieldId(VesselField.LINEDL_AGENT2, ArgoRefField.BZU_ID);

	// Loaddiscch list field
	public static final MetafieldId LOADDISC_VESSEL_VISIT = MetafieldIdFactory.getCompoundMetafieldId(VesselField.LOADDISC_LOAD_LIST, VesselField.LINELL_VESSEL_VISIT);

	// VesselVisit fields for Automatic Vessel Advance
	public static final MetafieldId[] ADVANCE_VISIT =
			{ VVD_E_T_A
					, VVD_E_T_D
					, VVD_A_T_A
					, VVD_TIME_START_WORK
					, VVD_TIME_END_WORK
					, VVD_A_T_D
					, VVD_PUBLISHED_ETD
					, VVD_PUBLISHED_ETA
					, VVD_VISIT_PHASE
					, VVD_SERVICE
					, VVD_ITINERARY };

	// Fields that specify an itinerary based on complex, visit phase and carrier mode.
	public static final MetafieldId ITIN_CV_COMPLEX = MetafieldIdFactory.getCompoundMetafieldId(ArgoRefField.ITIN_OWNER_CV, ArgoField.CV_COMPLEX);
	/**
	 * Rooted at the itinerary's owner carrier visit, so these apply to itinerary queries rather
	 * than to visit details.
	 */
	public static final MetafieldId ITIN_CV_PHASE   = MetafieldIdFactory.getCompoundMetafieldId(ArgoRefField.ITIN_OWNER_CV, ArgoField.CV_VISIT_PHASE);
	public static final MetafieldId ITIN_CV_MODE    = MetafieldIdFactory.getCompoundMetafieldId(ArgoRefField.ITIN_OWNER_CV, ArgoField.CV_CARRIER_MODE);
	/**
	 * Built from the same pair of arguments as VVD_CV_NEXT_CV.
	 */
	public static final MetafieldId VVD_NEXT_CV = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CVD_CV, ArgoField.CV_NEXT_CV);

	/**
	 * Used by getQualifiedField to split off the first segment of a qualified id. It is protected,
	 * so subclasses can read it.
	 */
	protected static final String DELIMITTER = ".";

	/**
	 * Covert vesselvisitfiled to other meta field on basis of inBaseEntity
	 *
	 * @param inMfid
	 * @param inBaseEntity input
	 * @return
	 */
	@Nullable
	public static MetafieldId getQualifiedField(MetafieldId inMfid, String inBaseEntity) {
		// Compound ids carry several dot-separated segments. Only the first segment decides which
		// entity the field belongs to.
		String leftNode = inMfid.getQualifiedId();
		// The check runs only with assertions enabled. Otherwise a null id reaches indexOf and
		// throws NullPointerException.
		assert (leftNode != null);
		int delimitter = leftNode.indexOf(DELIMITTER);
		// The guard is > 0 rather than >= 0, so an id with no dot, or one starting with a dot, is
		// looked up whole. Example: for "x.y.z" the index is 1 and leftNode becomes "x".
		if (delimitter > 0) {
			leftNode = leftNode.substring(0, delimitter);
		}
		// The owning entity name comes from the persistence metadata for that first segment. It
		// may be an entity that none of the branches below handles.
		String entityOfField = HiberCache.getEntityNameForField(leftNode);

		// On a CarrierVisit base, details fields need the CV_CVD hop in front. Fields already on
		// CarrierVisit are returned as they are. Any other owner falls through to the error log.
		if ("CarrierVisit".equals(inBaseEntity)) {
			if ("VesselVisitDetails".equals(entityOfField)) {
				// The hop is placed first, so the whole original path, including any hops it
				// already has, is appended after CV_CVD.
				return MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CV_CVD, inMfid);
			} else if ("CarrierVisit".equals(entityOfField)) {
				return inMfid;
			}
		}
		// On a Vessel base, a details field is prefixed with VVD_VESSEL and a Vessel field is
		// returned unchanged. Owners such as CarrierVisit are not handled here and reach the log
		// below.
		if ("Vessel".equals(inBaseEntity)) {
			if ("VesselVisitDetails".equals(entityOfField)) {
				return MetafieldIdFactory.getCompoundMetafieldId(VesselVisitField.VVD_VESSEL, inMfid);
			} else if ("Vessel".equals(entityOfField)) {
				return inMfid;
			}
		}
		// For a details base, "VisitDetails" fields are returned as they are, with no
		// prefix added. A CarrierVisit field gets the CVD_CV hop and a Vessel field the VVD_VESSEL hop.
		if ("VesselVisitDetails".equals(inBaseEntity)) {
			if ("CarrierVisit".equals(entityOfField)) {
				return MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CVD_CV, inMfid);
			} else if ("VesselVisitDetails".equals(entityOfField) || "VisitDetails".equals(entityOfField)) {
				return inMfid;
			} else if ("Vessel".equals(entityOfField)) {
				return MetafieldIdFactory.getCompoundMetafieldId(VesselVisitField.VVD_VESSEL, inMfid);
			}
		}
		// Reached for an unhandled owner, for any other base name, and for a null base, because
		// "…".equals(null) is false. entityOfField may print as null here.
		LOGGER.error("getQualifiedField: could not map <" + inMfid + "> of class <" + entityOfField + '>');
		// Returning the input keeps callers from receiving null for an unmapped field. The id may
		// then not resolve from the requested base.
		return inMfid; //  default
	}

	/**
	 * Update fields  of visit
	 *
	 * @param inBaseEntity input
	 * @return
	 */
	public static MetafieldIdList getUpdateFields(final String inBaseEntity) {
		// A new list is built on every call, so callers can change it without affecting later
		// calls.
		MetafieldIdList ids = new MetafieldIdList();
		// Entries are added in this order, each after its own HiberCache lookup, making 25 lookups
		// per call. CarrierVisit-level ArgoField ids and details-level VVD ids are mixed, so under
		// one base some entries get a prefix and some pass through unchanged.
		ids.add(VesselVisitField.getQualifiedField(ArgoField.CV_NEXT_FACILITY, inBaseEntity));
		ids.add(VesselVisitField.getQualifiedField(ArgoField.CVD_E_T_A, inBaseEntity));
		ids.add(VesselVisitField.getQualifiedField(ArgoField.CVD_E_T_D, inBaseEntity));

		// VVD_NOTES is resolved unqualified through the VesselField interface.
		ids.add(VesselVisitField.getQualifiedField(VVD_NOTES, inBaseEntity));
		ids.add(VesselVisitField.getQualifiedField(VesselVisitField.VVD_IS_NO_CLIENT_ACCESS, inBaseEntity));

		ids.add(VesselVisitField.getQualifiedField(VesselVisitField.VVD_PUBLISHED_ETA, inBaseEntity));
		ids.add(VesselVisitField.getQualifiedField(VesselVisitField.VVD_PUBLISHED_ETD, inBaseEntity));
		ids.add(VesselVisitField.getQualifiedField(ArgoField.CV_VISIT_PHASE, inBaseEntity));
		ids.add(VesselVisitField.getQualifiedField(VesselVisitField.VVD_IS_DRAY_OFF, inBaseEntity));

		// The eight flex strings and eight flex dates appear here and in getPredicateFields in the
		// same order.
		ids.add(VesselVisitField.getQualifiedField(VV_FLEX_STRING01, inBaseEntity));
		ids.add(VesselVisitField.getQualifiedField(VV_FLEX_STRING02, inBaseEntity));
		ids.add(VesselVisitField.getQualifiedField(VV_FLEX_STRING03, inBaseEntity));
		ids.add(VesselVisitField.getQualifiedField(VV_FLEX_STRING04, inBaseEntity));
		ids.add(VesselVisitField.getQualifiedField(VV_FLEX_STRING05, inBaseEntity));
		ids.add(VesselVisitField.getQualifiedField(VV_FLEX_STRING06, inBaseEntity));
		ids.add(VesselVisitField.getQualifiedField(VV_FLEX_STRING07, inBaseEntity));
		ids.add(VesselVisitField.getQualifiedField(VV_FLEX_STRING08, inBaseEntity));

		// The flex date ids are mapped one by one in the same way as the flex strings.
		ids.add(VesselVisitField.getQualifiedField(VV_FLEX_DATE01, inBaseEntity));
		ids.add(VesselVisitField.getQualifiedField(VV_FLEX_DATE02, inBaseEntity));
		ids.add(VesselVisitField.getQualifiedField(VV_FLEX_DATE03, inBaseEntity));
		ids.add(VesselVisitField.getQualifiedField(VV_FLEX_DATE04, inBaseEntity));
		ids.add(VesselVisitField.getQualifiedField(VV_FLEX_DATE05, inBaseEntity));
		ids.add(VesselVisitField.getQualifiedField(VV_FLEX_DATE06, inBaseEntity));
		ids.add(VesselVisitField.getQualifiedField(VV_FLEX_DATE07, inBaseEntity));
		ids.add(VesselVisitField.getQualifiedField(VV_FLEX_DATE08, inBaseEntity));

		// Unmapped entries are still in the list, unchanged, with one error logged for each.
		return ids;
	}

	/**
	 * Predicate fields  of visit
	 *
	 * @param inBaseEntity input
	 * @return
	 */
	public static MetafieldIdList getPredicateFields(final String inBaseEntity) {
		// Builds 26 entries the same way as getUpdateFields: ten visit, vessel and service fields,
		// then the sixteen flex fields.
		MetafieldIdList ids = new MetafieldIdList();
		ids.add(VesselVisitField.getQualifiedField(ArgoField.CV_VISIT_PHASE, inBaseEntity));
		ids.add(VesselVisitField.getQualifiedField(ArgoField.CV_ID, inBaseEntity));
		ids.add(VesselVisitField.getQualifiedField(ArgoField.CV_FACILITY, inBaseEntity));
		ids.add(VesselVisitField.getQualifiedField(VesselVisitField.VVD_IS_DRAY_OFF, inBaseEntity));
		// Relation fields such as VVD_VESSEL, VVD_SERVICE and VVD_BIZU are qualified as whole
		// references rather than as their id attributes.
		ids.add(VesselVisitField.getQualifiedField(VesselVisitField.VVD_VESSEL, inBaseEntity));
		ids.add(VesselVisitField.getQualifiedField(VesselVisitField.VVD_SERVICE, inBaseEntity));
		ids.add(VesselVisitField.getQualifiedField(VesselVisitField.VVD_BIZU, inBaseEntity));
		// Vessel-level ids go through the same mapping. Under a CarrierVisit base, a field that
		// HiberCache reports as owned by Vessel matches no branch, so it is logged and kept
		// unchanged.
		ids.add(VesselVisitField.getQualifiedField(VesselVisitField.VES_LLOYDS_ID, inBaseEntity));
		ids.add(VesselVisitField.getQualifiedField(VesselVisitField.VES_STOWAGE_SCHEME, inBaseEntity));
		ids.add(VesselVisitField.getQualifiedField(VesselVisitField.VVD_CLASSIFICATION, inBaseEntity));
		// The flex string ids follow in the same order as in getUpdateFields.
		ids.add(VesselVisitField.getQualifiedField(VV_FLEX_STRING01, inBaseEntity));
		ids.add(VesselVisitField.getQualifiedField(VV_FLEX_STRING02, inBaseEntity));
		ids.add(VesselVisitField.getQualifiedField(VV_FLEX_STRING03, inBaseEntity));
		ids.add(VesselVisitField.getQualifiedField(VV_FLEX_STRING04, inBaseEntity));
		ids.add(VesselVisitField.getQualifiedField(VV_FLEX_STRING05, inBaseEntity));
		ids.add(VesselVisitField.getQualifiedField(VV_FLEX_STRING06, inBaseEntity));
		ids.add(VesselVisitField.getQualifiedField(VV_FLEX_STRING07, inBaseEntity));
		ids.add(VesselVisitField.getQualifiedField(VV_FLEX_STRING08, inBaseEntity));

		ids.add(VesselVisitField.getQualifiedField(VV_FLEX_DATE01, inBaseEntity));
		ids.add(VesselVisitField.getQualifiedField(VV_FLEX_DATE02, inBaseEntity));
		ids.add(VesselVisitField.getQualifiedField(VV_FLEX_DATE03, inBaseEntity));
		ids.add(VesselVisitField.getQualifiedField(VV_FLEX_DATE04, inBaseEntity));
		ids.add(VesselVisitField.getQualifiedField(VV_FLEX_DATE05, inBaseEntity));
		ids.add(VesselVisitField.getQualifiedField(VV_FLEX_DATE06, inBaseEntity));
		ids.add(VesselVisitField.getQualifiedField(VV_FLEX_DATE07, inBaseEntity));
		ids.add(VesselVisitField.getQualifiedField(VV_FLEX_DATE08, inBaseEntity));

		// The order of the returned list is the order of the add calls above.
		return ids;
	}
}
