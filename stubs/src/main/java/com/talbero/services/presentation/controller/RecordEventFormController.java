// Stand-in for the platform class com.talbero.services.presentation.controller.RecordEventFormController.
package com.talbero.services.presentation.controller;

import com.talbero.argo.business.atoms.ServiceQuantityUnitEnum;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.Entity;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.ui.command.ISubmitFormCommand;
import com.talbero.framework.presentation.ui.command.SubmitFormCommand;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.framework.FrameworkPropertyKeys;
import com.talbero.services.ServicesField;
import com.talbero.services.business.api.EventManager;
import com.talbero.services.business.rules.EventType;

import java.io.Serializable;
import java.util.Date;

/**
 * The form that records a service event against entities. The entities come as the form's
 * primary keys, or else as its "source" attribute. On a form opened on no event (no entity gkey),
 * saving records an event of the chosen type (field evntEventType, with evntNote, evntQuantity,
 * evntQuantityUnit and evntAppliedDate) through the bean eventManager against each entity of the
 * attributes "baseEntityName" and "baseEntityGkey"; on an event, it updates the event.
 */
public class RecordEventFormController extends FormController {

    /** What the form was opened for (the "source" attribute), such as a list of entity keys. */
    protected Object getSource() {
        return getAttribute("source");
    }

    public ISubmitFormCommand getCreateUpdateDataCommand() {
        return new SubmitFormCommand(this, createSubmitFormListener()) {
            public BizResponse submit(String inEntityName, Serializable inEntityGkey, FieldChanges inOutFieldChanges) {
                return inEntityGkey != null ? super.submit(inEntityName, inEntityGkey, inOutFieldChanges) : recordEvents(inOutFieldChanges);
            }
        };
    }

    private BizResponse recordEvents(final FieldChanges inChanges) {
        final String entityName = (String) getAttribute("baseEntityName");
        final Serializable[] gkeys = (Serializable[]) getAttribute("baseEntityGkey");
        final Object typeKey = value(inChanges, ServicesField.EVNT_EVENT_TYPE);
        BizResponse response = new BizResponse();
        if (typeKey == null) {
            response.appendMessage(MessageLevel.SEVERE, FrameworkPropertyKeys.VALIDATION__REQUIRED_FIELD, null,
                    new Object[]{ServicesField.EVNT_EVENT_TYPE.getFieldId()});
            return response;
        }
        response.setMessageCollector(new PersistenceTemplate(FrameworkPresentationUtils.getUserContext()).invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                EventType type = (EventType) HibernateApi.getInstance().load(EventType.class, (Serializable) typeKey);
                EventManager manager = (EventManager) Roastery.getBean("eventManager");
                for (Serializable gkey : gkeys) {
                    Entity entity = (Entity) HibernateApi.getInstance().getUniqueEntityByDomainQuery(
                            QueryUtils.createDomainQuery(entityName).addDqPredicate(PredicateFactory.pkEq(gkey)));
                    manager.recordEvent(type, (String) value(inChanges, ServicesField.EVNT_NOTE), (Double) value(inChanges, ServicesField.EVNT_QUANTITY),
                            (ServiceQuantityUnitEnum) value(inChanges, ServicesField.EVNT_QUANTITY_UNIT), entity, null,
                            (Date) value(inChanges, ServicesField.EVNT_APPLIED_DATE));
                }
            }
        }));
        return response;
    }

    private static Object value(FieldChanges inChanges, MetafieldId inField) {
        FieldChange change = inChanges.getFieldChange(inField);
        return change == null ? null : change.getNewValue();
    }
}
