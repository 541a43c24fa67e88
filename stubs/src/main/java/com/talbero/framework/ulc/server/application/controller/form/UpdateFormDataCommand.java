// Stand-in for the platform class com.talbero.framework.ulc.server.application.controller.form.UpdateFormDataCommand.
package com.talbero.framework.ulc.server.application.controller.form;

import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldFormView;
import com.ulcjava.base.application.ULCRootPane;

import java.io.Serializable;

/**
 * Submits a form's changes as an update of the entity shown.
 */
public class UpdateFormDataCommand extends AbstractFormDataCommand implements IUpdateFormDataCommand {

    /** Sends an update; by default the standard update request. */
    public interface IUpdateSubmitter {

        BizResponse submit(String inEntityName, Serializable inPrimaryKey, FieldChanges inChanges);
    }

    private IUpdateSubmitter _submitter;

    public UpdateFormDataCommand(IMetafieldFormView inView, ULCRootPane inWindow) {
        super(inView, inWindow);
    }

    public void setSubmitter(IUpdateSubmitter inSubmitter) {
        _submitter = inSubmitter;
    }

    protected BizResponse submitChanges(String inEntityName, Serializable inPrimaryKey, FieldChanges inChanges) {
        if (_submitter != null) {
            return _submitter.submit(inEntityName, inPrimaryKey, inChanges);
        }
        return CrudDelegate.requestUpdate(FrameworkPresentationUtils.getUserContext(), inEntityName, inPrimaryKey, inChanges);
    }
}
