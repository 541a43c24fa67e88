// Stand-in for the platform class com.talbero.argo.presentation.controller.AddFlagFormController.
package com.talbero.argo.presentation.controller;

import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.Entity;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.ui.command.ISubmitFormCommand;
import com.talbero.framework.presentation.ui.command.SubmitFormCommand;
import com.talbero.services.ServicesField;
import com.talbero.services.business.event.Event;
import com.talbero.services.business.rules.Flag;

import java.io.Serializable;
import java.util.Date;

/**
 * The form that adds a flag (a hold or a permission) to entities: the attribute "entityname" names
 * the entity and "source" holds their primary keys. Saving puts a flag with the form's fields on
 * each of them.
 */
public class AddFlagFormController extends FormController {

    public String getEntityName() {
        Object name = getAttribute("entityname");
        return name == null ? super.getEntityName() : (String) name;
    }

    public ISubmitFormCommand getCreateUpdateDataCommand() {
        return new SubmitFormCommand(this, createSubmitFormListener()) {
            public BizResponse submit(final String inEntityName, Serializable inEntityGkey, final FieldChanges inOutFieldChanges) {
                BizResponse response = new BizResponse();
                response.setMessageCollector(new PersistenceTemplate(FrameworkPresentationUtils.getUserContext()).invoke(new CarinaPersistenceCallback() {
                    protected void doInTransaction() {
                        for (Serializable key : getPrimaryKeys()) {
                            Entity entity = (Entity) HibernateApi.getInstance().getUniqueEntityByDomainQuery(
                                    QueryUtils.createDomainQuery(inEntityName).addDqPredicate(PredicateFactory.pkEq(key)));
                            Flag flag = new Flag();
                            flag.applyFieldChanges(inOutFieldChanges);
                            flag.setFieldValue(ServicesField.FLAG_APPLIED_TO_CLASS, Event.logicalEntityOf(entity));
                            flag.setFieldValue(ServicesField.FLAG_APPLIED_TO_PRIMARY_KEY, Long.valueOf(key.toString()));
                            flag.setFieldValue(MetafieldIdFactory.valueOf("flagAppliedDate"), new Date());
                            HibernateApi.getInstance().save(flag);
                        }
                    }
                }));
                return response;
            }
        };
    }
}
