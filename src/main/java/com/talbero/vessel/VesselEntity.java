/*
 * Holds the entity names used when queries are built by entity name, as VesselQueryUtils does when
 * it queries VesselVisitDetails and VesselVisitBerthing through these constants.
 */
package com.talbero.vessel;

/**
 *	Name: VesselEntity
 *	Description: Provides access for required entity names in this module.
 */
public interface VesselEntity {

	public static final String VESSEL_CLASS = "VesselClass";
	public static final String VESSEL = "Vessel";
	/**
	 * VesselQueryUtils uses this name as the query root for visits filtered by facility and phase.
	 * The same string also appears as a literal when the crane-name query reads a visit's id.
	 */
	public static final String VESSEL_VISIT_DETAILS = "VesselVisitDetails";


	// delays and statistics
	public static final String VESSEL_STATISTICS_BY_CRANE = "VesselStatisticsByCrane";
	/**
	 * The crane shift and by-line statistics names have no Archive-prefixed twin in
	 * VesselArchiveEntity, unlike the delay, by-crane and crane-activity names.
	 */
	public static final String VESSEL_CRANE_SHIFT = "VesselCraneShift";
	public static final String VESSEL_CRANE_ACTIVITY = "VesselCraneActivity";
	public static final String VESSEL_STATISTICS_BY_LINE = "VesselStatisticsByLine";
	public static final String VESSEL_STATISTICS_DELAY = "VesselStatisticsDelay";

	// vessel reconcile
	public static final String VESSEL_VISIT_LINE = "VesselVisitLine";

	public static final String LATE_ARRIVAL = "LateArrival";
  /**
   * This is the root entity of the berthing query in VesselQueryUtils, whose rows are matched on
   * their visit key.
   */
  public static final String VESSEL_VISIT_BERTHING = "VesselVisitBerthing";
  public static final String LINE_LOAD_LIST = "LineLoadList";
	public static final String LINE_DISCHARGE_LIST = "LineDischargeList";
	public static final String LOAD_LIST_DISCREPANCY = "LoadListDiscrepancy";
	public static final String DISCHARGE_LIST_DISCREPANCY = "DischargeListDiscrepancy";


  //Ship bin
  public static final String SHIP_BIN_MODEL = "ShipBinModel";
  public static final String SHIP_BLOCK = "ShipBlock";
  public static final String SHIP_SECTION = "ShipSection";
  public static final String CELL_SECTION = "CellSection";
  public static final String SHIP_STACK = "ShipStack";
  public static final String CELL_STACK = "CellStack";
  public static final String SHIP_BAY = "ShipBay";
  public static final String SHIP_LID = "ShipLid";
  public static final String SHIP_BIN_CNTR_LENGTH_DETAILS = "ShipBinCntrLengthDetails";


  //Slot attributes
  public static final String SHIP_SLOT_ATTRIBUTES = "ShipSlotAttributes";

}
