// Stand-in for the platform class com.talbero.argo.util.CarrierVisibilitySetting.
package com.talbero.argo.util;

import com.talbero.argo.ArgoConfig;
import com.talbero.argo.ContextHelper;
import com.talbero.framework.portal.UserContext;

/**
 * Reads MULTI_FACILITY_VESSEL_VISIBILITY: plans are propagated to the other facilities of a
 * visit unless the setting is NONE.
 */
public class CarrierVisibilitySetting {

    private CarrierVisibilitySetting() {
    }

    public static boolean shouldPropagate() {
        UserContext uc = ContextHelper.getThreadUserContext();
        return uc != null && !ArgoConfig.MULTI_FACILITY_VESSEL_VISIBILITY.isSetTo("NONE", uc);
    }
}
