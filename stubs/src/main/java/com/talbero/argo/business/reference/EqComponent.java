// Stand-in for the platform class com.talbero.argo.business.reference.EqComponent.
package com.talbero.argo.business.reference;

import com.talbero.argo.business.atoms.EquipClassEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.ReferenceEntity;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import java.io.Serializable;
import java.util.List;

public class EqComponent extends ReferenceEntity {

    private Long eqcmpGkey;
    private String eqcmpId;
    private String eqcmpDescription;
    private EquipClassEnum eqcmpEqClass;

    public Serializable getPrimaryKey() {
        return eqcmpGkey;
    }

    private static final MetafieldId EQCMP_ID = MetafieldIdFactory.valueOf("eqcmpId");
    private static final MetafieldId EQCMP_EQ_CLASS = MetafieldIdFactory.valueOf("eqcmpEqClass");

    public static EqComponent findOrCreateEqComponent(String inId, String inDescription, EquipClassEnum inClass) {
        DomainQuery dq = QueryUtils.createDomainQuery("EqComponent").addDqPredicate(PredicateFactory.eq(EQCMP_ID, inId))
                .addDqPredicate(PredicateFactory.eq(EQCMP_EQ_CLASS, inClass));
        EqComponent found = (EqComponent) HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);
        if (found == null) {
            found = new EqComponent();
            found.setEqcmpId(inId);
            found.setEqcmpDescription(inDescription);
            found.setEqcmpEqClass(inClass);
            HibernateApi.getInstance().save(found);
        }
        return found;
    }

    public Long getEqcmpGkey() {
        return eqcmpGkey;
    }

    protected void setEqcmpGkey(Long inEqcmpGkey) {
        eqcmpGkey = inEqcmpGkey;
    }

    public String getEqcmpId() {
        return eqcmpId;
    }

    public void setEqcmpId(String inEqcmpId) {
        eqcmpId = inEqcmpId;
    }

    public String getEqcmpDescription() {
        return eqcmpDescription;
    }

    public void setEqcmpDescription(String inEqcmpDescription) {
        eqcmpDescription = inEqcmpDescription;
    }

    public EquipClassEnum getEqcmpEqClass() {
        return eqcmpEqClass;
    }

    public void setEqcmpEqClass(EquipClassEnum inEqcmpEqClass) {
        eqcmpEqClass = inEqcmpEqClass;
    }
}
