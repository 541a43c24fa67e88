// Stand-in for the platform class com.talbero.argo.business.reference.EntitySet.
package com.talbero.argo.business.reference;

import com.talbero.argo.business.model.Operator;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.ReferenceEntity;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import java.io.Serializable;
import java.util.List;

public class EntitySet extends ReferenceEntity {

    private Long ensetGkey;
    private String ensetName;
    private Operator ensetOperator;

    public Serializable getPrimaryKey() {
        return ensetGkey;
    }

    private static final MetafieldId ENSET_NAME = MetafieldIdFactory.valueOf("ensetName");
    private static final MetafieldId ENSET_OPERATOR_OPR_GKEY = MetafieldIdFactory.valueOf("ensetOperator.oprGkey");

    public static EntitySet findOrCreateEntitySet(String inName, Operator inOperator) {
        DomainQuery dq = QueryUtils.createDomainQuery("EntitySet").addDqPredicate(PredicateFactory.eq(ENSET_NAME, inName))
                .addDqPredicate(PredicateFactory.eq(ENSET_OPERATOR_OPR_GKEY, inOperator.getOprGkey()));
        EntitySet set = (EntitySet) HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);
        if (set == null) {
            set = new EntitySet();
            set.setEnsetName(inName);
            set.setEnsetOperator(inOperator);
            HibernateApi.getInstance().save(set);
        }
        return set;
    }

    public Long getEnsetGkey() {
        return ensetGkey;
    }

    protected void setEnsetGkey(Long inEnsetGkey) {
        ensetGkey = inEnsetGkey;
    }

    public String getEnsetName() {
        return ensetName;
    }

    public void setEnsetName(String inEnsetName) {
        ensetName = inEnsetName;
    }

    public Operator getEnsetOperator() {
        return ensetOperator;
    }

    public void setEnsetOperator(Operator inEnsetOperator) {
        ensetOperator = inEnsetOperator;
    }
}
