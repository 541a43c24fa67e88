/*
 * Holds public static final String constants, each set to exactly the text of its own field name.
 * Comments group them into archived vessel and visit forms, archived load and discharge list
 * entries, and archived crane forms and tables. The class has no methods or state, so other
 * classes only read these fields. Because each value is a compile-time constant, Java copies it
 * into every class that references it, so changing a value takes effect there only after those
 * classes are recompiled.
 */
package com.talbero.vessel.variform;

/**
 *
 * Constants related to Vessel plugin of the application
 *
 */
public class VesselArchiveVariforms {
	/** The Constant FORM_ARCH_VES_DET. */
	public static final String FORM_ARCH_VES_DET = "FORM_ARCH_VES_DET";

	/** The Constant FORM_ARCHIVED_VVD_TIMETABLE. */
	public static final String FORM_ARCHIVED_VVD_TIMETABLE			= "FORM_ARCHIVED_VVD_TIMETABLE";
	
	/**
	 * Each value equals its field name, so two constants cannot share a value without also sharing
	 * a name, which the compiler rejects. A value typed differently from its name would lose that
	 * guard.
	 */
	public static final String FORM_ARCHIVED_VVD_DETAILS			= "FORM_ARCHIVED_VVD_DETAILS";
	public static final String FORM_ARCHIVED_VESSEL_DETAIL			= "FORM_ARCHIVED_VESSEL_DETAIL";
	public static final String FORM_ARCHIVED_VESSEL_VISIT_DETAIL	= "FORM_ARCHIVED_VESSEL_VISIT_DETAIL";
	public static final String FORM_ARCHIVED_VESSEL_VISIT_STATUS	= "FORM_ARCHIVED_VESSEL_VISIT_STATUS";
	public static final String FORM_ARCHIVED_VVD_ON_BOARD_CHART		= "FORM_ARCHIVED_VVD_ON_BOARD_CHART";
	/**  Archived vessel visit details dashboard constants. */

    public static final String VSLA004 = "VSLA004";
	/**
	 * The VSLA numbers are spread over three blocks and are not in order: 004, 006 and 008 here,
	 * 001, 003, 005, 007, 009 and 010 below, then 002, 011 and 012 at the end. Search the whole
	 * class before adding one.
	 */
	public static final String VSLA006 = "VSLA006";
	public static final String VSLA008 = "VSLA008";
	
	/** Load List Entity. */
	public static final String FORM_ARLLL_ENTITY  = "FORM_ARLLL_ENTITY";
	/**
	 * The ARLLL group and the ARLDL group below use the same eight suffixes in the same order,
	 * ENTITY, ICON, STATUS, ROUTING, FLEX, REEFER, EQUIPMENT and CONTENTS, so an entry in one
	 * group has a counterpart in the other.
	 */
	public static final String FORM_ARLLL_ICON 	= "FORM_ARLLL_ICON";
	public static final String FORM_ARLLL_STATUS 	= "FORM_ARLLL_STATUS";
	public static final String FORM_ARLLL_ROUTING 	= "FORM_ARLLL_ROUTING";
	public static final String FORM_ARLLL_FLEX 		= "FORM_ARLLL_FLEX";
	public static final String FORM_ARLLL_REEFER 	= "FORM_ARLLL_REEFER";
	public static final String FORM_ARLLL_EQUIPMENT = "FORM_ARLLL_EQUIPMENT";
	public static final String FORM_ARLLL_CONTENTS = "FORM_ARLLL_CONTENTS";
	
	/** Discharge List Entity. */
	public static final String FORM_ARLDL_ENTITY  = "FORM_ARLDL_ENTITY";
	public static final String FORM_ARLDL_ICON 	= "FORM_ARLDL_ICON";
	public static final String FORM_ARLDL_STATUS 	= "FORM_ARLDL_STATUS";
	public static final String FORM_ARLDL_ROUTING 	= "FORM_ARLDL_ROUTING";
	public static final String FORM_ARLDL_FLEX 		= "FORM_ARLDL_FLEX";
	public static final String FORM_ARLDL_REEFER 	= "FORM_ARLDL_REEFER";
	public static final String FORM_ARLDL_EQUIPMENT = "FORM_ARLDL_EQUIPMENT";
	public static final String FORM_ARLDL_CONTENTS = "FORM_ARLDL_CONTENTS";
	
	
	/** Working Crane. */
	public static final String VSL_FORM_ARCHIVE_VESSEL_CRANES = "VSL_FORM_ARCHIVE_VESSEL_CRANES";
	
	/** Stats for Crane. */
	public static final String VSL_FORM_ARCHIVE_CRANE_STATISTICS = "VSL_FORM_ARCHIVE_CRANE_STATISTICS";
	
	/** Archived Vessel visit details dashboard constants. */
	public static final String VSLA001 = "VSLA001";

	public static final String TABLE_ARCHIVED_VVD_ITINERARY = "TABLE_ARCHIVED_VVD_ITINERARY";
	public static final String VSLA003 = "VSLA003";
	public static final String VSLA005 = "VSLA005";
	public static final String VSLA007 = "VSLA007";
	public static final String VSLA009 = "VSLA009";
	public static final String VSLA010 = "VSLA010";
	public static final String TABLE_ARCHIVE_VVD_CRANE_ACTIVITY = "TABLE_ARCHIVE_VVD_CRANE_ACTIVITY";
	public static final String VSL_TABLE_ARCHIVE_CRANE_STATISTICS = "VSL_TABLE_ARCHIVE_CRANE_STATISTICS";
	public static final String VSL_TABLE_ARCHIVE_VESSEL_STATISTICS_DELAY  = "VSL_TABLE_ARCHIVE_VESSEL_STATISTICS_DELAY";
	public static final String VSL_TABLE_ARCHIVE_VESSEL_CRANE_ACTIVITY    = "VSL_TABLE_ARCHIVE_VESSEL_CRANE_ACTIVITY";
	
	
	
	public static final String VSLA002 = "VSLA002";
	public static final String VSLA011 = "VSLA011";
	public static final String VSLA012 = "VSLA012";
	
}
