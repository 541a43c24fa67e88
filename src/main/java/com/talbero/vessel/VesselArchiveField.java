/*
 * Declares the MetafieldId handles that name the properties of the archived vessel-module records:
 * visits, their berthings, lines, late arrivals, load lists, discharge lists, crane statistics and
 * crane activity. Each constant is an implicitly public static final field. Each is built by
 * MetafieldIdFactory.valueOf, in declaration order, when the interface is first initialized. A
 * MetafieldId is not a compile-time constant, so the first read of any field here triggers that
 * initialization for all of them. Most strings are a live string from VesselField with "ar" in
 * front, and the Java name is the live constant name with AR_ in front.
 */
package com.talbero.vessel;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

/**
 * Metafield ids of the vessel module's archive entities. An archive property is the live property
 * with an "ar" prefix (linellCtrId -> arLinellCtrId); a reference that may be purged is kept as its
 * id (arLinellCommodityId).
 */
public interface VesselArchiveField {

    // ArchiveVesselVisitDetails
    MetafieldId AR_VVD_ARCHIVE_DATE = MetafieldIdFactory.valueOf("arVvdArchiveDate");
    /**
     * The visit block begins with two ids that have no VVD_ counterpart in VesselField: the
     * archive date and the create time. The rest follow the live visit ids. AR_VVD_BIZU_ID pairs
     * with the live VVD_BIZU ("vvdBizu") and so gains an Id suffix. A scalar gains only the
     * prefix: "vvdEstMoveCount" becomes "arVvdEstMoveCount".
     */
    MetafieldId AR_VVD_BIZU_ID = MetafieldIdFactory.valueOf("arVvdBizuId");
    MetafieldId AR_VVD_CREATE_TIME = MetafieldIdFactory.valueOf("arVvdCreateTime");
    /**
     * Pairs with VesselField.VVD_EST_MOVE_COUNT. The MC_ ids there name the parts of the MoveCount
     * component, and this block has no separate id for any of those parts.
     */
    MetafieldId AR_VVD_EST_MOVE_COUNT = MetafieldIdFactory.valueOf("arVvdEstMoveCount");
    /**
     * The voyage, customs voyage and captain ids come in inbound/outbound pairs. Each string is
     * "ar" plus the live string with its first letter upper-cased, so "vvdIbVygNbr" becomes
     * "arVvdIbVygNbr". A new archive id that breaks this pattern cannot be found from its live
     * twin by prefixing alone.
     */
    MetafieldId AR_VVD_IB_VYG_NBR = MetafieldIdFactory.valueOf("arVvdIbVygNbr");
    MetafieldId AR_VVD_IN_CUSTOMS_VOY_NBR = MetafieldIdFactory.valueOf("arVvdInCustomsVoyNbr");
    MetafieldId AR_VVD_IN_VESSEL_CAPTAIN = MetafieldIdFactory.valueOf("arVvdInVesselCaptain");
    /**
     * Boolean properties keep their "Is" word after the prefix, as in "arVvdIsCommonCarrier" from
     * "vvdIsCommonCarrier", so the getter name pattern stays the same on both sides.
     */
    MetafieldId AR_VVD_IS_COMMON_CARRIER = MetafieldIdFactory.valueOf("arVvdIsCommonCarrier");
    MetafieldId AR_VVD_IS_DRAY_OFF = MetafieldIdFactory.valueOf("arVvdIsDrayOff");
    MetafieldId AR_VVD_OB_VYG_NBR = MetafieldIdFactory.valueOf("arVvdObVygNbr");
    MetafieldId AR_VVD_OUT_CUSTOMS_VOY_NBR = MetafieldIdFactory.valueOf("arVvdOutCustomsVoyNbr");
    MetafieldId AR_VVD_OUT_VESSEL_CAPTAIN = MetafieldIdFactory.valueOf("arVvdOutVesselCaptain");
    /**
     * "Eta" and "Etd" are written with one capital, so the constant splits into only
     * PUBLISHED_ETA. Compare VesselField.BRTHG_E_T_A, whose string "brthgETA" has three capitals
     * and so has three single-letter words in its constant name.
     */
    MetafieldId AR_VVD_PUBLISHED_ETA = MetafieldIdFactory.valueOf("arVvdPublishedEta");
    MetafieldId AR_VVD_PUBLISHED_ETD = MetafieldIdFactory.valueOf("arVvdPublishedEtd");
    MetafieldId AR_VVD_STACKING_STRATEGY = MetafieldIdFactory.valueOf("arVvdStackingStrategy");
    /**
     * Twelve of the thirteen live VVD_TIME_ ids have an archive id here, from TIME_BEGIN_RECEIVE
     * to TIME_START_WORK. VVD_TIME_EMPTY_PICKUP has none in this block. Keep the suffixes
     * identical to the live ones, since only the leading "ar" differs.
     */
    MetafieldId AR_VVD_TIME_BEGIN_RECEIVE = MetafieldIdFactory.valueOf("arVvdTimeBeginReceive");
    MetafieldId AR_VVD_TIME_CARGO_CUTOFF = MetafieldIdFactory.valueOf("arVvdTimeCargoCutoff");
    MetafieldId AR_VVD_TIME_END_WORK = MetafieldIdFactory.valueOf("arVvdTimeEndWork");
    MetafieldId AR_VVD_TIME_HAZ_CUTOFF = MetafieldIdFactory.valueOf("arVvdTimeHazCutoff");
    MetafieldId AR_VVD_TIME_LABOR_OFF_BOARD = MetafieldIdFactory.valueOf("arVvdTimeLaborOffBoard");
    MetafieldId AR_VVD_TIME_LABOR_ON_BOARD = MetafieldIdFactory.valueOf("arVvdTimeLaborOnBoard");
    MetafieldId AR_VVD_TIME_OFF_PORT_ARRIVE = MetafieldIdFactory.valueOf("arVvdTimeOffPortArrive");
    MetafieldId AR_VVD_TIME_OFF_PORT_DEPART = MetafieldIdFactory.valueOf("arVvdTimeOffPortDepart");
    MetafieldId AR_VVD_TIME_PILOT_OFF_BOARD = MetafieldIdFactory.valueOf("arVvdTimePilotOffBoard");
    MetafieldId AR_VVD_TIME_PILOT_ON_BOARD = MetafieldIdFactory.valueOf("arVvdTimePilotOnBoard");
    MetafieldId AR_VVD_TIME_REEFER_CUTOFF = MetafieldIdFactory.valueOf("arVvdTimeReeferCutoff");
    MetafieldId AR_VVD_TIME_START_WORK = MetafieldIdFactory.valueOf("arVvdTimeStartWork");

    // ArchiveVesselVisitBerthing
    MetafieldId AR_BRTHG_VVD = MetafieldIdFactory.valueOf("arBrthgVvd");

    // ArchiveVesselVisitLine
    MetafieldId AR_VVLINE_VVD = MetafieldIdFactory.valueOf("arVvlineVvd");

    // ArchiveLateArrival
    MetafieldId AR_VVLATE_ORIGINAL_GKEY = MetafieldIdFactory.valueOf("arVvlateOriginalGkey");
    /**
     * The late-arrival block stores keys rather than relations. AR_VVLATE_VVD_GKEY stands where
     * the live VVLATE_VVD ("vvlateVvd") is, with a "Gkey" suffix rather than the "Id" suffix the
     * list blocks use. AR_VVLATE_ORIGINAL_GKEY has no live VVLATE_ counterpart. The berthing,
     * line, crane-statistics and crane-activity blocks above and below each archive a single "Vvd"
     * id and nothing else.
     */
    MetafieldId AR_VVLATE_VVD_GKEY = MetafieldIdFactory.valueOf("arVvlateVvdGkey");

    // ArchiveLineLoadList
    MetafieldId AR_LINELL_ACTION_CODE = MetafieldIdFactory.valueOf("arLinellActionCode");
    /**
     * This id does not follow the prefix rule. The live LINELL_HAZARDS string is "linellHazards",
     * but this one is "arLinellArchiveHazards", with an extra word and no Id suffix. Any code that
     * maps live to archive ids must treat it as a special case.
     */
    MetafieldId AR_LINELL_ARCHIVE_HAZARDS = MetafieldIdFactory.valueOf("arLinellArchiveHazards");
    MetafieldId AR_LINELL_COMMODITY_ID = MetafieldIdFactory.valueOf("arLinellCommodityId");
    MetafieldId AR_LINELL_COMPLEX = MetafieldIdFactory.valueOf("arLinellComplex");
    /**
     * Live relation ids gain "Id" when archived: "linellConsigneeBzu" becomes
     * "arLinellConsigneeBzuId". The same holds below for equipment type, container operator, line
     * operator, POD, POL, special stow and vessel visit. Scalars such as the action code or order
     * number take only the prefix.
     */
    MetafieldId AR_LINELL_CONSIGNEE_BZU_ID = MetafieldIdFactory.valueOf("arLinellConsigneeBzuId");
    MetafieldId AR_LINELL_CTR_CATEGORY = MetafieldIdFactory.valueOf("arLinellCtrCategory");
    MetafieldId AR_LINELL_CTR_EQUIP_TYPE_ID = MetafieldIdFactory.valueOf("arLinellCtrEquipTypeId");
    MetafieldId AR_LINELL_CTR_FREIGHT_KIND = MetafieldIdFactory.valueOf("arLinellCtrFreightKind");
    /**
     * Only the plain gross weight is archived for the load list. The live
     * LINELL_CTR_WT_KG_VERFIED_GROSS and LINELL_VGM_ENTITY have no id in this block.
     */
    MetafieldId AR_LINELL_CTR_GROSS_WEIGHT_KG = MetafieldIdFactory.valueOf("arLinellCtrGrossWeightKg");
    MetafieldId AR_LINELL_CTR_ID = MetafieldIdFactory.valueOf("arLinellCtrId");
    MetafieldId AR_LINELL_CTR_OPERATOR_ID = MetafieldIdFactory.valueOf("arLinellCtrOperatorId");
    MetafieldId AR_LINELL_LINE_OPERATOR_ID = MetafieldIdFactory.valueOf("arLinellLineOperatorId");
    /**
     * The five OOG extents (back, front, left, right, top) are separate ids in centimetres,
     * matching the five LINELL_OOG_ ids one to one.
     */
    MetafieldId AR_LINELL_OOG_BACK_CM = MetafieldIdFactory.valueOf("arLinellOogBackCm");
    MetafieldId AR_LINELL_OOG_FRONT_CM = MetafieldIdFactory.valueOf("arLinellOogFrontCm");
    MetafieldId AR_LINELL_OOG_LEFT_CM = MetafieldIdFactory.valueOf("arLinellOogLeftCm");
    MetafieldId AR_LINELL_OOG_RIGHT_CM = MetafieldIdFactory.valueOf("arLinellOogRightCm");
    MetafieldId AR_LINELL_OOG_TOP_CM = MetafieldIdFactory.valueOf("arLinellOogTopCm");
    MetafieldId AR_LINELL_ORDER_NBR = MetafieldIdFactory.valueOf("arLinellOrderNbr");
    /**
     * The constant name comes from the string by starting a new word at each capital. So
     * "arLinellPODId" becomes AR_LINELL_P_O_D_ID, with each letter of the run of capitals set
     * apart. A new id with a run of capitals gets the same spelled-out form.
     */
    MetafieldId AR_LINELL_P_O_D_ID = MetafieldIdFactory.valueOf("arLinellPODId");
    MetafieldId AR_LINELL_P_O_L_ID = MetafieldIdFactory.valueOf("arLinellPOLId");
    /**
     * Four seal number slots, 1 to 4, with the digit kept on the word, as in the live
     * LINELL_SEAL_NBR1 to LINELL_SEAL_NBR4.
     */
    MetafieldId AR_LINELL_SEAL_NBR1 = MetafieldIdFactory.valueOf("arLinellSealNbr1");
    MetafieldId AR_LINELL_SEAL_NBR2 = MetafieldIdFactory.valueOf("arLinellSealNbr2");
    MetafieldId AR_LINELL_SEAL_NBR3 = MetafieldIdFactory.valueOf("arLinellSealNbr3");
    MetafieldId AR_LINELL_SEAL_NBR4 = MetafieldIdFactory.valueOf("arLinellSealNbr4");
    /**
     * The live string "linellSenderId" already ends in Id, so the archive string
     * "arLinellSenderId" adds only the prefix and no second Id.
     */
    MetafieldId AR_LINELL_SENDER_ID = MetafieldIdFactory.valueOf("arLinellSenderId");
    MetafieldId AR_LINELL_SPECIAL_STOW_ID = MetafieldIdFactory.valueOf("arLinellSpecialStowId");
    /**
     * The three temperature ids keep the live "C" suffix, so "linellTempLimitMaxC" maps to
     * "arLinellTempLimitMaxC".
     */
    MetafieldId AR_LINELL_TEMP_LIMIT_MAX_C = MetafieldIdFactory.valueOf("arLinellTempLimitMaxC");
    MetafieldId AR_LINELL_TEMP_LIMIT_MIN_C = MetafieldIdFactory.valueOf("arLinellTempLimitMinC");
    MetafieldId AR_LINELL_TEMP_REQUIRED_C = MetafieldIdFactory.valueOf("arLinellTempRequiredC");
    /**
     * The flex slots that follow are eight UFV dates (01 to 08), ten UFV strings (01 to 10) and
     * fifteen unit strings (01 to 15), the same counts as the live LINELL_ groups. Slot numbers
     * are two digits with a leading zero in both the string and the constant. A new slot must keep
     * that form to match its live string.
     */
    MetafieldId AR_LINELL_UFV_FLEX_DATE01 = MetafieldIdFactory.valueOf("arLinellUfvFlexDate01");
    MetafieldId AR_LINELL_UFV_FLEX_DATE02 = MetafieldIdFactory.valueOf("arLinellUfvFlexDate02");
    MetafieldId AR_LINELL_UFV_FLEX_DATE03 = MetafieldIdFactory.valueOf("arLinellUfvFlexDate03");
    MetafieldId AR_LINELL_UFV_FLEX_DATE04 = MetafieldIdFactory.valueOf("arLinellUfvFlexDate04");
    MetafieldId AR_LINELL_UFV_FLEX_DATE05 = MetafieldIdFactory.valueOf("arLinellUfvFlexDate05");
    MetafieldId AR_LINELL_UFV_FLEX_DATE06 = MetafieldIdFactory.valueOf("arLinellUfvFlexDate06");
    MetafieldId AR_LINELL_UFV_FLEX_DATE07 = MetafieldIdFactory.valueOf("arLinellUfvFlexDate07");
    MetafieldId AR_LINELL_UFV_FLEX_DATE08 = MetafieldIdFactory.valueOf("arLinellUfvFlexDate08");
    /**
     * Ten UFV flex strings, paired one to one with LINELL_UFV_FLEX_STRING01 to
     * LINELL_UFV_FLEX_STRING10.
     */
    MetafieldId AR_LINELL_UFV_FLEX_STRING01 = MetafieldIdFactory.valueOf("arLinellUfvFlexString01");
    MetafieldId AR_LINELL_UFV_FLEX_STRING02 = MetafieldIdFactory.valueOf("arLinellUfvFlexString02");
    MetafieldId AR_LINELL_UFV_FLEX_STRING03 = MetafieldIdFactory.valueOf("arLinellUfvFlexString03");
    MetafieldId AR_LINELL_UFV_FLEX_STRING04 = MetafieldIdFactory.valueOf("arLinellUfvFlexString04");
    MetafieldId AR_LINELL_UFV_FLEX_STRING05 = MetafieldIdFactory.valueOf("arLinellUfvFlexString05");
    MetafieldId AR_LINELL_UFV_FLEX_STRING06 = MetafieldIdFactory.valueOf("arLinellUfvFlexString06");
    MetafieldId AR_LINELL_UFV_FLEX_STRING07 = MetafieldIdFactory.valueOf("arLinellUfvFlexString07");
    MetafieldId AR_LINELL_UFV_FLEX_STRING08 = MetafieldIdFactory.valueOf("arLinellUfvFlexString08");
    MetafieldId AR_LINELL_UFV_FLEX_STRING09 = MetafieldIdFactory.valueOf("arLinellUfvFlexString09");
    MetafieldId AR_LINELL_UFV_FLEX_STRING10 = MetafieldIdFactory.valueOf("arLinellUfvFlexString10");
    /**
     * Fifteen unit flex strings, paired one to one with LINELL_UNIT_FLEX_STRING01 to
     * LINELL_UNIT_FLEX_STRING15.
     */
    MetafieldId AR_LINELL_UNIT_FLEX_STRING01 = MetafieldIdFactory.valueOf("arLinellUnitFlexString01");
    MetafieldId AR_LINELL_UNIT_FLEX_STRING02 = MetafieldIdFactory.valueOf("arLinellUnitFlexString02");
    MetafieldId AR_LINELL_UNIT_FLEX_STRING03 = MetafieldIdFactory.valueOf("arLinellUnitFlexString03");
    MetafieldId AR_LINELL_UNIT_FLEX_STRING04 = MetafieldIdFactory.valueOf("arLinellUnitFlexString04");
    MetafieldId AR_LINELL_UNIT_FLEX_STRING05 = MetafieldIdFactory.valueOf("arLinellUnitFlexString05");
    MetafieldId AR_LINELL_UNIT_FLEX_STRING06 = MetafieldIdFactory.valueOf("arLinellUnitFlexString06");
    MetafieldId AR_LINELL_UNIT_FLEX_STRING07 = MetafieldIdFactory.valueOf("arLinellUnitFlexString07");
    MetafieldId AR_LINELL_UNIT_FLEX_STRING08 = MetafieldIdFactory.valueOf("arLinellUnitFlexString08");
    MetafieldId AR_LINELL_UNIT_FLEX_STRING09 = MetafieldIdFactory.valueOf("arLinellUnitFlexString09");
    MetafieldId AR_LINELL_UNIT_FLEX_STRING10 = MetafieldIdFactory.valueOf("arLinellUnitFlexString10");
    MetafieldId AR_LINELL_UNIT_FLEX_STRING11 = MetafieldIdFactory.valueOf("arLinellUnitFlexString11");
    MetafieldId AR_LINELL_UNIT_FLEX_STRING12 = MetafieldIdFactory.valueOf("arLinellUnitFlexString12");
    MetafieldId AR_LINELL_UNIT_FLEX_STRING13 = MetafieldIdFactory.valueOf("arLinellUnitFlexString13");
    MetafieldId AR_LINELL_UNIT_FLEX_STRING14 = MetafieldIdFactory.valueOf("arLinellUnitFlexString14");
    MetafieldId AR_LINELL_UNIT_FLEX_STRING15 = MetafieldIdFactory.valueOf("arLinellUnitFlexString15");
    /**
     * The load list's single visit relation "linellVesselVisit" is kept as an id. Of the two list
     * blocks, only the load list carries a vessel-visit id.
     */
    MetafieldId AR_LINELL_VESSEL_VISIT_ID = MetafieldIdFactory.valueOf("arLinellVesselVisitId");

    // ArchiveLineDischargeList
    MetafieldId AR_LINEDL_AGENT1_ID = MetafieldIdFactory.valueOf("arLinedlAgent1Id");
    /**
     * "linedlAgent1" becomes "arLinedlAgent1Id". A digit does not start a new word, so the
     * constant reads AGENT1_ID rather than AGENT_1_ID.
     */
    MetafieldId AR_LINEDL_AGENT2_ID = MetafieldIdFactory.valueOf("arLinedlAgent2Id");
    /**
     * Uses the same extra-word form as the load list, "arLinedlArchiveHazards" for the live
     * "linedlHazards", not a prefixed copy.
     */
    MetafieldId AR_LINEDL_ARCHIVE_HAZARDS = MetafieldIdFactory.valueOf("arLinedlArchiveHazards");
    /**
     * The bill-of-lading number is a scalar on the live side too, so it takes only the prefix.
     */
    MetafieldId AR_LINEDL_BL_NBR = MetafieldIdFactory.valueOf("arLinedlBlNbr");
    MetafieldId AR_LINEDL_COMMODITY_ID = MetafieldIdFactory.valueOf("arLinedlCommodityId");
    MetafieldId AR_LINEDL_COMPLEX = MetafieldIdFactory.valueOf("arLinedlComplex");
    MetafieldId AR_LINEDL_CONSIGNEE_BZU_ID = MetafieldIdFactory.valueOf("arLinedlConsigneeBzuId");
    /**
     * Equipment type, container operator, commodity and consignee are relations on the live side,
     * so each ends in Id here. The discharge block archives no category, freight kind or gross
     * weight, although the load block does.
     */
    MetafieldId AR_LINEDL_CTR_EQUIP_TYPE_ID = MetafieldIdFactory.valueOf("arLinedlCtrEquipTypeId");
    MetafieldId AR_LINEDL_CTR_ID = MetafieldIdFactory.valueOf("arLinedlCtrId");
    MetafieldId AR_LINEDL_CTR_OPERATOR_ID = MetafieldIdFactory.valueOf("arLinedlCtrOperatorId");
    /**
     * The five OOG extents in centimetres, one for each LINEDL_OOG_ id.
     */
    MetafieldId AR_LINEDL_OOG_BACK_CM = MetafieldIdFactory.valueOf("arLinedlOogBackCm");
    MetafieldId AR_LINEDL_OOG_FRONT_CM = MetafieldIdFactory.valueOf("arLinedlOogFrontCm");
    MetafieldId AR_LINEDL_OOG_LEFT_CM = MetafieldIdFactory.valueOf("arLinedlOogLeftCm");
    MetafieldId AR_LINEDL_OOG_RIGHT_CM = MetafieldIdFactory.valueOf("arLinedlOogRightCm");
    MetafieldId AR_LINEDL_OOG_TOP_CM = MetafieldIdFactory.valueOf("arLinedlOogTopCm");
    /**
     * Four seal slots, numbered as in the live list.
     */
    MetafieldId AR_LINEDL_SEAL_NBR1 = MetafieldIdFactory.valueOf("arLinedlSealNbr1");
    MetafieldId AR_LINEDL_SEAL_NBR2 = MetafieldIdFactory.valueOf("arLinedlSealNbr2");
    MetafieldId AR_LINEDL_SEAL_NBR3 = MetafieldIdFactory.valueOf("arLinedlSealNbr3");
    MetafieldId AR_LINEDL_SEAL_NBR4 = MetafieldIdFactory.valueOf("arLinedlSealNbr4");
    /**
     * Temperature ids keep the live "C" suffix.
     */
    MetafieldId AR_LINEDL_TEMP_LIMIT_MAX_C = MetafieldIdFactory.valueOf("arLinedlTempLimitMaxC");
    MetafieldId AR_LINEDL_TEMP_LIMIT_MIN_C = MetafieldIdFactory.valueOf("arLinedlTempLimitMinC");
    MetafieldId AR_LINEDL_TEMP_REQUIRED_C = MetafieldIdFactory.valueOf("arLinedlTempRequiredC");
    /**
     * Eight UFV flex dates, with the same zero-padded numbering as the load-list block.
     */
    MetafieldId AR_LINEDL_UFV_FLEX_DATE01 = MetafieldIdFactory.valueOf("arLinedlUfvFlexDate01");
    MetafieldId AR_LINEDL_UFV_FLEX_DATE02 = MetafieldIdFactory.valueOf("arLinedlUfvFlexDate02");
    MetafieldId AR_LINEDL_UFV_FLEX_DATE03 = MetafieldIdFactory.valueOf("arLinedlUfvFlexDate03");
    MetafieldId AR_LINEDL_UFV_FLEX_DATE04 = MetafieldIdFactory.valueOf("arLinedlUfvFlexDate04");
    MetafieldId AR_LINEDL_UFV_FLEX_DATE05 = MetafieldIdFactory.valueOf("arLinedlUfvFlexDate05");
    MetafieldId AR_LINEDL_UFV_FLEX_DATE06 = MetafieldIdFactory.valueOf("arLinedlUfvFlexDate06");
    MetafieldId AR_LINEDL_UFV_FLEX_DATE07 = MetafieldIdFactory.valueOf("arLinedlUfvFlexDate07");
    MetafieldId AR_LINEDL_UFV_FLEX_DATE08 = MetafieldIdFactory.valueOf("arLinedlUfvFlexDate08");
    /**
     * Ten UFV flex strings, 01 to 10.
     */
    MetafieldId AR_LINEDL_UFV_FLEX_STRING01 = MetafieldIdFactory.valueOf("arLinedlUfvFlexString01");
    MetafieldId AR_LINEDL_UFV_FLEX_STRING02 = MetafieldIdFactory.valueOf("arLinedlUfvFlexString02");
    MetafieldId AR_LINEDL_UFV_FLEX_STRING03 = MetafieldIdFactory.valueOf("arLinedlUfvFlexString03");
    MetafieldId AR_LINEDL_UFV_FLEX_STRING04 = MetafieldIdFactory.valueOf("arLinedlUfvFlexString04");
    MetafieldId AR_LINEDL_UFV_FLEX_STRING05 = MetafieldIdFactory.valueOf("arLinedlUfvFlexString05");
    MetafieldId AR_LINEDL_UFV_FLEX_STRING06 = MetafieldIdFactory.valueOf("arLinedlUfvFlexString06");
    MetafieldId AR_LINEDL_UFV_FLEX_STRING07 = MetafieldIdFactory.valueOf("arLinedlUfvFlexString07");
    MetafieldId AR_LINEDL_UFV_FLEX_STRING08 = MetafieldIdFactory.valueOf("arLinedlUfvFlexString08");
    MetafieldId AR_LINEDL_UFV_FLEX_STRING09 = MetafieldIdFactory.valueOf("arLinedlUfvFlexString09");
    MetafieldId AR_LINEDL_UFV_FLEX_STRING10 = MetafieldIdFactory.valueOf("arLinedlUfvFlexString10");
    /**
     * Fifteen unit flex strings, 01 to 15. The discharge block has the same flex slot counts as
     * the load block above.
     */
    MetafieldId AR_LINEDL_UNIT_FLEX_STRING01 = MetafieldIdFactory.valueOf("arLinedlUnitFlexString01");
    MetafieldId AR_LINEDL_UNIT_FLEX_STRING02 = MetafieldIdFactory.valueOf("arLinedlUnitFlexString02");
    MetafieldId AR_LINEDL_UNIT_FLEX_STRING03 = MetafieldIdFactory.valueOf("arLinedlUnitFlexString03");
    MetafieldId AR_LINEDL_UNIT_FLEX_STRING04 = MetafieldIdFactory.valueOf("arLinedlUnitFlexString04");
    MetafieldId AR_LINEDL_UNIT_FLEX_STRING05 = MetafieldIdFactory.valueOf("arLinedlUnitFlexString05");
    MetafieldId AR_LINEDL_UNIT_FLEX_STRING06 = MetafieldIdFactory.valueOf("arLinedlUnitFlexString06");
    MetafieldId AR_LINEDL_UNIT_FLEX_STRING07 = MetafieldIdFactory.valueOf("arLinedlUnitFlexString07");
    MetafieldId AR_LINEDL_UNIT_FLEX_STRING08 = MetafieldIdFactory.valueOf("arLinedlUnitFlexString08");
    MetafieldId AR_LINEDL_UNIT_FLEX_STRING09 = MetafieldIdFactory.valueOf("arLinedlUnitFlexString09");
    MetafieldId AR_LINEDL_UNIT_FLEX_STRING10 = MetafieldIdFactory.valueOf("arLinedlUnitFlexString10");
    MetafieldId AR_LINEDL_UNIT_FLEX_STRING11 = MetafieldIdFactory.valueOf("arLinedlUnitFlexString11");
    MetafieldId AR_LINEDL_UNIT_FLEX_STRING12 = MetafieldIdFactory.valueOf("arLinedlUnitFlexString12");
    MetafieldId AR_LINEDL_UNIT_FLEX_STRING13 = MetafieldIdFactory.valueOf("arLinedlUnitFlexString13");
    MetafieldId AR_LINEDL_UNIT_FLEX_STRING14 = MetafieldIdFactory.valueOf("arLinedlUnitFlexString14");
    MetafieldId AR_LINEDL_UNIT_FLEX_STRING15 = MetafieldIdFactory.valueOf("arLinedlUnitFlexString15");

    // ArchiveVesselStatisticsByCrane
    MetafieldId AR_CSTAT_VVD = MetafieldIdFactory.valueOf("arCstatVvd");

    // ArchiveVesselCraneActivity
    MetafieldId AR_VCA_VVD = MetafieldIdFactory.valueOf("arVcaVvd");
}
