// Stand-in for the platform class com.talbero.argo.business.model.FacilityRelay.
package com.talbero.argo.business.model;

import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import java.io.Serializable;

public class FacilityRelay extends HibernatingEntity {

    private Long fcyrelayGkey;
    private Facility fcyrelayFromFacility;
    private Facility fcyrelayToFacility;
    private LocTypeEnum fcyrelayCarrierMode;
    private Long fcyrelayTransitTimeHrs;
    private Long fcyrelayCutoffLeadTimeHrs;

    public Serializable getPrimaryKey() {
        return fcyrelayGkey;
    }

    private static final MetafieldId FCYRELAY_FROM_FACILITY_FCY_GKEY = MetafieldIdFactory.valueOf("fcyrelayFromFacility.fcyGkey");
    private static final MetafieldId FCYRELAY_TO_FACILITY_FCY_GKEY = MetafieldIdFactory.valueOf("fcyrelayToFacility.fcyGkey");

    /** The relay from the one facility to the other; none when either is missing. */
    public static FacilityRelay findFacilityRelay(Facility inFrom, Facility inTo) {
        if (inFrom == null || inTo == null) {
            return null;
        }
        DomainQuery dq = QueryUtils.createDomainQuery("FacilityRelay").addDqPredicate(PredicateFactory.eq(FCYRELAY_FROM_FACILITY_FCY_GKEY, inFrom.getFcyGkey()))
                .addDqPredicate(PredicateFactory.eq(FCYRELAY_TO_FACILITY_FCY_GKEY, inTo.getFcyGkey()));
        return (FacilityRelay) HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);
    }

    public static FacilityRelay findOrCreateFacilityRelay(Facility inFrom, Facility inTo, LocTypeEnum inMode,
                                                          Long inTransitTimeHrs, Long inCutoffLeadTimeHrs) {
        FacilityRelay relay = findFacilityRelay(inFrom, inTo);
        if (relay == null) {
            relay = new FacilityRelay();
            relay.setFcyrelayFromFacility(inFrom);
            relay.setFcyrelayToFacility(inTo);
            relay.setFcyrelayCarrierMode(inMode);
            relay.setFcyrelayTransitTimeHrs(inTransitTimeHrs);
            relay.setFcyrelayCutoffLeadTimeHrs(inCutoffLeadTimeHrs);
            HibernateApi.getInstance().save(relay);
        }
        return relay;
    }

    public Long getFcyrelayGkey() {
        return fcyrelayGkey;
    }

    protected void setFcyrelayGkey(Long inFcyrelayGkey) {
        fcyrelayGkey = inFcyrelayGkey;
    }

    public Facility getFcyrelayFromFacility() {
        return fcyrelayFromFacility;
    }

    public void setFcyrelayFromFacility(Facility inFcyrelayFromFacility) {
        fcyrelayFromFacility = inFcyrelayFromFacility;
    }

    public Facility getFcyrelayToFacility() {
        return fcyrelayToFacility;
    }

    public void setFcyrelayToFacility(Facility inFcyrelayToFacility) {
        fcyrelayToFacility = inFcyrelayToFacility;
    }

    public LocTypeEnum getFcyrelayCarrierMode() {
        return fcyrelayCarrierMode;
    }

    public void setFcyrelayCarrierMode(LocTypeEnum inFcyrelayCarrierMode) {
        fcyrelayCarrierMode = inFcyrelayCarrierMode;
    }

    public Long getFcyrelayTransitTimeHrs() {
        return fcyrelayTransitTimeHrs;
    }

    public void setFcyrelayTransitTimeHrs(Long inFcyrelayTransitTimeHrs) {
        fcyrelayTransitTimeHrs = inFcyrelayTransitTimeHrs;
    }

    public Long getFcyrelayCutoffLeadTimeHrs() {
        return fcyrelayCutoffLeadTimeHrs;
    }

    public void setFcyrelayCutoffLeadTimeHrs(Long inFcyrelayCutoffLeadTimeHrs) {
        fcyrelayCutoffLeadTimeHrs = inFcyrelayCutoffLeadTimeHrs;
    }
}
