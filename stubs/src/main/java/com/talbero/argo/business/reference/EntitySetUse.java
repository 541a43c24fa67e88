// Stand-in for the platform class com.talbero.argo.business.reference.EntitySetUse.
package com.talbero.argo.business.reference;

import com.talbero.argo.business.atoms.ScopeEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.ReferenceEntity;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import java.io.Serializable;
import java.util.List;

public class EntitySetUse extends ReferenceEntity {

    private Long enstuGkey;
    private String enstuEntityId;
    private EntitySet enstuEntitySet;
    private ScopeEnum enstuScope;
    private Long enstuScopeGkey;

    public Serializable getPrimaryKey() {
        return enstuGkey;
    }

    private static final MetafieldId ENSTU_ENTITY_ID = MetafieldIdFactory.valueOf("enstuEntityId");
    private static final MetafieldId ENSTU_SCOPE = MetafieldIdFactory.valueOf("enstuScope");
    private static final MetafieldId ENSTU_SCOPE_GKEY = MetafieldIdFactory.valueOf("enstuScopeGkey");

    /** Which entity set the entity's reference data at the scope level and key comes from. */
    public static EntitySetUse findEntitySetUse(String inEntityId, ScopeEnum inScope, Long inScopeGkey) {
        DomainQuery dq = QueryUtils.createDomainQuery("EntitySetUse").addDqPredicate(PredicateFactory.eq(ENSTU_ENTITY_ID, inEntityId))
                .addDqPredicate(PredicateFactory.eq(ENSTU_SCOPE, inScope))
                .addDqPredicate(PredicateFactory.eq(ENSTU_SCOPE_GKEY, inScopeGkey));
        return (EntitySetUse) HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);
    }

    public static EntitySetUse findOrCreateEntitySetUse(String inEntityId, EntitySet inSet, ScopeEnum inScope, Long inScopeGkey) {
        EntitySetUse use = findEntitySetUse(inEntityId, inScope, inScopeGkey);
        if (use == null) {
            use = new EntitySetUse();
            use.setEnstuEntityId(inEntityId);
            use.setEnstuEntitySet(inSet);
            use.setEnstuScope(inScope);
            use.setEnstuScopeGkey(inScopeGkey);
            HibernateApi.getInstance().save(use);
        }
        return use;
    }

    public Long getEnstuGkey() {
        return enstuGkey;
    }

    protected void setEnstuGkey(Long inEnstuGkey) {
        enstuGkey = inEnstuGkey;
    }

    public String getEnstuEntityId() {
        return enstuEntityId;
    }

    public void setEnstuEntityId(String inEnstuEntityId) {
        enstuEntityId = inEnstuEntityId;
    }

    public EntitySet getEnstuEntitySet() {
        return enstuEntitySet;
    }

    public void setEnstuEntitySet(EntitySet inEnstuEntitySet) {
        enstuEntitySet = inEnstuEntitySet;
    }

    public ScopeEnum getEnstuScope() {
        return enstuScope;
    }

    public void setEnstuScope(ScopeEnum inEnstuScope) {
        enstuScope = inEnstuScope;
    }

    public Long getEnstuScopeGkey() {
        return enstuScopeGkey;
    }

    public void setEnstuScopeGkey(Long inEnstuScopeGkey) {
        enstuScopeGkey = inEnstuScopeGkey;
    }
}
