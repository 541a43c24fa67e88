/*
 * Holds shared names for vessel-related metafields: String constants naming categories and groups,
 * and MetafieldId constants that are each built once by passing a camel-case key to
 * MetafieldIdFactory.valueOf. Every member is an interface field, so it is implicitly public,
 * static and final, and a class that implements the interface can use the names without qualifying
 * them. The String fields are compile-time constants, which javac copies into the classes that
 * read them, so those classes must be recompiled after a value changes. Reading any MetafieldId
 * field initializes the interface, and that runs every valueOf call below in textual order.
 */
package com.talbero.vessel;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

/**
 * This interface enumerates vessel metafields in Bizlogic.
 */
public interface VesselBizMetafield {


    // Vessel Top Category

    public static final String CATEGORY_VESSEL = "Vessel";

    // Group names for the above category.

    public static final String GROUP_TIMETABLE = "Timetable";
    /**
     * The GROUP_ values are plain Strings, not MetafieldIds, and they mix capitalized and
     * lower-case spellings; String equality is case-sensitive, so wherever a value is compared or
     * stored elsewhere it must be copied exactly as written.
     */
    public static final String GROUP_VISIT_VOYAGE = "VisitVoyage";
    public static final String GROUP_ESTIMATES = "Estimates";
    public static final String GROUP_MISCELLANEOUS = "Miscellaneous";
    public static final String GROUP_ADVANCE_VESSEL_VISIT = "AdvanceVesselVisit";

    /**
     * These four values switch style. GROUP_VVDETAILS, GROUP_VVTIMESTAMP and GROUP_VVVOYAGE are
     * entirely lower-case, while GROUP_STATUS is capitalized, so each spelling has to stay as it
     * is and must not be normalized to one case.
     */
    public static final String GROUP_VVDETAILS = "vvdetails";
    public static final String GROUP_VVTIMESTAMP = "vvtimestamp";
    public static final String GROUP_VVVOYAGE = "vvvoyage";
    public static final String GROUP_STATUS = "Status";

    // Vessel BXM Category Constant
    public static final String CATEGORY_BILL = "bill";

    // Group names for the above category.
    public static final String GROUP_BXMVISIT = "bxmvisit";
    /**
     * Each of the five bxm group values, from GROUP_BXMVISIT through GROUP_BXMOTHER, begins with
     * "bxm" and is entirely lower-case, in the same style as the CATEGORY_BILL value declared
     * above them.
     */
    public static final String GROUP_BXMVESSEL = "bxmvessel";
    public static final String GROUP_BXMEVENT = "bxmevent";
    public static final String GROUP_BXMFLEXFIELD = "bxmflexfield";
    public static final String GROUP_BXMOTHER = "bxmother";

    // Category Unit Edi
    public static final String CATEGORY_UNIT_EDI = "UnitEdi";
    /**
     * GROUP_EDI is the only group declared beside CATEGORY_UNIT_EDI. Like the other group names,
     * it is a compile-time constant and is inlined into every class that reads it.
     */
    public static final String GROUP_EDI = "Edi";
    
    // Category Equipment attached to units
    public static final String GROUP_BASICS = "Basics";
	/**
	 * GROUP_BASICS through GROUP_AUDIT form one block of nine capitalized group names, and no
	 * category String is declared alongside them in this interface.
	 */
	public static final String GROUP_ROUTING = "Routing";
	public static final String GROUP_CONTENT = "Content";
	public static final String GROUP_OWNERSHIP = "Ownership";
	public static final String GROUP_REEFER = "Reefer";
	public static final String GROUP_SEALS = "Seals";
	public static final String GROUP_OOG = "Oog";
	public static final String GROUP_FLEXFIELDS = "Flexfields";
	public static final String GROUP_AUDIT = "Audit";

    /**
     * From here to the end, each constant is a MetafieldId whose key is, for nearly every field,
     * the constant's name in camel case: the first underscore part is lower-cased and each later
     * part is capitalized. For example, VVD_HAS_DEVIANT_ITINERARY splits into VVD, HAS, DEVIANT
     * and ITINERARY, which gives "vvd" + "Has" + "Deviant" + "Itinerary" =
     * "vvdHasDeviantItinerary". A new field should get a key that no other field here already
     * passes.
     */
    public static final MetafieldId VVD_HAS_DEVIANT_ITINERARY = MetafieldIdFactory.valueOf("vvdHasDeviantItinerary");
    /**
     * If any valueOf call in this interface throws, interface initialization fails with
     * ExceptionInInitializerError, and every later use of the interface gets NoClassDefFoundError.
     * One bad key therefore breaks access to all fields, not just its own.
     */
    public static final MetafieldId VVD_ROUTING_POINT = MetafieldIdFactory.valueOf("vvdRoutingPoint");
    public static final MetafieldId VVD_VESSEL_VISIT_CALL = MetafieldIdFactory.valueOf("vvdVesselVisitCall");
    /**
     * These five fields are among the nine ids in this interface whose keys end in "TableKey". The
     * other four are CRANE_STATS_DELAYS_TABLE_KEY, VVD_FLAGS_TABLE_KEY and the two A_ hazards
     * table keys further down.
     */
    public static final MetafieldId VVD_INBOUND_BATCH_TABLE_KEY = MetafieldIdFactory.valueOf("vvdInboundBatchTableKey");
    public static final MetafieldId VVD_OUTBOUND_BATCH_TABLE_KEY = MetafieldIdFactory.valueOf("vvdOutboundBatchTableKey");
    public static final MetafieldId VVD_CRANE_STATS_TABLE_KEY = MetafieldIdFactory.valueOf("vvdCraneStatsTableKey");
    public static final MetafieldId VVD_CRANE_ACTIVITY_TABLE_KEY = MetafieldIdFactory.valueOf("vvdCraneActivityTableKey");
    public static final MetafieldId VVD_LINE_STATS_TABLE_KEY = MetafieldIdFactory.valueOf("vvdLineStatsTableKey");
    /**
     * This field sits among the vvd fields, but its key starts with "craneStats" rather than
     * "vvd", so a search by the vvd prefix will not find it.
     */
    public static final MetafieldId CRANE_STATS_DELAYS_TABLE_KEY = MetafieldIdFactory.valueOf("craneStatsDelaysTableKey");
    /**
     * The VVD part appears twice in this name, and the camel-case rule keeps both copies: "vvd" +
     * "Next" + "Vvd" + "Gkey" gives "vvdNextVvdGkey".
     */
    public static final MetafieldId VVD_NEXT_VVD_GKEY = MetafieldIdFactory.valueOf("vvdNextVvdGkey");
    public static final MetafieldId VVD_NEXT_TRANSIT_HOURS = MetafieldIdFactory.valueOf("vvdNextTransitHours");
    /**
     * The inbound and outbound voyage-number ids form a pair whose keys differ only in "Ib" versus
     * "Ob".
     */
    public static final MetafieldId VVD_LINE_IB_VOY_NBRS = MetafieldIdFactory.valueOf("vvdLineIbVoyNbrs");
    public static final MetafieldId VVD_LINE_OB_VOY_NBRS = MetafieldIdFactory.valueOf("vvdLineObVoyNbrs");
    /**
     * The three last-berthing ids share the key prefix "vvdLastBerthing" and differ only in their
     * final words: QuayId, QuayName and SideTo.
     */
    public static final MetafieldId VVD_LAST_BERTHING_QUAY_ID = MetafieldIdFactory.valueOf("vvdLastBerthingQuayId");
    public static final MetafieldId VVD_LAST_BERTHING_QUAY_NAME = MetafieldIdFactory.valueOf("vvdLastBerthingQuayName");
    public static final MetafieldId VVD_LAST_BERTHING_SIDE_TO = MetafieldIdFactory.valueOf("vvdLastBerthingSideTo");
    /**
     * The three CSTAT_CRANE_TOTAL_ move counts and the three CSTAT_TOTAL_ time fields after them
     * all begin their keys with "cstat".
     */
    public static final MetafieldId CSTAT_CRANE_TOTAL_CTR_MOVES = MetafieldIdFactory.valueOf("cstatCraneTotalCtrMoves");
    /**
     * Single letters separated by underscores each become one capital letter. CSTAT, CRANE, TOTAL,
     * T, U, E and MOVES give "cstat" + "Crane" + "Total" + "T" + "U" + "E" + "Moves" =
     * "cstatCraneTotalTUEMoves".
     */
    public static final MetafieldId CSTAT_CRANE_TOTAL_T_U_E_MOVES = MetafieldIdFactory.valueOf("cstatCraneTotalTUEMoves");
    public static final MetafieldId CSTAT_CRANE_TOTAL_CARGO_MOVES = MetafieldIdFactory.valueOf("cstatCraneTotalCargoMoves");
    public static final MetafieldId CSTAT_TOTAL_DELAY_TIME = MetafieldIdFactory.valueOf("cstatTotalDelayTime");
    public static final MetafieldId CSTAT_TOTAL_GROSS_TIME = MetafieldIdFactory.valueOf("cstatTotalGrossTime");
    public static final MetafieldId CSTAT_TOTAL_NET_TIME = MetafieldIdFactory.valueOf("cstatTotalNetTime");
    /**
     * The six productivity ids come in three time/rate pairs (overall, plain and net), and within
     * each pair the keys differ only in the final word "Time" or "Rate".
     */
    public static final MetafieldId VVD_OVERALL_PRODUCTIVITY_TIME = MetafieldIdFactory.valueOf("vvdOverallProductivityTime");
    public static final MetafieldId VVD_OVERALL_PRODUCTIVITY_RATE = MetafieldIdFactory.valueOf("vvdOverallProductivityRate");
    public static final MetafieldId VVD_PRODUCTIVITY_TIME = MetafieldIdFactory.valueOf("vvdProductivityTime");
    public static final MetafieldId VVD_PRODUCTIVITY_RATE = MetafieldIdFactory.valueOf("vvdProductivityRate");
    public static final MetafieldId VVD_NET_PRODUCTIVITY_TIME = MetafieldIdFactory.valueOf("vvdNetProductivityTime");
    public static final MetafieldId VVD_NET_PRODUCTIVITY_RATE = MetafieldIdFactory.valueOf("vvdNetProductivityRate");

    /**
     * This key starts with "vessel" instead of the "vvd" or "ves" prefixes used by nearby fields.
     */
    public static final MetafieldId VESSEL_CVD_SERVICE = MetafieldIdFactory.valueOf("vesselCvdService");

    public static final MetafieldId ARCHIVED_VESSEL_VISITS = MetafieldIdFactory.valueOf("archivedVesselVisits");

    /**
     * This field is the only flags table key, and its key follows the same "vvd…TableKey" pattern
     * as the batch and crane table keys above.
     */
    public static final MetafieldId VVD_FLAGS_TABLE_KEY = MetafieldIdFactory.valueOf("vvdFlagsTableKey");

    /**
     * The six fields from VVD_CURRENT_GMPH to VVD_MOVES_COMPLETED share the "vvd" prefix. GMPH is
     * upper-case in the constant name but becomes "Gmph" in the key, as the camel-case rule
     * requires.
     */
    public static final MetafieldId VVD_CURRENT_GMPH = MetafieldIdFactory.valueOf("vvdCurrentGmph");
    public static final MetafieldId VVD_CURRENT_CRANE_COUNT = MetafieldIdFactory.valueOf("vvdCurrentCraneCount");
    public static final MetafieldId VVD_PROGRESS_STATUS = MetafieldIdFactory.valueOf("vvdProgressStatus");
    public static final MetafieldId VVD_RECENT_MOVES = MetafieldIdFactory.valueOf("vvdRecentMoves");
    public static final MetafieldId VVD_MOVES_TO_GO = MetafieldIdFactory.valueOf("vvdMovesToGo");
    public static final MetafieldId VVD_MOVES_COMPLETED = MetafieldIdFactory.valueOf("vvdMovesCompleted");

    /**
     * These are eight string flex ids numbered 01 to 08. In this block the number always has two
     * digits with a leading zero, both in the constant name and in the key, so VV_FLEX_STRING03
     * maps to "vvFlexString03".
     */
    public static final MetafieldId VV_FLEX_STRING01 = MetafieldIdFactory.valueOf("vvFlexString01");
    public static final MetafieldId VV_FLEX_STRING02 = MetafieldIdFactory.valueOf("vvFlexString02");
    public static final MetafieldId VV_FLEX_STRING03 = MetafieldIdFactory.valueOf("vvFlexString03");
    public static final MetafieldId VV_FLEX_STRING04 = MetafieldIdFactory.valueOf("vvFlexString04");
    public static final MetafieldId VV_FLEX_STRING05 = MetafieldIdFactory.valueOf("vvFlexString05");
    public static final MetafieldId VV_FLEX_STRING06 = MetafieldIdFactory.valueOf("vvFlexString06");
    public static final MetafieldId VV_FLEX_STRING07 = MetafieldIdFactory.valueOf("vvFlexString07");
    public static final MetafieldId VV_FLEX_STRING08 = MetafieldIdFactory.valueOf("vvFlexString08");

    /**
     * The date flex ids mirror the string flex ids above, using the same eight numbers with "Date"
     * in place of "String", so VV_FLEX_DATE05 has the key "vvFlexDate05".
     */
    public static final MetafieldId VV_FLEX_DATE01 = MetafieldIdFactory.valueOf("vvFlexDate01");
    public static final MetafieldId VV_FLEX_DATE02 = MetafieldIdFactory.valueOf("vvFlexDate02");
    public static final MetafieldId VV_FLEX_DATE03 = MetafieldIdFactory.valueOf("vvFlexDate03");
    public static final MetafieldId VV_FLEX_DATE04 = MetafieldIdFactory.valueOf("vvFlexDate04");
    public static final MetafieldId VV_FLEX_DATE05 = MetafieldIdFactory.valueOf("vvFlexDate05");
    public static final MetafieldId VV_FLEX_DATE06 = MetafieldIdFactory.valueOf("vvFlexDate06");
    public static final MetafieldId VV_FLEX_DATE07 = MetafieldIdFactory.valueOf("vvFlexDate07");
    public static final MetafieldId VV_FLEX_DATE08 = MetafieldIdFactory.valueOf("vvFlexDate08");

    /**
     * These two keys have no entity prefix, unlike most of the ids around them, so they read
     * simply as "performedTimeOfDay" and "performedDayOfWeek".
     */
    public static final MetafieldId PERFORMED_TIME_OF_DAY = MetafieldIdFactory.valueOf("performedTimeOfDay");
    public static final MetafieldId PERFORMED_DAY_OF_WEEK = MetafieldIdFactory.valueOf("performedDayOfWeek");
	
    /**
     * The LINELL_ and LINEDL_ prefixes mark two parallel families of ids. This pair differs only
     * in "linell" versus "linedl", and the same holds for each unit flex, UFV flex, weight,
     * temperature and OOG field further down.
     */
    public static final MetafieldId LINELL_HAZARDS_HAZ_ITEMS_VAO = MetafieldIdFactory.valueOf("linellHazardsHazItemsVao");
	public static final MetafieldId LINEDL_HAZARDS_HAZ_ITEMS_VAO = MetafieldIdFactory.valueOf("linedlHazardsHazItemsVao");
		
    /**
     * This block holds fifteen linell unit flex string ids, 01 to 15. The UFV flex string block
     * that follows has only ten, so the two numbered ranges differ in size.
     */
    public static final MetafieldId LINELL_UNIT_FLEX_STRING01 = MetafieldIdFactory.valueOf("linellUnitFlexString01");
    public static final MetafieldId LINELL_UNIT_FLEX_STRING02 = MetafieldIdFactory.valueOf("linellUnitFlexString02");
    public static final MetafieldId LINELL_UNIT_FLEX_STRING03 = MetafieldIdFactory.valueOf("linellUnitFlexString03");
    public static final MetafieldId LINELL_UNIT_FLEX_STRING04 = MetafieldIdFactory.valueOf("linellUnitFlexString04");
    public static final MetafieldId LINELL_UNIT_FLEX_STRING05 = MetafieldIdFactory.valueOf("linellUnitFlexString05");
    public static final MetafieldId LINELL_UNIT_FLEX_STRING06 = MetafieldIdFactory.valueOf("linellUnitFlexString06");
    public static final MetafieldId LINELL_UNIT_FLEX_STRING07 = MetafieldIdFactory.valueOf("linellUnitFlexString07");
    public static final MetafieldId LINELL_UNIT_FLEX_STRING08 = MetafieldIdFactory.valueOf("linellUnitFlexString08");
    public static final MetafieldId LINELL_UNIT_FLEX_STRING09 = MetafieldIdFactory.valueOf("linellUnitFlexString09");
    public static final MetafieldId LINELL_UNIT_FLEX_STRING10 = MetafieldIdFactory.valueOf("linellUnitFlexString10");
    public static final MetafieldId LINELL_UNIT_FLEX_STRING11 = MetafieldIdFactory.valueOf("linellUnitFlexString11");
    public static final MetafieldId LINELL_UNIT_FLEX_STRING12 = MetafieldIdFactory.valueOf("linellUnitFlexString12");
    public static final MetafieldId LINELL_UNIT_FLEX_STRING13 = MetafieldIdFactory.valueOf("linellUnitFlexString13");
    public static final MetafieldId LINELL_UNIT_FLEX_STRING14 = MetafieldIdFactory.valueOf("linellUnitFlexString14");
    public static final MetafieldId LINELL_UNIT_FLEX_STRING15 = MetafieldIdFactory.valueOf("linellUnitFlexString15");

    /**
     * This block holds ten linell UFV flex string ids, 01 to 10, with keys built as
     * "linellUfvFlexString" followed by the two-digit number.
     */
    public static final MetafieldId LINELL_UFV_FLEX_STRING01 = MetafieldIdFactory.valueOf("linellUfvFlexString01");
    public static final MetafieldId LINELL_UFV_FLEX_STRING02 = MetafieldIdFactory.valueOf("linellUfvFlexString02");
    public static final MetafieldId LINELL_UFV_FLEX_STRING03 = MetafieldIdFactory.valueOf("linellUfvFlexString03");
    public static final MetafieldId LINELL_UFV_FLEX_STRING04 = MetafieldIdFactory.valueOf("linellUfvFlexString04");
    public static final MetafieldId LINELL_UFV_FLEX_STRING05 = MetafieldIdFactory.valueOf("linellUfvFlexString05");
    public static final MetafieldId LINELL_UFV_FLEX_STRING06 = MetafieldIdFactory.valueOf("linellUfvFlexString06");
    public static final MetafieldId LINELL_UFV_FLEX_STRING07 = MetafieldIdFactory.valueOf("linellUfvFlexString07");
    public static final MetafieldId LINELL_UFV_FLEX_STRING08 = MetafieldIdFactory.valueOf("linellUfvFlexString08");
    public static final MetafieldId LINELL_UFV_FLEX_STRING09 = MetafieldIdFactory.valueOf("linellUfvFlexString09");
    public static final MetafieldId LINELL_UFV_FLEX_STRING10 = MetafieldIdFactory.valueOf("linellUfvFlexString10");

    /**
     * This block holds eight linell UFV flex date ids, 01 to 08, which is fewer than the ten UFV
     * string ids just above.
     */
    public static final MetafieldId LINELL_UFV_FLEX_DATE01 = MetafieldIdFactory.valueOf("linellUfvFlexDate01");
    public static final MetafieldId LINELL_UFV_FLEX_DATE02 = MetafieldIdFactory.valueOf("linellUfvFlexDate02");
    public static final MetafieldId LINELL_UFV_FLEX_DATE03 = MetafieldIdFactory.valueOf("linellUfvFlexDate03");
    public static final MetafieldId LINELL_UFV_FLEX_DATE04 = MetafieldIdFactory.valueOf("linellUfvFlexDate04");
    public static final MetafieldId LINELL_UFV_FLEX_DATE05 = MetafieldIdFactory.valueOf("linellUfvFlexDate05");
    public static final MetafieldId LINELL_UFV_FLEX_DATE06 = MetafieldIdFactory.valueOf("linellUfvFlexDate06");
    public static final MetafieldId LINELL_UFV_FLEX_DATE07 = MetafieldIdFactory.valueOf("linellUfvFlexDate07");
    public static final MetafieldId LINELL_UFV_FLEX_DATE08 = MetafieldIdFactory.valueOf("linellUfvFlexDate08");

    /**
     * The linedl unit flex strings repeat the fifteen linell ones with "linedl" in place of
     * "linell", so LINEDL_UNIT_FLEX_STRING12 has the key "linedlUnitFlexString12".
     */
    public static final MetafieldId LINEDL_UNIT_FLEX_STRING01 = MetafieldIdFactory.valueOf("linedlUnitFlexString01");
    public static final MetafieldId LINEDL_UNIT_FLEX_STRING02 = MetafieldIdFactory.valueOf("linedlUnitFlexString02");
    public static final MetafieldId LINEDL_UNIT_FLEX_STRING03 = MetafieldIdFactory.valueOf("linedlUnitFlexString03");
    public static final MetafieldId LINEDL_UNIT_FLEX_STRING04 = MetafieldIdFactory.valueOf("linedlUnitFlexString04");
    public static final MetafieldId LINEDL_UNIT_FLEX_STRING05 = MetafieldIdFactory.valueOf("linedlUnitFlexString05");
    public static final MetafieldId LINEDL_UNIT_FLEX_STRING06 = MetafieldIdFactory.valueOf("linedlUnitFlexString06");
    public static final MetafieldId LINEDL_UNIT_FLEX_STRING07 = MetafieldIdFactory.valueOf("linedlUnitFlexString07");
    public static final MetafieldId LINEDL_UNIT_FLEX_STRING08 = MetafieldIdFactory.valueOf("linedlUnitFlexString08");
    public static final MetafieldId LINEDL_UNIT_FLEX_STRING09 = MetafieldIdFactory.valueOf("linedlUnitFlexString09");
    public static final MetafieldId LINEDL_UNIT_FLEX_STRING10 = MetafieldIdFactory.valueOf("linedlUnitFlexString10");
    public static final MetafieldId LINEDL_UNIT_FLEX_STRING11 = MetafieldIdFactory.valueOf("linedlUnitFlexString11");
    public static final MetafieldId LINEDL_UNIT_FLEX_STRING12 = MetafieldIdFactory.valueOf("linedlUnitFlexString12");
    public static final MetafieldId LINEDL_UNIT_FLEX_STRING13 = MetafieldIdFactory.valueOf("linedlUnitFlexString13");
    public static final MetafieldId LINEDL_UNIT_FLEX_STRING14 = MetafieldIdFactory.valueOf("linedlUnitFlexString14");
    public static final MetafieldId LINEDL_UNIT_FLEX_STRING15 = MetafieldIdFactory.valueOf("linedlUnitFlexString15");

    /**
     * There are ten linedl UFV flex string ids, matching the count and numbering of the linell UFV
     * string block.
     */
    public static final MetafieldId LINEDL_UFV_FLEX_STRING01 = MetafieldIdFactory.valueOf("linedlUfvFlexString01");
    public static final MetafieldId LINEDL_UFV_FLEX_STRING02 = MetafieldIdFactory.valueOf("linedlUfvFlexString02");
    public static final MetafieldId LINEDL_UFV_FLEX_STRING03 = MetafieldIdFactory.valueOf("linedlUfvFlexString03");
    public static final MetafieldId LINEDL_UFV_FLEX_STRING04 = MetafieldIdFactory.valueOf("linedlUfvFlexString04");
    public static final MetafieldId LINEDL_UFV_FLEX_STRING05 = MetafieldIdFactory.valueOf("linedlUfvFlexString05");
    public static final MetafieldId LINEDL_UFV_FLEX_STRING06 = MetafieldIdFactory.valueOf("linedlUfvFlexString06");
    public static final MetafieldId LINEDL_UFV_FLEX_STRING07 = MetafieldIdFactory.valueOf("linedlUfvFlexString07");
    public static final MetafieldId LINEDL_UFV_FLEX_STRING08 = MetafieldIdFactory.valueOf("linedlUfvFlexString08");
    public static final MetafieldId LINEDL_UFV_FLEX_STRING09 = MetafieldIdFactory.valueOf("linedlUfvFlexString09");
    public static final MetafieldId LINEDL_UFV_FLEX_STRING10 = MetafieldIdFactory.valueOf("linedlUfvFlexString10");

    /**
     * There are eight linedl UFV flex date ids, 01 to 08, which mirror the linell UFV date block.
     */
    public static final MetafieldId LINEDL_UFV_FLEX_DATE01 = MetafieldIdFactory.valueOf("linedlUfvFlexDate01");
    public static final MetafieldId LINEDL_UFV_FLEX_DATE02 = MetafieldIdFactory.valueOf("linedlUfvFlexDate02");
    public static final MetafieldId LINEDL_UFV_FLEX_DATE03 = MetafieldIdFactory.valueOf("linedlUfvFlexDate03");
    public static final MetafieldId LINEDL_UFV_FLEX_DATE04 = MetafieldIdFactory.valueOf("linedlUfvFlexDate04");
    public static final MetafieldId LINEDL_UFV_FLEX_DATE05 = MetafieldIdFactory.valueOf("linedlUfvFlexDate05");
    public static final MetafieldId LINEDL_UFV_FLEX_DATE06 = MetafieldIdFactory.valueOf("linedlUfvFlexDate06");
    public static final MetafieldId LINEDL_UFV_FLEX_DATE07 = MetafieldIdFactory.valueOf("linedlUfvFlexDate07");
    public static final MetafieldId LINEDL_UFV_FLEX_DATE08 = MetafieldIdFactory.valueOf("linedlUfvFlexDate08");

    /**
     * The six CVSO_ ids share the key prefix "cvso". Each name part keeps its short form in the
     * key, so CVSO_VSL_EVNT_TYPE_ARRAY becomes "cvsoVslEvntTypeArray".
     */
    public static final MetafieldId CVSO_NBR = MetafieldIdFactory.valueOf("cvsoNbr");
    public static final MetafieldId CVSO_BILLING_PARTY = MetafieldIdFactory.valueOf("cvsoBillingParty");
    public static final MetafieldId CVSO_LINE = MetafieldIdFactory.valueOf("cvsoLine");
    public static final MetafieldId CVSO_NOTES = MetafieldIdFactory.valueOf("cvsoNotes");
    public static final MetafieldId CVSO_COMPLETION_DATE = MetafieldIdFactory.valueOf("cvsoCompletionDate");
    public static final MetafieldId CVSO_VSL_EVNT_TYPE_ARRAY = MetafieldIdFactory.valueOf("cvsoVslEvntTypeArray");

    /**
     * This key has no entity prefix, so it reads simply as "transitStatus".
     */
    public static final MetafieldId TRANSIT_STATUS = MetafieldIdFactory.valueOf("transitStatus");

    /**
     * TCG and LCG each have a single name part, so their keys are just the lower-cased names "tcg"
     * and "lcg".
     */
    public static final MetafieldId TCG = MetafieldIdFactory.valueOf("tcg");
    public static final MetafieldId LCG = MetafieldIdFactory.valueOf("lcg");
    public static final MetafieldId DECK_NAME = MetafieldIdFactory.valueOf("deckName");
    public static final MetafieldId ROW_NAME = MetafieldIdFactory.valueOf("rowName");
    public static final MetafieldId COLUMN_NAME = MetafieldIdFactory.valueOf("columnName");
    /**
     * An "is" prefix in the constant name is kept as the first word of the key, which gives
     * "isShipFileImportedBefore".
     */
    public static final MetafieldId IS_SHIP_FILE_IMPORTED_BEFORE = MetafieldIdFactory.valueOf("isShipFileImportedBefore");

    /**
     * STACK_STANDARD_COLUMN_NAME has the key "stackStandardColumnName", which shares its
     * "StandardColumnName" ending with no other field here.
     */
    public static final MetafieldId STACK_STANDARD_COLUMN_NAME = MetafieldIdFactory.valueOf("stackStandardColumnName");

    /**
     * SECTION_ALTERNATE_NAME spells out "Alternate", while SLOT_UNIQUE_ID_ALT uses "Alt". Each
     * spelling carries into its key, so "sectionAlternateName" and "slotUniqueIdAlt" must be used
     * exactly as written.
     */
    public static final MetafieldId SECTION_STANDARD_NAME = MetafieldIdFactory.valueOf("sectionStandardName");
    public static final MetafieldId SECTION_ALTERNATE_NAME = MetafieldIdFactory.valueOf("sectionAlternateName");
    public static final MetafieldId SLOT_UNIQUE_ID = MetafieldIdFactory.valueOf("slotUniqueId");
    public static final MetafieldId SLOT_UNIQUE_ID_ALT = MetafieldIdFactory.valueOf("slotUniqueIdAlt");
    /**
     * This key begins with an upper-case letter, "SectionLengthsAllowed", unlike the keys around
     * it. It is therefore an exception to the camel-case rule stated above and must be copied
     * exactly.
     */
    public static final MetafieldId SECTION_LENGTHS_ALLOWED = MetafieldIdFactory.valueOf("SectionLengthsAllowed");
    public static final MetafieldId TIER_INDEX = MetafieldIdFactory.valueOf("tierIndex");
    public static final MetafieldId TIER_NAME = MetafieldIdFactory.valueOf("tierName");
    public static final MetafieldId ABOVE_DECK = MetafieldIdFactory.valueOf("aboveDeck");
    /**
     * This key joins both tier words into one name, "tierIndexNameMap". It is a separate id from
     * TIER_INDEX and TIER_NAME.
     */
    public static final MetafieldId TIER_INDEX_NAME_MAP = MetafieldIdFactory.valueOf("tierIndexNameMap");

    /**
     * The two bollard ids form an aft/fore pair whose keys differ only in "Aft" versus "Fore", and
     * both end in "FromXps".
     */
    public static final MetafieldId BRTHG_ABS_BOLLARD_AFT_FROM_XPS = MetafieldIdFactory.valueOf("brthgAbsBollardAftFromXps");
    public static final MetafieldId BRTHG_ABS_BOLLARD_FORE_FROM_XPS = MetafieldIdFactory.valueOf("brthgAbsBollardForeFromXps");

    // ---- Load/Discharge List Inspector
    public static final MetafieldId LINE_LOAD_LIST_INSPECTOR_IMAGE = MetafieldIdFactory.valueOf("lineLoadListInspectorImage");
    /**
     * The load and discharge inspector-image ids pair up by "Load" and "Disch". The AR_ versions
     * below put "ar" at the front of the same keys, so "lineLoadListInspectorImage" becomes
     * "arLineLoadListInspectorImage".
     */
    public static final MetafieldId LINE_DISCH_LIST_INSPECTOR_IMAGE = MetafieldIdFactory.valueOf("lineDischListInspectorImage");

    // ---- Advance Refs for Load/Discharge List Inspector
    public static final MetafieldId AR_LINE_LOAD_LIST_INSPECTOR_IMAGE = MetafieldIdFactory.valueOf("arLineLoadListInspectorImage");
    /**
     * The A_ prefix adds a single lower-case "a", so this key is "aLineLoadListHazardsTableKey".
     * It and its discharge counterpart are declared between the two AR_ image ids.
     */
    public static final MetafieldId A_LINE_LOAD_LIST_HAZARDS_TABLE_KEY = MetafieldIdFactory.valueOf("aLineLoadListHazardsTableKey");

    public static final MetafieldId A_LINE_DISCH_LIST_HAZARDS_TABLE_KEY = MetafieldIdFactory.valueOf("aLineDischListHazardsTableKey");

    /**
     * This is the discharge counterpart of AR_LINE_LOAD_LIST_INSPECTOR_IMAGE, and its key differs
     * only in "Disch" versus "Load".
     */
    public static final MetafieldId AR_LINE_DISCH_LIST_INSPECTOR_IMAGE = MetafieldIdFactory.valueOf("arLineDischListInspectorImage");

    // --------- Pre-Delete Stowplan Checks
    public static final MetafieldId DELETE_STOWPLAN_HAS_HAZARDS = MetafieldIdFactory.valueOf("deleteStowplanHasHazards");
    /**
     * The five DELETE_STOWPLAN_ ids share the key prefix "deleteStowplan". Four of them continue
     * with "Has", while DELETE_STOWPLAN_OTHER_UFVS does not.
     */
    public static final MetafieldId DELETE_STOWPLAN_HAS_VETO_OR_FLAG = MetafieldIdFactory.valueOf("deleteStowplanHasVetoOrFlag");
    public static final MetafieldId DELETE_STOWPLAN_HAS_BLS = MetafieldIdFactory.valueOf("deleteStowplanHasBls");
    public static final MetafieldId DELETE_STOWPLAN_HAS_IDO = MetafieldIdFactory.valueOf("deleteStowplanHasIdo");
    public static final MetafieldId DELETE_STOWPLAN_OTHER_UFVS = MetafieldIdFactory.valueOf("deleteStowplanOtherUfvs");

    /**
     * This is only an id built from its key. No conversion from minutes to milliseconds takes
     * place in this interface.
     */
    public static final MetafieldId CDELAY_MINUTES_TO_MILLISECONDS = MetafieldIdFactory.valueOf("cdelayMinutesToMilliseconds");

    /**
     * VESCLASS_NOTES uses the "vesclass" prefix, while the four fields after it use "ves". The
     * prefix forms a whole word in the key, so "vesclassNotes" and "vesNotes" are distinct ids.
     */
    public static final MetafieldId VESCLASS_NOTES = MetafieldIdFactory.valueOf("vesclassNotes");
    public static final MetafieldId VES_CREATOR = MetafieldIdFactory.valueOf("vesCreator");
    public static final MetafieldId VES_CHANGER = MetafieldIdFactory.valueOf("vesChanger");
    public static final MetafieldId VES_NAME = MetafieldIdFactory.valueOf("vesName");
    public static final MetafieldId VES_NOTES = MetafieldIdFactory.valueOf("vesNotes");

    /**
     * The two bexm ids repeat the creator/changer pair of the ves fields above, using "bexm" as
     * the key prefix.
     */
    public static final MetafieldId BEXM_CREATOR = MetafieldIdFactory.valueOf("bexmCreator");
    public static final MetafieldId BEXM_CHANGER = MetafieldIdFactory.valueOf("bexmChanger");

    public static final MetafieldId TBD_PLANNED_VESSEL_POSITION = MetafieldIdFactory.valueOf("tbdPlannedVesselPosition");

    /**
     * As with VVD_NEXT_VVD_GKEY, the repeated part is kept, so the key is "cvNextCv".
     */
    public static final MetafieldId CV_NEXT_CV = MetafieldIdFactory.valueOf("cvNextCv");

    public static final MetafieldId DIVERT_FACILITY = MetafieldIdFactory.valueOf("divertFacility");
    /**
     * LINELL_VESSEL_VISIT and LINEDL_IB_VESSEL_VISIT do not mirror each other word for word. Only
     * the linedl key contains "Ib".
     */
    public static final MetafieldId LINELL_VESSEL_VISIT = MetafieldIdFactory.valueOf("linellVesselVisit");
    public static final MetafieldId LINEDL_IB_VESSEL_VISIT = MetafieldIdFactory.valueOf("linedlIbVesselVisit");

    /**
     * This block holds ten linedl ids for weight, temperature and OOG values. The last word of
     * each name carries into the key, so LINEDL_OOG_TOP_CM becomes "linedlOogTopCm".
     */
    public static final MetafieldId LINEDL_CTR_GROSS_WEIGHT_KG = MetafieldIdFactory.valueOf("linedlCtrGrossWeightKg");
    public static final MetafieldId LINEDL_CTR_WT_KG_VERFIED_GROSS = MetafieldIdFactory.valueOf("linedlCtrWtKgVerfiedGross");
    public static final MetafieldId LINEDL_TEMP_REQUIRED_C = MetafieldIdFactory.valueOf("linedlTempRequiredC");
    public static final MetafieldId LINEDL_TEMP_LIMIT_MIN_C = MetafieldIdFactory.valueOf("linedlTempLimitMinC");
    public static final MetafieldId LINEDL_TEMP_LIMIT_MAX_C = MetafieldIdFactory.valueOf("linedlTempLimitMaxC");
    public static final MetafieldId LINEDL_OOG_BACK_CM = MetafieldIdFactory.valueOf("linedlOogBackCm");
    public static final MetafieldId LINEDL_OOG_FRONT_CM = MetafieldIdFactory.valueOf("linedlOogFrontCm");
    public static final MetafieldId LINEDL_OOG_LEFT_CM = MetafieldIdFactory.valueOf("linedlOogLeftCm");
    public static final MetafieldId LINEDL_OOG_RIGHT_CM = MetafieldIdFactory.valueOf("linedlOogRightCm");
    public static final MetafieldId LINEDL_OOG_TOP_CM = MetafieldIdFactory.valueOf("linedlOogTopCm");
    
    /**
     * The linell block repeats the ten linedl names above, line for line and in the same order,
     * with "linell" in place of "linedl".
     */
    public static final MetafieldId LINELL_CTR_GROSS_WEIGHT_KG = MetafieldIdFactory.valueOf("linellCtrGrossWeightKg");
    public static final MetafieldId LINELL_CTR_WT_KG_VERFIED_GROSS = MetafieldIdFactory.valueOf("linellCtrWtKgVerfiedGross");
    public static final MetafieldId LINELL_TEMP_REQUIRED_C = MetafieldIdFactory.valueOf("linellTempRequiredC");
    public static final MetafieldId LINELL_TEMP_LIMIT_MIN_C = MetafieldIdFactory.valueOf("linellTempLimitMinC");
    public static final MetafieldId LINELL_TEMP_LIMIT_MAX_C = MetafieldIdFactory.valueOf("linellTempLimitMaxC");
    public static final MetafieldId LINELL_OOG_BACK_CM = MetafieldIdFactory.valueOf("linellOogBackCm");
    public static final MetafieldId LINELL_OOG_FRONT_CM = MetafieldIdFactory.valueOf("linellOogFrontCm");
    public static final MetafieldId LINELL_OOG_LEFT_CM = MetafieldIdFactory.valueOf("linellOogLeftCm");
    public static final MetafieldId LINELL_OOG_RIGHT_CM = MetafieldIdFactory.valueOf("linellOogRightCm");
    public static final MetafieldId LINELL_OOG_TOP_CM = MetafieldIdFactory.valueOf("linellOogTopCm");
    
    public static final MetafieldId RETAIN_VESSEL_VISIT = MetafieldIdFactory.valueOf("retainVesselVisit");
    
     // ---- Maps of stack and column objects to shiplidded and non-shiplidded vertical alignments
    public static final MetafieldId ABOVE_DECK_SHIP_LID_MAP = MetafieldIdFactory.valueOf("aboveDeckShipLidMap");
    /**
     * This field pairs with ABOVE_DECK_SHIP_LID_MAP, and the two keys differ only in "below"
     * versus "above".
     */
    public static final MetafieldId BELOW_DECK_SHIP_LID_MAP = MetafieldIdFactory.valueOf("belowDeckShipLidMap");

    // ---- Standard values for first and last above and below deck columns in the ship's locations list
    public static final MetafieldId SLD_COLUMN_ABOVE_DECK_FIRST = MetafieldIdFactory.valueOf("sldColumnAboveDeckFirst");
    /**
     * The four SLD_COLUMN_ ids cover above and below deck crossed with first and last. Each key is
     * "sldColumn" followed by the deck word and the position word, for example
     * "sldColumnBelowDeckLast".
     */
    public static final MetafieldId SLD_COLUMN_ABOVE_DECK_LAST = MetafieldIdFactory.valueOf("sldColumnAboveDeckLast");
    public static final MetafieldId SLD_COLUMN_BELOW_DECK_FIRST = MetafieldIdFactory.valueOf("sldColumnBelowDeckFirst");
    public static final MetafieldId SLD_COLUMN_BELOW_DECK_LAST = MetafieldIdFactory.valueOf("sldColumnBelowDeckLast");
    /**
     * As the last MetafieldId in the interface, this field's valueOf call runs last when the
     * interface is initialized.
     */
    public static final MetafieldId TWIST_LOCK_PROHIBITED_SLOT = MetafieldIdFactory.valueOf("twistLockProhibitedSlot");
}
