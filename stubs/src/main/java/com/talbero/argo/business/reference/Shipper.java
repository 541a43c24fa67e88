// Stand-in for the platform class com.talbero.argo.business.reference.Shipper.
package com.talbero.argo.business.reference;

import com.talbero.argo.business.atoms.BizRoleEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.Disjunction;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import java.io.Serializable;
import java.util.List;

public class Shipper extends ScopedBizUnit {


    private static final MetafieldId BZU_ID = MetafieldIdFactory.valueOf("bzuId");
    private static final MetafieldId BZU_NAME = MetafieldIdFactory.valueOf("bzuName");
    private static final MetafieldId BZU_ROLE = MetafieldIdFactory.valueOf("bzuRole");

    public static Shipper findOrCreateShipper(String inId, String inName) {
        Shipper shipper = (Shipper) findScopedBizUnit(inId, BizRoleEnum.SHIPPER);
        return shipper != null ? shipper : (Shipper) create(new Shipper(), inId, inName, BizRoleEnum.SHIPPER);
    }

    /** The shipper whose id or name is the given text, created with it as both when there is none. */
    public static Shipper findOrCreateShipperByIdOrName(String inIdOrName) {
        DomainQuery dq = QueryUtils.createDomainQuery("Shipper").addDqPredicate(PredicateFactory.eq(BZU_ROLE, BizRoleEnum.SHIPPER))
                .addDqPredicate(PredicateFactory.disjunction()
                        .add(PredicateFactory.eq(BZU_ID, inIdOrName))
                        .add(PredicateFactory.eq(BZU_NAME, inIdOrName)));
        List found = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
        return found.isEmpty() ? findOrCreateShipper(inIdOrName, inIdOrName) : (Shipper) found.get(0);
    }

}
