/*
 * Declares the navigation identifiers for the vessel screens, each built from its name through
 * NavigationId.getInstance, so other code can refer to these nodes by constant.
 */
package com.talbero.vessel.zk.server.application.navigation;

import com.talbero.framework.ulc.server.application.navigation.NavigationId;

/**
 * Being abstract with only a private constructor, the class cannot be instantiated and serves
 * purely as a holder of these constants.
 */
public abstract class VesselNavigationNodes {

   private VesselNavigationNodes() {
   }

   public static final NavigationId Vessel = NavigationId.getInstance("Vessel");
   public static final NavigationId ArchiveVesselVisits = NavigationId.getInstance("ArchiveVesselVisits");
   public static final NavigationId LineLoadList = NavigationId.getInstance("LineLoadList");
   public static final NavigationId LineDischargeList = NavigationId.getInstance("LineDischargeList");
   public static final NavigationId VesselVisitServiceOrders = NavigationId.getInstance("VesselVisitServiceOrders");
   public static final NavigationId CarrierInventoryAudit = NavigationId.getInstance("CarrierInventoryAudit");
   public static final NavigationId ArchiveLineLoadList = NavigationId.getInstance("ArchiveLineLoadList");
   public static final NavigationId ArchiveLineDischargeList = NavigationId.getInstance("ArchiveLineDischargeList");
}
