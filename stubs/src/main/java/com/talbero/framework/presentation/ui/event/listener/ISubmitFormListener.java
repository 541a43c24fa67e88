// Stand-in for the platform class com.talbero.framework.presentation.ui.event.listener.ISubmitFormListener.
package com.talbero.framework.presentation.ui.event.listener;

import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.presentation.ui.IFormController;

/**
 * Told how a form submission went.
 */
public interface ISubmitFormListener {

    void createSuccessful(IFormController inSource, BizResponse inResponse);

    void updateSuccessful(IFormController inSource, BizResponse inResponse);

    void submitFailed(IFormController inSource, BizResponse inResponse);
}
