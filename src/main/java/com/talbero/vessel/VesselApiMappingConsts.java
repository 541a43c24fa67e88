/*
 * Names vessel-module API operations as string constants, one per operation, for code that refers
 * to an operation by name. Each value is spelled exactly like its field name, so editing one
 * without the other breaks that match. The fields sit in four blank-line-separated groups, and the
 * class holds nothing but these constants.
 */
package com.talbero.vessel;

/**
 * Holds only static string constants; the private constructor at the end keeps it from being
 * instantiated.
 */
public class VesselApiMappingConsts {
  /**
   * This is the only constant in the class whose name and value lack the vsl prefix.
   */
  public static final String vslAdvanceVesselVisit = "vslAdvanceVesselVisit";
  public static final String changeVesselVisitPhaseClosed = "changeVesselVisitPhaseClosed";
  public static final String vslUnarchiveVesselVisit = "vslUnarchiveVesselVisit";
  public static final String vslGenerateStatistics = "vslGenerateStatistics";
  public static final String vslGetCraneActivities = "vslGetCraneActivities";
  public static final String vslDeleteStowplan = "vslDeleteStowplan";
  public static final String vslCreateNextVisit = "vslCreateNextVisit";
  public static final String vslEventExtractor = "vslEventExtractor";
  public static final String vslGetMonitorData = "vslGetMonitorData";
  public static final String vslLaunchBillingEventExtract = "vslLaunchBillingEventExtract";
  public static final String vslGetVesselVisitByFacilityAndPhase = "vslGetVesselVisitByFacilityAndPhase";

  /**
   * All ten constants in this group name operations on line load lists or line discharge lists,
   * paired load then discharge for each step: post, create, update, find and update-to-units.
   */
  public static final String vslPostLineLoadList = "vslPostLineLoadList";
  public static final String vslPostLineDischargeList = "vslPostLineDischargeList";
  public static final String vslCreateLineLoadListAndHazards = "vslCreateLineLoadListAndHazards";
  public static final String vslUpdateLineLoadListAndHazards = "vslUpdateLineLoadListAndHazards";
  public static final String vslCreateLineDischargeListAndHazards = "vslCreateLineDischargeListAndHazards";
  public static final String vslUpdateLineDischargeListAndHazards = "vslUpdateLineDischargeListAndHazards";
  /**
   * The load lookup keys on Cv, while the discharge lookup that follows keys on IbCv, so the two
   * finds are not exact mirrors.
   */
  public static final String vslFindLineLoadListByCtrAndCv = "vslFindLineLoadListByCtrAndCv";
  public static final String vslFindLineDischargeListByCtrAndIbCv = "vslFindLineDischargeListByCtrAndIbCv";
  public static final String vslUpdateLineLoadListToUnits = "vslUpdateLineLoadListToUnits";
  public static final String vslUpdateLineDischargeListToUnits = "vslUpdateLineDischargeListToUnits";

  public static final String vslCreateServiceOrderThroughVV = "vslCreateServiceOrderThroughVV";
  public static final String vslCalculateBollardOffset = "vslCalculateBollardOffset";
  public static final String vslCorrectMarineEventAttributes = "vslCorrectMarineEventAttributes";
  public static final String vslUpdateVesselEvent = "vslUpdateVesselEvent";
  public static final String vslVesselDivert = "vslVesselDivert";
  public static final String vslCreateSubsequentVisit = "vslCreateSubsequentVisit";
  public static final String vslSyncOnboardUnits = "vslSyncOnboardUnits";

  /**
   * Three names here cover visits in a complex rotation: deleting one, and shifting one earlier or
   * later.
   */
  public static final String vslDeleteVesselVisitInComplexRotation = "vslDeleteVesselVisitInComplexRotation";
  public static final String vslVisitShiftEarlierInComplex = "vslVisitShiftEarlierInComplex";
  public static final String vslVisitShiftLaterInComplex = "vslVisitShiftLaterInComplex";
  public static final String vslCloseDepartedVesselVisits = "vslCloseDepartedVesselVisits";
  public static final String vslUpdateUnitService = "vslUpdateUnitService";
  public static final String vslValidateUnitItineraryWithUpdatedService = "vslValidateUnitItineraryWithUpdatedService";
  public static final String vslValidateUnitPodsWithDeviantItinerary = "vslValidateUnitPodsWithDeviantItinerary";

  /**
   * Private, so the constants can only be reached statically.
   */
  private VesselApiMappingConsts() {
  }
}
