// Stand-in for the platform class com.talbero.argo.business.reference.UnLocCode.
package com.talbero.argo.business.reference;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.ReferenceEntity;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.reference.business.locale.RefCountry;
import java.io.Serializable;
import java.util.List;

public class UnLocCode extends ReferenceEntity {

    private Long unlocGkey;
    private String unlocId;
    private String unlocPlaceName;
    private RefCountry unlocCntry;

    public Serializable getPrimaryKey() {
        return unlocGkey;
    }

    private static final MetafieldId UNLOC_ID = MetafieldIdFactory.valueOf("unlocId");

    public static UnLocCode findUnLocCode(String inId) {
        DomainQuery dq = QueryUtils.createDomainQuery("UnLocCode").addDqPredicate(PredicateFactory.eq(UNLOC_ID, inId));
        List found = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
        return found.isEmpty() ? null : (UnLocCode) found.get(0);
    }

    public static UnLocCode findOrCreateUnLocCode(String inId) {
        UnLocCode unloc = findUnLocCode(inId);
        if (unloc == null) {
            unloc = new UnLocCode();
            unloc.setUnlocId(inId);
            HibernateApi.getInstance().save(unloc);
        }
        return unloc;
    }

    public Long getUnlocGkey() {
        return unlocGkey;
    }

    protected void setUnlocGkey(Long inUnlocGkey) {
        unlocGkey = inUnlocGkey;
    }

    public String getUnlocId() {
        return unlocId;
    }

    public void setUnlocId(String inUnlocId) {
        unlocId = inUnlocId;
    }

    public String getUnlocPlaceName() {
        return unlocPlaceName;
    }

    public void setUnlocPlaceName(String inUnlocPlaceName) {
        unlocPlaceName = inUnlocPlaceName;
    }

    public RefCountry getUnlocCntry() {
        return unlocCntry;
    }

    public void setUnlocCntry(RefCountry inUnlocCntry) {
        unlocCntry = inUnlocCntry;
    }
}
