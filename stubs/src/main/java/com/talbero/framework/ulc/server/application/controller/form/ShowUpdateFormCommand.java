// Stand-in for the platform class com.talbero.framework.ulc.server.application.controller.form.ShowUpdateFormCommand.
package com.talbero.framework.ulc.server.application.controller.form;

import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.variforms.Form;
import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldFormView;
import com.talbero.framework.util.ValueHolder;
import com.ulcjava.base.application.ULCRootPane;

import java.io.Serializable;

/**
 * Opens a form on an existing entity: its fields are read through Hibernate for the primary key
 * given, and saving submits the changed fields as an update.
 */
public class ShowUpdateFormCommand extends AbstractShowFormCommand {

    public ShowUpdateFormCommand(String inFormId) {
        super(inFormId, FormAction.UPDATE);
    }

    /** The fields read for the form: by default all of the form's fields. */
    protected MetafieldIdList getMetafieldsToFetch(Form inForm) {
        return inForm.getMetafieldIdList(FormAction.UPDATE);
    }

    protected ValueHolder fetchValues(Form inForm, String inEntityName, Serializable[] inPrimaryKeys) {
        Serializable key = inPrimaryKeys == null || inPrimaryKeys.length == 0 ? null : inPrimaryKeys[0];
        return FrameworkPresentationUtils.loadFieldValues(FrameworkPresentationUtils.getUserContext(), inEntityName, key,
                getMetafieldsToFetch(inForm), true);
    }

    protected IUpdateFormDataCommand createCommand(ULCRootPane inFormWindow, IMetafieldFormView inMetafieldFormView) {
        return new UpdateFormDataCommand(inMetafieldFormView, inFormWindow);
    }

    protected Object createSubmitCommand(ULCRootPane inWindow, IMetafieldFormView inView, String inEntityName, Serializable inPrimaryKey) {
        IUpdateFormDataCommand command = createCommand(inWindow, inView);
        if (command instanceof AbstractFormDataCommand) {
            ((AbstractFormDataCommand) command).setEntity(inEntityName, inPrimaryKey);
        }
        return command;
    }
}
