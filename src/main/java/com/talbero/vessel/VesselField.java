/*
 * Declares the MetafieldId handles for the live vessel-module entities. These cover vessels and
 * vessel classes; visits with their berthings, lines, late arrivals, load and discharge lists and
 * list discrepancies; crane and line statistics; crane activity and shifts; and the ship bin model
 * parts. Each field is an implicitly public static final MetafieldId built by
 * MetafieldIdFactory.valueOf, in declaration order, when the interface is first initialized. If
 * the factory throws, initialization fails, and later reads of any field here fail as well. Most
 * ids in VesselArchiveField repeat these strings behind an "ar" prefix as separate literals, so
 * renaming a string here does not change its archive twin. Only the two SLD_GROOVE aliases reuse
 * earlier objects instead of calling the factory.
 */
package com.talbero.vessel;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

/**
 * Metafield ids of the vessel module's persistent classes. Each id names the Hibernate property it
 * reads, spelled as the persistent class spells its getter (getVesId -> "vesId"); a relation id
 * names the relation property, so compound ids can chain it with the related entity's field.
 */
public interface VesselField {

    // Vessel
    MetafieldId VES_CAPTAIN = MetafieldIdFactory.valueOf("vesCaptain");
    /**
     * Vessel and vessel class each carry the same four audit ids: changed, changer, created and
     * creator. They also both have IS_ACTIVE, LIFE_CYCLE_STATE, NOTES, SCOPE, NAME, ID and GKEY,
     * so the two blocks line up word for word after their prefix.
     */
    MetafieldId VES_CHANGED = MetafieldIdFactory.valueOf("vesChanged");
    MetafieldId VES_CHANGER = MetafieldIdFactory.valueOf("vesChanger");
    MetafieldId VES_COUNTRY = MetafieldIdFactory.valueOf("vesCountry");
    MetafieldId VES_CREATED = MetafieldIdFactory.valueOf("vesCreated");
    MetafieldId VES_CREATOR = MetafieldIdFactory.valueOf("vesCreator");
    MetafieldId VES_DOCUMENTATION_NBR = MetafieldIdFactory.valueOf("vesDocumentationNbr");
    /**
     * The gkey and the id are separate properties with separate ids, so a lookup by one does not
     * stand in for the other.
     */
    MetafieldId VES_GKEY = MetafieldIdFactory.valueOf("vesGkey");
    MetafieldId VES_ID = MetafieldIdFactory.valueOf("vesId");
    MetafieldId VES_IS_ACTIVE = MetafieldIdFactory.valueOf("vesIsActive");
    MetafieldId VES_LIFE_CYCLE_STATE = MetafieldIdFactory.valueOf("vesLifeCycleState");
    /**
     * The vessel's external identifiers are each their own id: Lloyds id, radio call sign,
     * documentation number and service registry number.
     */
    MetafieldId VES_LLOYDS_ID = MetafieldIdFactory.valueOf("vesLloydsId");
    MetafieldId VES_NAME = MetafieldIdFactory.valueOf("vesName");
    MetafieldId VES_NOTES = MetafieldIdFactory.valueOf("vesNotes");
    MetafieldId VES_OWNER = MetafieldIdFactory.valueOf("vesOwner");
    MetafieldId VES_RADIO_CALL_SIGN = MetafieldIdFactory.valueOf("vesRadioCallSign");
    MetafieldId VES_SCOPE = MetafieldIdFactory.valueOf("vesScope");
    MetafieldId VES_SERVICE_REGISTRY_NBR = MetafieldIdFactory.valueOf("vesServiceRegistryNbr");
    /**
     * The stowage scheme, temperature units and unit system are per-vessel ids.
     */
    MetafieldId VES_STOWAGE_SCHEME = MetafieldIdFactory.valueOf("vesStowageScheme");
    MetafieldId VES_TEMPERATURE_UNITS = MetafieldIdFactory.valueOf("vesTemperatureUnits");
    MetafieldId VES_UNIT_SYSTEM = MetafieldIdFactory.valueOf("vesUnitSystem");
    /**
     * Names the vessel's class relation, whose properties are the VESCLASS_ ids below.
     */
    MetafieldId VES_VESSEL_CLASS = MetafieldIdFactory.valueOf("vesVesselClass");

    // VesselClass
    MetafieldId VESCLASS_BAYS_AFT = MetafieldIdFactory.valueOf("vesclassBaysAft");
    /**
     * Bay counts aft and forward are two ids. The length-type ids below all end in Cm, and the
     * name is the only place the unit is recorded.
     */
    MetafieldId VESCLASS_BAYS_FORWARD = MetafieldIdFactory.valueOf("vesclassBaysForward");
    MetafieldId VESCLASS_BEAM_CM = MetafieldIdFactory.valueOf("vesclassBeamCm");
    /**
     * The class's bin model relation. The ShipBinModel, ShipBay and ShipLid blocks near the end
     * name the properties of the bin model parts.
     */
    MetafieldId VESCLASS_BIN_MODEL = MetafieldIdFactory.valueOf("vesclassBinModel");
    MetafieldId VESCLASS_BOW_OVERHANG_CM = MetafieldIdFactory.valueOf("vesclassBowOverhangCm");
    MetafieldId VESCLASS_BRIDGE_TO_BOW_CM = MetafieldIdFactory.valueOf("vesclassBridgeToBowCm");
    MetafieldId VESCLASS_CHANGED = MetafieldIdFactory.valueOf("vesclassChanged");
    MetafieldId VESCLASS_CHANGER = MetafieldIdFactory.valueOf("vesclassChanger");
    MetafieldId VESCLASS_CREATED = MetafieldIdFactory.valueOf("vesclassCreated");
    MetafieldId VESCLASS_CREATOR = MetafieldIdFactory.valueOf("vesclassCreator");
    MetafieldId VESCLASS_GKEY = MetafieldIdFactory.valueOf("vesclassGkey");
    /**
     * Gross and net registered tonnage are a pair of ids with matching word order.
     */
    MetafieldId VESCLASS_GROSS_REG_TON = MetafieldIdFactory.valueOf("vesclassGrossRegTon");
    MetafieldId VESCLASS_ID = MetafieldIdFactory.valueOf("vesclassId");
    MetafieldId VESCLASS_IS_ACTIVE = MetafieldIdFactory.valueOf("vesclassIsActive");
    /**
     * A boolean id with the "Is" word, following the naming used for VES_IS_ACTIVE.
     */
    MetafieldId VESCLASS_IS_SELF_SUSTAINING = MetafieldIdFactory.valueOf("vesclassIsSelfSustaining");
    MetafieldId VESCLASS_LIFE_CYCLE_STATE = MetafieldIdFactory.valueOf("vesclassLifeCycleState");
    MetafieldId VESCLASS_LOA_CM = MetafieldIdFactory.valueOf("vesclassLoaCm");
    MetafieldId VESCLASS_NAME = MetafieldIdFactory.valueOf("vesclassName");
    MetafieldId VESCLASS_NET_REG_TON = MetafieldIdFactory.valueOf("vesclassNetRegTon");
    MetafieldId VESCLASS_NOTES = MetafieldIdFactory.valueOf("vesclassNotes");
    MetafieldId VESCLASS_SCOPE = MetafieldIdFactory.valueOf("vesclassScope");
    MetafieldId VESCLASS_STERN_OVERHANG_CM = MetafieldIdFactory.valueOf("vesclassSternOverhangCm");
    /**
     * Ends the vessel-class block. Only the vessel side has the owner, country and captain ids.
     */
    MetafieldId VESCLASS_VESSEL_TYPE = MetafieldIdFactory.valueOf("vesclassVesselType");

    // VesselVisitDetails
    MetafieldId VVD_BIZU = MetafieldIdFactory.valueOf("vvdBizu");
    /**
     * Three visit ids end in Set: the berthings, crane statistics and vessel-visit lines. Each of
     * those blocks below has its own id ending in VVD (BRTHG_VVD, CSTAT_VVD, VVLINE_VVD).
     * VVD_STATISTICS_BY_LINE has no Set suffix, though LSTAT_VVD also exists.
     */
    MetafieldId VVD_BRTHG_SET = MetafieldIdFactory.valueOf("vvdBrthgSet");
    MetafieldId VVD_CLASSIFICATION = MetafieldIdFactory.valueOf("vvdClassification");
    /**
     * Its value has the properties named by the MC_ ids of the MoveCount component block below.
     */
    MetafieldId VVD_EST_MOVE_COUNT = MetafieldIdFactory.valueOf("vvdEstMoveCount");
    /**
     * Import and export manifests each have a date id and a number id. None of the four has an
     * archive twin in VesselArchiveField.
     */
    MetafieldId VVD_EXPORT_MNFT_DATE = MetafieldIdFactory.valueOf("vvdExportMnftDate");
    MetafieldId VVD_EXPORT_MNFT_NBR = MetafieldIdFactory.valueOf("vvdExportMnftNbr");
    /**
     * The inbound/outbound voyage, customs voyage and captain pairs each have an ar-prefixed twin
     * in VesselArchiveField. Renaming one here means renaming its twin there by hand.
     */
    MetafieldId VVD_IB_VYG_NBR = MetafieldIdFactory.valueOf("vvdIbVygNbr");
    MetafieldId VVD_IMPORT_MNFT_DATE = MetafieldIdFactory.valueOf("vvdImportMnftDate");
    MetafieldId VVD_IMPORT_MNFT_NBR = MetafieldIdFactory.valueOf("vvdImportMnftNbr");
    MetafieldId VVD_IN_CUSTOMS_VOY_NBR = MetafieldIdFactory.valueOf("vvdInCustomsVoyNbr");
    MetafieldId VVD_IN_VESSEL_CAPTAIN = MetafieldIdFactory.valueOf("vvdInVesselCaptain");
    MetafieldId VVD_IS_COMMON_CARRIER = MetafieldIdFactory.valueOf("vvdIsCommonCarrier");
    MetafieldId VVD_IS_DRAY_OFF = MetafieldIdFactory.valueOf("vvdIsDrayOff");
    /**
     * A boolean flag with the "Is" word; it has no archive twin.
     */
    MetafieldId VVD_IS_NO_CLIENT_ACCESS = MetafieldIdFactory.valueOf("vvdIsNoClientAccess");
    MetafieldId VVD_NOTES = MetafieldIdFactory.valueOf("vvdNotes");
    MetafieldId VVD_OB_VYG_NBR = MetafieldIdFactory.valueOf("vvdObVygNbr");
    MetafieldId VVD_OUT_CUSTOMS_VOY_NBR = MetafieldIdFactory.valueOf("vvdOutCustomsVoyNbr");
    MetafieldId VVD_OUT_VESSEL_CAPTAIN = MetafieldIdFactory.valueOf("vvdOutVesselCaptain");
    /**
     * Published ETA and ETD are spelled with one capital, so their constants do not split into
     * single letters, unlike the berthing's BRTHG_E_T_A and BRTHG_E_T_D.
     */
    MetafieldId VVD_PUBLISHED_ETA = MetafieldIdFactory.valueOf("vvdPublishedEta");
    MetafieldId VVD_PUBLISHED_ETD = MetafieldIdFactory.valueOf("vvdPublishedEtd");
    MetafieldId VVD_STACKING_STRATEGY = MetafieldIdFactory.valueOf("vvdStackingStrategy");
    MetafieldId VVD_STATISTICS_BY_CRANE_SET = MetafieldIdFactory.valueOf("vvdStatisticsByCraneSet");
    MetafieldId VVD_STATISTICS_BY_LINE = MetafieldIdFactory.valueOf("vvdStatisticsByLine");
    /**
     * There are thirteen TIME_ ids on the visit. VVD_TIME_EMPTY_PICKUP is the only one without an
     * AR_VVD_TIME_ twin in VesselArchiveField.
     */
    MetafieldId VVD_TIME_BEGIN_RECEIVE = MetafieldIdFactory.valueOf("vvdTimeBeginReceive");
    MetafieldId VVD_TIME_CARGO_CUTOFF = MetafieldIdFactory.valueOf("vvdTimeCargoCutoff");
    MetafieldId VVD_TIME_EMPTY_PICKUP = MetafieldIdFactory.valueOf("vvdTimeEmptyPickup");
    MetafieldId VVD_TIME_END_WORK = MetafieldIdFactory.valueOf("vvdTimeEndWork");
    MetafieldId VVD_TIME_HAZ_CUTOFF = MetafieldIdFactory.valueOf("vvdTimeHazCutoff");
    MetafieldId VVD_TIME_LABOR_OFF_BOARD = MetafieldIdFactory.valueOf("vvdTimeLaborOffBoard");
    MetafieldId VVD_TIME_LABOR_ON_BOARD = MetafieldIdFactory.valueOf("vvdTimeLaborOnBoard");
    MetafieldId VVD_TIME_OFF_PORT_ARRIVE = MetafieldIdFactory.valueOf("vvdTimeOffPortArrive");
    MetafieldId VVD_TIME_OFF_PORT_DEPART = MetafieldIdFactory.valueOf("vvdTimeOffPortDepart");
    MetafieldId VVD_TIME_PILOT_OFF_BOARD = MetafieldIdFactory.valueOf("vvdTimePilotOffBoard");
    MetafieldId VVD_TIME_PILOT_ON_BOARD = MetafieldIdFactory.valueOf("vvdTimePilotOnBoard");
    MetafieldId VVD_TIME_REEFER_CUTOFF = MetafieldIdFactory.valueOf("vvdTimeReeferCutoff");
    MetafieldId VVD_TIME_START_WORK = MetafieldIdFactory.valueOf("vvdTimeStartWork");
    /**
     * The visit's vessel relation, whose properties are the VES_ ids at the top.
     */
    MetafieldId VVD_VESSEL = MetafieldIdFactory.valueOf("vvdVessel");
    MetafieldId VVD_VVLINE_SET = MetafieldIdFactory.valueOf("vvdVvlineSet");
    /**
     * The visit flex ids use the shorter "vv" prefix in both the constant and the string:
     * VV_FLEX_DATE01 is "vvFlexDate01", not "vvdFlexDate01". There are eight zero-padded date
     * slots and eight string slots.
     */
    MetafieldId VV_FLEX_DATE01 = MetafieldIdFactory.valueOf("vvFlexDate01");
    MetafieldId VV_FLEX_DATE02 = MetafieldIdFactory.valueOf("vvFlexDate02");
    MetafieldId VV_FLEX_DATE03 = MetafieldIdFactory.valueOf("vvFlexDate03");
    MetafieldId VV_FLEX_DATE04 = MetafieldIdFactory.valueOf("vvFlexDate04");
    MetafieldId VV_FLEX_DATE05 = MetafieldIdFactory.valueOf("vvFlexDate05");
    MetafieldId VV_FLEX_DATE06 = MetafieldIdFactory.valueOf("vvFlexDate06");
    MetafieldId VV_FLEX_DATE07 = MetafieldIdFactory.valueOf("vvFlexDate07");
    MetafieldId VV_FLEX_DATE08 = MetafieldIdFactory.valueOf("vvFlexDate08");
    /**
     * Eight flex string slots, 01 to 08; the visit has fewer than the list blocks' ten UFV
     * strings.
     */
    MetafieldId VV_FLEX_STRING01 = MetafieldIdFactory.valueOf("vvFlexString01");
    MetafieldId VV_FLEX_STRING02 = MetafieldIdFactory.valueOf("vvFlexString02");
    MetafieldId VV_FLEX_STRING03 = MetafieldIdFactory.valueOf("vvFlexString03");
    MetafieldId VV_FLEX_STRING04 = MetafieldIdFactory.valueOf("vvFlexString04");
    MetafieldId VV_FLEX_STRING05 = MetafieldIdFactory.valueOf("vvFlexString05");
    MetafieldId VV_FLEX_STRING06 = MetafieldIdFactory.valueOf("vvFlexString06");
    MetafieldId VV_FLEX_STRING07 = MetafieldIdFactory.valueOf("vvFlexString07");
    MetafieldId VV_FLEX_STRING08 = MetafieldIdFactory.valueOf("vvFlexString08");

    // MoveCount (component)
    MetafieldId MC_BBK_DISCHARGE = MetafieldIdFactory.valueOf("mcBbkDischarge");
    /**
     * Six counts on the component: the BBK discharge and load pair, plain discharge and load,
     * restow and shift. The strings use the "mc" prefix, not the visit's.
     */
    MetafieldId MC_BBK_LOAD = MetafieldIdFactory.valueOf("mcBbkLoad");
    MetafieldId MC_DISCHARGE = MetafieldIdFactory.valueOf("mcDischarge");
    MetafieldId MC_LOAD = MetafieldIdFactory.valueOf("mcLoad");
    MetafieldId MC_RESTOW = MetafieldIdFactory.valueOf("mcRestow");
    MetafieldId MC_SHIFT = MetafieldIdFactory.valueOf("mcShift");

    // VesselVisitBerthing
    MetafieldId BRTHG_ABS_BOLLARD_AFT = MetafieldIdFactory.valueOf("brthgAbsBollardAft");
    /**
     * The berthing's ABS ids give a bollard and an offset for each end, aft and fore, plus call
     * remarks. Each end has two ids.
     */
    MetafieldId BRTHG_ABS_BOLLARD_AFT_OFFSET = MetafieldIdFactory.valueOf("brthgAbsBollardAftOffset");
    MetafieldId BRTHG_ABS_BOLLARD_FORE = MetafieldIdFactory.valueOf("brthgAbsBollardFore");
    MetafieldId BRTHG_ABS_BOLLARD_FORE_OFFSET = MetafieldIdFactory.valueOf("brthgAbsBollardForeOffset");
    MetafieldId BRTHG_ABS_CALL_REMARKS = MetafieldIdFactory.valueOf("brthgAbsCallRemarks");
    /**
     * "brthgATA" has three capitals in a row, so its constant is BRTHG_A_T_A, one word per
     * capital. The same rule gives BRTHG_A_T_D and BRTHG_E_T_A.
     */
    MetafieldId BRTHG_A_T_A = MetafieldIdFactory.valueOf("brthgATA");
    MetafieldId BRTHG_A_T_D = MetafieldIdFactory.valueOf("brthgATD");
    /**
     * The berth location and distance from the dock are in centimetres, as the Cm suffix marks.
     */
    MetafieldId BRTHG_BERTH_LOCATION_CM = MetafieldIdFactory.valueOf("brthgBerthLocationCm");
    MetafieldId BRTHG_DISTANCE_FROM_DOCK_CM = MetafieldIdFactory.valueOf("brthgDistanceFromDockCm");
    /**
     * Four draft ids: aft and forward, each on arrival and on departure, all in centimetres.
     */
    MetafieldId BRTHG_DRAFT_AFT_ARRIVE_CM = MetafieldIdFactory.valueOf("brthgDraftAftArriveCm");
    MetafieldId BRTHG_DRAFT_AFT_DEPART_CM = MetafieldIdFactory.valueOf("brthgDraftAftDepartCm");
    MetafieldId BRTHG_DRAFT_FWD_ARRIVE_CM = MetafieldIdFactory.valueOf("brthgDraftFwdArriveCm");
    MetafieldId BRTHG_DRAFT_FWD_DEPART_CM = MetafieldIdFactory.valueOf("brthgDraftFwdDepartCm");
    MetafieldId BRTHG_E_T_A = MetafieldIdFactory.valueOf("brthgETA");
    MetafieldId BRTHG_E_T_D = MetafieldIdFactory.valueOf("brthgETD");
    /**
     * The berthing's gkey; it has no archive twin.
     */
    MetafieldId BRTHG_GKEY = MetafieldIdFactory.valueOf("brthgGkey");
    /**
     * The berthing's position. POS_BIN below names a property of the LocPosition component.
     */
    MetafieldId BRTHG_POSITION = MetafieldIdFactory.valueOf("brthgPosition");
    MetafieldId BRTHG_QUAY = MetafieldIdFactory.valueOf("brthgQuay");
    /**
     * The sequence and quay ids of the berthing, with BRTHG_SHIP_SIDE_TO below for its side.
     */
    MetafieldId BRTHG_SEQ = MetafieldIdFactory.valueOf("brthgSeq");
    MetafieldId BRTHG_SHIP_SIDE_TO = MetafieldIdFactory.valueOf("brthgShipSideTo");
    MetafieldId BRTHG_TIME_SHIFT = MetafieldIdFactory.valueOf("brthgTimeShift");
    /**
     * Work start and stop times for this berthing. The stop string is "brthgTimeStoptWork" as
     * written, and any compound id built on it must use that exact spelling.
     */
    MetafieldId BRTHG_TIME_START_WORK = MetafieldIdFactory.valueOf("brthgTimeStartWork");
    MetafieldId BRTHG_TIME_STOPT_WORK = MetafieldIdFactory.valueOf("brthgTimeStoptWork");
    /**
     * The only berthing id with an archive twin is AR_BRTHG_VVD ("arBrthgVvd").
     */
    MetafieldId BRTHG_VVD = MetafieldIdFactory.valueOf("brthgVvd");

    // LocPosition (component of a berthing)
    MetafieldId POS_BIN = MetafieldIdFactory.valueOf("posBin");

    // VesselVisitLine
    MetafieldId VVLINE_BIZU = MetafieldIdFactory.valueOf("vvlineBizu");
    /**
     * Each visit line has its own inbound and outbound voyage numbers and five TIME_ ids. All five
     * also exist at visit level as VVD_TIME_ ids with the same suffixes.
     */
    MetafieldId VVLINE_IN_VOY_NBR = MetafieldIdFactory.valueOf("vvlineInVoyNbr");
    MetafieldId VVLINE_OUT_VOY_NBR = MetafieldIdFactory.valueOf("vvlineOutVoyNbr");
    MetafieldId VVLINE_TIME_BEGIN_RECEIVE = MetafieldIdFactory.valueOf("vvlineTimeBeginReceive");
    MetafieldId VVLINE_TIME_CARGO_CUTOFF = MetafieldIdFactory.valueOf("vvlineTimeCargoCutoff");
    MetafieldId VVLINE_TIME_EMPTY_PICKUP = MetafieldIdFactory.valueOf("vvlineTimeEmptyPickup");
    MetafieldId VVLINE_TIME_HAZ_CUTOFF = MetafieldIdFactory.valueOf("vvlineTimeHazCutoff");
    MetafieldId VVLINE_TIME_REEFER_CUTOFF = MetafieldIdFactory.valueOf("vvlineTimeReeferCutoff");
    /**
     * The line's visit relation; VesselArchiveField keeps it as AR_VVLINE_VVD.
     */
    MetafieldId VVLINE_VVD = MetafieldIdFactory.valueOf("vvlineVvd");

    // LateArrival
    MetafieldId VVLATE_UFV = MetafieldIdFactory.valueOf("vvlateUfv");
    /**
     * The late arrival has a UFV relation, a unit id and a visit relation. In the archive the
     * visit becomes AR_VVLATE_VVD_GKEY, a key, not an Id.
     */
    MetafieldId VVLATE_UNIT_ID = MetafieldIdFactory.valueOf("vvlateUnitId");
    MetafieldId VVLATE_VVD = MetafieldIdFactory.valueOf("vvlateVvd");

    // LineLoadList
    MetafieldId LINELL_ACTION_CODE = MetafieldIdFactory.valueOf("linellActionCode");
    /**
     * The relations in this list (commodity, consignee, equipment type, container and line
     * operators, POD, POL, special stow, vessel visit) each appear in VesselArchiveField with an
     * "Id" suffix.
     */
    MetafieldId LINELL_COMMODITY = MetafieldIdFactory.valueOf("linellCommodity");
    MetafieldId LINELL_COMPLEX = MetafieldIdFactory.valueOf("linellComplex");
    MetafieldId LINELL_CONSIGNEE_BZU = MetafieldIdFactory.valueOf("linellConsigneeBzu");
    /**
     * The created time exists on both list blocks but has no archive twin.
     */
    MetafieldId LINELL_CREATED = MetafieldIdFactory.valueOf("linellCreated");
    MetafieldId LINELL_CTR_CATEGORY = MetafieldIdFactory.valueOf("linellCtrCategory");
    MetafieldId LINELL_CTR_EQUIP_TYPE = MetafieldIdFactory.valueOf("linellCtrEquipType");
    MetafieldId LINELL_CTR_FREIGHT_KIND = MetafieldIdFactory.valueOf("linellCtrFreightKind");
    MetafieldId LINELL_CTR_GROSS_WEIGHT_KG = MetafieldIdFactory.valueOf("linellCtrGrossWeightKg");
    MetafieldId LINELL_CTR_ID = MetafieldIdFactory.valueOf("linellCtrId");
    MetafieldId LINELL_CTR_OPERATOR = MetafieldIdFactory.valueOf("linellCtrOperator");
    /**
     * The verified gross weight id is spelled "Verfied" in both the constant and the string. Any
     * reference must match that spelling exactly. LINELL_VGM_ENTITY at the end of the block names
     * the related VGM relation.
     */
    MetafieldId LINELL_CTR_WT_KG_VERFIED_GROSS = MetafieldIdFactory.valueOf("linellCtrWtKgVerfiedGross");
    /**
     * The load list writes "linellDestination" in full, while the discharge list uses
     * "linedlDest". The two list blocks do not always share word forms.
     */
    MetafieldId LINELL_DESTINATION = MetafieldIdFactory.valueOf("linellDestination");
    /**
     * Archived under the differently worded "arLinellArchiveHazards", not a prefixed copy of this
     * string.
     */
    MetafieldId LINELL_HAZARDS = MetafieldIdFactory.valueOf("linellHazards");
    MetafieldId LINELL_LINE_OPERATOR = MetafieldIdFactory.valueOf("linellLineOperator");
    MetafieldId LINELL_OOG_BACK_CM = MetafieldIdFactory.valueOf("linellOogBackCm");
    MetafieldId LINELL_OOG_FRONT_CM = MetafieldIdFactory.valueOf("linellOogFrontCm");
    MetafieldId LINELL_OOG_LEFT_CM = MetafieldIdFactory.valueOf("linellOogLeftCm");
    MetafieldId LINELL_OOG_RIGHT_CM = MetafieldIdFactory.valueOf("linellOogRightCm");
    MetafieldId LINELL_OOG_TOP_CM = MetafieldIdFactory.valueOf("linellOogTopCm");
    MetafieldId LINELL_ORDER_NBR = MetafieldIdFactory.valueOf("linellOrderNbr");
    /**
     * POD and POL follow the one-word-per-capital rule: "linellPOD" becomes LINELL_P_O_D.
     */
    MetafieldId LINELL_P_O_D = MetafieldIdFactory.valueOf("linellPOD");
    MetafieldId LINELL_P_O_L = MetafieldIdFactory.valueOf("linellPOL");
    MetafieldId LINELL_SEAL_NBR1 = MetafieldIdFactory.valueOf("linellSealNbr1");
    MetafieldId LINELL_SEAL_NBR2 = MetafieldIdFactory.valueOf("linellSealNbr2");
    MetafieldId LINELL_SEAL_NBR3 = MetafieldIdFactory.valueOf("linellSealNbr3");
    MetafieldId LINELL_SEAL_NBR4 = MetafieldIdFactory.valueOf("linellSealNbr4");
    MetafieldId LINELL_SENDER_ID = MetafieldIdFactory.valueOf("linellSenderId");
    MetafieldId LINELL_SPECIAL_STOW = MetafieldIdFactory.valueOf("linellSpecialStow");
    MetafieldId LINELL_TEMP_LIMIT_MAX_C = MetafieldIdFactory.valueOf("linellTempLimitMaxC");
    MetafieldId LINELL_TEMP_LIMIT_MIN_C = MetafieldIdFactory.valueOf("linellTempLimitMinC");
    MetafieldId LINELL_TEMP_REQUIRED_C = MetafieldIdFactory.valueOf("linellTempRequiredC");
    /**
     * Eight UFV flex dates, ten UFV flex strings and fifteen unit flex strings, each mirrored one
     * to one by an AR_LINELL_ id.
     */
    MetafieldId LINELL_UFV_FLEX_DATE01 = MetafieldIdFactory.valueOf("linellUfvFlexDate01");
    MetafieldId LINELL_UFV_FLEX_DATE02 = MetafieldIdFactory.valueOf("linellUfvFlexDate02");
    MetafieldId LINELL_UFV_FLEX_DATE03 = MetafieldIdFactory.valueOf("linellUfvFlexDate03");
    MetafieldId LINELL_UFV_FLEX_DATE04 = MetafieldIdFactory.valueOf("linellUfvFlexDate04");
    MetafieldId LINELL_UFV_FLEX_DATE05 = MetafieldIdFactory.valueOf("linellUfvFlexDate05");
    MetafieldId LINELL_UFV_FLEX_DATE06 = MetafieldIdFactory.valueOf("linellUfvFlexDate06");
    MetafieldId LINELL_UFV_FLEX_DATE07 = MetafieldIdFactory.valueOf("linellUfvFlexDate07");
    MetafieldId LINELL_UFV_FLEX_DATE08 = MetafieldIdFactory.valueOf("linellUfvFlexDate08");
    /**
     * Ten UFV flex strings, 01 to 10.
     */
    MetafieldId LINELL_UFV_FLEX_STRING01 = MetafieldIdFactory.valueOf("linellUfvFlexString01");
    MetafieldId LINELL_UFV_FLEX_STRING02 = MetafieldIdFactory.valueOf("linellUfvFlexString02");
    MetafieldId LINELL_UFV_FLEX_STRING03 = MetafieldIdFactory.valueOf("linellUfvFlexString03");
    MetafieldId LINELL_UFV_FLEX_STRING04 = MetafieldIdFactory.valueOf("linellUfvFlexString04");
    MetafieldId LINELL_UFV_FLEX_STRING05 = MetafieldIdFactory.valueOf("linellUfvFlexString05");
    MetafieldId LINELL_UFV_FLEX_STRING06 = MetafieldIdFactory.valueOf("linellUfvFlexString06");
    MetafieldId LINELL_UFV_FLEX_STRING07 = MetafieldIdFactory.valueOf("linellUfvFlexString07");
    MetafieldId LINELL_UFV_FLEX_STRING08 = MetafieldIdFactory.valueOf("linellUfvFlexString08");
    MetafieldId LINELL_UFV_FLEX_STRING09 = MetafieldIdFactory.valueOf("linellUfvFlexString09");
    MetafieldId LINELL_UFV_FLEX_STRING10 = MetafieldIdFactory.valueOf("linellUfvFlexString10");
    /**
     * Fifteen unit flex strings, 01 to 15.
     */
    MetafieldId LINELL_UNIT_FLEX_STRING01 = MetafieldIdFactory.valueOf("linellUnitFlexString01");
    MetafieldId LINELL_UNIT_FLEX_STRING02 = MetafieldIdFactory.valueOf("linellUnitFlexString02");
    MetafieldId LINELL_UNIT_FLEX_STRING03 = MetafieldIdFactory.valueOf("linellUnitFlexString03");
    MetafieldId LINELL_UNIT_FLEX_STRING04 = MetafieldIdFactory.valueOf("linellUnitFlexString04");
    MetafieldId LINELL_UNIT_FLEX_STRING05 = MetafieldIdFactory.valueOf("linellUnitFlexString05");
    MetafieldId LINELL_UNIT_FLEX_STRING06 = MetafieldIdFactory.valueOf("linellUnitFlexString06");
    MetafieldId LINELL_UNIT_FLEX_STRING07 = MetafieldIdFactory.valueOf("linellUnitFlexString07");
    MetafieldId LINELL_UNIT_FLEX_STRING08 = MetafieldIdFactory.valueOf("linellUnitFlexString08");
    MetafieldId LINELL_UNIT_FLEX_STRING09 = MetafieldIdFactory.valueOf("linellUnitFlexString09");
    MetafieldId LINELL_UNIT_FLEX_STRING10 = MetafieldIdFactory.valueOf("linellUnitFlexString10");
    MetafieldId LINELL_UNIT_FLEX_STRING11 = MetafieldIdFactory.valueOf("linellUnitFlexString11");
    MetafieldId LINELL_UNIT_FLEX_STRING12 = MetafieldIdFactory.valueOf("linellUnitFlexString12");
    MetafieldId LINELL_UNIT_FLEX_STRING13 = MetafieldIdFactory.valueOf("linellUnitFlexString13");
    MetafieldId LINELL_UNIT_FLEX_STRING14 = MetafieldIdFactory.valueOf("linellUnitFlexString14");
    MetafieldId LINELL_UNIT_FLEX_STRING15 = MetafieldIdFactory.valueOf("linellUnitFlexString15");
    /**
     * The load list's visit relation, archived as "arLinellVesselVisitId".
     */
    MetafieldId LINELL_VESSEL_VISIT = MetafieldIdFactory.valueOf("linellVesselVisit");
    MetafieldId LINELL_VGM_ENTITY = MetafieldIdFactory.valueOf("linellVgmEntity");

    // LineDischargeList
    MetafieldId LINEDL_ACTION_CODE = MetafieldIdFactory.valueOf("linedlActionCode");
    /**
     * Two agent relations, numbered 1 and 2, each archived with an Id after the digit.
     */
    MetafieldId LINEDL_AGENT1 = MetafieldIdFactory.valueOf("linedlAgent1");
    MetafieldId LINEDL_AGENT2 = MetafieldIdFactory.valueOf("linedlAgent2");
    MetafieldId LINEDL_BL_NBR = MetafieldIdFactory.valueOf("linedlBlNbr");
    MetafieldId LINEDL_COMMODITY = MetafieldIdFactory.valueOf("linedlCommodity");
    MetafieldId LINEDL_COMPLEX = MetafieldIdFactory.valueOf("linedlComplex");
    MetafieldId LINEDL_CONSIGNEE_BZU = MetafieldIdFactory.valueOf("linedlConsigneeBzu");
    MetafieldId LINEDL_CREATED = MetafieldIdFactory.valueOf("linedlCreated");
    /**
     * The discharge list has category, freight kind and gross weight ids live, but none of them is
     * archived. The load list archives all three.
     */
    MetafieldId LINEDL_CTR_CATEGORY = MetafieldIdFactory.valueOf("linedlCtrCategory");
    MetafieldId LINEDL_CTR_EQUIP_TYPE = MetafieldIdFactory.valueOf("linedlCtrEquipType");
    MetafieldId LINEDL_CTR_FREIGHT_KIND = MetafieldIdFactory.valueOf("linedlCtrFreightKind");
    MetafieldId LINEDL_CTR_GROSS_WEIGHT_KG = MetafieldIdFactory.valueOf("linedlCtrGrossWeightKg");
    MetafieldId LINEDL_CTR_ID = MetafieldIdFactory.valueOf("linedlCtrId");
    /**
     * The intended outbound mode exists only on the discharge list.
     */
    MetafieldId LINEDL_CTR_INTENDED_OB_MODE = MetafieldIdFactory.valueOf("linedlCtrIntendedObMode");
    MetafieldId LINEDL_CTR_OPERATOR = MetafieldIdFactory.valueOf("linedlCtrOperator");
    MetafieldId LINEDL_CTR_WT_KG_VERFIED_GROSS = MetafieldIdFactory.valueOf("linedlCtrWtKgVerfiedGross");
    MetafieldId LINEDL_DEST = MetafieldIdFactory.valueOf("linedlDest");
    /**
     * Only the discharge list has a gkey id; the load list block has none.
     */
    MetafieldId LINEDL_GKEY = MetafieldIdFactory.valueOf("linedlGkey");
    MetafieldId LINEDL_HAZARDS = MetafieldIdFactory.valueOf("linedlHazards");
    /**
     * The discharge list names both an inbound and an outbound visit, where the load list has one
     * LINELL_VESSEL_VISIT.
     */
    MetafieldId LINEDL_IB_VESSEL_VISIT = MetafieldIdFactory.valueOf("linedlIbVesselVisit");
    MetafieldId LINEDL_LINE_OPERATOR = MetafieldIdFactory.valueOf("linedlLineOperator");
    MetafieldId LINEDL_OB_VESSEL_VISIT = MetafieldIdFactory.valueOf("linedlObVesselVisit");
    MetafieldId LINEDL_OOG_BACK_CM = MetafieldIdFactory.valueOf("linedlOogBackCm");
    MetafieldId LINEDL_OOG_FRONT_CM = MetafieldIdFactory.valueOf("linedlOogFrontCm");
    MetafieldId LINEDL_OOG_LEFT_CM = MetafieldIdFactory.valueOf("linedlOogLeftCm");
    MetafieldId LINEDL_OOG_RIGHT_CM = MetafieldIdFactory.valueOf("linedlOogRightCm");
    MetafieldId LINEDL_OOG_TOP_CM = MetafieldIdFactory.valueOf("linedlOogTopCm");
    /**
     * The port ids are OPL, POD, POD2 and POL. "linedlPOD2" becomes LINEDL_P_O_D2, because the
     * digit stays on the last letter.
     */
    MetafieldId LINEDL_O_P_L = MetafieldIdFactory.valueOf("linedlOPL");
    MetafieldId LINEDL_P_O_D = MetafieldIdFactory.valueOf("linedlPOD");
    MetafieldId LINEDL_P_O_D2 = MetafieldIdFactory.valueOf("linedlPOD2");
    MetafieldId LINEDL_P_O_L = MetafieldIdFactory.valueOf("linedlPOL");
    MetafieldId LINEDL_SEAL_NBR1 = MetafieldIdFactory.valueOf("linedlSealNbr1");
    MetafieldId LINEDL_SEAL_NBR2 = MetafieldIdFactory.valueOf("linedlSealNbr2");
    MetafieldId LINEDL_SEAL_NBR3 = MetafieldIdFactory.valueOf("linedlSealNbr3");
    MetafieldId LINEDL_SEAL_NBR4 = MetafieldIdFactory.valueOf("linedlSealNbr4");
    MetafieldId LINEDL_SENDER_ID = MetafieldIdFactory.valueOf("linedlSenderId");
    /**
     * A stow position id exists only on the discharge list.
     */
    MetafieldId LINEDL_STOW_POSITION = MetafieldIdFactory.valueOf("linedlStowPosition");
    MetafieldId LINEDL_TEMP_LIMIT_MAX_C = MetafieldIdFactory.valueOf("linedlTempLimitMaxC");
    MetafieldId LINEDL_TEMP_LIMIT_MIN_C = MetafieldIdFactory.valueOf("linedlTempLimitMinC");
    MetafieldId LINEDL_TEMP_REQUIRED_C = MetafieldIdFactory.valueOf("linedlTempRequiredC");
    /**
     * Eight UFV flex dates, zero-padded, mirrored by the AR_LINEDL_UFV_FLEX_DATE ids.
     */
    MetafieldId LINEDL_UFV_FLEX_DATE01 = MetafieldIdFactory.valueOf("linedlUfvFlexDate01");
    MetafieldId LINEDL_UFV_FLEX_DATE02 = MetafieldIdFactory.valueOf("linedlUfvFlexDate02");
    MetafieldId LINEDL_UFV_FLEX_DATE03 = MetafieldIdFactory.valueOf("linedlUfvFlexDate03");
    MetafieldId LINEDL_UFV_FLEX_DATE04 = MetafieldIdFactory.valueOf("linedlUfvFlexDate04");
    MetafieldId LINEDL_UFV_FLEX_DATE05 = MetafieldIdFactory.valueOf("linedlUfvFlexDate05");
    MetafieldId LINEDL_UFV_FLEX_DATE06 = MetafieldIdFactory.valueOf("linedlUfvFlexDate06");
    MetafieldId LINEDL_UFV_FLEX_DATE07 = MetafieldIdFactory.valueOf("linedlUfvFlexDate07");
    MetafieldId LINEDL_UFV_FLEX_DATE08 = MetafieldIdFactory.valueOf("linedlUfvFlexDate08");
    /**
     * Ten UFV flex strings, 01 to 10.
     */
    MetafieldId LINEDL_UFV_FLEX_STRING01 = MetafieldIdFactory.valueOf("linedlUfvFlexString01");
    MetafieldId LINEDL_UFV_FLEX_STRING02 = MetafieldIdFactory.valueOf("linedlUfvFlexString02");
    MetafieldId LINEDL_UFV_FLEX_STRING03 = MetafieldIdFactory.valueOf("linedlUfvFlexString03");
    MetafieldId LINEDL_UFV_FLEX_STRING04 = MetafieldIdFactory.valueOf("linedlUfvFlexString04");
    MetafieldId LINEDL_UFV_FLEX_STRING05 = MetafieldIdFactory.valueOf("linedlUfvFlexString05");
    MetafieldId LINEDL_UFV_FLEX_STRING06 = MetafieldIdFactory.valueOf("linedlUfvFlexString06");
    MetafieldId LINEDL_UFV_FLEX_STRING07 = MetafieldIdFactory.valueOf("linedlUfvFlexString07");
    MetafieldId LINEDL_UFV_FLEX_STRING08 = MetafieldIdFactory.valueOf("linedlUfvFlexString08");
    MetafieldId LINEDL_UFV_FLEX_STRING09 = MetafieldIdFactory.valueOf("linedlUfvFlexString09");
    MetafieldId LINEDL_UFV_FLEX_STRING10 = MetafieldIdFactory.valueOf("linedlUfvFlexString10");
    /**
     * Fifteen unit flex strings, 01 to 15, the same count as the load list.
     */
    MetafieldId LINEDL_UNIT_FLEX_STRING01 = MetafieldIdFactory.valueOf("linedlUnitFlexString01");
    MetafieldId LINEDL_UNIT_FLEX_STRING02 = MetafieldIdFactory.valueOf("linedlUnitFlexString02");
    MetafieldId LINEDL_UNIT_FLEX_STRING03 = MetafieldIdFactory.valueOf("linedlUnitFlexString03");
    MetafieldId LINEDL_UNIT_FLEX_STRING04 = MetafieldIdFactory.valueOf("linedlUnitFlexString04");
    MetafieldId LINEDL_UNIT_FLEX_STRING05 = MetafieldIdFactory.valueOf("linedlUnitFlexString05");
    MetafieldId LINEDL_UNIT_FLEX_STRING06 = MetafieldIdFactory.valueOf("linedlUnitFlexString06");
    MetafieldId LINEDL_UNIT_FLEX_STRING07 = MetafieldIdFactory.valueOf("linedlUnitFlexString07");
    MetafieldId LINEDL_UNIT_FLEX_STRING08 = MetafieldIdFactory.valueOf("linedlUnitFlexString08");
    MetafieldId LINEDL_UNIT_FLEX_STRING09 = MetafieldIdFactory.valueOf("linedlUnitFlexString09");
    MetafieldId LINEDL_UNIT_FLEX_STRING10 = MetafieldIdFactory.valueOf("linedlUnitFlexString10");
    MetafieldId LINEDL_UNIT_FLEX_STRING11 = MetafieldIdFactory.valueOf("linedlUnitFlexString11");
    MetafieldId LINEDL_UNIT_FLEX_STRING12 = MetafieldIdFactory.valueOf("linedlUnitFlexString12");
    MetafieldId LINEDL_UNIT_FLEX_STRING13 = MetafieldIdFactory.valueOf("linedlUnitFlexString13");
    MetafieldId LINEDL_UNIT_FLEX_STRING14 = MetafieldIdFactory.valueOf("linedlUnitFlexString14");
    MetafieldId LINEDL_UNIT_FLEX_STRING15 = MetafieldIdFactory.valueOf("linedlUnitFlexString15");
    /**
     * The discharge list's VGM relation, the twin of LINELL_VGM_ENTITY.
     */
    MetafieldId LINEDL_VGM_ENTITY = MetafieldIdFactory.valueOf("linedlVgmEntity");

    // LoadListDiscrepancy
    MetafieldId LOADDISC_FIELD_ID = MetafieldIdFactory.valueOf("loaddiscFieldId");
    /**
     * A load discrepancy has three ids: the field id, the unit id and the load list it belongs to.
     */
    MetafieldId LOADDISC_LOAD_LIST = MetafieldIdFactory.valueOf("loaddiscLoadList");
    MetafieldId LOADDISC_UNIT_ID = MetafieldIdFactory.valueOf("loaddiscUnitId");

    // DischargeListDiscrepancy
    MetafieldId DLDISC_DISCHARGE_LIST = MetafieldIdFactory.valueOf("dldiscDischargeList");
    /**
     * The discharge discrepancy mirrors the load one with a DLDISC_ prefix, pointing to the
     * discharge list in place of the load list.
     */
    MetafieldId DLDISC_FIELD_ID = MetafieldIdFactory.valueOf("dldiscFieldId");
    MetafieldId DLDISC_UNIT_ID = MetafieldIdFactory.valueOf("dldiscUnitId");

    // VesselStatisticsByCrane
    MetafieldId CSTAT_BREAK_BULK_MOVES = MetafieldIdFactory.valueOf("cstatBreakBulkMoves");
    /**
     * Crane statistics hold move, container and TEU counts with a start and end time. Restow and
     * SOB counts are each split three ways: line, others and terminal.
     */
    MetafieldId CSTAT_CRANE = MetafieldIdFactory.valueOf("cstatCrane");
    MetafieldId CSTAT_EMPTY_CTRS = MetafieldIdFactory.valueOf("cstatEmptyCtrs");
    MetafieldId CSTAT_EMPTY_TEUS = MetafieldIdFactory.valueOf("cstatEmptyTeus");
    MetafieldId CSTAT_END_TIME = MetafieldIdFactory.valueOf("cstatEndTime");
    MetafieldId CSTAT_FULL_CTRS = MetafieldIdFactory.valueOf("cstatFullCtrs");
    MetafieldId CSTAT_FULL_TEUS = MetafieldIdFactory.valueOf("cstatFullTeus");
    MetafieldId CSTAT_GEN_CARGO_MOVES = MetafieldIdFactory.valueOf("cstatGenCargoMoves");
    MetafieldId CSTAT_HATCH_COVER_MOVES = MetafieldIdFactory.valueOf("cstatHatchCoverMoves");
    /**
     * Restow and SOB use the same line/others/terminal split as the LSTAT_ ids below, though here
     * they have no _MTS twins.
     */
    MetafieldId CSTAT_RESTOW_LINE = MetafieldIdFactory.valueOf("cstatRestowLine");
    MetafieldId CSTAT_RESTOW_OTHERS = MetafieldIdFactory.valueOf("cstatRestowOthers");
    MetafieldId CSTAT_RESTOW_TERMINAL = MetafieldIdFactory.valueOf("cstatRestowTerminal");
    MetafieldId CSTAT_SOB_LINE = MetafieldIdFactory.valueOf("cstatSobLine");
    MetafieldId CSTAT_SOB_OTHERS = MetafieldIdFactory.valueOf("cstatSobOthers");
    MetafieldId CSTAT_SOB_TERMINAL = MetafieldIdFactory.valueOf("cstatSobTerminal");
    MetafieldId CSTAT_START_TIME = MetafieldIdFactory.valueOf("cstatStartTime");
    MetafieldId CSTAT_TOTAL_MOVES = MetafieldIdFactory.valueOf("cstatTotalMoves");
    /**
     * The crane statistics' visit relation, archived as AR_CSTAT_VVD.
     */
    MetafieldId CSTAT_VVD = MetafieldIdFactory.valueOf("cstatVvd");

    // VesselStatisticsDelay
    MetafieldId CDELAY_CODE = MetafieldIdFactory.valueOf("cdelayCode");
    /**
     * A delay has a code, a type, a date and a length in minutes, and links to its crane
     * statistics through CDELAY_CRANE_STATISTICS.
     */
    MetafieldId CDELAY_CRANE_DELAY_TYPE = MetafieldIdFactory.valueOf("cdelayCraneDelayType");
    MetafieldId CDELAY_CRANE_STATISTICS = MetafieldIdFactory.valueOf("cdelayCraneStatistics");
    MetafieldId CDELAY_DATE = MetafieldIdFactory.valueOf("cdelayDate");
    MetafieldId CDELAY_MINUTES = MetafieldIdFactory.valueOf("cdelayMinutes");

    // VesselStatisticsByLine
    MetafieldId LSTAT_DISCHARGED_COASTALS = MetafieldIdFactory.valueOf("lstatDischargedCoastals");
    /**
     * Each line-statistics count has an _MTS twin. The count name may be plural while its twin is
     * singular: "lstatDischargedCoastals" pairs with "lstatDischargedCoastalMts", and
     * "lstatRestowOthers" with "lstatRestowOtherMts". Derive a twin from its string, not by
     * appending Mts.
     */
    MetafieldId LSTAT_DISCHARGED_COASTAL_MTS = MetafieldIdFactory.valueOf("lstatDischargedCoastalMts");
    MetafieldId LSTAT_DISCHARGED_IMPORTS = MetafieldIdFactory.valueOf("lstatDischargedImports");
    MetafieldId LSTAT_DISCHARGED_IMPORT_MTS = MetafieldIdFactory.valueOf("lstatDischargedImportMts");
    MetafieldId LSTAT_DISCHARGED_OTHERS = MetafieldIdFactory.valueOf("lstatDischargedOthers");
    MetafieldId LSTAT_DISCHARGED_OTHER_MTS = MetafieldIdFactory.valueOf("lstatDischargedOtherMts");
    MetafieldId LSTAT_DISCHARGED_TRANSSHIPS = MetafieldIdFactory.valueOf("lstatDischargedTransships");
    MetafieldId LSTAT_DISCHARGED_TRANSSHIP_MTS = MetafieldIdFactory.valueOf("lstatDischargedTransshipMts");
    /**
     * The equipment identification type and length group these statistics, alongside the line
     * relation below.
     */
    MetafieldId LSTAT_EQUIP_IDENTIFICATION_TYPE = MetafieldIdFactory.valueOf("lstatEquipIdentificationType");
    MetafieldId LSTAT_EQUIP_LENGTH = MetafieldIdFactory.valueOf("lstatEquipLength");
    MetafieldId LSTAT_LINE_BIZU = MetafieldIdFactory.valueOf("lstatLineBizu");
    /**
     * The four loaded pairs (coastal, export, other, transship) match the four discharged pairs
     * above, except that the discharged pairs use import where these use export.
     */
    MetafieldId LSTAT_LOADED_COASTALS = MetafieldIdFactory.valueOf("lstatLoadedCoastals");
    MetafieldId LSTAT_LOADED_COASTAL_MTS = MetafieldIdFactory.valueOf("lstatLoadedCoastalMts");
    MetafieldId LSTAT_LOADED_EXPORTS = MetafieldIdFactory.valueOf("lstatLoadedExports");
    MetafieldId LSTAT_LOADED_EXPORT_MTS = MetafieldIdFactory.valueOf("lstatLoadedExportMts");
    MetafieldId LSTAT_LOADED_OTHERS = MetafieldIdFactory.valueOf("lstatLoadedOthers");
    MetafieldId LSTAT_LOADED_OTHER_MTS = MetafieldIdFactory.valueOf("lstatLoadedOtherMts");
    MetafieldId LSTAT_LOADED_TRANSSHIPS = MetafieldIdFactory.valueOf("lstatLoadedTransships");
    MetafieldId LSTAT_LOADED_TRANSSHIP_MTS = MetafieldIdFactory.valueOf("lstatLoadedTransshipMts");
    /**
     * Restow and SOB each have line, others and terminal counts with _MTS twins, giving six pairs
     * in all.
     */
    MetafieldId LSTAT_RESTOW_LINE = MetafieldIdFactory.valueOf("lstatRestowLine");
    MetafieldId LSTAT_RESTOW_LINE_MTS = MetafieldIdFactory.valueOf("lstatRestowLineMts");
    MetafieldId LSTAT_RESTOW_OTHERS = MetafieldIdFactory.valueOf("lstatRestowOthers");
    MetafieldId LSTAT_RESTOW_OTHER_MTS = MetafieldIdFactory.valueOf("lstatRestowOtherMts");
    MetafieldId LSTAT_RESTOW_TERMINAL = MetafieldIdFactory.valueOf("lstatRestowTerminal");
    MetafieldId LSTAT_RESTOW_TERMINAL_MTS = MetafieldIdFactory.valueOf("lstatRestowTerminalMts");
    MetafieldId LSTAT_SOB_LINE = MetafieldIdFactory.valueOf("lstatSobLine");
    MetafieldId LSTAT_SOB_LINE_MTS = MetafieldIdFactory.valueOf("lstatSobLineMts");
    MetafieldId LSTAT_SOB_OTHERS = MetafieldIdFactory.valueOf("lstatSobOthers");
    MetafieldId LSTAT_SOB_OTHER_MTS = MetafieldIdFactory.valueOf("lstatSobOtherMts");
    MetafieldId LSTAT_SOB_TERMINAL = MetafieldIdFactory.valueOf("lstatSobTerminal");
    MetafieldId LSTAT_SOB_TERMINAL_MTS = MetafieldIdFactory.valueOf("lstatSobTerminalMts");
    /**
     * The line-statistics visit relation has no archive twin; VesselArchiveField archives only the
     * crane statistics and crane activity relations.
     */
    MetafieldId LSTAT_VVD = MetafieldIdFactory.valueOf("lstatVvd");

    // VesselCraneActivity
    MetafieldId VCA_CRANE_DELAY_TYPE = MetafieldIdFactory.valueOf("vcaCraneDelayType");
    /**
     * Crane activity has a delay type, a date, a visit and an XPS activity. It links to a VCRS_
     * shift through VCA_VESSEL_CRANE_SHIFT.
     */
    MetafieldId VCA_DATE = MetafieldIdFactory.valueOf("vcaDate");
    MetafieldId VCA_VESSEL_CRANE_SHIFT = MetafieldIdFactory.valueOf("vcaVesselCraneShift");
    MetafieldId VCA_VVD = MetafieldIdFactory.valueOf("vcaVvd");
    MetafieldId VCA_XPS_ACTIVITY = MetafieldIdFactory.valueOf("vcaXpsActivity");

    // VesselCraneShift
    MetafieldId VCRS_CRANE = MetafieldIdFactory.valueOf("vcrsCrane");
    /**
     * A crane shift has a crane, start and end times, a visit and an XPS crane shift.
     */
    MetafieldId VCRS_END_TIME = MetafieldIdFactory.valueOf("vcrsEndTime");
    MetafieldId VCRS_START_TIME = MetafieldIdFactory.valueOf("vcrsStartTime");
    MetafieldId VCRS_VVD = MetafieldIdFactory.valueOf("vcrsVvd");
    MetafieldId VCRS_XPS_CRANE_SHIFT = MetafieldIdFactory.valueOf("vcrsXpsCraneShift");

    // ShipBinModel
    MetafieldId LCG_MODE_ENUM = MetafieldIdFactory.valueOf("lcgModeEnum");
    /**
     * Bin model ids whose strings end in Enum. The constant names split at each capital as
     * elsewhere.
     */
    MetafieldId LCG_REF_ENUM = MetafieldIdFactory.valueOf("lcgRefEnum");
    MetafieldId TCG_MODE_ENUM = MetafieldIdFactory.valueOf("tcgModeEnum");

    // ShipBlock
    MetafieldId SBK_LEVEL_LOGICAL_INDEX = MetafieldIdFactory.valueOf("sbkLevelLogicalIndex");

    // ShipBay
    MetafieldId SBY_LOGICAL_SHIP_ROW = MetafieldIdFactory.valueOf("sbyLogicalShipRow");
    /**
     * The bay's lid set, logical row and ship model ids. The lid and cell section blocks below
     * refer back to the bay through SLD_SHIP_BAY and CSN_SHIP_BAY.
     */
    MetafieldId SBY_SHIP_LID_SET = MetafieldIdFactory.valueOf("sbyShipLidSet");
    MetafieldId SBY_SHIP_MODEL = MetafieldIdFactory.valueOf("sbyShipModel");

    // ShipLid
    MetafieldId SLD_GKEY = MetafieldIdFactory.valueOf("sldGkey");
    /**
     * A lid's groove range is given separately above and below deck, each with a first and a last
     * id.
     */
    MetafieldId SLD_GROOVE_ABOVE_DECK_FIRST = MetafieldIdFactory.valueOf("sldGrooveAboveDeckFirst");
    MetafieldId SLD_GROOVE_ABOVE_DECK_LAST = MetafieldIdFactory.valueOf("sldGrooveAboveDeckLast");
    MetafieldId SLD_GROOVE_BELOW_DECK_FIRST = MetafieldIdFactory.valueOf("sldGrooveBelowDeckFirst");
    MetafieldId SLD_GROOVE_BELOW_DECK_LAST = MetafieldIdFactory.valueOf("sldGrooveBelowDeckLast");
    /**
     * The lid's logical index and its bay relation close the lid's own ids.
     */
    MetafieldId SLD_LOGICAL_LID_INDEX = MetafieldIdFactory.valueOf("sldLogicalLidIndex");
    MetafieldId SLD_SHIP_BAY = MetafieldIdFactory.valueOf("sldShipBay");
    /**
     * The lid's groove range without a deck named is its above-deck range.
     */
    MetafieldId SLD_GROOVE_FIRST = SLD_GROOVE_ABOVE_DECK_FIRST;
    /**
     * SLD_GROOVE_FIRST and this field hold the same objects as the above-deck ids, so equality or
     * map lookups cannot tell an alias from its target. Java rejects a simple-name reference to a
     * field declared later, so the aliases must stay below the fields they copy.
     */
    MetafieldId SLD_GROOVE_LAST = SLD_GROOVE_ABOVE_DECK_LAST;

    // CellSection
    MetafieldId CSN_CONV_ID_TIER = MetafieldIdFactory.valueOf("csnConvIdTier");
    /**
     * The cell section ids give the tier conversion, a centerline-stack flag and the bay relation.
     * CST_GROOVE below names the stack's groove.
     */
    MetafieldId CSN_HAS_CENTERLINE_STACK = MetafieldIdFactory.valueOf("csnHasCenterlineStack");
    MetafieldId CSN_SHIP_BAY = MetafieldIdFactory.valueOf("csnShipBay");

    // CellStack
    MetafieldId CST_GROOVE = MetafieldIdFactory.valueOf("cstGroove");

    // ShipBinCntrLengthDetails
    MetafieldId CLD_LIFE_CYCLE_STATE = MetafieldIdFactory.valueOf("cldLifeCycleState");
    /**
     * The length-details block has a lifecycle state and an owning bin. SSA_REQUIRES_TWISTLOCK,
     * the single slot-attribute id, ends the interface.
     */
    MetafieldId CLD_OWNER_BIN = MetafieldIdFactory.valueOf("cldOwnerBin");

    // ShipSlotAttributes
    MetafieldId SSA_REQUIRES_TWISTLOCK = MetafieldIdFactory.valueOf("ssaRequiresTwistlock");
}
