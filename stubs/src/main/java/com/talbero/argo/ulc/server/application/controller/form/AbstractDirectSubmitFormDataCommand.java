// Stand-in for the platform class com.talbero.argo.ulc.server.application.controller.form.AbstractDirectSubmitFormDataCommand.
package com.talbero.argo.ulc.server.application.controller.form;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.ulc.server.application.controller.form.AbstractFormDataCommand;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldFormView;
import com.talbero.framework.ulc.server.application.view.form.widget.IFormWidget;
import com.talbero.framework.util.MetafieldUserMessage;
import com.talbero.framework.util.internationalization.UserMessage;
import com.talbero.framework.util.message.MessageLevel;
import com.ulcjava.base.application.ULCHtmlPane;

import java.io.Serializable;

/**
 * Sends the form's changes straight to a business API (as one crud operation of a request),
 * lets the subclass add parameters and read the answer, and writes messages to its message pane.
 */
public abstract class AbstractDirectSubmitFormDataCommand extends AbstractFormDataCommand {

    private static final int CRUD_CREATE = 1;
    private static final int CRUD_UPDATE = 2;
    private final String _apiTarget;
    private final boolean _closeOnSuccess;
    private BizResponse _lastResponse;

    protected AbstractDirectSubmitFormDataCommand(String inApiTarget, IMetafieldFormView inView, boolean inCloseOnSuccess) {
        super(inView, null);
        _apiTarget = inApiTarget;
        _closeOnSuccess = inCloseOnSuccess;
    }

    protected BizResponse submitChanges(String inEntityName, Serializable inPrimaryKey, FieldChanges inChanges) {
        BizRequest request = new BizRequest(FrameworkPresentationUtils.getUserContext());
        request.addCrudOperation(new CrudOperation(null, inPrimaryKey == null ? CRUD_CREATE : CRUD_UPDATE, inEntityName, inChanges,
                inPrimaryKey == null ? null : new Object[]{inPrimaryKey}));
        augmentRequest(request);
        _lastResponse = CrudDelegate.executeBizRequest(request, _apiTarget);
        handleResponse(_lastResponse);
        if (_closeOnSuccess && !_lastResponse.hasRequestFailed() && getFormWindow() != null) {
            getFormWindow().dispose();
        }
        return _lastResponse;
    }

    public BizResponse getLastResponse() {
        return _lastResponse;
    }

    /** Adds what the API needs besides the changes; nothing by default. */
    protected void augmentRequest(BizRequest inBizRequest) {
    }

    /** Shows the error of a failed answer; the subclass may do more. */
    protected void handleResponse(BizResponse inResponse) {
        if (inResponse.hasRequestFailed()) {
            setErrorMsg(extractErrorMessage(inResponse));
        }
    }

    /** The pane messages are written to, or null to have none shown. */
    protected ULCHtmlPane getMsgPane() {
        return null;
    }

    protected void setErrorMsg(String inMessage) {
        ULCHtmlPane pane = getMsgPane();
        if (pane != null) {
            pane.setText("<font color=\"red\">" + (inMessage == null ? "" : inMessage) + "</font>");
        }
    }

    protected void setSuccessMsg(String inMessage) {
        ULCHtmlPane pane = getMsgPane();
        if (pane != null) {
            pane.setText(inMessage == null ? "" : inMessage);
        }
    }

    /** The translated text of the first error of the answer, or null. */
    protected String extractErrorMessage(BizResponse inResponse) {
        UserMessage error = firstError(inResponse);
        return error == null ? null : ViewHelper.getTranslation(error.getMessageKey(), error.getParms());
    }

    /** The field the first error of the answer is about, or null. */
    protected MetafieldId extractFailedField(BizResponse inResponse) {
        UserMessage error = firstError(inResponse);
        return error instanceof MetafieldUserMessage ? ((MetafieldUserMessage) error).getMetafieldId() : null;
    }

    protected void focusOnField(MetafieldId inField) {
        IFormWidget widget = inField == null ? null : getView().getForm().getFormWidget(inField);
        if (widget != null) {
            widget.getComponent().requestFocus();
        }
    }

    protected void assignField(MetafieldId inField, Object inValue) {
        IFormWidget widget = getView().getForm().getFormWidget(inField);
        if (widget != null) {
            widget.setValue(inValue);
        }
    }

    private static UserMessage firstError(BizResponse inResponse) {
        for (Object message : inResponse.getMessages(MessageLevel.SEVERE)) {
            return (UserMessage) message;
        }
        return null;
    }
}
