// Stand-in for the platform class com.talbero.inventory.business.units.UnitEventExtractManager.
package com.talbero.inventory.business.units;

import com.talbero.argo.business.extract.ChargeableUnitEvent;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;

import java.util.List;

/** Finds the billing events (chargeable unit events) extracted for units. */
public class UnitEventExtractManager {

    private UnitEventExtractManager() {
    }

    public static List<ChargeableUnitEvent> findExistingEventsByUfv(UnitFacilityVisit inUfv) {
        DomainQuery dq = QueryUtils.createDomainQuery("ChargeableUnitEvent")
                .addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("bexuUfvGkey"), inUfv.getUfvGkey()));
        return HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
    }
}
