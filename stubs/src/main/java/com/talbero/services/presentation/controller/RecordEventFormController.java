// Stand-in for the platform class com.talbero.services.presentation.controller.RecordEventFormController.
package com.talbero.services.presentation.controller;

import com.talbero.framework.presentation.ui.FormController;

/**
 * The form that records a service event against entities. The entities come as the form's
 * primary keys, or else as its "source" attribute.
 */
public class RecordEventFormController extends FormController {

    /** What the form was opened for (the "source" attribute), such as a list of entity keys. */
    protected Object getSource() {
        return getAttribute("source");
    }
}
