// Stand-in for the platform class com.talbero.services.business.rules.EventType.
package com.talbero.services.business.rules;

import com.talbero.argo.business.api.IEventType;
import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.framework.business.atoms.LifeCycleStateEnum;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.services.ServicesField;

import java.io.Serializable;

/** A kind of service event (by id), the entity kind it applies to and whether it is billable. */
public class EventType extends HibernatingEntity implements IEventType {

    private Long evnttypeGkey;
    private String evnttypeId;
    private String evnttypeDescription;
    private LogicalEntityEnum evnttypeAppliesTo;
    private Boolean evnttypeIsBillable;
    private Boolean evnttypeIsFacilityService;
    private LifeCycleStateEnum evnttypeLifeCycleState;

    public Serializable getPrimaryKey() {
        return evnttypeGkey;
    }

    public Long getEvnttypeGkey() {
        return evnttypeGkey;
    }

    protected void setEvnttypeGkey(Long inValue) {
        evnttypeGkey = inValue;
    }

    public String getEvnttypeId() {
        return evnttypeId;
    }

    protected void setEvnttypeId(String inValue) {
        evnttypeId = inValue;
    }

    public String getEvnttypeDescription() {
        return evnttypeDescription;
    }

    protected void setEvnttypeDescription(String inValue) {
        evnttypeDescription = inValue;
    }

    public LogicalEntityEnum getEvnttypeAppliesTo() {
        return evnttypeAppliesTo;
    }

    protected void setEvnttypeAppliesTo(LogicalEntityEnum inValue) {
        evnttypeAppliesTo = inValue;
    }

    public Boolean getEvnttypeIsBillable() {
        return evnttypeIsBillable;
    }

    protected void setEvnttypeIsBillable(Boolean inValue) {
        evnttypeIsBillable = inValue;
    }

    public Boolean getEvnttypeIsFacilityService() {
        return evnttypeIsFacilityService;
    }

    protected void setEvnttypeIsFacilityService(Boolean inValue) {
        evnttypeIsFacilityService = inValue;
    }

    public LifeCycleStateEnum getEvnttypeLifeCycleState() {
        return evnttypeLifeCycleState;
    }

    protected void setEvnttypeLifeCycleState(LifeCycleStateEnum inValue) {
        evnttypeLifeCycleState = inValue;
    }

    public String getId() {
        return evnttypeId;
    }

    public static EventType findEventType(String inId) {
        DomainQuery dq = QueryUtils.createDomainQuery("EventType").addDqPredicate(PredicateFactory.eq(ServicesField.EVNTTYPE_ID, inId));
        return (EventType) HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);
    }

    /** The event type with the id, created (active, not billable) when missing. */
    public static EventType findOrCreateEventType(String inId, String inDescription, LogicalEntityEnum inAppliesTo) {
        EventType type = findEventType(inId);
        if (type == null) {
            type = new EventType();
            type.setEvnttypeId(inId);
            type.setEvnttypeDescription(inDescription);
            type.setEvnttypeAppliesTo(inAppliesTo);
            type.setEvnttypeIsBillable(Boolean.FALSE);
            type.setEvnttypeIsFacilityService(Boolean.FALSE);
            type.setEvnttypeLifeCycleState(LifeCycleStateEnum.ACTIVE);
            HibernateApi.getInstance().save(type);
        }
        return type;
    }
}
