// Stand-in for the platform class com.talbero.argo.business.model.Yard.
package com.talbero.argo.business.model;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.Ordering;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.spatial.business.model.AbstractBin;
import java.io.Serializable;
import java.util.List;

public class Yard extends HibernatingEntity {

    private Long yrdGkey;
    private String yrdId;
    private String yrdName;
    private Facility yrdFacility;
    private AbstractBin yrdBinModel;

    public Serializable getPrimaryKey() {
        return yrdGkey;
    }

    private static final MetafieldId YRD_ID = MetafieldIdFactory.valueOf("yrdId");
    private static final MetafieldId YRD_GKEY = MetafieldIdFactory.valueOf("yrdGkey");
    private static final MetafieldId YRD_FACILITY_FCY_GKEY = MetafieldIdFactory.valueOf("yrdFacility.fcyGkey");

    public static Yard hydrate(Serializable inPrimaryKey) {
        return (Yard) HibernateApi.getInstance().load(Yard.class, inPrimaryKey);
    }

    public static Yard loadByGkey(Serializable inGkey) {
        return hydrate(inGkey);
    }

    public static Yard findYard(String inYrdId, Facility inFacility) {
        DomainQuery dq = QueryUtils.createDomainQuery("Yard").addDqPredicate(PredicateFactory.eq(YRD_ID, inYrdId))
                .addDqPredicate(PredicateFactory.eq(YRD_FACILITY_FCY_GKEY, inFacility.getFcyGkey()));
        return (Yard) HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);
    }

    static Yard findFirstYard(Facility inFacility) {
        DomainQuery dq = QueryUtils.createDomainQuery("Yard").addDqPredicate(PredicateFactory.eq(YRD_FACILITY_FCY_GKEY, inFacility.getFcyGkey()))
                .addDqOrdering(Ordering.asc(YRD_GKEY));
        List found = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
        return found.isEmpty() ? null : (Yard) found.get(0);
    }

    public Long getYrdGkey() {
        return yrdGkey;
    }

    protected void setYrdGkey(Long inYrdGkey) {
        yrdGkey = inYrdGkey;
    }

    public String getYrdId() {
        return yrdId;
    }

    public void setYrdId(String inYrdId) {
        yrdId = inYrdId;
    }

    public String getYrdName() {
        return yrdName;
    }

    public void setYrdName(String inYrdName) {
        yrdName = inYrdName;
    }

    public Facility getYrdFacility() {
        return yrdFacility;
    }

    public void setYrdFacility(Facility inYrdFacility) {
        yrdFacility = inYrdFacility;
    }

    public AbstractBin getYrdBinModel() {
        return yrdBinModel;
    }

    public void setYrdBinModel(AbstractBin inYrdBinModel) {
        yrdBinModel = inYrdBinModel;
    }
}
