// Stand-in for the platform class com.talbero.argo.presentation.ui.event.listener.EquipmentIdListener.
package com.talbero.argo.presentation.ui.event.listener;

import com.talbero.argo.ArgoRefField;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.presentation.ui.event.CarinaFormValueEvent;
import com.talbero.framework.presentation.ui.event.listener.ICarinaFormValueListener;

import java.io.Serializable;

/**
 * Listens to an equipment id field: when an id is entered the equipment of that full id is
 * looked up and its values, when it is found, are handed to populateAdditionalFields.
 */
public abstract class EquipmentIdListener implements ICarinaFormValueListener {

    private final boolean _upperCase;
    private final boolean _populate;

    /**
     * @param inUpperCase whether the entered id is taken in upper case (and trimmed)
     * @param inPopulate  whether the fields of the equipment found are handed to populateAdditionalFields
     */
    public EquipmentIdListener(boolean inUpperCase, boolean inPopulate) {
        _upperCase = inUpperCase;
        _populate = inPopulate;
    }

    /** Fills the form's other fields from the values of the equipment found. */
    protected abstract void populateAdditionalFields(ValueHolder inEquipmentValues);

    protected void equipmentIdEntered(Object inValue) {
        if (!_populate) {
            return;
        }
        String id = inValue == null ? null : String.valueOf(inValue);
        if (id != null && _upperCase) {
            id = id.trim().toUpperCase();
        }
        ValueHolder values = id == null || id.isEmpty() ? null : findEquipmentValues(id);
        if (values != null) {
            populateAdditionalFields(values);
        }
    }

    public void valueChanged(CarinaFormValueEvent inEvent) {
        equipmentIdEntered(inEvent.getValue());
    }

    /** The equipment's type and id of the equipment whose full id is the entered one, or null. */
    protected static ValueHolder findEquipmentValues(final String inEquipmentId) {
        final ValueHolder[] found = new ValueHolder[1];
        new PersistenceTemplate(FrameworkPresentationUtils.getUserContext()).invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                DomainQuery dq = QueryUtils.createDomainQuery("Equipment")
                        .addDqPredicate(PredicateFactory.eq(ArgoRefField.EQ_ID_FULL, inEquipmentId));
                Serializable[] keys = HibernateApi.getInstance().findPrimaryKeysByDomainQuery(dq);
                if (keys.length > 0) {
                    MetafieldIdList fields = new MetafieldIdList();
                    fields.add(ArgoRefField.EQ_ID_FULL);
                    fields.add(ArgoRefField.EQ_EQUIP_TYPE);
                    found[0] = FrameworkPresentationUtils.getEntityFieldValues("Equipment", keys[0], fields, true);
                }
            }
        });
        return found[0];
    }
}
