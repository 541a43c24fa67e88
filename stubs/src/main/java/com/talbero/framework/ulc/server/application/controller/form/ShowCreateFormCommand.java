// Stand-in for the platform class com.talbero.framework.ulc.server.application.controller.form.ShowCreateFormCommand.
package com.talbero.framework.ulc.server.application.controller.form;

import com.talbero.framework.presentation.variforms.Form;
import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldFormView;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.ulcjava.base.application.ULCRootPane;

import java.io.Serializable;

/**
 * Opens a form for a new entity, filled with default values; saving submits a create.
 */
public class ShowCreateFormCommand extends AbstractShowFormCommand {

    private final boolean _modal;

    public ShowCreateFormCommand(String inFormId) {
        this(inFormId, false);
    }

    public ShowCreateFormCommand(String inFormId, boolean inModal) {
        super(inFormId, FormAction.CREATE);
        _modal = inModal;
    }

    public boolean isModal() {
        return _modal;
    }

    /** The values a new entity starts with: none by default. */
    protected ValueHolder fetchDefaultValues(Form inForm) {
        return new ValueObject(inForm.getEntityName());
    }

    protected ValueHolder fetchValues(Form inForm, String inEntityName, Serializable[] inPrimaryKeys) {
        return fetchDefaultValues(inForm);
    }

    protected ICreateFormDataCommand createCommand(ULCRootPane inFormWindow, IMetafieldFormView inMetafieldFormView) {
        return new CreateFormDataCommand(inMetafieldFormView, inFormWindow);
    }

    protected Object createSubmitCommand(ULCRootPane inWindow, IMetafieldFormView inView, String inEntityName, Serializable inPrimaryKey) {
        ICreateFormDataCommand command = createCommand(inWindow, inView);
        if (command instanceof AbstractFormDataCommand) {
            ((AbstractFormDataCommand) command).setEntity(inEntityName, null);
        }
        return command;
    }
}
