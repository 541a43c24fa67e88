// Stand-in for the platform class com.talbero.argo.business.model.Quay.
package com.talbero.argo.business.model;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import java.io.Serializable;

public class Quay extends HibernatingEntity {

    private Long prtlGkey;
    private String quayId;
    private String quayName;
    private Facility quayFacility;

    public Serializable getPrimaryKey() {
        return prtlGkey;
    }

    private static final MetafieldId QUAY_ID = MetafieldIdFactory.valueOf("quayId");
    private static final MetafieldId QUAY_FACILITY_FCY_GKEY = MetafieldIdFactory.valueOf("quayFacility.fcyGkey");

    public static Quay findQuay(Facility inFacility, String inQuayId) {
        DomainQuery dq = QueryUtils.createDomainQuery("Quay").addDqPredicate(PredicateFactory.eq(QUAY_ID, inQuayId))
                .addDqPredicate(PredicateFactory.eq(QUAY_FACILITY_FCY_GKEY, inFacility.getFcyGkey()));
        return (Quay) HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);
    }

    public static Quay findOrCreateQuay(Facility inFacility, String inQuayId) {
        Quay quay = findQuay(inFacility, inQuayId);
        if (quay == null) {
            quay = new Quay();
            quay.setQuayId(inQuayId);
            quay.setQuayName(inQuayId);
            quay.setQuayFacility(inFacility);
            HibernateApi.getInstance().save(quay);
        }
        return quay;
    }

    public Long getPrtlGkey() {
        return prtlGkey;
    }

    protected void setPrtlGkey(Long inPrtlGkey) {
        prtlGkey = inPrtlGkey;
    }

    public String getQuayId() {
        return quayId;
    }

    public void setQuayId(String inQuayId) {
        quayId = inQuayId;
    }

    public String getQuayName() {
        return quayName;
    }

    public void setQuayName(String inQuayName) {
        quayName = inQuayName;
    }

    public Facility getQuayFacility() {
        return quayFacility;
    }

    public void setQuayFacility(Facility inQuayFacility) {
        quayFacility = inQuayFacility;
    }
}
