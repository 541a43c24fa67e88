// Stand-in for the platform class com.talbero.inventory.business.imdg.HazardousGoods.
package com.talbero.inventory.business.imdg;

import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;

import java.io.Serializable;

/** A dangerous good of the reference list: UN number, IMDG class and placard. */
public class HazardousGoods extends HibernatingEntity {

    private Long hzgoodsGkey;
    private String hzgoodsUnNbr;
    private ImdgClass hzgoodsImdgClass;
    private Placard hzgoodsPlacard;
    private String hzgoodsProperName;

    public Serializable getPrimaryKey() {
        return hzgoodsGkey;
    }

    public Long getHzgoodsGkey() {
        return hzgoodsGkey;
    }

    protected void setHzgoodsGkey(Long inValue) {
        hzgoodsGkey = inValue;
    }

    public String getHzgoodsUnNbr() {
        return hzgoodsUnNbr;
    }

    protected void setHzgoodsUnNbr(String inValue) {
        hzgoodsUnNbr = inValue;
    }

    public ImdgClass getHzgoodsImdgClass() {
        return hzgoodsImdgClass;
    }

    protected void setHzgoodsImdgClass(ImdgClass inValue) {
        hzgoodsImdgClass = inValue;
    }

    public Placard getHzgoodsPlacard() {
        return hzgoodsPlacard;
    }

    protected void setHzgoodsPlacard(Placard inValue) {
        hzgoodsPlacard = inValue;
    }

    public String getHzgoodsProperName() {
        return hzgoodsProperName;
    }

    protected void setHzgoodsProperName(String inValue) {
        hzgoodsProperName = inValue;
    }

    public static HazardousGoods findHazardousGoods(String inUnNbr) {
        DomainQuery dq = QueryUtils.createDomainQuery("HazardousGoods").addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("hzgoodsUnNbr"), inUnNbr));
        return (HazardousGoods) HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);
    }
}
