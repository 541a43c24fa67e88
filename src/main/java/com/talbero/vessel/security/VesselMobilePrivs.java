/*
 * Declares a fixed set of privilege constants for the mobile hatch clerk screens, the vessel jobs
 * list and a hatch app monitor view. Each constant is built once, when the class is initialized,
 * by passing its own field name as the key to PrivilegeFactory.valueOf. The class holds no state
 * beyond these static finals and cannot be instantiated, so callers refer to the constants
 * directly. Because each key string is spelled exactly like its field name, the key of any
 * constant can be read straight from its name.
 */
package com.talbero.vessel.security;

import com.talbero.security.authorization.IPrivilege;
import com.talbero.security.authorization.PrivilegeFactory;

/**
 * Vessel Privileges
 *
 */
public class VesselMobilePrivs {
    /**
     * Private constructor keeps the class a pure holder of static constants that is never
     * instantiated.
     */
    private VesselMobilePrivs() {
    }

    /**
     * Base hatch clerk key; most groups below share its prefix and add a suffix naming a screen or
     * section, for example appending _LOAD to give MOBILE_HATCHCLERK_LOAD.
     */
    public static final IPrivilege MOBILE_HATCHCLERK = PrivilegeFactory.valueOf("MOBILE_HATCHCLERK");

    public static final IPrivilege MOBILE_HATCHCLERK_LOAD = PrivilegeFactory.valueOf("MOBILE_HATCHCLERK_LOAD");
    public static final IPrivilege MOBILE_HATCHCLERK_ACTIVITY = PrivilegeFactory.valueOf("MOBILE_HATCHCLERK_ACTIVITY");

    /**
     * Discharge group: the base discharge key plus keys for its inspection, additional inspection,
     * bundles, seals, placards and damages sections.
     */
    public static final IPrivilege MOBILE_HATCHCLERK_DISCHARGE = PrivilegeFactory.valueOf("MOBILE_HATCHCLERK_DISCHARGE");
    public static final IPrivilege MOBILE_HATCHCLERK_DISCHARGE_INSP = PrivilegeFactory.valueOf("MOBILE_HATCHCLERK_DISCHARGE_INSP");
    public static final IPrivilege MOBILE_HATCHCLERK_DISCHARGE_ADDITIONAL_INSP = PrivilegeFactory.valueOf("MOBILE_HATCHCLERK_DISCHARGE_ADDITIONAL_INSP");
    public static final IPrivilege MOBILE_HATCHCLERK_DISCHARGE_BUNDLES = PrivilegeFactory.valueOf("MOBILE_HATCHCLERK_DISCHARGE_BUNDLES");
    public static final IPrivilege MOBILE_HATCHCLERK_DISCHARGE_SEALS = PrivilegeFactory.valueOf("MOBILE_HATCHCLERK_DISCHARGE_SEALS");
    public static final IPrivilege MOBILE_HATCHCLERK_DISCHARGE_PLACARDS = PrivilegeFactory.valueOf("MOBILE_HATCHCLERK_DISCHARGE_PLACARDS");
    public static final IPrivilege MOBILE_HATCHCLERK_DISCHARGE_DAMAGES = PrivilegeFactory.valueOf("MOBILE_HATCHCLERK_DISCHARGE_DAMAGES");

    public static final IPrivilege MOBILE_HATCHCLERK_SHIFT = PrivilegeFactory.valueOf("MOBILE_HATCHCLERK_SHIFT");

    public static final IPrivilege MOBILE_HATCHCLERK_ORPHAN = PrivilegeFactory.valueOf("MOBILE_HATCHCLERK_ORPHAN");

    /**
     * V2 group: a base key followed by section keys that each extend the string
     * MOBILE_HATCHCLERK_V2 with one suffix.
     */
    public static final IPrivilege MOBILE_HATCHCLERK_V2 = PrivilegeFactory.valueOf("MOBILE_HATCHCLERK_V2");
    public static final IPrivilege MOBILE_HATCHCLERK_V2_BUNDLES = PrivilegeFactory.valueOf("MOBILE_HATCHCLERK_V2_BUNDLES");
    public static final IPrivilege MOBILE_HATCHCLERK_V2_DAMAGES = PrivilegeFactory.valueOf("MOBILE_HATCHCLERK_V2_DAMAGES");
    public static final IPrivilege MOBILE_HATCHCLERK_V2_PLACARDS = PrivilegeFactory.valueOf("MOBILE_HATCHCLERK_V2_PLACARDS");
    public static final IPrivilege MOBILE_HATCHCLERK_V2_WEIGHTS = PrivilegeFactory.valueOf("MOBILE_HATCHCLERK_V2_WEIGHTS");
    public static final IPrivilege MOBILE_HATCHCLERK_V2_SEALS = PrivilegeFactory.valueOf("MOBILE_HATCHCLERK_V2_SEALS");
    public static final IPrivilege MOBILE_HATCHCLERK_V2_OOG = PrivilegeFactory.valueOf("MOBILE_HATCHCLERK_V2_OOG");

    /**
     * These keys do not all follow the V2 prefix pattern: the flex fields key puts V2 at the end,
     * so searching for keys that begin with MOBILE_HATCHCLERK_V2 would miss it.
     */
    public static final IPrivilege MOBILE_HATCHCLERK_V2_BNDL_DMG_OOG_BUTTONS = PrivilegeFactory.valueOf("MOBILE_HATCHCLERK_V2_BNDL_DMG_OOG_BUTTONS");
    public static final IPrivilege MOBILE_HATCHCLERK_FLEX_FIELDS_V2 = PrivilegeFactory.valueOf("MOBILE_HATCHCLERK_FLEX_FIELDS_V2");
    public static final IPrivilege MOBILE_HATCHCLERK_V2_QUERY_UNIT = PrivilegeFactory.valueOf("MOBILE_HATCHCLERK_V2_QUERY_UNIT");

    /**
     * One of two keys here that do not begin with MOBILE_HATCHCLERK; the other is
     * HATCH_APP_MONITOR_VIEW at the end of the class.
     */
    public static final IPrivilege MOBILE_VESSEL_JOBS_LIST = PrivilegeFactory.valueOf("MOBILE_VESSEL_JOBS_LIST");


    /**
     * Unit inspection group: the base key and twelve section keys, each formed from the base
     * string plus one suffix.
     */
    public static final IPrivilege MOBILE_HATCHCLERK_UNIT_INSPECTION = PrivilegeFactory.valueOf("MOBILE_HATCHCLERK_UNIT_INSPECTION");
    public static final IPrivilege MOBILE_HATCHCLERK_UNIT_INSPECTION_DAMAGES = PrivilegeFactory.valueOf("MOBILE_HATCHCLERK_UNIT_INSPECTION_DAMAGES");
    public static final IPrivilege MOBILE_HATCHCLERK_UNIT_INSPECTION_OVERSIZE = PrivilegeFactory.valueOf("MOBILE_HATCHCLERK_UNIT_INSPECTION_OVERSIZE");
    public static final IPrivilege MOBILE_HATCHCLERK_UNIT_INSPECTION_SEALS = PrivilegeFactory.valueOf("MOBILE_HATCHCLERK_UNIT_INSPECTION_SEALS");
    public static final IPrivilege MOBILE_HATCHCLERK_UNIT_INSPECTION_WEIGHTS = PrivilegeFactory.valueOf("MOBILE_HATCHCLERK_UNIT_INSPECTION_WEIGHTS");
    public static final IPrivilege MOBILE_HATCHCLERK_UNIT_INSPECTION_CSC = PrivilegeFactory.valueOf("MOBILE_HATCHCLERK_UNIT_INSPECTION_CSC");
    public static final IPrivilege MOBILE_HATCHCLERK_UNIT_INSPECTION_MANDR = PrivilegeFactory.valueOf("MOBILE_HATCHCLERK_UNIT_INSPECTION_MANDR");
    public static final IPrivilege MOBILE_HATCHCLERK_UNIT_INSPECTION_REEFER = PrivilegeFactory.valueOf("MOBILE_HATCHCLERK_UNIT_INSPECTION_REEFER");
    public static final IPrivilege MOBILE_HATCHCLERK_UNIT_INSPECTION_GENSET = PrivilegeFactory.valueOf("MOBILE_HATCHCLERK_UNIT_INSPECTION_GENSET");
    public static final IPrivilege MOBILE_HATCHCLERK_UNIT_INSPECTION_PLACARDS = PrivilegeFactory.valueOf("MOBILE_HATCHCLERK_UNIT_INSPECTION_PLACARDS");
    public static final IPrivilege MOBILE_HATCHCLERK_UNIT_INSPECTION_PLACARDCHECK = PrivilegeFactory.valueOf("MOBILE_HATCHCLERK_UNIT_INSPECTION_PLACARDCHECK");
    public static final IPrivilege MOBILE_HATCHCLERK_UNIT_INSPECTION_BUNDLES = PrivilegeFactory.valueOf("MOBILE_HATCHCLERK_UNIT_INSPECTION_BUNDLES");
    public static final IPrivilege MOBILE_HATCHCLERK_UNIT_INSPECTION_GRADES = PrivilegeFactory.valueOf("MOBILE_HATCHCLERK_UNIT_INSPECTION_GRADES");

    /**
     * The only key without the MOBILE prefix; it is still resolved like the others, through
     * valueOf, when the class is first initialized.
     */
    public static final IPrivilege HATCH_APP_MONITOR_VIEW = PrivilegeFactory.valueOf("HATCH_APP_MONITOR_VIEW");
}
