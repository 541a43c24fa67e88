// Stand-in for the platform class com.talbero.inventory.business.units.UnitReroutePosterPea.
package com.talbero.inventory.business.units;

import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;

public class UnitReroutePosterPea {
    public void updateDetails(BizRequest inBizRequest, BizResponse inBizResponse) {
        // TODO
        throw new UnsupportedOperationException("updateDetails is not in the stand-in");
    }
}
