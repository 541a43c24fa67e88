// Stand-in for the platform class com.talbero.argo.presentation.controller.ServiceOrderFieldsViewOnlyFormController.
package com.talbero.argo.presentation.controller;

import com.talbero.framework.presentation.ui.FormController;

/**
 * A read-only form of service order fields.
 */
public class ServiceOrderFieldsViewOnlyFormController extends FormController {
}
