// Stand-in for the platform class com.talbero.services.business.rules.FlagType.
package com.talbero.services.business.rules;

import com.talbero.argo.business.atoms.FlagPurposeEnum;
import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;

import java.io.Serializable;

/** A kind of flag (hold or permission) that can be put on entities of one kind. */
public class FlagType extends HibernatingEntity {

    private Long flgtypGkey;
    private String flgtypId;
    private String flgtypDescription;
    private FlagPurposeEnum flgtypPurpose;
    private Boolean flgtypIsReferenceIdRequired;
    private LogicalEntityEnum flgtypAppliesTo;

    public Serializable getPrimaryKey() {
        return flgtypGkey;
    }

    public Long getFlgtypGkey() {
        return flgtypGkey;
    }

    protected void setFlgtypGkey(Long inValue) {
        flgtypGkey = inValue;
    }

    public String getFlgtypId() {
        return flgtypId;
    }

    protected void setFlgtypId(String inValue) {
        flgtypId = inValue;
    }

    public String getFlgtypDescription() {
        return flgtypDescription;
    }

    protected void setFlgtypDescription(String inValue) {
        flgtypDescription = inValue;
    }

    public FlagPurposeEnum getFlgtypPurpose() {
        return flgtypPurpose;
    }

    protected void setFlgtypPurpose(FlagPurposeEnum inValue) {
        flgtypPurpose = inValue;
    }

    public Boolean getFlgtypIsReferenceIdRequired() {
        return flgtypIsReferenceIdRequired;
    }

    protected void setFlgtypIsReferenceIdRequired(Boolean inValue) {
        flgtypIsReferenceIdRequired = inValue;
    }

    public LogicalEntityEnum getFlgtypAppliesTo() {
        return flgtypAppliesTo;
    }

    protected void setFlgtypAppliesTo(LogicalEntityEnum inValue) {
        flgtypAppliesTo = inValue;
    }

    public static FlagType findFlagType(String inId) {
        DomainQuery dq = QueryUtils.createDomainQuery("FlagType").addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("flgtypId"), inId));
        return (FlagType) HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);
    }

    public static FlagType findOrCreateFlagType(String inId, String inDescription, FlagPurposeEnum inPurpose, boolean inIsReferenceIdRequired,
                                                LogicalEntityEnum inAppliesTo) {
        FlagType type = findFlagType(inId);
        if (type == null) {
            type = new FlagType();
            type.setFlgtypId(inId);
            HibernateApi.getInstance().save(type);
        }
        type.setFlgtypDescription(inDescription);
        type.setFlgtypPurpose(inPurpose);
        type.setFlgtypIsReferenceIdRequired(inIsReferenceIdRequired);
        type.setFlgtypAppliesTo(inAppliesTo);
        return type;
    }
}
