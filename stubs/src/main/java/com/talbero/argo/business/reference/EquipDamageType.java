// Stand-in for the platform class com.talbero.argo.business.reference.EquipDamageType.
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

public class EquipDamageType extends ReferenceEntity {

    private Long eqdmgtypGkey;
    private String eqdmgtypId;
    private String eqdmgtypDescription;
    private EquipClassEnum eqdmgtypEqClass;

    public Serializable getPrimaryKey() {
        return eqdmgtypGkey;
    }

    private static final MetafieldId EQDMGTYP_ID = MetafieldIdFactory.valueOf("eqdmgtypId");
    private static final MetafieldId EQDMGTYP_EQ_CLASS = MetafieldIdFactory.valueOf("eqdmgtypEqClass");

    public static EquipDamageType findOrCreateEquipDamageType(String inId, String inDescription, EquipClassEnum inClass) {
        DomainQuery dq = QueryUtils.createDomainQuery("EquipDamageType").addDqPredicate(PredicateFactory.eq(EQDMGTYP_ID, inId))
                .addDqPredicate(PredicateFactory.eq(EQDMGTYP_EQ_CLASS, inClass));
        EquipDamageType found = (EquipDamageType) HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);
        if (found == null) {
            found = new EquipDamageType();
            found.setEqdmgtypId(inId);
            found.setEqdmgtypDescription(inDescription);
            found.setEqdmgtypEqClass(inClass);
            HibernateApi.getInstance().save(found);
        }
        return found;
    }

    public Long getEqdmgtypGkey() {
        return eqdmgtypGkey;
    }

    protected void setEqdmgtypGkey(Long inEqdmgtypGkey) {
        eqdmgtypGkey = inEqdmgtypGkey;
    }

    public String getEqdmgtypId() {
        return eqdmgtypId;
    }

    public void setEqdmgtypId(String inEqdmgtypId) {
        eqdmgtypId = inEqdmgtypId;
    }

    public String getEqdmgtypDescription() {
        return eqdmgtypDescription;
    }

    public void setEqdmgtypDescription(String inEqdmgtypDescription) {
        eqdmgtypDescription = inEqdmgtypDescription;
    }

    public EquipClassEnum getEqdmgtypEqClass() {
        return eqdmgtypEqClass;
    }

    public void setEqdmgtypEqClass(EquipClassEnum inEqdmgtypEqClass) {
        eqdmgtypEqClass = inEqdmgtypEqClass;
    }
}
