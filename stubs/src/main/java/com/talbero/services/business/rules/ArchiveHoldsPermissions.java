// Stand-in for the platform class com.talbero.services.business.rules.ArchiveHoldsPermissions.
package com.talbero.services.business.rules;

import com.talbero.argo.business.api.ArgoServicesUtils;
import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.util.ValueObject;
import com.talbero.services.ServicesField;

import java.io.Serializable;

/**
 * The archive copy of a hold or permission that was in force: the kind (logical entity name) and id of the entity it
 * was applied to, and its values as "field=value" lines.
 */
public class ArchiveHoldsPermissions extends HibernatingEntity {

    private Long arhpGkey;
    private String arhpEntityName;
    private String arhpEntityId;
    private String arhpValues;

    public ArchiveHoldsPermissions() {
    }

    public ArchiveHoldsPermissions(ValueObject inValues) {
        Object kind = inValues.getFieldValue(ServicesField.FLAG_APPLIED_TO_CLASS);
        arhpEntityName = kind instanceof LogicalEntityEnum ? ((LogicalEntityEnum) kind).getName() : null;
        Object id = inValues.getFieldValue(ArgoServicesUtils.FLAG_APPLIED_TO_ID);
        arhpEntityId = id == null ? null : String.valueOf(id);
        StringBuilder text = new StringBuilder();
        for (MetafieldId field : inValues.getFields()) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(field.getFieldId()).append('=').append(inValues.getFieldValue(field));
        }
        arhpValues = text.toString();
    }

    public Serializable getPrimaryKey() {
        return arhpGkey;
    }

    public Long getArhpGkey() {
        return arhpGkey;
    }

    protected void setArhpGkey(Long inValue) {
        arhpGkey = inValue;
    }

    public String getArhpEntityName() {
        return arhpEntityName;
    }

    protected void setArhpEntityName(String inValue) {
        arhpEntityName = inValue;
    }

    public String getArhpEntityId() {
        return arhpEntityId;
    }

    protected void setArhpEntityId(String inValue) {
        arhpEntityId = inValue;
    }

    public String getArhpValues() {
        return arhpValues;
    }

    protected void setArhpValues(String inValue) {
        arhpValues = inValue;
    }
}
