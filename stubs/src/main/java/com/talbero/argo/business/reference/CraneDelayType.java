// Stand-in for the platform class com.talbero.argo.business.reference.CraneDelayType.
package com.talbero.argo.business.reference;

import com.talbero.argo.business.atoms.SparcsCraneDelayCodeEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.ReferenceEntity;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import java.io.Serializable;
import java.util.List;

public class CraneDelayType extends ReferenceEntity {

    private Long crndlyGkey;
    private String crndlyId;
    private String crndlyDescription;
    private SparcsCraneDelayCodeEnum crndlySparcsCode;
    private Long crndlyDefaultDuration;

    public Serializable getPrimaryKey() {
        return crndlyGkey;
    }

    private static final MetafieldId CRNDLY_ID = MetafieldIdFactory.valueOf("crndlyId");
    private static final MetafieldId CRNDLY_SPARCS_CODE = MetafieldIdFactory.valueOf("crndlySparcsCode");

    public static CraneDelayType findCraneDelayType(String inId) {
        DomainQuery dq = QueryUtils.createDomainQuery("CraneDelayType").addDqPredicate(PredicateFactory.eq(CRNDLY_ID, inId));
        List found = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
        return found.isEmpty() ? null : (CraneDelayType) found.get(0);
    }

    public static List<CraneDelayType> findCraneDelayType(SparcsCraneDelayCodeEnum inCode) {
        DomainQuery dq = QueryUtils.createDomainQuery("CraneDelayType").addDqPredicate(PredicateFactory.eq(CRNDLY_SPARCS_CODE, inCode));
        return HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
    }

    public static CraneDelayType findOrCreateCraneDelayType(String inId, SparcsCraneDelayCodeEnum inCode) {
        CraneDelayType type = findCraneDelayType(inId);
        if (type == null) {
            type = new CraneDelayType();
            type.setCrndlyId(inId);
            type.setCrndlyDescription(inId);
            type.setCrndlySparcsCode(inCode);
            HibernateApi.getInstance().save(type);
        }
        return type;
    }

    public Long getCrndlyGkey() {
        return crndlyGkey;
    }

    protected void setCrndlyGkey(Long inCrndlyGkey) {
        crndlyGkey = inCrndlyGkey;
    }

    public String getCrndlyId() {
        return crndlyId;
    }

    public void setCrndlyId(String inCrndlyId) {
        crndlyId = inCrndlyId;
    }

    public String getCrndlyDescription() {
        return crndlyDescription;
    }

    public void setCrndlyDescription(String inCrndlyDescription) {
        crndlyDescription = inCrndlyDescription;
    }

    public SparcsCraneDelayCodeEnum getCrndlySparcsCode() {
        return crndlySparcsCode;
    }

    public void setCrndlySparcsCode(SparcsCraneDelayCodeEnum inCrndlySparcsCode) {
        crndlySparcsCode = inCrndlySparcsCode;
    }

    public Long getCrndlyDefaultDuration() {
        return crndlyDefaultDuration;
    }

    public void setCrndlyDefaultDuration(Long inCrndlyDefaultDuration) {
        crndlyDefaultDuration = inCrndlyDefaultDuration;
    }
}
