package com.talbero.vessel;

/**
 * Name: VesselArchiveEntity
 * Description: Contains entity names and provides access for required entity names in this module.
 */
public interface VesselArchiveEntity {

  /**
   * Archive entity names mirror the live names in VesselEntity with an "Archive" prefix; keep both
   * lists in step when entities are added.
   */
  public static final String ARCHIVE_VESSEL_VISIT_DETAILS = "ArchiveVesselVisitDetails";
  public static final String ARCHIVE_VESSEL_VISIT_LINE = "ArchiveVesselVisitLine";
   public static final String ARCHIVE_VESSEL_VISIT_BERTHING = "ArchiveVesselVisitBerthing";

  // vessel reconcile
  public static final String ARCHIVE_LATE_ARRIVAL = "ArchiveLateArrival";
  /**
   * Load and discharge list archives pair with LINE_LOAD_LIST and LINE_DISCHARGE_LIST in
   * VesselEntity.
   */
  public static final String ARCHIVE_LINE_LOAD_LIST = "ArchiveLineLoadList";
	public static final String ARCHIVE_LINE_DISCHARGE_LIST = "ArchiveLineDischargeList";
  // stats
  public static final String ARCHIVE_VESSEL_STATISTICS_DELAY = "ArchiveVesselStatisticsDelay";
  /**
   * Statistics archives cover delays, per-crane statistics and crane activity.
   */
  public static final String ARCHIVE_VESSEL_STATISTICS_BY_CRANE = "ArchiveVesselStatisticsByCrane";
  public static final String ARCHIVE_VESSEL_CRANE_ACTIVITY = "ArchiveVesselCraneActivity";
}
