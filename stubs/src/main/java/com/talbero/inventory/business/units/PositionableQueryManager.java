// Stand-in for the platform class com.talbero.inventory.business.units.PositionableQueryManager.
package com.talbero.inventory.business.units;

import java.io.Serializable;

import com.talbero.inventory.business.TimeFrame;

import com.talbero.framework.portal.query.DomainQuery;
import java.util.List;

public class PositionableQueryManager {
    public static DomainQuery getUfvsDq(List<Serializable> inList, boolean inBoolean) {
        // TODO
        return null;
    }

    public static DomainQuery getWisDq(List<Serializable> inList, boolean inBoolean) {
        // TODO
        return null;
    }

    public static Object decorateWiDqForTimeFrame(DomainQuery inDomainQuery, TimeFrame inTimeFrame, boolean inBoolean) {
        // TODO
        throw new UnsupportedOperationException("decorateWiDqForTimeFrame is not in the stand-in");
    }
}
