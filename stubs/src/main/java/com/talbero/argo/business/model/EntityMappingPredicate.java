// Stand-in for the platform class com.talbero.argo.business.model.EntityMappingPredicate.
package com.talbero.argo.business.model;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.argo.ArgoField;
import com.talbero.framework.business.atoms.PredicateVerbEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.persistence.Entity;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.util.FieldValue;
import com.talbero.framework.util.ValueObject;
import java.io.Serializable;

/** A rule "if the field compares so with the value, then these values": the route resolver rules of a facility. */
public class EntityMappingPredicate extends HibernatingEntity {

    private Long emappGkey;
    private MetafieldId emappMetafield;
    private PredicateVerbEnum emappVerb;
    private Object emappValue;
    private String emappUiValue;
    private Boolean emappNegated;
    private FieldValue[] emappMappedValues;

    public Serializable getPrimaryKey() {
        return emappGkey;
    }

    /** A predicate as the value object (fields EMAPP_*) describes it. */
    public static EntityMappingPredicate fromValueObject(ValueObject inVao) {
        EntityMappingPredicate p = new EntityMappingPredicate();
        p.setEmappMetafield((MetafieldId) inVao.getFieldValue(ArgoField.EMAPP_METAFIELD));
        p.setEmappVerb((PredicateVerbEnum) inVao.getFieldValue(ArgoField.EMAPP_VERB));
        p.setEmappValue(inVao.getFieldValue(ArgoField.EMAPP_VALUE));
        p.setEmappUiValue((String) inVao.getFieldValue(ArgoField.EMAPP_UI_VALUE));
        p.setEmappNegated((Boolean) inVao.getFieldValue(ArgoField.EMAPP_NEGATED));
        p.setEmappMappedValues((FieldValue[]) inVao.getFieldValue(ArgoBizMetafield.EMAPP_MAPPED_VALUES));
        return p;
    }

    /**
     * The mapped values when the entity's field satisfies the predicate (EQ, NE, NULL or NOT_NULL,
     * entities compared by key), else null.
     */
    public FieldValue[] mapEntity(ValueObject inEntityValues) {
        Object value = inEntityValues.getFieldValue(emappMetafield);
        if (value instanceof Entity) {
            value = ((Entity) value).getPrimaryKey();
        }
        boolean equal = value == null ? emappValue == null : value.equals(emappValue);
        boolean match;
        if (PredicateVerbEnum.NE.equals(emappVerb)) {
            match = !equal;
        } else if (PredicateVerbEnum.NULL.equals(emappVerb)) {
            match = value == null;
        } else if (PredicateVerbEnum.NOT_NULL.equals(emappVerb)) {
            match = value != null;
        } else {
            match = equal;
        }
        if (Boolean.TRUE.equals(emappNegated)) {
            match = !match;
        }
        return match ? emappMappedValues : null;
    }

    public Long getEmappGkey() {
        return emappGkey;
    }

    protected void setEmappGkey(Long inEmappGkey) {
        emappGkey = inEmappGkey;
    }

    public MetafieldId getEmappMetafield() {
        return emappMetafield;
    }

    public void setEmappMetafield(MetafieldId inEmappMetafield) {
        emappMetafield = inEmappMetafield;
    }

    public PredicateVerbEnum getEmappVerb() {
        return emappVerb;
    }

    public void setEmappVerb(PredicateVerbEnum inEmappVerb) {
        emappVerb = inEmappVerb;
    }

    public Object getEmappValue() {
        return emappValue;
    }

    public void setEmappValue(Object inEmappValue) {
        emappValue = inEmappValue;
    }

    public String getEmappUiValue() {
        return emappUiValue;
    }

    public void setEmappUiValue(String inEmappUiValue) {
        emappUiValue = inEmappUiValue;
    }

    public Boolean getEmappNegated() {
        return emappNegated;
    }

    public void setEmappNegated(Boolean inEmappNegated) {
        emappNegated = inEmappNegated;
    }

    public FieldValue[] getEmappMappedValues() {
        return emappMappedValues;
    }

    public void setEmappMappedValues(FieldValue[] inEmappMappedValues) {
        emappMappedValues = inEmappMappedValues;
    }
}
