// Stand-in for the platform class com.talbero.framework.presentation.ui.command.SubmitFormCommand.
package com.talbero.framework.presentation.ui.command;

import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.ui.IFormController;
import com.talbero.framework.presentation.ui.event.listener.DefaultCreateAndUpdateListener;
import com.talbero.framework.presentation.ui.event.listener.ISubmitFormListener;
import com.talbero.framework.util.BizViolation;

import java.io.Serializable;

/**
 * Submits a form controller's changed fields: an update when the form shows an entity, a create
 * otherwise; then tells the listener how it went.
 */
public class SubmitFormCommand implements ISubmitFormCommand {

    private final IFormController _controller;
    private final ISubmitFormListener _listener;

    public SubmitFormCommand(IFormController inController) {
        this(inController, new DefaultCreateAndUpdateListener());
    }

    public SubmitFormCommand(IFormController inController, ISubmitFormListener inListener) {
        _controller = inController;
        _listener = inListener;
    }

    public IFormController getFormController() {
        return _controller;
    }

    public BizResponse execute() {
        FormController controller = (FormController) _controller;
        FieldChanges changes;
        try {
            changes = controller.getFieldChanges(true);
        } catch (BizViolation e) {
            throw new IllegalStateException(e);
        }
        Serializable gkey = controller.getEntityGkey();
        BizResponse response = submit(controller.getEntityName(), gkey, changes);
        doAfterSubmit(response, controller.getEntityName(), gkey, changes);
        if (_listener != null) {
            if (response != null && response.hasError()) {
                _listener.submitFailed(controller, response);
            } else if (gkey == null) {
                _listener.createSuccessful(controller, response);
            } else {
                _listener.updateSuccessful(controller, response);
            }
        }
        return response;
    }

    public BizResponse submit(String inEntityName, Serializable inEntityGkey, FieldChanges inOutFieldChanges) {
        return inEntityGkey == null
                ? CrudDelegate.requestCreate(FrameworkPresentationUtils.getUserContext(), inEntityName, null, inOutFieldChanges)
                : CrudDelegate.requestUpdate(FrameworkPresentationUtils.getUserContext(), inEntityName, inEntityGkey, inOutFieldChanges);
    }

    /** Runs after submit, before the listener; nothing by default. */
    public void doAfterSubmit(BizResponse inOutBizResponse, String inEntityName, Serializable inEntityGkey, FieldChanges inOutFieldChanges) {
    }
}
