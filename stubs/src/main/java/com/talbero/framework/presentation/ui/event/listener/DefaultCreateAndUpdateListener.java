// Stand-in for the platform class com.talbero.framework.presentation.ui.event.listener.DefaultCreateAndUpdateListener.
package com.talbero.framework.presentation.ui.event.listener;

import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.ui.IFormController;
import com.talbero.framework.util.message.MessageLevel;

/**
 * After a successful submission the form closes; after a failed one its errors are shown.
 */
public class DefaultCreateAndUpdateListener implements ISubmitFormListener {

    public void createSuccessful(IFormController inSource, BizResponse inResponse) {
        inSource.closeForm();
    }

    public void updateSuccessful(IFormController inSource, BizResponse inResponse) {
        inSource.closeForm();
    }

    public void submitFailed(IFormController inSource, BizResponse inResponse) {
        FrameworkPresentationUtils.displayMessagesIfNeeded(inResponse, MessageLevel.SEVERE, null, null);
    }
}
