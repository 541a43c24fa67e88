// Stand-in for the platform class com.talbero.inventory.InventoryConfig.
package com.talbero.inventory;

import com.talbero.framework.configuration.BooleanConfig;
import com.talbero.framework.configuration.CodedConfig;
import com.talbero.framework.configuration.LongConfig;

/** The inventory module's settings that the vessel module reads. */
public class InventoryConfig {

    public static final BooleanConfig HC_DISCHARGE_DIFFERENT_HEIGHT_TWIN_CONTAINERS = new BooleanConfig(
            "INV", "CORE", "HC_DISCHARGE_DIFFERENT_HEIGHT_TWIN_CONTAINERS", "001", false, 5, 1, null, "1.0", null, null, null);
    public static final BooleanConfig HC_JOBLIST_AUTO_POPULATE_CONTAINER_IN_MULTI_MODE = new BooleanConfig(
            "INV", "CORE", "HC_JOBLIST_AUTO_POPULATE_CONTAINER_IN_MULTI_MODE", "002", false, 5, 1, null, "1.0", null, null, null);
    public static final BooleanConfig HC_JOBLIST_DISPLAY_PLANNED_LOAD_WI = new BooleanConfig(
            "INV", "CORE", "HC_JOBLIST_DISPLAY_PLANNED_LOAD_WI", "003", false, 5, 1, null, "1.0", null, null, null);
    public static final BooleanConfig HC_LOAD_SEARCH_UNITS_PLANNED_FOR_VESSEL_ONLY = new BooleanConfig(
            "INV", "CORE", "HC_LOAD_SEARCH_UNITS_PLANNED_FOR_VESSEL_ONLY", "004", false, 5, 1, null, "1.0", null, null, null);
    public static final BooleanConfig HC_QUERY_XPS_FOR_LOAD_SLOT = new BooleanConfig(
            "INV", "CORE", "HC_QUERY_XPS_FOR_LOAD_SLOT", "005", false, 5, 1, null, "1.0", null, null, null);
    public static final BooleanConfig INCLUDE_PAYLOAD_WEIGHT = new BooleanConfig(
            "INV", "CORE", "INCLUDE_PAYLOAD_WEIGHT", "006", false, 5, 1, null, "1.0", null, null, null);
    public static final BooleanConfig MOBILE_HC_VALIDATE_NEXT_CONTAINER = new BooleanConfig(
            "INV", "CORE", "MOBILE_HC_VALIDATE_NEXT_CONTAINER", "007", false, 5, 1, null, "1.0", null, null, null);
    public static final LongConfig DISPLAY_COMPLETED_JOBS_AT_WORK_LIST_INTERVAL = new LongConfig(
            "INV", "CORE", "DISPLAY_COMPLETED_JOBS_AT_WORK_LIST_INTERVAL", "008", 60L, 1L, 99999L, 5, 1, null, "1.0", null, null, null);
    public static final LongConfig STOWPLAN_DELETE_NUM_PARALLEL_JOBS = new LongConfig(
            "INV", "CORE", "STOWPLAN_DELETE_NUM_PARALLEL_JOBS", "009", 4L, 1L, 99999L, 5, 1, null, "1.0", null, null, null);
    public static final LongConfig STOWPLAN_DELETE_UNITS_PER_BATCH = new LongConfig(
            "INV", "CORE", "STOWPLAN_DELETE_UNITS_PER_BATCH", "010", 100L, 1L, 99999L, 5, 1, null, "1.0", null, null, null);

    public static final BooleanConfig HC_USE_DAMAGE_CODES = new BooleanConfig(
            "INV", "CORE", "HC_USE_DAMAGE_CODES", "011", false, 5, 1, null, "1.0", null, null, null);

    /** The hatch clerk fields (codes ISO and SEALS, comma separated) that are entered rather than filled in from the unit. */
    public static final CodedConfig HC_FIELDS_NOT_TO_PREPOPULATE = new CodedConfig(
            "INV", "CORE", "HC_FIELDS_NOT_TO_PREPOPULATE", "012", false, "", new String[]{"", "ISO", "SEALS"}, 5, 1, null, "1.0", null, null, null);

    private InventoryConfig() {
    }










}
