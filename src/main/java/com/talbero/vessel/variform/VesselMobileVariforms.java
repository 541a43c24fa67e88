/*
 * Defines public static final String constants for the mobile application, each equal to its own
 * field name, so every value in the class is distinct. Unlike the other vessel constant classes,
 * most values here are mixed case, such as "MNHCLoad1FlexFields". String comparison is
 * case-sensitive, so the exact capitals matter to any lookup. There are no methods or state. As
 * compile-time constants the values are inlined into the classes that use them, which must be
 * recompiled after a change.
 */
package com.talbero.vessel.variform;

/**
 * 
 * Constants related to Vessel plugin of the Mobile application
 * 
 */
public class VesselMobileVariforms {

	// MHC dashboard related.
	public static final String MHC001 = "MHC001";
	/**
	 * The MHC numbers in this run skip 008 through 011 and 030, and MHC030 is declared in the
	 * inspection group further down. Check both places before choosing a new number.
	 */
	public static final String MHC002 = "MHC002";
	public static final String MHC003 = "MHC003";
	public static final String MHC004 = "MHC004";
	public static final String MHC005 = "MHC005";
	public static final String MHC006 = "MHC006";
	public static final String MHC007 = "MHC007";
	public static final String MHC012 = "MHC012";
	public static final String MHC013 = "MHC013";
	public static final String MHC014 = "MHC014";
	public static final String MHC015 = "MHC015";
	public static final String MHC016 = "MHC016";
	public static final String MHC017 = "MHC017";
	public static final String MHC018 = "MHC018";
	public static final String MHC019 = "MHC019";
	public static final String MHC020 = "MHC020";
	public static final String MHC021 = "MHC021";
	public static final String MHC022 = "MHC022";
	public static final String MHC023 = "MHC023";
	public static final String MHC024 = "MHC024";
	public static final String MHC025 = "MHC025";
	public static final String MHC026 = "MHC026";
	public static final String MHC027 = "MHC027";
	public static final String MHC028 = "MHC028";
	public static final String MHC029 = "MHC029";
	public static final String MHC031 = "MHC031";

	public static final String MNHCModeSelection = "MNHCModeSelection";
	public static final String MNHCVesselCrane = "MNHCVesselCrane";
	public static final String MNHCContainer = "MNHCContainer";
	public static final String MNHCIndividualCntrs = "MNHCIndividualCntrs";
	public static final String MNHCLoad = "MNHCLoad";
  /**
   * Each of the four numbered load entries pairs with a FlexFields entry of the same number, for
   * example MNHCLoad2 with MNHCLoad2FlexFields, and every one of the eight is a separate value.
   */
  public static final String MNHCLoad1 = "MNHCLoad1";
  public static final String MNHCLoad2 = "MNHCLoad2";
  public static final String MNHCLoad3 = "MNHCLoad3";
  public static final String MNHCLoad4 = "MNHCLoad4";
  public static final String MNHCLoad1FlexFields = "MNHCLoad1FlexFields";
  public static final String MNHCLoad2FlexFields = "MNHCLoad2FlexFields";
  public static final String MNHCLoad3FlexFields = "MNHCLoad3FlexFields";
  public static final String MNHCLoad4FlexFields = "MNHCLoad4FlexFields";
  public static final String MNHCDschStatus = "MNHCDschStatus";
	public static final String MNHCDuplicateButtons = "MNHCDuplicateButtons";
	public static final String MNHCWtInsp = "MNHCWtInsp";
	public static final String MNHCPlacardInsp = "MNHCPlacardInsp";
	public static final String MNHCBundleInsp = "MNHCBundleInsp";
	public static final String MNHCSealsInsp = "MNHCSealsInsp";
	/**
	 * MNHCDamageInsp, MNHCNewDamageInsp, MNHCBundleDamageInsp and MNHCBndlDamageCodeInsp are four
	 * separate values. The inspection group below has similar names, such as MNHCDamage,
	 * MNHCDamageCode and MNHCBundleDamage. None of these can stand in for another, since each
	 * matches only its own text.
	 */
	public static final String MNHCDamageInsp = "MNHCDamageInsp";
	public static final String MNHCNewDamageInsp = "MNHCNewDamageInsp";
	public static final String MNHCBundleDamageInsp = "MNHCBundleDamageInsp";
	public static final String MNHCBndlDamageCodeInsp = "MNHCBndlDamageCodeInsp";
	public static final String MNHCCreateOrphan = "MNHCCreateOrphan";
	public static final String MNHCShift = "MNHCShift";
	public static final String MNHCOutOfGauge = "MNHCOutOfGauge";
	public static final String MNHCDispatch = "MNHCDispatch";
  public static final String MNHCCraneActivityTracking = "MNHCCraneActivityTracking";
	public static final String MNHCFlexFields = "MNHCFlexFields";
	public static final String MNHCDirectReceiveDeliver = "MNHCDirectReceiveDeliver";
	public static final String MNHCContainerInspection = "MNHCContainerInspection";
	public static final String MHCNavigation = "MHCNavigation";
	public static final String MNHCContainerInfo = "MNHCContainerInfo";

	// MHNC - Inspection.
	public static final String MNHCInspButtons = "MNHCInspButtons";
	public static final String MNHCDamage = "MNHCDamage";
	public static final String MNHCDamageCode = "MNHCDamageCode";
	public static final String MNHCOOG = "MNHCOOG";
	public static final String MNHCSeal = "MNHCSeal";
	public static final String MNHCWt = "MNHCWt";
	/**
	 * MHNCCSC has its letters in this order in both the name and the value, so a search or
	 * comparison that uses the MNHC prefix will not match it.
	 */
	public static final String MHNCCSC = "MHNCCSC";
	public static final String MNHCMRStatus = "MNHCMRStatus";
	public static final String MNHCReefer = "MNHCReefer";
	public static final String MNHCGenset = "MNHCGenset";
	public static final String MNHCPlacards = "MNHCPlacards";
	public static final String MNHCCtrMaterial = "MNHCCtrMaterial";
	public static final String MNHCMorePlacards = "MNHCMorePlacards";
	public static final String MNHCBundle = "MNHCBundle";
	public static final String MNHCBundleDamage = "MNHCBundleDamage";
	public static final String MNHCGensetDamage = "MNHCGensetDamage";
	public static final String MHCSelection = "MHCSelection";
	public static final String MHC030 = "MHC030";
	
	public static final String MHCJobList = "MHCJobList";
}
