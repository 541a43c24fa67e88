// Stand-in for the platform class com.talbero.argo.presentation.controller.ServiceOrderFieldsViewOnlyFormController.
package com.talbero.argo.presentation.controller;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.presentation.metafields.DelegatingFieldUsage;
import com.talbero.framework.presentation.metafields.FieldUsage;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.ui.ICarinaWidget;

/**
 * A form of service order fields. The context (such as CARRIER_VISIT_SERVICE_ORDER) is the
 * service order kind the form is used for: in such a context the order number and billing
 * party are required and the number, once given by the context, is not edited.
 */
public class ServiceOrderFieldsViewOnlyFormController extends FormController {

    protected void makeServiceOrderNbrFieldRequired(String inContext, MetafieldId inField) {
        makeRequired(inContext, inField);
    }

    protected void makeServiceOrderBillingPartyFieldRequired(String inContext, MetafieldId inField) {
        makeRequired(inContext, inField);
    }

    /** The field usage, read-only when a context is given. */
    protected FieldUsage makeServiceOrderNbrReadOnly(FieldUsage inField, String inContext, MetafieldId inNbrField) {
        if (inContext == null || !inNbrField.equals(inField.getMetafieldId())) {
            return inField;
        }
        return new DelegatingFieldUsage(inField) {
            public boolean isEditable() {
                return false;
            }
        };
    }

    private void makeRequired(String inContext, MetafieldId inField) {
        ICarinaWidget widget = getFormWidget(inField);
        if (inContext != null && widget != null) {
            widget.setRequired(true);
        }
    }
}
