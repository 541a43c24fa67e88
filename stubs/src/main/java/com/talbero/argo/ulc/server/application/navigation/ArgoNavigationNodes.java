// Stand-in for the platform class com.talbero.argo.ulc.server.application.navigation.ArgoNavigationNodes.
package com.talbero.argo.ulc.server.application.navigation;

import com.talbero.framework.ulc.server.application.navigation.NavigationId;

/**
 * The argo navigation node ids.
 */
public final class ArgoNavigationNodes {
    public static final NavigationId NODE_BI_GATE_DASHBOARD = NavigationId.getInstance("NODE_BI_GATE_DASHBOARD");
    public static final NavigationId NODE_BI_VESSEL_DASHBOARD = NavigationId.getInstance("NODE_BI_VESSEL_DASHBOARD");
    public static final NavigationId NODE_BI_YARD_DASHBOARD = NavigationId.getInstance("NODE_BI_YARD_DASHBOARD");

    private ArgoNavigationNodes() {
    }
}
