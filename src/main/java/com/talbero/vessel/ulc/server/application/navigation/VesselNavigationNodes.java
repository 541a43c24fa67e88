/*
 * Constants holding the navigation ids of the vessel application and its nodes. Each id is
 * obtained from NavigationId.getInstance with a name equal to its field name, so code elsewhere
 * can refer to a node through a shared constant instead of a literal string.
 */
package com.talbero.vessel.ulc.server.application.navigation;

import com.talbero.framework.ulc.server.application.navigation.NavigationId;

/**
 * The class is abstract and its only constructor is private, so it can never be instantiated and
 * serves only as a holder for the constants.
 */
public abstract class VesselNavigationNodes {
	private VesselNavigationNodes() {}

	//Vessel APP
	public static final NavigationId VESSEL_APP = NavigationId.getInstance("VESSEL_APP");
	/**
	 * The ids below are the nodes listed under the vessel application, covering schedules,
	 * classes, vessels, marine events, archives, line lists, service orders and inventory audit.
	 */
	public static final NavigationId VESSELS = NavigationId.getInstance("VESSELS");
	public static final NavigationId VesselSchedule = NavigationId.getInstance("VesselSchedule");
	public static final NavigationId VesselClass = NavigationId.getInstance("VesselClass");
	public static final NavigationId Vessel = NavigationId.getInstance("Vessel");
	public static final NavigationId ChargeableMarineEvent = NavigationId.getInstance("ChargeableMarineEvent");
	public static final NavigationId ArchiveVesselVisits = NavigationId.getInstance("ArchiveVesselVisits");
	public static final NavigationId LineLoadList = NavigationId.getInstance("LineLoadList");
	public static final NavigationId ArchiveLineLoadList = NavigationId.getInstance("ArchiveLineLoadList");
	public static final NavigationId ArchiveLineDischargeList = NavigationId.getInstance("ArchiveLineDischargeList");
	public static final NavigationId LineDischargeList = NavigationId.getInstance("LineDischargeList");
	public static final NavigationId VesselVisitServiceOrders = NavigationId.getInstance("VesselVisitServiceOrders");
	public static final NavigationId CarrierInventoryAudit = NavigationId.getInstance("CarrierInventoryAudit");
}
