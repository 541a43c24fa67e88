// Stand-in for the platform class com.talbero.argo.business.reference.SpecialStow.
package com.talbero.argo.business.reference;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.ReferenceEntity;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import java.io.Serializable;
import java.util.List;

public class SpecialStow extends ReferenceEntity {

    private Long stwGkey;
    private String stwId;
    private String stwDescription;

    public Serializable getPrimaryKey() {
        return stwGkey;
    }

    private static final MetafieldId STW_ID = MetafieldIdFactory.valueOf("stwId");

    public static SpecialStow findSpecialStow(String inId) {
        DomainQuery dq = QueryUtils.createDomainQuery("SpecialStow").addDqPredicate(PredicateFactory.eq(STW_ID, inId));
        List found = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
        return found.isEmpty() ? null : (SpecialStow) found.get(0);
    }

    public static SpecialStow findOrCreateSpecialStow(String inId) {
        SpecialStow stw = findSpecialStow(inId);
        if (stw == null) {
            stw = new SpecialStow();
            stw.setStwId(inId);
            stw.setStwDescription(inId);
            HibernateApi.getInstance().save(stw);
        }
        return stw;
    }

    public Long getStwGkey() {
        return stwGkey;
    }

    protected void setStwGkey(Long inStwGkey) {
        stwGkey = inStwGkey;
    }

    public String getStwId() {
        return stwId;
    }

    public void setStwId(String inStwId) {
        stwId = inStwId;
    }

    public String getStwDescription() {
        return stwDescription;
    }

    public void setStwDescription(String inStwDescription) {
        stwDescription = inStwDescription;
    }
}
