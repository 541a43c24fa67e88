// Stand-in for the platform class com.talbero.inventory.business.imdg.Placard.
package com.talbero.inventory.business.imdg;

import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;

import java.io.Serializable;

/** A placard (the label shown for a class of dangerous goods). */
public class Placard extends HibernatingEntity {

    private Long placardGkey;
    private String placardText;
    private String placardDescription;

    public Serializable getPrimaryKey() {
        return placardGkey;
    }

    public Long getPlacardGkey() {
        return placardGkey;
    }

    protected void setPlacardGkey(Long inValue) {
        placardGkey = inValue;
    }

    public String getPlacardText() {
        return placardText;
    }

    protected void setPlacardText(String inValue) {
        placardText = inValue;
    }

    public String getPlacardDescription() {
        return placardDescription;
    }

    protected void setPlacardDescription(String inValue) {
        placardDescription = inValue;
    }

    public static Placard findPlacard(String inText) {
        DomainQuery dq = QueryUtils.createDomainQuery("Placard").addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("placardText"), inText));
        return (Placard) HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);
    }

    public static Placard findOrCreatePlacard(String inText, String inDescription) {
        Placard placard = findPlacard(inText);
        if (placard == null) {
            placard = new Placard();
            placard.setPlacardText(inText);
            placard.setPlacardDescription(inDescription);
            HibernateApi.getInstance().save(placard);
        }
        return placard;
    }
}
