// Stand-in for the platform class com.talbero.services.business.rules.Flag.
package com.talbero.services.business.rules;

import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.framework.persistence.Entity;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.services.ServicesField;
import com.talbero.services.business.event.Event;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;

/** A flag of some flag type put on one entity (by its kind and primary key). */
public class Flag extends HibernatingEntity {

    private Long flagGkey;
    private FlagType flagFlagType;
    private LogicalEntityEnum flagAppliedToClass;
    private Long flagAppliedToPrimaryKey;
    private String flagReferenceId;
    private String flagNote;
    private Date flagAppliedDate;

    public Serializable getPrimaryKey() {
        return flagGkey;
    }

    public Long getFlagGkey() {
        return flagGkey;
    }

    protected void setFlagGkey(Long inValue) {
        flagGkey = inValue;
    }

    public FlagType getFlagFlagType() {
        return flagFlagType;
    }

    protected void setFlagFlagType(FlagType inValue) {
        flagFlagType = inValue;
    }

    public LogicalEntityEnum getFlagAppliedToClass() {
        return flagAppliedToClass;
    }

    protected void setFlagAppliedToClass(LogicalEntityEnum inValue) {
        flagAppliedToClass = inValue;
    }

    public Long getFlagAppliedToPrimaryKey() {
        return flagAppliedToPrimaryKey;
    }

    protected void setFlagAppliedToPrimaryKey(Long inValue) {
        flagAppliedToPrimaryKey = inValue;
    }

    public String getFlagReferenceId() {
        return flagReferenceId;
    }

    protected void setFlagReferenceId(String inValue) {
        flagReferenceId = inValue;
    }

    public String getFlagNote() {
        return flagNote;
    }

    protected void setFlagNote(String inValue) {
        flagNote = inValue;
    }

    public Date getFlagAppliedDate() {
        return flagAppliedDate;
    }

    protected void setFlagAppliedDate(Date inValue) {
        flagAppliedDate = inValue;
    }

    /** The flags put on the entity. */
    public static Collection findAllFlagsForEntity(Entity inEntity) {
        DomainQuery dq = QueryUtils.createDomainQuery("Flag")
                .addDqPredicate(PredicateFactory.eq(ServicesField.FLAG_APPLIED_TO_CLASS, Event.logicalEntityOf(inEntity)))
                .addDqPredicate(PredicateFactory.eq(ServicesField.FLAG_APPLIED_TO_PRIMARY_KEY, inEntity.getPrimaryKey()));
        return HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
    }
}
