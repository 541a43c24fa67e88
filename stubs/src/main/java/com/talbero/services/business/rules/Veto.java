// Stand-in for the platform class com.talbero.services.business.rules.Veto.
package com.talbero.services.business.rules;

import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.Entity;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.services.business.event.Event;

import java.io.Serializable;
import java.util.List;

/** A service event type that a flag blocks on one entity (by its kind and primary key). */
public class Veto extends HibernatingEntity {

    private Long vetoGkey;
    private Flag vetoBlockingFlag;
    private EventType vetoBlockedServiceType;
    private LogicalEntityEnum vetoAppliedToClass;
    private Long vetoAppliedToPrimaryKey;

    public Serializable getPrimaryKey() {
        return vetoGkey;
    }

    public Long getVetoGkey() {
        return vetoGkey;
    }

    protected void setVetoGkey(Long inValue) {
        vetoGkey = inValue;
    }

    public Flag getVetoBlockingFlag() {
        return vetoBlockingFlag;
    }

    protected void setVetoBlockingFlag(Flag inValue) {
        vetoBlockingFlag = inValue;
    }

    public EventType getVetoBlockedServiceType() {
        return vetoBlockedServiceType;
    }

    protected void setVetoBlockedServiceType(EventType inValue) {
        vetoBlockedServiceType = inValue;
    }

    public LogicalEntityEnum getVetoAppliedToClass() {
        return vetoAppliedToClass;
    }

    protected void setVetoAppliedToClass(LogicalEntityEnum inValue) {
        vetoAppliedToClass = inValue;
    }

    public Long getVetoAppliedToPrimaryKey() {
        return vetoAppliedToPrimaryKey;
    }

    protected void setVetoAppliedToPrimaryKey(Long inValue) {
        vetoAppliedToPrimaryKey = inValue;
    }

    /** The vetoes in force on the entity. */
    public static List findVetosForEntity(Entity inEntity) {
        DomainQuery dq = QueryUtils.createDomainQuery("Veto")
                .addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("vetoAppliedToClass"), Event.logicalEntityOf(inEntity)))
                .addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.valueOf("vetoAppliedToPrimaryKey"), inEntity.getPrimaryKey()));
        return HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
    }
}
