// Stand-in for the platform class com.talbero.framework.ulc.server.application.controller.form.CreateFormDataCommand.
package com.talbero.framework.ulc.server.application.controller.form;

import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldFormView;
import com.ulcjava.base.application.ULCRootPane;

import java.io.Serializable;

/**
 * Submits a form's values as a new entity.
 */
public class CreateFormDataCommand extends AbstractFormDataCommand implements ICreateFormDataCommand {

    /** Sends a create; by default the standard create request. */
    public interface ICreateSubmitter {

        BizResponse submit(String inEntityName, FieldChanges inChanges);
    }

    private ICreateSubmitter _submitter;

    public CreateFormDataCommand(IMetafieldFormView inView, ULCRootPane inWindow) {
        super(inView, inWindow);
        setSendAllFormData(true);
    }

    public void setSubmitter(ICreateSubmitter inSubmitter) {
        _submitter = inSubmitter;
    }

    protected BizResponse submitChanges(String inEntityName, Serializable inPrimaryKey, FieldChanges inChanges) {
        if (_submitter != null) {
            return _submitter.submit(inEntityName, inChanges);
        }
        return CrudDelegate.requestCreate(FrameworkPresentationUtils.getUserContext(), inEntityName, null, inChanges);
    }
}
