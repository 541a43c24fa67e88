/*
 * Collects public static final String constants for the main vessel application, each holding
 * exactly the text of its field name. Comments group them into visit detail forms, load and
 * discharge list forms, tables, complex rotation entries and inspector entries. The class has no
 * methods, no fields other than these constants, and no state; other classes read it. Since the
 * values are compile-time constants, Java inlines them where they are used, so a changed value
 * reaches callers only after they are recompiled. Because each value equals its name, the
 * compiler's ban on duplicate field names keeps every value in the class distinct.
 */
package com.talbero.vessel.variform;

/**
 * 
 * Constants related to Vessel plugin of the application
 * 
 */
public class VesselVariforms {
    /**
     * The VSL numbers are not sorted and are split between this block and a second block further
     * down. For example, VSL014 comes before VSL011 here, and VSL001 appears only in the later
     * block. Check both blocks before adding a number.
     */
    public static final String VSL002 = "VSL002";
    public static final String VSL004 = "VSL004";
    public static final String VSL014 = "VSL014";
    public static final String VSL011 = "VSL011";
    public static final String FORM_EDIT_VESSEL_VISIT = "FORM_EDIT_VESSEL_VISIT";
    public static final String VSL008 = "VSL008";
    public static final String VSL010 = "VSL010";
    public static final String VSL013 = "VSL013";
    public static final String VSL015 = "VSL015";
    public static final String VSL016 = "VSL016";
    public static final String VSL019 = "VSL019";
    public static final String VSL021 = "VSL021";
    public static final String VSL023 = "VSL023";
    public static final String VSL024 = "VSL024";
    public static final String VSL025 = "VSL025";
    public static final String VSL028 = "VSL028";
    public static final String VSL029 = "VSL029";
    public static final String VSL030 = "VSL030";
    public static final String VSL032 = "VSL032";
    public static final String VSL033 = "VSL033";
    public static final String VSL036 = "VSL036";
    public static final String VSL037 = "VSL037";
    public static final String VSL039 = "VSL039";
    public static final String VSL040 = "VSL040";
    public static final String VSL043 = "VSL043";
    public static final String VSL044 = "VSL044";
    public static final String VSL045 = "VSL045";
    public static final String VSL046 = "VSL046";
    public static final String VSL047 = "VSL047";
    public static final String VSL048 = "VSL048";
	public static final String VSL_FORM_BINS = "VSL_FORM_BINS";

	

	public static final String FORM_VSL_ADVANCE_VESSEL_VISIT = "FORM_VSL_ADVANCE_VESSEL_VISIT";
	public static final String FORM_CHECK_FOR_NEXT_VISIT = "FORM_CHECK_FOR_NEXT_VISIT";

	// VVD keys.
	public static final String FORM_VVD_DETAILS_ESTIMATES = "FORM_VVD_DETAILS_ESTIMATES";
	public static final String FORM_VVD_DETAILS_MISCELLANEOUS = "FORM_VVD_DETAILS_MISCELLANEOUS";
	public static final String FORM_VVD_DETAILS = "FORM_VVD_DETAILS";
	public static final String FORM_VVD_TIMETABLE = "FORM_VVD_TIMETABLE";
	public static final String FORM_VVD_ENTITY = "FORM_VVD_ENTITY";

	public static final String ADD_FLAG_FOR_VESSEL_VISIT = "ADD_FLAG_FOR_VESSEL_VISIT";
	public static final String FORM_RECORD_VESSEL_EVENT = "FORM_RECORD_VESSEL_EVENT";
	public static final String VESSEL_DETAIL = "VESSEL_DETAIL";
	public static final String VESSEL_VISIT_DETAIL = "VESSEL_VISIT_DETAIL";
	public static final String VESSEL_VISIT_STATUS = "VESSEL_VISIT_STATUS";

	public static final String FORM_VVD_LINES = "FORM_VVD_LINES";
	public static final String FORM_VVD_BERTHINGS = "FORM_VVD_BERTHINGS";
	public static final String FORM_VVD_CRANE_STATS = "FORM_VVD_CRANE_STATS";
	public static final String FORM_VESSEL_CRANES = "FORM_VESSEL_CRANES";
	public static final String FORM_VVD_LINE_STATS = "FORM_VVD_LINE_STATS";
	public static final String FORM_VVD_LATE_ARRIVAL = "FORM_VVD_LATE_ARRIVAL";
	public static final String FORM_VVD_ON_BOARD_CHART = "FORM_VVD_ON_BOARD_CHART";

	/**  Load List Entity. */
	public static final String FORM_VSL_LOADLIST_CONTAINER = "FORM_VSL_LOADLIST_CONTAINER";
	public static final String FORM_VSL_LOADLIST_STATUS = "FORM_VSL_LOADLIST_STATUS";
	public static final String FORM_VSL_LOADLIST_ROUTING = "FORM_VSL_LOADLIST_ROUTING";
	public static final String FORM_VSL_LOADLIST_CONTENTS = "FORM_VSL_LOADLIST_CONTENTS";
	/**
	 * The value keeps the lowercase l in "FlEX" exactly as the name does, so code that builds or
	 * compares this key as text must use the same casing. The LODL entry below is written the same
	 * way.
	 */
	public static final String FORM_VSL_LOADLIST_FlEX = "FORM_VSL_LOADLIST_FlEX";
	public static final String FORM_VSL_LOADLIST_PRIMARY_EQUIP = "FORM_VSL_LOADLIST_PRIMARY_EQUIP";
	/**
	 * REFEER is spelled this way in both the name and the value, in both list groups, so the key
	 * text matches only that spelling.
	 */
	public static final String FORM_VSL_LOADLIST_REFEER = "FORM_VSL_LOADLIST_REFEER";

	/**  Discharge List Entity. */
	public static final String FORM_VSL_LODL_CONTAINER = "FORM_VSL_LODL_CONTAINER";
	public static final String FORM_VSL_LODL_STATUS = "FORM_VSL_LODL_STATUS";
	public static final String FORM_VSL_LODL_ROUTING = "FORM_VSL_LODL_ROUTING";
	public static final String FORM_VSL_LODL_CONTENTS = "FORM_VSL_LODL_CONTENTS";
	public static final String FORM_VSL_LODL_FlEX = "FORM_VSL_LODL_FlEX";
	public static final String FORM_VSL_LODL_PRIMARY_EQUIP = "FORM_VSL_LODL_PRIMARY_EQUIP";
	public static final String FORM_VSL_LODL_REFEER = "FORM_VSL_LODL_REFEER";


	public static final String FORM_TBD_LIST = "FORM_TBD_LIST";

	public static final String FORM_VESSEL_DIVERT = "FORM_VESSEL_DIVERT";
	public static final String FORM_ADD_VISIT_BEFORE = "FORM_ADD_VISIT_BEFORE";
	public static final String FORM_ADD_VISIT_AFTER = "FORM_ADD_VISIT_AFTER";
	public static final String FORM_SHIFT_VISIT_LATER = "FORM_SHIFT_VISIT_LATER";
	public static final String FORM_SHIFT_VISIT_EARLIER = "FORM_SHIFT_VISIT_EARLIER";
	public static final String FORM_VESSEL_VISIT_DELETE = "FORM_VESSEL_VISIT_DELETE";
	/**
	 * This second run of VSL numbers continues across the next two groups. Search it together with
	 * the run at the top of the class when picking a new number, because a repeated number would
	 * clash with an existing field.
	 */
	public static final String VSL001 = "VSL001";
	public static final String VSL003 = "VSL003";
	public static final String VSL005 = "VSL005";
	public static final String VSL007 = "VSL007";
	public static final String VSL009 = "VSL009";
	public static final String VSL018 = "VSL018";
	public static final String VSL020 = "VSL020";
	public static final String VSL022 = "VSL022";
	public static final String VSL026 = "VSL026";
	public static final String VSL027 = "VSL027";

	public static final String VSL031 = "VSL031";
	public static final String VSL034 = "VSL034";
	public static final String VSL035 = "VSL035";
	public static final String VSL038 = "VSL038";

	public static final String VSL041 = "VSL041";
	public static final String VSL042 = "VSL042";


	

	public static final String VSL_CHILD_TABLE_BINS = "VSL_CHILD_TABLE_BINS";

	public static final String TABLE_PORT_ROTATION_POINT_CALL = "TABLE_PORT_ROTATION_POINT_CALL";
	public static final String TABLE_SHOW_POINT_CALL_DESTINATIONS = "TABLE_SHOW_POINT_CALL_DESTINATIONS";

	/**
	 * Table constants related to VesselVisitDetails Permissions and Holds for Inspector.
	 */
	public static final String TABLE_VESSEL_VISIT_HOLDS_PERMS_INSPECTOR = "TABLE_VESSEL_VISIT_HOLDS_PERMS_INSPECTOR";
	public static final String VESSEL_ONBOARD_UNITS = "VESSEL_ONBOARD_UNITS";
	public static final String VESSEL_ONBOARD_CARGO = "VESSEL_ONBOARD_CARGO";
	public static final String TABLE_VESSEL_VISIT_EVENTS_INSPECTOR = "TABLE_VESSEL_VISIT_EVENTS_INSPECTOR";


	public static final String TABLE_VES_VISIT_LOADLIST = "TABLE_VES_VISIT_LOADLIST";
	public static final String TABLE_VES_VISIT_TBDLOADLIST = "TABLE_VES_VISIT_TBDLOADLIST";
	public static final String TABLE_VES_VISIT_INBOUND_EDI = "TABLE_VES_VISIT_INBOUND_EDI";

	public static final String TABLE_VVD_LINES = "TABLE_VVD_LINES";
	public static final String TABLE_VVD_BERTHINGS = "TABLE_VVD_BERTHINGS";
	public static final String TABLE_VVD_CRANE_STATS = "TABLE_VVD_CRANE_STATS";
	/**
	 * TABLE_VVD_CRANE_ACTIVITIES and TABLE_VVD_CRANE_ACTIVITY differ only by the plural ending,
	 * and TABLE_VVD_VESSEL_CRANE_ACTIVITY further down is a third value. Each is a distinct key.
	 */
	public static final String TABLE_VVD_CRANE_ACTIVITIES = "TABLE_VVD_CRANE_ACTIVITIES";
	public static final String TABLE_VVD_CRANE_ACTIVITY = "TABLE_VVD_CRANE_ACTIVITY";
	public static final String TABLE_VVD_LINE_STATS = "TABLE_VVD_LINE_STATS";
	public static final String TABLE_VVD_LATE_ARRIVALS = "TABLE_VVD_LATE_ARRIVALS";
	public static final String TABLE_VVD_BKG_DISCREPANCIES = "TABLE_VVD_BKG_DISCREPANCIES";
	public static final String TABLE_VVD_LOADLIST_DISCREPANCIES = "TABLE_VVD_LOADLIST_DISCREPANCIES";
	public static final String TABLE_VVD_DISCHLIST_DISCREPANCIES = "TABLE_VVD_DISCHLIST_DISCREPANCIES";

	/**
	 * TABLE_VSL_LOADLIST_HAZARDS and TABLE_VSL_LDLIST_HAZARDS are two different values that differ
	 * only by LOADLIST versus LDLIST.
	 */
	public static final String TABLE_VSL_LOADLIST_HAZARDS = "TABLE_VSL_LOADLIST_HAZARDS";
	public static final String TABLE_VSL_LDLIST_HAZARDS = "TABLE_VSL_LDLIST_HAZARDS";
	public static final String TABLE_VESSEL_VISITS_LIVE = "TABLE_VESSEL_VISITS_LIVE";


	// Complex Rotation and related constants.
	public static final String TABLE_COMPLEX_ROTATION = "TABLE_COMPLEX_ROTATION";
	/**
	 * DIVERT_VESSEL_ERRORS is grouped with the complex rotation table, apart from
	 * FORM_VESSEL_DIVERT above. Like every constant here, its value is just its own name.
	 */
	public static final String DIVERT_VESSEL_ERRORS = "DIVERT_VESSEL_ERRORS";

	public static final String TABLE_VVD_VESSEL_CRANE_ACTIVITY = "TABLE_VVD_VESSEL_CRANE_ACTIVITY";

	// Inspector app constants.
	public static final String INSPECTOR_VESSEL_VISIT = "INSPECTOR_VESSEL_VISIT";
	/**
	 * The inspector line load and discharge entries sit with INSPECTOR_VESSEL_VISIT above, and the
	 * three are distinct keys.
	 */
	public static final String INSPECTOR_LINE_LOADLIST = "INSPECTOR_LINE_LOADLIST";
	public static final String INSPECTOR_LINE_DISCHARGELIST = "INSPECTOR_LINE_DISCHARGELIST";

}
