// Stand-in for the platform class com.talbero.argo.ArgoConfig.
package com.talbero.argo;

import com.talbero.framework.configuration.BooleanConfig;
import com.talbero.framework.configuration.CodedConfig;
import com.talbero.framework.configuration.LongConfig;

/**
 * Argo settings. Free-text settings are coded settings without a list of allowed values.
 */
public class ArgoConfig {
    private static final String M = "ARGO";

    private ArgoConfig() {
    }

    public static final BooleanConfig ARCHIVE_LINE_DISCHARGELIST_PRIOR_TO_PURGE =
            new BooleanConfig(M, "CORE", "ARCHIVE_LINE_DISCHARGELIST_PRIOR_TO_PURGE", "001", false, 5, 1, null, "1.0", null, null, null);
    public static final BooleanConfig ARCHIVE_LINE_LOADLIST_PRIOR_TO_PURGE =
            new BooleanConfig(M, "CORE", "ARCHIVE_LINE_LOADLIST_PRIOR_TO_PURGE", "002", false, 5, 1, null, "1.0", null, null, null);
    public static final CodedConfig ARCHIVE_PURGE_BASED_ON_DATE =
            new CodedConfig(M, "CORE", "ARCHIVE_PURGE_BASED_ON_DATE", "003", false, "PURGE_ARCHIVED_DATE",
                    new String[] {"PURGE_ARCHIVED_DATE", "PURGE_CREATED_DATE"}, 5, 1, null, "1.0", null, null, null);
    public static final BooleanConfig ARCHIVE_UNITS_PRIOR_TO_PURGE =
            new BooleanConfig(M, "CORE", "ARCHIVE_UNITS_PRIOR_TO_PURGE", "004", false, 5, 1, null, "1.0", null, null, null);
    public static final BooleanConfig ARCHIVE_VESSEL_VISITS_PRIOR_TO_PURGE =
            new BooleanConfig(M, "CORE", "ARCHIVE_VESSEL_VISITS_PRIOR_TO_PURGE", "005", false, 5, 1, null, "1.0", null, null, null);
    public static final CodedConfig BI_AUTHENTICATION_URL =
            new CodedConfig(M, "CORE", "BI_AUTHENTICATION_URL", "006", false, "", (String[]) null, 5, 1, null, "1.0", null, null, null);
    public static final CodedConfig BI_OPS_MON_AUTHENTICATION_URL =
            new CodedConfig(M, "CORE", "BI_OPS_MON_AUTHENTICATION_URL", "007", false, "", (String[]) null, 5, 1, null, "1.0", null, null, null);
    public static final CodedConfig BI_OPS_MON_SPACE_ID =
            new CodedConfig(M, "CORE", "BI_OPS_MON_SPACE_ID", "008", false, "", (String[]) null, 5, 1, null, "1.0", null, null, null);
    public static final CodedConfig BI_OPS_MON_SPACE_PASSWORD =
            new CodedConfig(M, "CORE", "BI_OPS_MON_SPACE_PASSWORD", "009", false, "", (String[]) null, 5, 1, null, "1.0", null, null, null);
    public static final CodedConfig BI_SPACE_ID =
            new CodedConfig(M, "CORE", "BI_SPACE_ID", "010", false, "", (String[]) null, 5, 1, null, "1.0", null, null, null);
    public static final CodedConfig BI_SPACE_PASSWORD =
            new CodedConfig(M, "CORE", "BI_SPACE_PASSWORD", "011", false, "", (String[]) null, 5, 1, null, "1.0", null, null, null);
    public static final LongConfig DEPARTED_VESSEL_VISITS_DAYS_TO_CLOSE =
            new LongConfig(M, "CORE", "DEPARTED_VESSEL_VISITS_DAYS_TO_CLOSE", "012", 30L, 0L, 99999L, 5, 1, null, "1.0", null, null, null);
    public static final CodedConfig EC_FLAVOR =
            new CodedConfig(M, "CORE", "EC_FLAVOR", "013", false, "NONE",
                    new String[] {"NONE", "ECN4"}, 5, 1, null, "1.0", null, null, null);
    public static final CodedConfig EDI_ADHOC_ITINERARY_CREATION =
            new CodedConfig(M, "CORE", "EDI_ADHOC_ITINERARY_CREATION", "014", false, "NOT_ALLOWED",
                    new String[] {"ALLOWED", "NOT_ALLOWED"}, 5, 1, null, "1.0", null, null, null);
    public static final CodedConfig EDI_ADHOC_VESSEL_CREATION =
            new CodedConfig(M, "CORE", "EDI_ADHOC_VESSEL_CREATION", "015", false, "NOT_ALLOWED",
                    new String[] {"ALLOWED", "NOT_ALLOWED"}, 5, 1, null, "1.0", null, null, null);
    public static final BooleanConfig EDI_EXTRACT_IMPORT_UNITS =
            new BooleanConfig(M, "CORE", "EDI_EXTRACT_IMPORT_UNITS", "016", true, 5, 1, null, "1.0", null, null, null);
    public static final CodedConfig EDI_FACILITY_FOR_POSTING =
            new CodedConfig(M, "CORE", "EDI_FACILITY_FOR_POSTING", "017", false, "", (String[]) null, 5, 1, null, "1.0", null, null, null);
    public static final CodedConfig EDI_OVERRIDE_CARRIER_ITINERARY =
            new CodedConfig(M, "CORE", "EDI_OVERRIDE_CARRIER_ITINERARY", "018", false, "NONE",
                    new String[] {"NONE", "OVERRIDE_ITINERARY"}, 5, 1, null, "1.0", null, null, null);
    public static final CodedConfig EDI_UNIQUE_VESSEL_VISIT_ID =
            new CodedConfig(M, "CORE", "EDI_UNIQUE_VESSEL_VISIT_ID", "019", false, "HHmm", (String[]) null, 5, 1, null, "1.0", null, null, null);
    public static final BooleanConfig EDI_USE_VESSEL_LINE =
            new BooleanConfig(M, "CORE", "EDI_USE_VESSEL_LINE", "020", false, 5, 1, null, "1.0", null, null, null);
    public static final CodedConfig EDI_VESSEL_ID_CONVENTION =
            new CodedConfig(M, "CORE", "EDI_VESSEL_ID_CONVENTION", "021", false, "LLOYDS",
                    new String[] {"LLOYDS", "CALLSIGN"}, 5, 1, null, "1.0", null, null, null);
    public static final LongConfig FREQUENCY_IN_DAYS_TO_CLOSE_DEPARTED_VESSEL_VISITS =
            new LongConfig(M, "CORE", "FREQUENCY_IN_DAYS_TO_CLOSE_DEPARTED_VESSEL_VISITS", "022", 1L, 1L, 365L, 5, 1, null, "1.0", null, null, null);
    public static final BooleanConfig HAZARD_TRACKING =
            new BooleanConfig(M, "CORE", "HAZARD_TRACKING", "023", true, 5, 1, null, "1.0", null, null, null);
    public static final LongConfig JOB_LIST_ITEM_PER_PAGE =
            new LongConfig(M, "CORE", "JOB_LIST_ITEM_PER_PAGE", "024", 10L, 1L, 1000L, 5, 1, null, "1.0", null, null, null);
    public static final BooleanConfig MOBILE_HC_VALIDATE_DISCHARGE_POSITION =
            new BooleanConfig(M, "CORE", "MOBILE_HC_VALIDATE_DISCHARGE_POSITION", "025", false, 5, 1, null, "1.0", null, null, null);
    public static final BooleanConfig MOBILE_STOP_PREPOPULATE_ISO =
            new BooleanConfig(M, "CORE", "MOBILE_STOP_PREPOPULATE_ISO", "026", false, 5, 1, null, "1.0", null, null, null);
    public static final BooleanConfig MOBILE_STOP_PREPOPULATE_SEALS =
            new BooleanConfig(M, "CORE", "MOBILE_STOP_PREPOPULATE_SEALS", "027", false, 5, 1, null, "1.0", null, null, null);
    public static final CodedConfig MULTI_FACILITY_VESSEL_VISIBILITY =
            new CodedConfig(M, "CORE", "MULTI_FACILITY_VESSEL_VISIBILITY", "028", false, "NONE",
                    new String[] {"NONE", "PLANS", "PLAN_SAVE"}, 5, 1, null, "1.0", null, null, null);
    public static final LongConfig NUMBER_OF_DIGIT_TO_ENTER_FOR_SEARCH_UNIT =
            new LongConfig(M, "CORE", "NUMBER_OF_DIGIT_TO_ENTER_FOR_SEARCH_UNIT", "029", 4L, 1L, 11L, 5, 1, null, "1.0", null, null, null);
    public static final LongConfig PURGE_ADVISED_EXPORTS_ACTUAL_DAYS_TO_RETAIN =
            new LongConfig(M, "CORE", "PURGE_ADVISED_EXPORTS_ACTUAL_DAYS_TO_RETAIN", "030", 30L, 0L, 99999L, 5, 1, null, "1.0", null, null, null);
    public static final LongConfig PURGE_ARCHIVED_CHG_MARINE_EVENT_DAYS_TO_RETAIN =
            new LongConfig(M, "CORE", "PURGE_ARCHIVED_CHG_MARINE_EVENT_DAYS_TO_RETAIN", "031", 30L, 0L, 99999L, 5, 1, null, "1.0", null, null, null);
    public static final LongConfig PURGE_ARCHIVED_VESSEL_VISITS_DAYS_TO_RETAIN =
            new LongConfig(M, "CORE", "PURGE_ARCHIVED_VESSEL_VISITS_DAYS_TO_RETAIN", "032", 30L, 0L, 99999L, 5, 1, null, "1.0", null, null, null);
    public static final LongConfig PURGE_CANCELED_VESSEL_VISITS_DAYS_TO_RETAIN =
            new LongConfig(M, "CORE", "PURGE_CANCELED_VESSEL_VISITS_DAYS_TO_RETAIN", "033", 30L, 0L, 99999L, 5, 1, null, "1.0", null, null, null);
    public static final LongConfig PURGE_CARRIER_VISIT_DAYS_TO_RETAIN =
            new LongConfig(M, "CORE", "PURGE_CARRIER_VISIT_DAYS_TO_RETAIN", "034", 30L, 0L, 99999L, 5, 1, null, "1.0", null, null, null);
    public static final LongConfig PURGE_CHG_MARINE_EVENT_DAYS_TO_RETAIN =
            new LongConfig(M, "CORE", "PURGE_CHG_MARINE_EVENT_DAYS_TO_RETAIN", "035", 30L, 0L, 99999L, 5, 1, null, "1.0", null, null, null);
    public static final LongConfig PURGE_LINE_DISCHARGELIST_DAYS_TO_RETAIN =
            new LongConfig(M, "CORE", "PURGE_LINE_DISCHARGELIST_DAYS_TO_RETAIN", "036", 30L, 0L, 99999L, 5, 1, null, "1.0", null, null, null);
    public static final LongConfig PURGE_LINE_LOADLIST_DAYS_TO_RETAIN =
            new LongConfig(M, "CORE", "PURGE_LINE_LOADLIST_DAYS_TO_RETAIN", "037", 30L, 0L, 99999L, 5, 1, null, "1.0", null, null, null);
    public static final LongConfig PURGE_VESSEL_VISITS_DAYS_TO_RETAIN =
            new LongConfig(M, "CORE", "PURGE_VESSEL_VISITS_DAYS_TO_RETAIN", "038", 30L, 0L, 99999L, 5, 1, null, "1.0", null, null, null);
    public static final BooleanConfig UPDATE_INBOUND_UFV_CUE_FOR_DEPARTED_VESSEL =
            new BooleanConfig(M, "CORE", "UPDATE_INBOUND_UFV_CUE_FOR_DEPARTED_VESSEL", "039", false, 5, 1, null, "1.0", null, null, null);
    public static final CodedConfig VALIDATE_UNITS_WITH_PLANNED_WI_LOAD_DISCH_VESSEL_VISIT =
            new CodedConfig(M, "CORE", "VALIDATE_UNITS_WITH_PLANNED_WI_LOAD_DISCH_VESSEL_VISIT", "040", false, "NONE",
                    new String[] {"NONE", "WARNING", "ERROR"}, 5, 1, null, "1.0", null, null, null);
    public static final BooleanConfig VALIDATE_VESSEL_LOCK =
            new BooleanConfig(M, "CORE", "VALIDATE_VESSEL_LOCK", "041", false, 5, 1, null, "1.0", null, null, null);
    public static final LongConfig VESSEL_DIVERT_BATCH_SIZE =
            new LongConfig(M, "CORE", "VESSEL_DIVERT_BATCH_SIZE", "042", 100L, 1L, 10000L, 5, 1, null, "1.0", null, null, null);
    public static final LongConfig VESSEL_DIVERT_NUM_PARALLEL_JOBS =
            new LongConfig(M, "CORE", "VESSEL_DIVERT_NUM_PARALLEL_JOBS", "043", 1L, 1L, 32L, 5, 1, null, "1.0", null, null, null);
    public static final CodedConfig VESSEL_VALIDATE_FUTURE_DATE =
            new CodedConfig(M, "CORE", "VESSEL_VALIDATE_FUTURE_DATE", "044", false, "NONE",
                    new String[] {"NONE", "ATA", "TIME_START_WORK", "TIME_END_WORK"}, 5, 1, null, "1.0", null, null, null);
}
