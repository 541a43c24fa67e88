// Stand-in for the platform class com.talbero.inventory.business.imdg.SubsidiaryRisk.
package com.talbero.inventory.business.imdg;

import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;

import java.io.Serializable;
import java.util.List;

/** A subsidiary risk of a dangerous good, with the placard it adds. */
public class SubsidiaryRisk extends HibernatingEntity {

    private Long subriskGkey;
    private HazardousGoods subriskHazardousGoods;
    private Placard subriskPlacard;

    public Serializable getPrimaryKey() {
        return subriskGkey;
    }

    public Long getSubriskGkey() {
        return subriskGkey;
    }

    protected void setSubriskGkey(Long inValue) {
        subriskGkey = inValue;
    }

    public HazardousGoods getSubriskHazardousGoods() {
        return subriskHazardousGoods;
    }

    protected void setSubriskHazardousGoods(HazardousGoods inValue) {
        subriskHazardousGoods = inValue;
    }

    public Placard getSubriskPlacard() {
        return subriskPlacard;
    }

    protected void setSubriskPlacard(Placard inValue) {
        subriskPlacard = inValue;
    }

    /** The subsidiary risks of the dangerous good with the UN number. */
    public static List<SubsidiaryRisk> findSubsidiaryRisk(String inUnNbr) {
        DomainQuery dq = QueryUtils.createDomainQuery("SubsidiaryRisk")
                .addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("subriskHazardousGoods.hzgoodsUnNbr"), inUnNbr));
        return HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
    }
}
