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
import com.talbero.framework.presentation.ui.message.MessageDialog;
import com.talbero.framework.util.BizViolation;

import java.io.Serializable;
import java.util.Map;

/**
 * Submits a form controller's changed fields: an update when the form shows an entity, a create
 * otherwise; then tells the listener how it went.
 */
public class SubmitFormCommand implements ISubmitFormCommand {

    private IFormController _controller;
    private final ISubmitFormListener _listener;

    /** A command whose form controller comes with the arguments ("formController"). */
    public SubmitFormCommand() {
        this(null, new DefaultCreateAndUpdateListener());
    }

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

    /** Submits; answers nothing (the listener hears the response). */
    public void execute(Map<String, Object> inAttributes) {
        if (_controller == null && inAttributes != null) {
            _controller = (IFormController) inAttributes.get("formController");
        }
        FormController controller = (FormController) _controller;
        FieldChanges changes;
        try {
            changes = getFieldChanges();
        } catch (BizViolation e) {
            MessageDialog.showMessageDialog(e, null, null);
            return;
        }
        Serializable gkey = controller.getEntityGkey();
        BizResponse response = submit(controller.getEntityName(), gkey, changes);
        if (response == null || !response.hasError()) {
            doAfterSubmit(response, controller.getEntityName(), gkey, changes);
        }
        if (_listener != null) {
            if (response != null && response.hasError()) {
                _listener.submitFailed(controller, response);
            } else if (gkey == null) {
                _listener.createSuccessful(controller, response);
            } else {
                _listener.updateSuccessful(controller, response);
            }
        }
    }

    /** The changes to submit: the form controller's changed fields. */
    protected FieldChanges getFieldChanges() throws BizViolation {
        return ((FormController) _controller).getFieldChanges(true);
    }

    public BizResponse submit(String inEntityName, Serializable inEntityGkey, FieldChanges inOutFieldChanges) {
        return inEntityGkey == null
                ? CrudDelegate.requestCreate(FrameworkPresentationUtils.getUserContext(), inEntityName, null, inOutFieldChanges)
                : CrudDelegate.requestUpdate(FrameworkPresentationUtils.getUserContext(), inEntityName, inEntityGkey, inOutFieldChanges);
    }

    /** Runs after a submit that came back without error, before the listener; nothing by default. */
    public void doAfterSubmit(BizResponse inOutBizResponse, String inEntityName, Serializable inEntityGkey, FieldChanges inOutFieldChanges) {
    }
}
